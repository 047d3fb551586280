package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MoneyCapitalRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MoneyCapitalSubsidiaryActivity activity;

    MoneyCapitalRefreshListener(MoneyCapitalSubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // On a pull from the start the records list restarts: entries are cleared and paging
        // reset to page 1 before reloading.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.records.clear();
            activity.pageIndex = 1;
            activity.pageCount = 0;
            activity.loadRecords();
        } else {
            // Otherwise the next page loads while pages remain. At the last page, the done task
            // runs 500 ms later.
            if (activity.pageIndex < activity.pageCount) {
                activity.pageIndex++;
                activity.loadRecords();
            } else {
                activity.listView.postDelayed(new MoneyCapitalRefreshDoneTask(this), 500);

            }

        }
    }
}
