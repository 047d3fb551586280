package com.taldavio.shoppingguidemanager.activity;

import android.widget.RadioGroup;

import com.taldavio.shoppingguidemanager.R;

/**
 * 统计类型的切换事件监听器
 *
 */
class StatisticalTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	StatisticalTabCheckListener(StatisticalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// btn1 moves to tab 1 and btn2 to tab 2; any other id moves nothing.
		switch (checkedId) {
		case R.id.btn1:
			activity.moveCursor(1);
			break;
		case R.id.btn2:
			activity.moveCursor(2);
			break;
		}
	}

	final StatisticalActivity activity;
}
