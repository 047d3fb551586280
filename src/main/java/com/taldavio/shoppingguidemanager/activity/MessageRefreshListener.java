package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MessageManagerActivity activity;

    MessageRefreshListener(MessageManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // On a pull from the start the list restarts: messages are cleared and paging reset to page 1
        // before reloading.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            activity.messages.clear();
            activity.adapter.notifyDataSetChanged();
            activity.pageIndex = 1;
            activity.pageCount = 0;
            activity.loadMessages();
        } else {
            // Otherwise the next page loads while pages remain. Past the last page, the done task
            // runs 500 ms later.
            if (activity.pageIndex < activity.pageCount) {
                activity.pageIndex++;
                activity.loadMessages();
            } else {
                activity.listView.postDelayed(new MessageRefreshDoneTask(this), 500);

            }

        }
    }
}
