/*
 * List adapter for column rows held as string maps. Each row shows the image, name and
 * description, plus a subscribe button whose text and background follow the state key. The button
 * only posts a SubMoreAddEvent on EventBus with the opposite of the shown state and the row id;
 * the request and the list refresh are left to whoever handles the event. Tapping anywhere else on
 * the row opens SubDetailActivityK for that column.
 */
package com.galvovex.qingbaijiang.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.common.SubscribeEvents;
import com.galvovex.qingbaijiang.subscribe.ui.SubDetailActivityK;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Column rows (keys id, url, name, context, state): the button subscribes or cancels, a row tap
 * opens the column's detail screen.
 */
public class SubColumnAdapter extends BaseAdapter {
    /**
     * This is the caller's own list, held by reference. Changes the caller makes to it appear
     * after notifyDataSetChanged.
     */
    private final List<HashMap<String, String>> list;
    private final Context context;
    /**
     * Used only to start the detail screen. context is what inflates rows and loads images.
     */
    private final Activity activity;

    public SubColumnAdapter(List<HashMap<String, String>> list, Context context, Activity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Every view and both listeners are set again
            // below, so nothing from the row it showed before remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_column, parent, false);
        }
        final HashMap<String, String> item = list.get(position);
        // Only the exact text "true" counts as subscribed. A missing state, "1" or "True" all show
        // the row as not subscribed.
        final boolean subscribed = "true".equals(item.get("state"));
        // Loading into the same ImageView replaces that view's earlier Glide request. A recycled
        // row therefore ends up with this row's image, not the previous one.
        Glide.with(context).load(item.get("url")).into((ImageView) convertView.findViewById(R.id.item_sub_column_iv));
        ((TextView) convertView.findViewById(R.id.item_sub_column_name_tv)).setText(item.get("name"));
        ((TextView) convertView.findViewById(R.id.item_sub_column_des_tv)).setText(item.get("context"));
        TextView button = convertView.findViewById(R.id.item_sub_column_dy_tv);
        button.setText(subscribed ? R.string.sub_ydy : R.string.sub_dy);
        button.setBackgroundResource(subscribed ? R.drawable.sub_rec_ygz_bg : R.drawable.shape_askbar_follow_btn_selected);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is the state at the time the row was bound. A row showing subscribed
                // posts follow false, asking to cancel; one showing not subscribed posts follow
                // true.
                EventBus.getDefault().post(new SubscribeEvents.SubMoreAddEvent(!subscribed, item.get("id")));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the column id as "cid", the name as "columnFullName" and
                // the image url as "logourl", all as strings from the row map.
                Intent intent = new Intent(activity, SubDetailActivityK.class);
                intent.putExtra("cid", item.get("id"));
                intent.putExtra("columnFullName", item.get("name"));
                intent.putExtra("logourl", item.get("url"));
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
