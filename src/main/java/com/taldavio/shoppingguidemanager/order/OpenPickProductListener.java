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
        intent.putExtra("orderFragmentEntity", adapter.fragment.orders.get(position));
        //定义订单类型
        intent.putExtra("type", 1);
        // Request code 2 matches REQUEST_PICK_PRODUCT. The fragment's onActivityResult reloads on
        // RESULT_OK without checking the code.
        adapter.fragment.startActivityForResult(intent, 2);

    }
}
