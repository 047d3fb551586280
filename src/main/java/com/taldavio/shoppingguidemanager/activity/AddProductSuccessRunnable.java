/*
 * When run, shows the toast saying the product was added, and keeps a reference to the upload
 * callback that built it.
 */
package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.ShopApplication;

class AddProductSuccessRunnable implements Runnable {
	AddProductSuccessRunnable(AddProductActivity.UploadCallback callback) {
		this.callback = callback;
	}

	public void run() {
		ShopApplication.showToast("商品添加成功");
	}

	final AddProductActivity.UploadCallback callback;
}
