package com.taldavio.shoppingguidemanager.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制价格输入的输入事件过滤器
 *
 */
class AddProductPriceFilter implements InputFilter {

    AddProductPriceFilter(AddProductActivity activity) {
        this.activity = activity;
    }

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// 删除等特殊字符，直接返回
		if ("".equals(source.toString())) {
			return null;
		}
		String dStr = dest.toString();
		String[] splitArray = dStr.split("\\.");
		if (splitArray.length > 1 && dstart > dStr.indexOf('.')) {
			String dotValue = splitArray[1];
			// dest "8." splits into one part, because split drops trailing empties, so nothing is
			// cut. For "8.50", diff is 1 and one char typed after the point is dropped; input
			// before the point is kept.
			int diff = dotValue.length() + 1 - 2;// 这里的2是设置的小数位保留的大小
			if (diff > 0) {
				return source.subSequence(start, end - diff);
			}
		}
		return null;
	}

	final AddProductActivity activity;
}
