/*
 * Deletes the attrs entry at the index kept in the clicked view's tag, then refreshes the adapter
 * so the list redraws.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;

/**
 * 删除属性的按钮点击事件监听器
 *
 */
class AttrRemoveClickListener implements View.OnClickListener {
	AttrRemoveClickListener(AddProductActivity.NewAttrAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag's text must parse as an index inside attrs.
		int removeIndex = Integer.parseInt(v.getTag().toString());
		adapter.activity.attrs.remove(removeIndex);
		adapter.notifyDataSetChanged();
	}

	final AddProductActivity.NewAttrAdapter adapter;
}
