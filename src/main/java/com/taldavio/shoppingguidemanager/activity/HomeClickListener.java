/*
 * Dispatches home-screen clicks by view id. The title back area opens the prompt popup, tv_Add
 * opens the add-product screen, and tv_more opens the product search list; other ids are ignored.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;

/**
 * 按钮点击事件监听器
 *
 */
class HomeClickListener implements View.OnClickListener {
	HomeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			// 显示更多
			activity.showPromptPopup();
			break;

		case R.id.tv_Add:
			// 进入商品添加页面
			Intent intent = new Intent(activity,
					com.taldavio.shoppingguidemanager.activity.AddProductActivity.class);
			activity.startActivity(intent);
			break;

		case R.id.tv_more:
			// 进入商品列表
			activity.startActivity(new Intent(activity, SearchManagerActivity.class));
			break;
		default:
			break;
		}
	}

	final HomeActivity activity;
}
