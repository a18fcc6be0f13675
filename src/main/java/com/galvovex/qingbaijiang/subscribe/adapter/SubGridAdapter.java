/*
 * Grid adapter for recommended columns held as string maps. Each cell shows the image, the name
 * and a subscribed or not-subscribed label. A tap does nothing inside the adapter; it only hands
 * the cell's position to the ItemClickListener given at construction.
 */
package com.galvovex.qingbaijiang.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.qingbaijiang.R;

import java.util.HashMap;
import java.util.List;

/**
 * Grid cells of recommended columns (keys id, url, name, state); a tap reports its position.
 */
public class SubGridAdapter extends BaseAdapter {

    /**
     * Receives the position of the tapped cell; the receiver maps it back to the list it passed
     * in.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final List<HashMap<String, String>> list;
    private final Context context;
    /**
     * Must not be null, because every tap calls it.
     */
    private final ItemClickListener listener;

    public SubGridAdapter(List<HashMap<String, String>> list, Context context, Activity activity, ItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled in full and gets a fresh click listener. The position it
        // reports therefore always matches the cell now shown.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_grid, parent, false);
        }
        HashMap<String, String> item = list.get(position);
        Glide.with(context).load(item.get("url")).into((ImageView) convertView.findViewById(R.id.item_sub_grid_iv));
        ((TextView) convertView.findViewById(R.id.item_sub_grid_name_tv)).setText(item.get("name"));
        ((TextView) convertView.findViewById(R.id.item_sub_grid_state_tv))
                .setText("true".equals(item.get("state")) ? R.string.sub_ydy : R.string.sub_dy);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return convertView;
    }
}
