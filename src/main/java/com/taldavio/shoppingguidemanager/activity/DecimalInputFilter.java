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
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        if (!"".equals(source.toString())) {
            String destText = dest.toString();
            // split drops a trailing empty part, so "12." gives one part and nothing is trimmed.
            String[] parts = destText.split("\\.");
            if (parts.length > 1 && dstart > destText.indexOf('.')) {
                // With "5.12" in the field, excess is 1, so a "3" typed after the point becomes
                // empty. With "5.1", or before the point, it is kept. Null keeps input unchanged.
                int excess = parts[1].length() + 1 - 2;
                if (excess > 0) {
                    result = source.subSequence(start, end - excess);
                }
            }
        }
        return result;
    }
}
