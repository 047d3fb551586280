/*
 * Asks the user to confirm cancelling the order. Only the confirm listener, which receives this
 * listener to reach the activity, sends the cancel request.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;

import com.taldavio.shoppingguidemanager.util.DialogUtil;

/**
 * 取消订单按钮点击事件监听器
 *
 */
class CancelOrderClickListener implements View.OnClickListener {
	CancelOrderClickListener(PickProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        DialogUtil.showConfirmDialog(activity, "提示", "是否确定取消该订单！", new CancelOrderConfirmListener(this));
	}

	final PickProductActivity activity;
}
