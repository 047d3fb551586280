package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final NewMainActivity activity;

    MainRefreshListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Every refresh reloads the order data, with no paging or pull-direction check.
        activity.loadOrderData();
    }
}
