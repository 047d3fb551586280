package com.taldavio.shoppingguidemanager.order;

import com.taldavio.shoppingguidemanager.ShopApplication;

/**
 * 刷新完成自定义监听Runnable
 */
class DataLoadedTask implements Runnable {
    final FinishedOrderRefreshListener host;

    /**
     * The host is kept so run() can reach the fragment's order list after loading has finished.
     */
    DataLoadedTask(FinishedOrderRefreshListener finishedOrderRefreshListener) {
        host = finishedOrderRefreshListener;
    }

    /**
     * Runs once all data has loaded: it updates the order list first, then shows the completion
     * toast.
     */
    @Override
    public void run() {
        host.fragment.orderListView.onRefreshComplete();
        ShopApplication.showToast("数据全部加载完成!");
    }
}
