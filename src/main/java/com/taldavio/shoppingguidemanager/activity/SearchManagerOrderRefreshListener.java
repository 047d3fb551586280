package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表的刷新事件监听器
 *
 */
class SearchManagerOrderRefreshListener implements PullToRefreshBase.OnRefreshListener {
	SearchManagerOrderRefreshListener(SearchManagerOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// On a pull from the start, orders are emptied and loading restarts from page 1.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.orders.clear();
			activity.orderAdapter.notifyDataSetChanged();
			activity.pageIndex = 1;
			activity.loadOrders();
		} else {
			LogUtil.log("wh", "加载更多");
			// Otherwise the next page loads while pageIndex is below totalPages. At the last
			// page, the end notice runs after 500 ms.
			if (activity.pageIndex < activity.totalPages) {
				activity.pageIndex++;
				activity.loadOrders();
			} else {
				activity.listView.postDelayed(
						new SearchManagerOrderLoadEndRunnable(this), 500);
			}
		}
	}

	final SearchManagerOrderActivity activity;
}
