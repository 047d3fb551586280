/*
 * Maps the three order-state radio buttons to indicator positions 1 to 3 on the order manager
 * screen; any other checked id leaves the indicator where it is.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.widget.RadioGroup;

import com.taldavio.shoppingguidemanager.R;

/**
 * tab切换事件监听器，用于切换订单管理的三个状态菜单
 *
 */
class OrderManagerTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	OrderManagerTabCheckListener(OrderManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn1:
			activity.moveIndicatorTo(1);
			break;
		case R.id.btn2:
			activity.moveIndicatorTo(2);
			break;
		case R.id.btn3:
			activity.moveIndicatorTo(3);
			break;
		}
	}

	final OrderManagerActivity activity;
}
