/*
 * Keeps the add-product screen's categoryId in step with the category spinner; when nothing is
 * selected, the last id stays in place.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商品分类选择事件监听器
 *
 */
class AddProductCategorySelectListener implements AdapterView.OnItemSelectedListener {
	AddProductCategorySelectListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes categories, so the spinner's items must follow the same order.
		activity.categoryId = activity.categories.get(position).id;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	final AddProductActivity activity;
}
