/*
 * Trims a price field after each edit. With no decimal point, or with the point as the first
 * character, text longer than five characters loses its last character and a toast names the 99999
 * limit. Otherwise a third digit after the point is removed.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.taldavio.shoppingguidemanager.ShopApplication;

class PriceTextWatcher implements TextWatcher {
    final AddProductActivity activity;

    PriceTextWatcher(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dotIndex = text.indexOf(".");
        if (dotIndex <= 0) {
            // at most five integer digits
            if (text.length() > 5) {
                s.delete(text.length() - 1, text.length());
                ShopApplication.showToast("销售价格最大为99999！");
            }
        } else {
            // at most two decimal places
            if (text.length() - dotIndex - 1 > 2) {
                // For "12.345" the point is at index 2 and three digits follow it, so delete(5, 6)
                // leaves "12.34".
                s.delete(dotIndex + 3, dotIndex + 4);
            }
        }
    }
}
