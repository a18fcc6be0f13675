/*
 * RecyclerView adapter for a column's article rows. Each row shows the row map's title beside the
 * name of the one column passed in. Every holder is created from the same layout, and there is a
 * single view type.
 */
package com.galvovex.qingbaijiang.subscribe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.qingbaijiang.R;
import com.galvovex.qingbaijiang.bean.Column;

import java.util.HashMap;
import java.util.List;

/**
 * Article rows of a column's detail screen: the title, and the column it belongs to.
 */
public class SubDetailAdapter extends RecyclerView.Adapter<SubDetailAdapter.ViewHolder> {
    private final Context context;
    private final List<HashMap<String, String>> list;
    private final Column column;

    /** listType 0 is the plain article list, the only kind shown here. */
    public SubDetailAdapter(Context context, List<HashMap<String, String>> list, int listType, Column column) {
        this.context = context;
        this.list = list;
        // The same column labels every row, so it must not be null: each bind reads its name.
        this.column = column;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A row without a title key shows empty text.
        holder.title.setText(list.get(position).get("title"));
        holder.columnName.setText(column.columnName);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up both text views once per holder, so binding only has to set text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView columnName;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_sub_detail_title_tv);
            columnName = itemView.findViewById(R.id.item_sub_detail_col_tv);
        }
    }
}
