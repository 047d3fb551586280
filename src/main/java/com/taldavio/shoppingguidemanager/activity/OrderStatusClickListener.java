/*
 * Moves the shown order's status forward through an updateStatues request tagged REQUEST_DELIVER,
 * then shows a wait dialog that is stored on the activity.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;

import com.taldavio.shoppingguidemanager.util.DialogUtil;
import com.taldavio.shoppingguidemanager.util.LogUtil;

/**
 * 点击了切换订单状态的按钮
 *
 */
class OrderStatusClickListener implements View.OnClickListener {
	OrderStatusClickListener(PickProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LogUtil.log("wh", "点击");
		
		// 切换订单状态
		String params;
        // Status "1" sends isConfirm=1; any other status sends isEnd=1. A null status throws here.
        if (activity.orderEntity.status.equals("1"))
            params = "updateStatues&orderId=" + activity.orderEntity.id
                    + "&isConfirm=1&user_id=" + activity.orderEntity.user_id
                    + "&user_name=" + activity.orderEntity.user_name;
        else
            params = "updateStatues&orderId=" + activity.orderEntity.id
                    + "&isEnd=1&user_id=" + activity.orderEntity.user_id
                    + "&user_name=" + activity.orderEntity.user_name;
        activity.request(params, null, PickProductActivity.REQUEST_DELIVER);
        // The dialog is assigned after request() returns, replacing any earlier reference held in
        // progressDialog.
        activity.progressDialog = DialogUtil.createDialog(activity, "提示",
				"请稍候");
	}

	final PickProductActivity activity;
}
