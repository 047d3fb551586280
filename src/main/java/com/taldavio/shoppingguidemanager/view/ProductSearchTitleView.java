/*
 * Builds a product-search title bar in code, with a 2-pixel divider below it. The row has a
 * tappable search icon pinned right and, to its left, a white strip holding a text label with a
 * drop-down marker and a single-line search field. Tapping the label opens a SearchSuggestionPopup
 * filled by setCityList; picking an entry updates the label and forwards the choice to the title
 * callback. Tapping the icon area hides the soft keyboard and passes the field's current text to
 * the same callback, which setTitleListener stores in searchListener. The field cannot take focus
 * until setEditTextEditable(true) is called.
 */
package com.taldavio.shoppingguidemanager.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 商品搜索页标题栏
 */
public class ProductSearchTitleView extends BaseTitleView implements
        SearchSuggestionPopup.SearchSuggestionListener {
    EditText searchEditText;
    private TextView searchTextView;
    private LinearLayout rightLayout;
    private LinearLayout backLayout;
    private ImageView searchIcon;
    /**
     * Fetched in initLayout from the context, and used only to hide the keyboard when a search is
     * submitted from the icon area.
     */
    InputMethodManager inputMethodManager;
    private SearchSuggestionPopup suggestionPopup;
    /**
     * Set by setTitleListener. While it is null, icon taps do nothing, and suggestion picks only
     * update the label and close the popup.
     */
    BaseTitleView.TitleCallback searchListener = null;
    /**
     * These fields hold the 8 dp and 4 dp sizes.
     */
    private int horizontalPadding;
    private int verticalPadding;

    public ProductSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @TargetApi(11)
    public ProductSearchTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    @TargetApi(21)
    public ProductSearchTitleView(Context context, AttributeSet attrs, int defStyle,
                                  int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initLayout(context);
    }

    public ProductSearchTitleView(Context ctx) {
        super(ctx);
        initLayout(ctx);
    }

    @Override
    public TitleBar getOnTitleListener() {
        return this;
    }

    private void initLayout(Context context) {

        this.setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));
        this.setOrientation(LinearLayout.VERTICAL);
        inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        int backWidth = DisplayUtil.dip2px(context, 40f);
        int height = DisplayUtil.dip2px(context, 48f);
        int largeMargin = DisplayUtil.dip2px(context, 16);
        this.horizontalPadding = DisplayUtil.dip2px(context, 8);
        this.verticalPadding = DisplayUtil.dip2px(context, 4);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, height));
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bottom_view_select_color));


        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.title_right_layout);
        RelativeLayout.LayoutParams rightLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, height);

        rightLayout.setLayoutParams(rightLayoutParam);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        // The shared SearchClickListener picks its branch by view id, so the right group depends
        // on the title_right_layout id set above.
        rightLayout.setOnClickListener(new SearchClickListener(context));
        rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rootLayout.addView(rightLayout);


        searchIcon = new ImageView(context);
        LinearLayout.LayoutParams searchIconParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        searchIcon.setLayoutParams(searchIconParams);

        searchIcon.setImageResource(R.mipmap.search_icon);

        searchIcon.setId(R.id.searchImageView);
        // The 16 dp margins on both sides separate the icon from the strip and from the bar's
        // right edge.
        searchIconParams.setMargins(largeMargin, 0, largeMargin, 0);

        rightLayout.addView(searchIcon);
        // Although stored as backLayout with the back-layout id, this strip holds the search label
        // and field, so setGobackVisibility shows or hides the search controls.
        backLayout = new LinearLayout(context);
        backLayout.setId(R.id.title_back_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        backLayout.setLayoutParams(layoutParams);
        backLayout.setBackgroundColor(Color.WHITE);
        backLayout.setOrientation(LinearLayout.HORIZONTAL);
        backLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(largeMargin, 0, 0, 0);
        // Anchoring it LEFT_OF the right group lets the strip fill the space between its 16 dp
        // left margin and the search icon.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.title_right_layout);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        {
            searchTextView = new TextView(context);
            searchTextView.setTextSize(15);
            LinearLayout.LayoutParams searchTextParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            searchTextView.setLayoutParams(searchTextParams);
            searchTextParams.setMargins(this.horizontalPadding, 0, this.horizontalPadding, 0);
            searchTextView.setId(R.id.searchTextView);
            searchTextView.setOnClickListener(new SearchClickListener(context));
            searchTextView.setCompoundDrawablePadding(this.verticalPadding);
            searchTextView.setText("搜索");
            searchTextView.setTextColor(ContextCompat.getColor(context, R.color.main_bottom_view_unselect_color));
            // setCompoundDrawables needs bounds already set, so the drop-down marker gets its
            // intrinsic size and is drawn left of the label text.
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.down_indicate);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            searchTextView.setCompoundDrawables(drawable, null, null, null);

            backLayout.addView(searchTextView);

            searchEditText = new EditText(context);
            searchEditText.setTextSize(15);
            RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            editTextParams.setMargins(this.horizontalPadding, 0, this.horizontalPadding, 0);
            searchEditText.setPadding(this.horizontalPadding, verticalPadding, this.horizontalPadding, verticalPadding);
            searchEditText.setLayoutParams(editTextParams);
            searchEditText.setId(R.id.search_et);
            searchEditText.setTextColor(Color.BLACK);
            // The field starts neither focusable nor focusable in touch mode, so taps cannot give
            // it focus until setEditTextEditable(true) is called.
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.setSingleLine(true);
            // The keyboard offers a search action, which is handled by editorActionListener, built
            // with this view.
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.main_bottom_view_unselect_color));
            searchEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            // Field initialisers run after the super constructor returns and before initLayout, so
            // editorActionListener already holds its instance here.
            searchEditText.setOnEditorActionListener(editorActionListener);

            // 通过反射清除光标图片资源
            try {
                // If the field lookup or write fails, the stack trace is printed and the field
                // keeps its default cursor.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(searchEditText, 0x00);
            } catch (NoSuchFieldException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            }
            searchEditText.setHint(getResources().getString(R.string.text_search_product));
            editTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            searchEditText.setBackgroundColor(Color.WHITE);
            editTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.title_back_layout);
            editTextParams.addRule(RelativeLayout.LEFT_OF, R.id.title_right_layout);
            backLayout.addView(searchEditText);
        }
        rootLayout.addView(backLayout);
        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bottom_view_divide_line_color));
        divider.setLayoutParams(dividerParams);
        this.addView(rootLayout);
        this.addView(divider);

        // The popup is created last, with this view as its listener, so choices come back through
        // onSuggestionSelected.
        suggestionPopup = new SearchSuggestionPopup(context, this);
    }

    /**
     * One listener type serves both the right group and the search label, choosing its action by
     * the clicked view's id.
     */
    class SearchClickListener implements OnClickListener {
        Context context;

        public SearchClickListener(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onClick(final View v) {
            final int id = v.getId();

            switch (id) {
                case R.id.title_right_layout:
                    if (searchListener != null) {
                        // The keyboard is hidden before the callback runs, so it is already closed
                        // when onSelected handles the query.
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        // The field's raw text is passed, which is an empty string when nothing
                        // has been typed.
                        searchListener.onSelected(searchEditText.getText().toString());
                    }
                    break;
                case R.id.searchTextView:
                    // The popup is shifted left by horizontalPadding to match the text's left
                    // margin, and down by verticalPadding. If dip2px(8) gives 16, the x offset is
                    // -16 px.
                    suggestionPopup.showAsDropDown(searchTextView, -horizontalPadding, verticalPadding);
                    break;

            }
        }

    }

    @Override
    public void setTitle(CharSequence value) {
    }

    @Override
    public void setGobackVisibility(int value) {
        backLayout.setVisibility(value);
    }

    @Override
    public void setRightText(CharSequence value) {
        //don't handle
    }

    @Override
    public void setTitleRes(int titleRes) {
        //don't handle
    }

    @Override
    public void setRightTextWithIcon(CharSequence text, int drawbleId) {
        //don't handle
    }

    @Override
    public void setRightClickListener(View.OnClickListener listener) {
        // A non-null listener replaces the SearchClickListener, so the icon area then no longer
        // hides the keyboard or calls searchListener.onSelected; null keeps the default.
        if (listener != null)
            rightLayout.setOnClickListener(listener);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {
        //don't handle
    }


    @Override
    public void setTitleListener(TitleCallback titleListener) {
        // The callback is kept both in the base class and in searchListener, which the click and
        // suggestion paths read.
        super.setTitleListener(titleListener);
        this.searchListener = titleListener;
    }

    @Override
    public void setEditTextEditable(boolean isEditable) {
        // Both flags are switched together, because being focusable alone does not let a touch
        // give the field focus.
        searchEditText.setFocusable(isEditable);
        searchEditText.setFocusableInTouchMode(isEditable);
    }

    @Override
    public void onSuggestionSelected(String suggestion, int position) {
        // The label is updated first, so it already shows the choice when onSelectedAt runs.
        searchTextView.setText(suggestion);
        if (suggestionPopup != null && suggestionPopup.isShowing())
            suggestionPopup.dismiss();
        if (searchListener != null)
        {
            searchListener.onSelectedAt(suggestion, position);
        }

    }

    @Override
    public void setCityList(ArrayList<String> cityList) {
        super.setCityList(cityList);
        // The same list goes to the base class and becomes the popup's suggestions.
        suggestionPopup.setSuggestions(cityList);
    }

    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
}
