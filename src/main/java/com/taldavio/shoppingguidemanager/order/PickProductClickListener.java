package com.taldavio.shoppingguidemanager.order;

import android.content.Intent;
import android.os.Parcelable;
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
        // The cast selects the Parcelable overload of putExtra. It throws if OrderFragmentEntity
        // does not implement Parcelable.
        intent.putExtra("orderFragmentEntity", (Parcelable) adapter.fragment.orders.get(position));
        intent.putExtra("type", 1);
        // Any RESULT_OK reply makes OrderListFragment reload from page 1, whatever the request
        // code.
        adapter.fragment.startActivityForResult(intent, 2);
    }
}
