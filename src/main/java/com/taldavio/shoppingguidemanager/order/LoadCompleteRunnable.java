package com.taldavio.shoppingguidemanager.order;

import com.taldavio.shoppingguidemanager.ShopApplication;

/**
 * Posted on the list view 500 ms after paging finds no further pages.
 */
class LoadCompleteRunnable implements Runnable {
    final OrderRefreshListener listener;

    LoadCompleteRunnable(OrderRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.listView.onRefreshComplete();
        ShopApplication.showToast("数据全部加载完成!");
    }
}
