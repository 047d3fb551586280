package com.taldavio.shoppingguidemanager.order;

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
     * Runs once all data has loaded: it ends the order list's refresh. The listener has already
     * shown the completion toast.
     */
    @Override
    public void run() {
        host.fragment.orderListView.onRefreshComplete();
    }
}
