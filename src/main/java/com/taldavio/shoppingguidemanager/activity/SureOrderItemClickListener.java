/*
 * Opens the order detail screen for the order at the row's bound position, passing type 1, and
 * starts it for a result with SureOrderActivity's REQUEST_DETAIL code.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.View;

/**
 * 订单item点击监听器，点击后进入订单详情界面
 *
 */
class SureOrderItemClickListener implements View.OnClickListener {
	SureOrderItemClickListener(SureOrderActivity.OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PickProductActivity.class);
		// position was fixed when the row was bound, so orders must not shrink before the click.
		intent.putExtra("orderFragmentEntity", adapter.activity.orders.get(position));
		intent.putExtra("type", 1);
		adapter.activity.startActivityForResult(intent, SureOrderActivity.REQUEST_DETAIL);

	}

	final SureOrderActivity.OrderAdapter adapter;
	final int position;
}
