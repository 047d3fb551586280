/*
 * Opens the fragment's phone popup with the mobile number of one pending-order row. The order is
 * looked up by position in the fragment's orders list when the click happens, not when the
 * listener is created.
 */
package com.taldavio.shoppingguidemanager.order;

import android.view.View;

class CallCustomerListener implements View.OnClickListener {

    final PendingOrderFragment.PendingOrderAdapter adapter;
    final int position;

    CallCustomerListener(PendingOrderFragment.PendingOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        adapter.fragment.showPhonePopup(adapter.fragment.orders.get(position).mobile);

    }
}
