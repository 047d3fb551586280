/*
 * Saves edits on the product setup screen. It rebuilds jsonBody from the form first, then checks
 * that price and stock are not blank, and only then sends an EditProduct request with jsonBody as
 * the str parameter.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.util.LogUtil;

/**
 * 保存商品信息
 *
 */
class SaveProductClickListener implements View.OnClickListener {
	SaveProductClickListener(SetProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 赋最终修改的Json
		activity.buildProductJson(activity.product.id);
		// 判断输入的合规性
		if (activity.priceEdit.getText().toString().trim().equals("")) {
			ShopApplication.showToast("请输入销售价格");
		} else if (activity.stockEdit.getText().toString().trim().equals("")) {
			ShopApplication.showToast("请输入商品库存");
		} else {// 校验通过，请求更新
			LogUtil.log("wh", "strJson" + activity.jsonBody);
			activity.requestWithParam("EditProduct", "str", activity.jsonBody, SetProductActivity.REQUEST_UPDATE);
		}
	}

	final SetProductActivity activity;
}
