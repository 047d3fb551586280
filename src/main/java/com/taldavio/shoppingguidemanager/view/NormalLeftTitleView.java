/*
 * Builds, entirely in code, a 48 dp title bar with a 2 px divider below it. The left side shows a
 * back arrow beside the title text, and the right side shows an optional text with an icon. init
 * runs from every constructor and creates the child views once, keeping titleText, backLayout and
 * rightText so the TitleBar setters can change them later. A tap on the left block goes to
 * BackClickListener, which finishes the hosting Activity. The right text has no listener until
 * setRightClickListener supplies one.
 */
package com.taldavio.shoppingguidemanager.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;

public class NormalLeftTitleView extends BaseTitleView {
    /**
     * Shows the title and also carries the back arrow as its left compound drawable, so arrow and
     * title form one tappable unit inside backLayout.
     */
    private TextView titleText;
    /**
     * Left container that owns the back click; setGobackVisibility hides or shows the arrow and
     * the title together, since both live in it.
     */
    private LinearLayout backLayout;
    private TextView rightText;

    public NormalLeftTitleView(Context context) {
        super(context);
        init(context);
    }

    public NormalLeftTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NormalLeftTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalLeftTitleView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called once per instance from whichever constructor runs, before any setter can be used. The
     * setters dereference the fields it fills, so a new constructor must also call it.
     */
    private void init(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));
        setOrientation(LinearLayout.VERTICAL);
        // dp2px already gives pixels for the screen density, e.g. 48 dp is 96px at density 2.0.
        int titleHeight = DisplayUtil.dp2px(context, 48);
        int leftMargin = DisplayUtil.dp2px(context, 16);
        int rightMargin = DisplayUtil.dp2px(context, 8);
        int smallSpacing = DisplayUtil.dp2px(context, 4);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // Inner row of fixed title height; the outer vertical LinearLayout stacks it above the
        // divider, so the bar is 48 dp plus 2 px tall, e.g. 96 + 2 = 98 px at density 2.0.
        RelativeLayout rlayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, titleHeight);
        rlayout.setLayoutParams(rParams);
        rlayout.setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));

        /** 初始化左边布局 */
        backLayout = new LinearLayout(context);
        // BackClickListener switches on this id; without it, a tap on the layout would reach the
        // listener but would not finish the Activity.
        backLayout.setId(R.id.title_back_layout);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, titleHeight);
        backLayout.setLayoutParams(backParams);
        backLayout.setOrientation(LinearLayout.VERTICAL);
        backLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backLayout.setOnClickListener(new BackClickListener(context));

        titleText = new TextView(context);
        titleText.setTextSize(15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(textParams);
        // The margin is set after setLayoutParams and still applies, because the view holds this
        // same params object and reads it at layout time.
        textParams.setMargins(leftMargin, 0, 0, 0);
        Drawable imageLeft = ContextCompat.getDrawable(context, R.mipmap.green_back_arrow);
        // setCompoundDrawables draws with the drawable's own bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so the bounds must be set first or the arrow
        // has an empty area; here it takes its minimum size.
        imageLeft.setBounds(0, 0, imageLeft.getMinimumWidth(), imageLeft.getMinimumHeight());
        titleText.setCompoundDrawables(imageLeft, null, null, null);
        // The 16 dp left margin is reused as the gap between arrow and text, e.g. 32 px at density
        // 2.0.
        titleText.setCompoundDrawablePadding(leftMargin);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.title_bg_color));
        backLayout.addView(titleText);

        rlayout.addView(backLayout);

        /** 初始化右边的布局 */
        rightText = new TextView(context);
        rightText.setTextSize(15);
        RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightText.setLayoutParams(rightTextParams);
        rightText.setId(R.id.title_right_text);
        rightText.setTextColor(ContextCompat.getColor(context, R.color.title_bg_color));
        // Vertically centered and pinned to the right edge with an 8 dp inset, e.g. 16 px at
        // density 2.0.
        rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightTextParams.setMargins(0, 0, rightMargin, 0);
        rlayout.addView(rightText);

        /** 设置下面的边界线 */
        View bottomLine = new View(context);
        // The height 2 is raw pixels, not dp, so the divider is 2 px thick at every density.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, 2);
        bottomLine.setBackgroundColor(ContextCompat.getColor(context, R.color.main_bottom_view_divide_line_color));
        bottomLine.setLayoutParams(lineParams);

        addView(rlayout);
        addView(bottomLine);
    }

    @Override
    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    @Override
    public void setTitleRes(int textRes) {

    }

    @Override
    public void setGobackVisibility(int visibility) {
        backLayout.setVisibility(visibility);
    }

    @Override
    public void setRightTextWithIcon(CharSequence text, int iconRes) {
        // Puts the icon on the left side of the text, sized to its minimum dimensions with a 4 dp
        // gap. iconRes must name an existing drawable, because the result is used without a null
        // check.
        rightText.setText(text);
        Drawable imageRight = ContextCompat.getDrawable(rightText.getContext(), iconRes);
        imageRight.setBounds(0, 0, imageRight.getMinimumWidth(), imageRight.getMinimumHeight());
        rightText.setCompoundDrawables(imageRight, null,  null , null);
        rightText.setCompoundDrawablePadding(DisplayUtil.dp2px(rightText.getContext(), 4));
    }

    @Override
    public void setRightText(CharSequence text) {
        // Only the text changes; an icon set earlier by setRightTextWithIcon stays in place.
        rightText.setText(text);
    }

    @Override
    public void setRightClickListener(OnClickListener listener) {
        // A null listener is ignored, so an earlier listener can't be cleared this way.
        if (listener != null) {
            rightText.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftClickListener(OnClickListener listener) {

    }

    @Override
    public TitleBar getOnTitleListener() {
        // The view is itself a TitleBar, so callers drive it through that interface.
        return this;
    }

    /**
     * Finishes the hosting screen when the back layout is tapped. The cast requires the context
     * given to the view to be an Activity; otherwise onClick throws ClassCastException.
     */
    class BackClickListener implements OnClickListener {
        Context context;

        public BackClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Matching on the id means a tap on any view with a different id does nothing.
            int id = v.getId();
            switch (id) {
                case R.id.title_back_layout:
                    ((Activity) context).finish();
                    break;
            }
        }
    }
}
