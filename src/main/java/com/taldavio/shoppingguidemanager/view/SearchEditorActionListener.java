/*
 * Handles the keyboard's editor action for the search field of ProductSearchTitleView: only the
 * search action is consumed, and it hides the keyboard before handing the field's current text to
 * the title view's listener.
 */
package com.taldavio.shoppingguidemanager.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action in the search title bar: hides the keyboard and searches for the
 * typed text, as the search icon does.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final ProductSearchTitleView titleView;

    SearchEditorActionListener(ProductSearchTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action leaves it to the platform's default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        titleView.inputMethodManager.hideSoftInputFromWindow(titleView.searchEditText.getWindowToken(), 0);
        // With no listener set, the keyboard is still hidden and the action still consumed.
        if (titleView.searchListener != null) {
            titleView.searchListener.onSelected(titleView.searchEditText.getText().toString());
        }
        return true;
    }
}
