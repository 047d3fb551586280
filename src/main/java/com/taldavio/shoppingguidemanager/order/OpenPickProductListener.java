/*
 * Opens PickProductActivity for one pending-order row and waits for its result, so the fragment
 * can reload from page 1 when it returns with RESULT_OK.
 */
package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.activity.PickProductActivity;

class OpenPickProductListener implements View.OnClickListener {

    final PendingOrderFragment.PendingOrderAdapter adapter;
    final int position;

    OpenPickProductListener(PendingOrderFragment.PendingOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.fragment.getActivity(), PickProductActivity.class);
        // The entity travels as an Intent extra, so OrderFragmentEntity must be Serializable or
        // Parcelable. The position is looked up at click time.
        intent.putExtra("orderFragmentEntity", adapter.fragment.orders.get(position));
        //定义订单类型
        intent.putExtra("type", 1);
        // The fragment's onActivityResult reloads on RESULT_OK without checking the request code.
        adapter.fragment.startActivityForResult(intent, PendingOrderFragment.REQUEST_PICK_PRODUCT);

    }
}
