/*
 * Shows product attributes in a list view, one row per AttrEntity, reusing row views through a
 * holder kept in each row's tag.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.model.AttrEntity;

import java.util.List;

/**
 * 商品属性列表：每行显示一个属性的名称和值
 */
public class AttrAdapter extends BaseAdapter {
    private final List<AttrEntity> attrs;
    private final Context context;

    public AttrAdapter(List<AttrEntity> attrs, Context context) {
        // The list reference is stored, not copied, so the caller's later changes show after
        // notifyDataSetChanged.
        this.attrs = attrs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // attrs must not be null, because there is no null check here.
        return attrs.size();
    }

    @Override
    public Object getItem(int position) {
        return attrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttrViewHolder holder;
        // The holder is created with the first inflate and stored in the tag. Recycled rows reuse
        // it and skip findViewById.
        if (convertView == null) {
            holder = new AttrViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attr, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_attr_name);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_attr_value);
            convertView.setTag(holder);
        } else {
            holder = (AttrViewHolder) convertView.getTag();
        }
        AttrEntity attr = attrs.get(position);
        // For example, paName 颜色 shows as "颜色：". A null paName shows as "null：" through string
        // concatenation.
        holder.nameText.setText(attr.paName + "：");
        holder.valueText.setText(attr.paValue);
        return convertView;
    }

    private static class AttrViewHolder {
        TextView nameText;
        TextView valueText;
    }
}
