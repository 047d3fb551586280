package com.taldavio.shoppingguidemanager.order;

/**
 * Posted on the list view 500 ms after paging finds no further pages; the listener shows the
 * all-loaded toast.
 */
class LoadCompleteRunnable implements Runnable {
    final OrderRefreshListener listener;

    LoadCompleteRunnable(OrderRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.listView.onRefreshComplete();
    }
}
