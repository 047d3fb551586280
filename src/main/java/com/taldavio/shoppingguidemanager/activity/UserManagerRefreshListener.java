package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表的刷新事件监听器
 *
 */
class UserManagerRefreshListener implements PullToRefreshBase.OnRefreshListener {
	UserManagerRefreshListener(UserManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.users.clear();
			activity.adapter.notifyDataSetChanged();
			activity.pageIndex = 1;
			// pageCount is reset to 0 as well, so a load-more before the reply has pageIndex 1 > 0
			// and shows the end notice.
			activity.pageCount = 0;
			activity.requestUserList();
		} else {
			// While pageIndex is below pageCount, the next page is requested; at the last page, the
			// end notice runs after 500 ms.
			if (activity.pageIndex < activity.pageCount) {
				activity.pageIndex++;
				activity.requestUserList();
			} else {
				activity.listView.postDelayed(
						new UserManagerLoadEndRunnable(this), 500);
			}
		}
	}

	final UserManagerActivity activity;
}
