package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表的刷新事件监听器
 *
 */
class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener {
	HomeRefreshListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// On a pull from the start, products and pageCount are reset and loading restarts from page 1.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.products.clear();
			activity.adapter.notifyDataSetChanged();
			activity.pageIndex = 1;
			activity.pageCount = 0;
			activity.loadProducts();
		} else {
			// The next page loads while pageIndex is below pageCount; otherwise the end notice
			// follows.
			if (activity.pageIndex < activity.pageCount) {
				activity.pageIndex++;
				activity.loadProducts();
			} else {
				activity.listView.postDelayed(new HomeLoadEndRunnable(this),
						500);
			}
		}
	}

	final HomeActivity activity;
}
