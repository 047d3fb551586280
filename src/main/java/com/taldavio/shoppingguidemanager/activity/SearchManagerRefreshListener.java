package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表的刷新事件监听器
 *
 */
class SearchManagerRefreshListener implements PullToRefreshBase.OnRefreshListener {
	SearchManagerRefreshListener(SearchManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// On a pull from the start, the list is emptied and loading restarts from page 1 with the
		// same keyword.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.products.clear();
			activity.productAdapter.notifyDataSetChanged();
			activity.pageIndex = 1;
			activity.searchProducts(activity.keyword);
		} else {
			// Otherwise the next page loads while pageIndex is below totalPages. At the last
			// page, the end notice runs after 500 ms.
			if (activity.pageIndex < activity.totalPages) {
				activity.pageIndex++;
				activity.searchProducts(activity.keyword);
			} else {
				activity.listView.postDelayed(
						new SearchManagerLoadEndRunnable(this), 500);
			}
		}
	}

	final SearchManagerActivity activity;
}
