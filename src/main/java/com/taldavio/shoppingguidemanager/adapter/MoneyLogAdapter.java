/*
 * Binds fund log entries to recycled rows through a ViewHolder kept in each row's tag. Each row
 * shows the entry's type, its price formatted through a string resource, its add time and its
 * state.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.model.ApiRefund_log;

import java.util.List;

/**
 * Fund log rows: kind and amount, then time and state. The list is shared with the screen, which
 * adds or clears entries and calls notifyDataSetChanged.
 */
public class MoneyLogAdapter extends BaseAdapter {
    private Context context;
    private List<ApiRefund_log> logs;

    public MoneyLogAdapter(Context context, List<ApiRefund_log> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing. getItem and
        // getView are only asked for positions below this count.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Four text views are looked up once per inflated row and then reused through the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_log, parent, false);
            holder = new ViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_money_type);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_money_price);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_money_time);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_money_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApiRefund_log log = logs.get(position);
        holder.typeText.setText(log.type);
        // The price goes into the text_price format string as its argument, so the currency text
        // comes from resources.
        holder.priceText.setText(context.getString(R.string.text_price, log.price));
        holder.timeText.setText(log.addtime);
        holder.stateText.setText(log.state);
        return convertView;
    }

    private static class ViewHolder {
        TextView typeText;
        TextView priceText;
        TextView timeText;
        TextView stateText;
    }
}
