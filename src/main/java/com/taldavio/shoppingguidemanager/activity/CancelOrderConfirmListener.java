/*
 * On confirm, sends a CancelOrder request for the shown order's id and the logged-in user's sid,
 * tagged REQUEST_CANCEL. Dismissing the dialog does nothing.
 */
package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.DialogCallback;

/**
 * 确定后取消订单
 *
 */
class CancelOrderConfirmListener implements DialogCallback {
	CancelOrderConfirmListener(CancelOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		// A user must be stored, since getUserInfo() is dereferenced for sid.
		String params = "CancelOrder&OrderId=" + parent.activity.orderEntity.id + "&mid=" +ShopApplication.getInstance().getUserInfo().sid;
		parent.activity.request(params, null, PickProductActivity.REQUEST_CANCEL);
	}

	final CancelOrderClickListener parent;
}
