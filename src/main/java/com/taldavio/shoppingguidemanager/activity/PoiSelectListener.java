/*
 * Applies a chosen search result to the nearby-shop screen. It stores the result as currentPoi,
 * copies its name into the keyword and both location fields, hides the keyboard, and closes the
 * result popup.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taldavio.shoppingguidemanager.view.PoiResultPopup;

/**
 * poi列表选中事件监听器
 *
 */
class PoiSelectListener implements PoiResultPopup.PoiResultListener {
	PoiSelectListener(ShowNearbyShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSelected(final PoiInfo poiInfo, int poiBtn) {
		activity.currentPoi = poiInfo;
		activity.tempKeyWord = poiInfo.name;
		activity.pickUpLocationEdit.setText(poiInfo.name);
		activity.pickUpAddressEdit.setText(poiInfo.name);
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.pickUpLocationEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// The popup is dismissed only while it is still showing.
		if (activity.poiPopup.isShowing()) {
			activity.poiPopup.dismiss();
		}
	}

	final ShowNearbyShopActivity activity;
}
