/*
 * Opens CaptureActivity when the title's right-hand area is tapped; any other view id falls
 * through the switch and does nothing.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;

/**
 * 订单管理的扫描按钮点击事件监听器
 *
 */
class OrderManagerScanClickListener implements View.OnClickListener {
	OrderManagerScanClickListener(OrderManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_layout:
			activity.startActivity(new Intent(activity, CaptureActivity.class));
			break;
		}
	}

	final OrderManagerActivity activity;
}
