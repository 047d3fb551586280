package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainRefreshListener implements PullToRefreshBase.e {
    final NewMainActivity activity;

    MainRefreshListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
        // Every refresh reloads the order data, with no paging or q() check.
        activity.loadOrderData();
    }
}
