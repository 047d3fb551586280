/*
 * Copies each finished edit of an attribute row's name or value into the NewAddAttrEntity bound to
 * that row. NewAddAttrEntity is what uploadFile later serialises.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.taldavio.shoppingguidemanager.model.NewAddAttrEntity;

/**
 * 新增属性输入监听器：把属性名或属性值的输入写回当前行的属性
 */
class AttrTextWatcher implements TextWatcher {
    // The row's attribute; null while the row is being refilled.
    NewAddAttrEntity entity;
    /**
     * When true, edits go to paName; when false, to paValue. NewAttrAdapter gives every row one
     * watcher of each kind.
     */
    final boolean isName;

    AttrTextWatcher(boolean isName) {
        this.isName = isName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipping while unbound keeps refill text from landing in the wrong row's attribute.
        if (entity == null) {
            return;
        }
        if (isName) {
            entity.paName = s.toString();
        } else {
            entity.paValue = s.toString();
        }
    }
}
