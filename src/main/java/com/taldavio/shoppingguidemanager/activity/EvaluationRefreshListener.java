package com.taldavio.shoppingguidemanager.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表的刷新事件监听器
 *
 */
class EvaluationRefreshListener implements PullToRefreshBase.OnRefreshListener {
	EvaluationRefreshListener(EvaluationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// On a pull from the start, reviews and pageCount are reset and loading restarts from page 1.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.reviews.clear();
			activity.adapter.notifyDataSetChanged();
			activity.pageIndex = 1;
			activity.pageCount = 0;
			activity.loadReviews();
		} else {
			// While pageIndex is below pageCount, the next page loads; at the last page, the end
			// notice runs after 500 ms.
			if (activity.pageIndex < activity.pageCount) {
				activity.pageIndex++;
				activity.loadReviews();
			} else {
				activity.listView.postDelayed(
						new EvaluationLoadEndRunnable(this), 500);
			}
		}
	}

	final EvaluationActivity activity;
}
