package com.taldavio.shoppingguidemanager.order;

//任务-停止刷新

class RefreshCompleteTask implements Runnable {


    final PendingOrderRefreshListener refreshListener;

    RefreshCompleteTask(PendingOrderRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Runs 500 ms after a pull up on the last page, when no request would end the refresh. The
     * listener has already shown the all-loaded toast.
     */
    @Override
    public void run() {
        refreshListener.fragment.orderListView.onRefreshComplete(); //加载完毕时停止刷新
    }
}
