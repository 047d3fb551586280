package com.taldavio.shoppingguidemanager.activity;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter {
    final MoneyWithdrawalActivity activity;

    DecimalInputFilter(MoneyWithdrawalActivity activity) {
        this.activity = activity;
    }

    // Trims new input after the decimal point once the text already has digits there.
    @Override
    public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence ss = null;
        if (!"".equals(s.toString())) {
            String repString = dest.toString();
            // split drops a trailing empty part, so "12." gives one part and nothing is trimmed.
            String[] lis = repString.split("\\.");
            if (lis.length > 1 && dstart > repString.indexOf('.')) {
                // With "5.12" in the field, temp is 1, so a "3" typed after the point becomes
                // empty. With "5.1", or before the point, it is kept. Null keeps input unchanged.
                int temp = lis[1].length() + 1 - 2;
                if (temp > 0) {
                    ss = s.subSequence(start, end - temp);
                }
            }
        }
        return ss;
    }
}
