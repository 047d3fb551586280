/*
 * Handles a tap on an order row's phone icon by opening the fragment's call-confirmation popup
 * with that order's mobile number, looked up by position at tap time.
 */
package com.taldavio.shoppingguidemanager.order;

import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {
    final OrderListFragment.OrderListAdapter adapter;
    final int position;

    CallPhoneClickListener(OrderListFragment.OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showPhonePopup(adapter.fragment.orders.get(position).mobile);
    }
}
