/*
 * Routes clicks on the add-product screen by view id: choosing a photo source, opening the picker
 * popup, saving, or adding an attribute row. Gallery and camera both close the popup after they
 * start. Save first unfocuses every attribute editor, then uploads picPath and picName.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;
import android.widget.EditText;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.NewAddAttrEntity;

/**
 * 按钮点击事件监听器
 *
 */
class AddProductClickListener implements View.OnClickListener {
	AddProductClickListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_photo:
			// 打开图库
			activity.openGallery();
			activity.dismissPopupWindow();
			break;
		case R.id.tv_camera:
			// 拍照
			activity.takePhoto();
			activity.dismissPopupWindow();
			break;
		case R.id.tv_upphoto:
			// 点击上传照片
			activity.showPopupWindow();
			break;
		case R.id.tv_commit_add:
			// 选择新增属性之后，编辑框获得了焦点，要失去这个焦点
			for (int j = 0; j < activity.attrLayout.getChildCount(); j++) {
				View childAt = activity.attrLayout.getChildAt(j);
				EditText paName = (EditText) childAt.findViewById(R.id.paName);
				EditText paValue = (EditText) childAt.findViewById(R.id.paValue);
				paName.setFocusable(false);
				paValue.setFocusable(false);
			}
			// 点击保存按钮
			activity.uploadFile(activity.picPath, activity.picName);
			break;
		case R.id.title_right_layout:
			// 点击新增属性
			if (activity.attrs.size() < 5) {
				NewAddAttrEntity entity = new NewAddAttrEntity();
				entity.paName = "";
				entity.paValue = "";
				activity.attrs.add(entity);
				activity.attrAdapter.notifyDataSetChanged();
			} else {
				ShopApplication.showToast("新增属性最大值为5");
			}
			break;
		}
	}

	final AddProductActivity activity;
}
