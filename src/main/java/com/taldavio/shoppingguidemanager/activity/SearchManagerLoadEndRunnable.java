package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.ShopApplication;

/**
 * Runs 500 ms after no pages remain; it calls onRefreshComplete() on the list, then shows a toast.
 */
class SearchManagerLoadEndRunnable implements Runnable {
	SearchManagerLoadEndRunnable(SearchManagerRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.listView.onRefreshComplete();
		ShopApplication.showToast("数据全部加载完成!");
	}

	final SearchManagerRefreshListener listener;
}
