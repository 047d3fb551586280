/*
 * Drives paging for PendingOrderFragment by resetting or advancing its shared orders, pageIndex
 * and pageCount, then calling loadOrders.
 */
package com.taldavio.shoppingguidemanager.order;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down restarts from page 1. Pull up requests the next page until pageIndex reaches pageCount.
 */
class PendingOrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final PendingOrderFragment fragment;
	
	PendingOrderRefreshListener(final PendingOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.orders.clear();
		fragment.pageIndex = 1;
		// With pageCount reset to 0, a pull up before page 1 returns goes to the all-loaded
		// branch.
		fragment.pageCount = 0;
		fragment.loadOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(fragment.pageIndex < fragment.pageCount){
			fragment.pageIndex++;
			fragment.loadOrders();
		}else{
			// No request is sent, so none will end the pull; RefreshCompleteTask ends it 500 ms
			// later. For example, pageIndex 2 with pageCount 2 lands here.
			fragment.orderListView.postDelayed(new RefreshCompleteTask(this), 500);
			ShopApplication.showToast("数据全部加载完成!");
		}
	}

}
