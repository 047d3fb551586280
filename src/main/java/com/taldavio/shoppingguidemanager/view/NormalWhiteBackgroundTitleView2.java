/*
 * Builds a white title bar in code. It is a 48 dp RelativeLayout row, with a 2-pixel divider
 * stacked below it in this vertical LinearLayout. The row holds a tappable back area on the left,
 * a centred title, and a right-hand group of two text views. All four constructors call
 * initLayout, which creates every child and stores the ones the setters need, so each setter
 * assumes a constructor has finished. The overridden title-bar methods write text, icons,
 * visibility and click listeners onto those stored views. A tap on the back area runs reset() and
 * then finishes the hosting Activity.
 */
package com.taldavio.shoppingguidemanager.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

/**
 * 标题栏(背景为白色,主题色为绿色)
 */
public class NormalWhiteBackgroundTitleView2 extends BaseTitleView {
    /**
     * Created once by initLayout; every setter below dereferences these fields, so they are
     * non-null only after a constructor has run.
     */
    private TextView titleView;
    private TextView rightText;
    private TextView rightSecondText;
    private LinearLayout backLayout;
    private LinearLayout rightLayout;

    /**
     * Every constructor calls initLayout after super, so any of the four produces the same set of
     * child views.
     */
    @TargetApi(21)
    public NormalWhiteBackgroundTitleView2(Context context, AttributeSet attrs, int defStyleAttr,
                                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    public NormalWhiteBackgroundTitleView2(Context ctx) {
        super(ctx);
        initLayout(ctx);
    }

    public NormalWhiteBackgroundTitleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @TargetApi(11)
    public NormalWhiteBackgroundTitleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {

        this.setBackgroundColor(ContextCompat.getColor(context,
                R.color.normal_white_title_bg_color));
        this.setOrientation(LinearLayout.VERTICAL);
        // dip2px already gives pixels for the screen density, e.g. the 40 dp back area is 80 px
        // wide at density 2.0.
        int backWidth = DisplayUtil.dip2px(context, 40f);
        // This 48 dp height is shared by the row, the back area and the right group, so all three
        // line up vertically.
        int height = DisplayUtil.dip2px(context, 48f);
        int largeMargin = DisplayUtil.dip2px(context, 16);
        int rightMargin = DisplayUtil.dip2px(context, 8);
        int padding = DisplayUtil.dip2px(context, 4);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, height));
        rootLayout.setBackgroundColor(ContextCompat.getColor(context,
                R.color.normal_white_title_bg_color));


        // The back area is a fixed 40 dp block pinned to the left edge, and the whole block
        // receives the click, not only the arrow inside it.
        backLayout = new LinearLayout(context);
        backLayout.setId(R.id.title_back_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                backWidth, height);
        backLayout.setLayoutParams(layoutParams);
        backLayout.setOrientation(LinearLayout.VERTICAL);
        backLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // These verbs take no anchor id, so they get RelativeLayout.TRUE.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The listener dispatches on the view id, so it relies on the setId call above; without
        // that id its switch matches nothing and a tap does nothing.
        backLayout.setOnClickListener(new TitleBackClickListener(context));
        ImageView arrow = new ImageView(context);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrow.setLayoutParams(arrowParams);
        // The 16 dp left margin pushes the arrow right inside the 40 dp block, leaving 24 dp of
        // the block for the arrow itself.
        arrowParams.setMargins(largeMargin, 0, 0, 0);
        arrow.setImageResource(R.mipmap.green_back_arrow);
        backLayout.addView(arrow);

        rootLayout.addView(backLayout);

        // The right group sizes to its content and is anchored to the right edge, and its children
        // are laid out left to right in the order they are added.
        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.title_right_layout);
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, height);
        rightLayout.setLayoutParams(rightLayoutParams);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        rootLayout.addView(rightLayout);

        {
            // rightSecondText is added first, so it sits left of rightText; its 16 dp right margin
            // is the gap between the two, while rightText keeps 8 dp from the bar's edge.
            rightSecondText = new TextView(context, null, android.R.attr.textAppearanceSmall);
            LinearLayout.LayoutParams secondTextParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightSecondText.setLayoutParams(secondTextParams);
            rightSecondText.setId(R.id.title_right_text2);
            rightSecondText.setTextColor(ContextCompat.getColor(context, R.color.title_bg_color));
            secondTextParams.setMargins(0, 0, largeMargin, 0);
            rightLayout.addView(rightSecondText);
            rightText = new TextView(context, null, android.R.attr.textAppearanceSmall);
            LinearLayout.LayoutParams rightTextParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightText.setLayoutParams(rightTextParams);
            rightText.setId(R.id.title_right_text);
            rightText.setTextColor(ContextCompat.getColor(context, R.color.title_bg_color));
            rightTextParams.setMargins(0, 0, rightMargin, 0);
            rightLayout.addView(rightText);
        }
        // The title is centred on the whole row, not between the back area and the right group, so
        // its position does not depend on what the two sides contain.
        titleView = new TextView(context);
        titleView.setTextSize(15);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleView.setId(R.id.titleTextView);
        titleView.setTextColor(ContextCompat.getColor(context,
                R.color.title_bg_color));
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.addView(titleView);

        View divider = new View(context);
        // The divider height of 2 is raw pixels, not passed through dip2px, so it stays two pixels
        // at every density.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bottom_view_divide_line_color));
        divider.setLayoutParams(dividerParams);

        // Adding the row before the divider puts the divider below the row in this vertical
        // layout.
        this.addView(rootLayout);
        this.addView(divider);
    }

    @Override
    public void setTitle(CharSequence value) {
        titleView.setText(value);
    }

    @Override
    public void setGobackVisibility(int value) {
        backLayout.setVisibility(value);
    }

    @Override
    public void setRightText(CharSequence value) {
        rightText.setText(value);
        // Clearing the compound drawables removes any icon left by an earlier setRightTextWithIcon
        // call, so this leaves plain text only.
        rightText.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void setTitleRes(int titleRes) {

    }

    @Override
    public void setRightTextWithIcon(CharSequence text, int drawbleId) {
        rightText.setText(text);
        Drawable drawable = ContextCompat.getDrawable(rightText.getContext(),
                drawbleId);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set here
        // to its minimum size; for example, a 24x24 minimum gives bounds (0, 0, 24, 24).
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon goes in the left slot, so it is drawn before the text.
        rightText.setCompoundDrawables(drawable, null, null, null);
        // The icon gap is 4 dp, converted by dip2px like the layout sizes.
        rightText.setCompoundDrawablePadding(DisplayUtil.dip2px(titleView.getContext(), 4));
    }

    @Override
    public void setLeftTextWithIcon(CharSequence text, int drawableId) {
        // This fills rightSecondText, the leftmost view in the right-hand group, with text and a
        // leading icon, in the same way setRightTextWithIcon fills rightText.
        rightSecondText.setText(text);
        Drawable drawable = ContextCompat.getDrawable(rightSecondText.getContext(),
                drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightSecondText.setCompoundDrawables(drawable, null, null, null);
        rightSecondText.setCompoundDrawablePadding(DisplayUtil.dip2px(titleView.getContext(), 4));
    }

    @Override
    public void setRightClickListener(View.OnClickListener listener) {
        // A null listener is ignored and leaves any earlier listener in place. A non-null one is
        // shared by both right-hand texts, so a handler that must know which was tapped has to
        // check the view passed to it.
        if (listener != null) {
            rightText.setOnClickListener(listener);
            rightSecondText.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {

    }

    @Override
    public TitleBar getOnTitleListener() {
        return this;
    }

    /**
     * This is a non-static inner class, so onClick can call the enclosing view's reset().
     */
    class TitleBackClickListener implements OnClickListener {
        Context context;

        public TitleBackClickListener(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Only the back area's id is handled. Because of the Activity cast, the context given
            // to this view must be an Activity, or a tap throws ClassCastException.
            switch (v.getId()) {
                case R.id.title_back_layout:
                    reset();
                    ((Activity) context).finish();
                    break;
            }

        }

    }
}
