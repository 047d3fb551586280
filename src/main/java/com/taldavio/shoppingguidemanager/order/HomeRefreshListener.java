package com.taldavio.shoppingguidemanager.order;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // One branch empties the list and restarts from page 1. The other moves to the next page
        // while pageIndex is below pageCount; on the last page it ends the refresh and shows a
        // toast instead.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            fragment.products.clear();
            fragment.pageIndex = 1;
            fragment.pageCount = 0;
            fragment.loadProducts();
        } else {
            if (fragment.pageIndex < fragment.pageCount) {
                fragment.pageIndex++;
                fragment.loadProducts();
            } else {
                fragment.listView.onRefreshComplete();
                ShopApplication.showToast("数据全部加载完成!");
            }
        }
    }
}
