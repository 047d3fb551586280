/*
 * Feeds the statistics ViewPager from the activity's prebuilt pages list. A page view is added
 * when it is instantiated and removed when it is destroyed, and each page view serves as its own
 * key object.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 统计页面的ViewPager适配器
 *
 */
class StatisticalPagerAdapter extends PagerAdapter {
	StatisticalPagerAdapter(StatisticalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are added and removed through activity.pager rather than the container argument.
		activity.pager.removeView(activity.pages.get(position));
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		activity.pager.addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	final StatisticalActivity activity;
}
