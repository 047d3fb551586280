package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.activity.PickProductActivity;

/**
 * 商品选货监听器
 */
class ProductPickListener implements View.OnClickListener {
    final FinishedOrderFragment.FinishedOrderAdapter host;
    final int pos;

    ProductPickListener(FinishedOrderFragment.FinishedOrderAdapter orderAdapter, int position) {
        host = orderAdapter;
        pos = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.fragment.getActivity(),
                PickProductActivity.class);
        // The whole order is passed as a Parcelable extra. The result comes back to the fragment's
        // onActivityResult under REQUEST_PICK_PRODUCT.
        intent.putExtra("orderFragmentEntity", host.fragment.orders.get(pos));
        intent.putExtra("type", 1);
        host.fragment.startActivityForResult(intent, FinishedOrderFragment.REQUEST_PICK_PRODUCT);
    }
}
