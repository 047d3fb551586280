package com.taldavio.shoppingguidemanager.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制价格输入的输入事件过滤器
 *
 */
class SetProductPriceFilter implements InputFilter {
    SetProductPriceFilter(SetProductActivity activity) {
        this.activity = activity;
    }

    /**
     * For dest "12.34" and input after the point, diff = 2 + 1 - 2 = 1, so one char is cut from
     * the end of the insert; "12.3" gives 0. Input before the point is kept. Returning null keeps
     * the input as typed.
     */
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
            int diff = dotValue.length() + 1 - 2;// 这里的2是设置的小数位保留的大小
            if (diff > 0) {
                return source.subSequence(start, end - diff);
            }
        }
        return null;
    }

    final SetProductActivity activity;
}
