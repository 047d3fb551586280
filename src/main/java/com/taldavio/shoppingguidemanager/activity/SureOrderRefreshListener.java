package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表的刷新事件监听器
 *
 */
class SureOrderRefreshListener implements PullToRefreshBase.OnRefreshListener {
	SureOrderRefreshListener(SureOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// On a pull from the start, orders are emptied and the list reloads from page 1.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.orders.clear();
			activity.adapter.notifyDataSetChanged();
			activity.pageIndex = 1;
			activity.requestOrderList();
		} else {
			LogUtil.log("wh", "加载更多");
			// Otherwise the next page loads while pageIndex is below pageCount. At the last
			// page, the end notice runs after 500 ms.
			if (activity.pageIndex < activity.pageCount) {
				activity.pageIndex++;
				activity.requestOrderList();
			} else {
				activity.listView.postDelayed(
						new SureOrderLoadEndRunnable(this), 500);
			}
		}
	}

	final SureOrderActivity activity;
}
