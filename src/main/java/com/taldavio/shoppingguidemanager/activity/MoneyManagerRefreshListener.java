package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MoneyManagerRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MoneyManagerActivity activity;

    MoneyManagerRefreshListener(MoneyManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // On a pull from the start the refund log restarts: entries are cleared and paging
        // reset to page 1 before reloading.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.refundLogs.clear();
            activity.pageIndex = 1;
            activity.pageCount = 0;
            activity.loadRefundLog();
        } else {
            // Otherwise the next page loads while pages remain. At the last page, the done task
            // runs 500 ms later.
            if (activity.pageIndex < activity.pageCount) {
                activity.pageIndex++;
                activity.loadRefundLog();
            } else {
                activity.listView.postDelayed(new MoneyManagerRefreshDoneTask(this), 500);

            }

        }
    }
}
