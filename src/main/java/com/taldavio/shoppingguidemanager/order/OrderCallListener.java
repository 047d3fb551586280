/*
 * Click listener bound to one list position. On click it reads that order's mobile number from the
 * fragment's orders list and asks the fragment to show its phone popup.
 */
package com.taldavio.shoppingguidemanager.order;

import android.view.View;

/**
 * 拨打订单电话监听
 */
class OrderCallListener implements View.OnClickListener {
    final FinishedOrderFragment.FinishedOrderAdapter host;
    final int pos;

    OrderCallListener(FinishedOrderFragment.FinishedOrderAdapter orderAdapter, int position) {
        host = orderAdapter;
        pos = position;
    }

    @Override
    public void onClick(View v) {
        // The order is looked up at click time, so pos must still be a valid index into orders
        // when the user taps.
        host.fragment.showPhonePopup(host.fragment.orders.get(pos).mobile);

    }
}
