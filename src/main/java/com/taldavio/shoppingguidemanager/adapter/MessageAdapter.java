/*
 * Binds order-log entries to list rows. Each inflated row keeps its three text views in a
 * ViewHolder stored in its tag, and recycled rows are simply rebound to a new entry.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.model.ApiOrder_logEntity;

import java.util.List;

/**
 * 订单消息列表：每行显示订单号、消息内容和时间。Reads the caller's list directly.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ApiOrder_logEntity> messages;

    public MessageAdapter(Context context, List<ApiOrder_logEntity> messages) {
        this.context = context;
        // messages must not be null, because getCount reads its size without a check.
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated. Recycled rows take the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder();
            holder.orderNoText = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApiOrder_logEntity message = messages.get(position);
        // The order number gets a fixed prefix, for example A123 becomes "订单号：A123". A null
        // order_no shows as "订单号：null".
        holder.orderNoText.setText("订单号：" + message.order_no);
        // remark and AddTime are shown as they come, with no formatting.
        holder.remarkText.setText(message.remark);
        holder.timeText.setText(message.AddTime);
        return convertView;
    }

    private static class ViewHolder {
        TextView orderNoText;
        TextView remarkText;
        TextView timeText;
    }
}
