package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.View;

/**
 * 订单item点击监听器，点击后进入订单详情界面
 *
 */
class SearchManagerOrderItemClickListener implements View.OnClickListener {
	SearchManagerOrderItemClickListener(SearchManagerOrderActivity.OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		// 跳转订单详情
		Intent intent = new Intent(adapter.activity, PickProductActivity.class);
		// position was fixed when the row was bound, so it must still index orders on click.
		intent.putExtra("orderFragmentEntity", adapter.activity.orders.get(position));
		adapter.activity.startActivityForResult(intent, SearchManagerOrderActivity.REQUEST_DETAIL);

	}

	final SearchManagerOrderActivity.OrderAdapter adapter;
	final int position;
}
