/*
 * Drives paging for the order list. A pull-down clears the rows and reloads page 1. A pull-up
 * requests the next page until pageIndex reaches pageCount; after that it shows the all-loaded
 * toast at once and posts LoadCompleteRunnable, which ends the pull 500 ms later.
 */
package com.taldavio.shoppingguidemanager.order;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final OrderListFragment fragment;

    OrderRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.orders.clear();
        fragment.pageIndex = 1;
        fragment.pageCount = 0;
        fragment.loadOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //加载完数据回调后的回调
        if (fragment.pageIndex < fragment.pageCount) {
            // With pageCount 3 and pageIndex 1, two pulls fetch pages 2 and 3, and a third finds 3
            // < 3 false.
            fragment.pageIndex++;
            fragment.loadOrders();
        } else {
            fragment.listView.postDelayed(new LoadCompleteRunnable(this), 500);
            ShopApplication.showToast("数据全部加载完成!");
        }
    }
}
