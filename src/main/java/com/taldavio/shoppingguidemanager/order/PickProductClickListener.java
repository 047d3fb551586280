/*
 * Opens PickProductActivity for the tapped order, passing the order under "orderFragmentEntity"
 * and type 1. It starts the activity for a result, so a RESULT_OK makes the fragment reload from
 * page 1.
 */
package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.activity.PickProductActivity;

class PickProductClickListener implements View.OnClickListener {
    final OrderListFragment.OrderListAdapter adapter;
    final int position;

    PickProductClickListener(OrderListFragment.OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PickProductActivity.class);
        intent.putExtra("orderFragmentEntity", adapter.fragment.orders.get(position));
        intent.putExtra("type", 1);
        adapter.fragment.startActivityForResult(intent, OrderListFragment.REQUEST_PICK_PRODUCT);
    }
}
