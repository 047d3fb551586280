/*
 * Copies the chosen storage spinner entry into the activity's storageName, which uploadFile needs
 * before it will post.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商品库位选择事件监听器
 *
 */
class AddProductStorageSelectListener implements AdapterView.OnItemSelectedListener {
	AddProductStorageSelectListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position must index storageNames in the spinner's order. With nothing selected, the last
		// storageName is kept.
		activity.storageName = activity.storageNames.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Its storageNames list is read and its storageName field is written.
	 */
	final AddProductActivity activity;
}
