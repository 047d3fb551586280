package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

/**
 * 订单item点击监听器，点击后进入订单详情界面
 *
 */
class SearchManagerOrderItemClickListener implements View.OnClickListener {
	SearchManagerOrderItemClickListener(SearchManagerOrderActivity.OrderAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		// 跳转订单详情
		Intent intent = new Intent(holder.activity, PickProductActivity.class);
		// position was fixed when the row was bound, so it must still index orders on click. Each
		// element must be Parcelable, or the cast throws.
		intent.putExtra("orderFragmentEntity", (Parcelable) holder.activity.orders.get(position));
		holder.activity.startActivityForResult(intent, SearchManagerOrderActivity.REQUEST_DETAIL);

	}

	final SearchManagerOrderActivity.OrderAdapter holder;
	final int position;
}
