/*
 * When run, shows the toast saying the product could not be added; it is built from the upload
 * callback.
 */
package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.ShopApplication;

class AddProductFailRunnable implements Runnable {
	AddProductFailRunnable(AddProductActivity.UploadCallback callback) {
		this.callback = callback;
	}

	public void run() {
		ShopApplication.showToast("商品添加失败");
	}

	final AddProductActivity.UploadCallback callback;
}
