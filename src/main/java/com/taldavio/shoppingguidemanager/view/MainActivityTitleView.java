/*
 * Builds, in code, a 48 dp title bar on the normal_white_title_bg_color background, followed by a
 * 2-pixel divider. The bar holds a left area with a message icon and a count badge that starts
 * hidden, a right text area and a centered title. The TitleBar setters write into the title and
 * right text fields created by initView, which every constructor runs before any setter can be
 * called. No click handling is built in: callers attach listeners to the left and right areas
 * through setLeftClickListener and setRightClickListener, and setGobackVisibility shows or hides
 * the whole left area.
 */
package com.taldavio.shoppingguidemanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;

public class MainActivityTitleView extends BaseTitleView {

    /**
     * Views created in initView and kept for the setters; each constructor calls initView, so all
     * four are assigned once construction returns.
     */
    private TextView titleText;
    private TextView rightText;
    private RelativeLayout backLayout;
    private LinearLayout rightLayout;

    public MainActivityTitleView(Context context) {
        super(context);
        initView(context);
    }


    public MainActivityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MainActivityTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainActivityTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context){
        setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));
        setOrientation(VERTICAL);
        int imageIconWidth = DisplayUtil.dpToPx(context,40f);
        int titleBarHeight = DisplayUtil.dpToPx(context,48f);
        // The left area is 56 dp wide and the full 48 dp high, a larger tap target than the icon
        // it holds.
        int backLayoutWith = DisplayUtil.dpToPx(context,56f);
        int backIconSize = DisplayUtil.dpToPx(context,30f);
        int titleMarginLeft = DisplayUtil.dpToPx(context,16f);
        int numberViewWidth = DisplayUtil.dpToPx(context,14f);
        int numberViewMarginTop = DisplayUtil.dpToPx(context,12f);
        int numberViewMarginSeperate = DisplayUtil.dpToPx(context,8f);
        int numberViewPadding = DisplayUtil.dpToPx(context,6f);
        int compoundDrawablePadding = DisplayUtil.dpToPx(context,4f);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        RelativeLayout titleRelaiveLayout = new RelativeLayout(context);
        titleRelaiveLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleBarHeight));
        titleRelaiveLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.normal_white_title_bg_color));

        backLayout = new RelativeLayout(context);
        // This id is what the listener given to setLeftClickListener sees when the left area is
        // clicked.
        backLayout.setId(R.id.title_back_layout);
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(backLayoutWith,titleBarHeight);
        backLayout.setLayoutParams(backLayoutParams);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(iconParams);
        // The id lets the badge image and the count text below align their left edges to this icon
        // with ALIGN_LEFT.
        imageView.setId(R.id.img_back);
        iconParams.setMargins(titleMarginLeft,0,0,0);
        imageView.setImageResource(R.mipmap.home_message);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        backLayout.addView(imageView);

        ImageView numImageView = new ImageView(context);
        // The badge image starts hidden. ALIGN_LEFT plus its 8 dp left margin puts its left edge
        // at 16 + 8 = 24 dp from the area's left edge, and its top 12 dp below the area's top.
        numImageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams numImageViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numImageView.setLayoutParams(numImageViewParams);
        numImageView.setImageResource(R.mipmap.home_messagebg);
        numImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        numImageViewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_back);
        numImageViewParams.setMargins(numberViewMarginSeperate,numberViewMarginTop,numberViewMarginSeperate,0);
        backLayout.addView(numImageView);

        TextView numAmountTextView = new TextView(context);
        // The count text starts hidden, sized to a fixed 14 dp square at 10 sp and placed with the
        // same offsets as the badge image, so the two stack. Its id tv_title_num lets it be found
        // with findViewById.
        numAmountTextView.setText("99");
        numAmountTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams numAmountTextViewParams = new RelativeLayout.LayoutParams(
                numberViewWidth,numberViewWidth);
        numAmountTextView.setLayoutParams(numAmountTextViewParams);
        numAmountTextView.setId(R.id.tv_title_num);
        numAmountTextView.setTextSize(10);
        numAmountTextView.setTextColor(ContextCompat.getColor(context,R.color.white));
        numAmountTextViewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_back);
        numAmountTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        numAmountTextViewParams.setMargins(numberViewMarginSeperate,numberViewMarginTop,numberViewMarginSeperate,0);
        backLayout.addView(numAmountTextView);

        titleRelaiveLayout.addView(backLayout);


        // The right area wraps its text, so its tap target widens with the text and stays 48 dp
        // high at the right edge.
        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.title_right_layout);
        RelativeLayout.LayoutParams rightLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,titleBarHeight);
        rightLayout.setLayoutParams(rightLayoutParam);
        rightLayout.setOrientation(VERTICAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        rightLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        titleRelaiveLayout.addView(rightLayout);

        rightText = new TextView(context);
        rightText.setTextSize(15F);
        LinearLayout.LayoutParams rightTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rightText.setLayoutParams(rightTextLayoutParams);
        rightText.setId(R.id.title_right_text);
        rightText.setTextColor(ContextCompat.getColor(context,R.color.title_bg_color));
        // Leaves an 8 dp gap between the right text and the bar's right edge.
        rightTextLayoutParams.setMargins(0,0,numberViewMarginSeperate,0);
        rightLayout.addView(rightText);

        titleText = new TextView(context);
        titleText.setTextSize(15F);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(textLayoutParams);
        titleText.setId(R.id.titleTextView);
        titleText.setTextColor(ContextCompat.getColor(context,R.color.title_bg_color));
        // The title is centered on the whole bar, not between the side areas, and is added last,
        // so it is drawn above them where they overlap.
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleRelaiveLayout.addView(titleText);


        View divider = new View(context);
        // The divider height is 2 raw pixels, not dp, so it looks thinner on denser screens.
        LinearLayout.LayoutParams dividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,2);
        divider.setBackgroundColor(ContextCompat.getColor(context,R.color.main_bottom_view_divide_line_color));
        divider.setLayoutParams(dividerParams);

        // Child order in this vertical layout puts the bar first and the divider directly under
        // it.
        addView(titleRelaiveLayout);
        addView(divider);

    }

    @Override
    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    @Override
    public void setGobackVisibility(int visibility) {
        // Hides or shows the whole left area, icon and badge together; with View.GONE the area
        // also stops taking clicks.
        backLayout.setVisibility(visibility);
    }

    @Override
    public void setRightText(CharSequence text) {
        rightText.setText(text);
        // Clearing the drawables means a plain setRightText after setRightTextWithIcon removes the
        // icon.
        rightText.setCompoundDrawables(null,null,null,null);
    }

    @Override
    public void setTitleRes(int titleRes) {
    }

    @Override
    public void setRightTextWithIcon(CharSequence sequence,int drawablId) {
        rightText.setText(sequence);
        // A zero id skips the drawable step and leaves any earlier icon in place. For example,
        // setRightTextWithIcon("Edit", icon) followed by setRightTextWithIcon("Save", 0) shows
        // "Save" still beside that icon.
        if( drawablId != 0){
            Drawable drawable = ContextCompat.getDrawable(rightText.getContext(),drawablId);
            // Bounds must be set because setCompoundDrawables uses them as given; the icon goes on
            // the left of the text with 4 dp padding.
            drawable.setBounds(0,0
                    ,drawable.getMinimumWidth()
                    ,drawable.getMinimumHeight());
            rightText.setCompoundDrawables(drawable,null,null,null);
            rightText.setCompoundDrawablePadding(DisplayUtil.dpToPx(titleText.getContext(), 4));
        }
    }

    @Override
    public void setRightClickListener(OnClickListener listener) {
        // A null listener is ignored rather than clearing the current one, so a listener once set
        // cannot be removed through this method.
        if( listener != null ){
            rightLayout.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftClickListener(OnClickListener listener) {
        // The same null rule applies to the left area.
        if( listener != null ){
            backLayout.setOnClickListener(listener);
        }
    }

    @Override
    public TitleBar getOnTitleListener() {
        return this;
    }

}
