/*
 * Lists the goods of one order, one row per line item, showing title, quantity and price. Views
 * are looked up again on every bind because this adapter keeps no holder.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.model.OrderFragmentListEntity;

import java.util.List;

/**
 * The goods of one order in the order detail: name, quantity and price per line.
 */
public class PickSureProductAdapter extends BaseAdapter {

    private final List<OrderFragmentListEntity> goods;
    private final Context context;

    public PickSureProductAdapter(List<OrderFragmentListEntity> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null goods list shows as an empty list.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but findViewById runs on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pick_sure_product, parent, false);
        }
        OrderFragmentListEntity item = goods.get(position);
        ((TextView) convertView.findViewById(R.id.tv_goods_title)).setText(item.goods_title);
        ((TextView) convertView.findViewById(R.id.tv_goods_num)).setText("X" + item.quantity);
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("￥" + item.goods_price);
        return convertView;
    }
}
