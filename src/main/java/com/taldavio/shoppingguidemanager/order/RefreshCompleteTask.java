package com.taldavio.shoppingguidemanager.order;

import com.taldavio.shoppingguidemanager.ShopApplication;

//任务-停止刷新

class RefreshCompleteTask implements Runnable {


    final PendingOrderRefreshListener refreshListener;

    RefreshCompleteTask(PendingOrderRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Runs 500 ms after a pull up past the last page, when no request would end the refresh.
     */
    @Override
    public void run() {
        refreshListener.fragment.orderListView.onRefreshComplete(); //加载完毕时停止刷新
        ShopApplication.showToast("数据全部加载完成!");
    }
}
