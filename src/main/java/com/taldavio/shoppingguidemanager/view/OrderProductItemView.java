/*
 * Inflates item_order_product straight into this horizontal row; because it is attached to this
 * view, the layout's children become this view's own children with no extra wrapper.
 */
package com.taldavio.shoppingguidemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.taldavio.shoppingguidemanager.R;

/**
 * 订单中的一行商品：名称 product_name、数量 tv_productnum、价格 tv_productprice。
 * The caller looks the three views up and sets their text.
 */
public class OrderProductItemView extends LinearLayout {

    /**
     * Only the XML-inflation constructor exists, so the row is made from layout files.
     */
    public OrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.item_order_product, this, true);
    }
}
