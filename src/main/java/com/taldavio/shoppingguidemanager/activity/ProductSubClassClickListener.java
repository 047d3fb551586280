/*
 * Opens the product edit screen for this row's product, passing the entity and type 2. It starts
 * that screen for a result with SearchManagerActivity's REQUEST_DETAIL code.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.View;

import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;

/**
 * item中的按钮点击事件监听器
 *
 */
class ProductSubClassClickListener implements View.OnClickListener {
	ProductSubClassClickListener(SearchManagerActivity.ProductAdapter adapter,
			ProductSubClassEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, SetProductActivity.class);
		// This putExtra call requires ProductSubClassEntity to be Serializable or Parcelable.
		intent.putExtra("entity", entity);
		intent.putExtra("type", 2);
		adapter.activity.startActivityForResult(intent, SearchManagerActivity.REQUEST_DETAIL);

	}

	final SearchManagerActivity.ProductAdapter adapter;
	final ProductSubClassEntity entity;
}
