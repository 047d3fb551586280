/*
 * Builds a white 48 dp title bar in code: a back arrow image on the left, the title centered, an
 * optional right text with icon, and a 2 px divider underneath. init runs from each constructor
 * and creates the child views that the setters later change. A tap on the left block runs
 * BackClickListener, which calls reset and then finishes the hosting Activity. The right block
 * does nothing until setRightClickListener gives it a listener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;

public class NormalWhiteBackgroundTitleView extends BaseTitleView {
    /**
     * Fixed-width tap target for going back; setGobackVisibility hides it, arrow included.
     */
    private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout rightLayout;
    private TextView rightText;

    public NormalWhiteBackgroundTitleView(Context context) {
        super(context);
        init(context);
    }

    public NormalWhiteBackgroundTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NormalWhiteBackgroundTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalWhiteBackgroundTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called once from every constructor; the setters use the fields it fills, so it must run
     * before any of them.
     */
    private void init(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));
        setOrientation(LinearLayout.VERTICAL);
        // dp2px already gives pixels for the screen density, e.g. 48 dp is 96px at density 2.0.
        int imageSize = DisplayUtil.dp2px(context, 40);
        int titleHeight = DisplayUtil.dp2px(context, 48);
        int leftMargin = DisplayUtil.dp2px(context, 16);
        int rightMargin = DisplayUtil.dp2px(context, 8);
        int smallSpacing = DisplayUtil.dp2px(context, 4);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        RelativeLayout rlayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, titleHeight);
        rlayout.setLayoutParams(rParams);
        rlayout.setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));

        /** 初始化左边布局 */
        backLayout = new LinearLayout(context);
        backLayout.setId(R.id.title_back_layout);
        // The width is the 40 dp image size rather than wrap_content, so the tap area is fixed. At
        // density 2.0 that is 80 px, of which the arrow's 16 dp left margin takes 32 px, leaving
        // 48 px for the arrow.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(imageSize, titleHeight);
        backLayout.setLayoutParams(backParams);
        backLayout.setOrientation(LinearLayout.VERTICAL);
        backLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backLayout.setOnClickListener(new BackClickListener(context));

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(arrowParams);
        arrowParams.setMargins(leftMargin, 0, 0, 0);
        // The arrow is a plain ImageView with no text, so this block never changes width with the
        // title.
        imageView.setImageResource(R.mipmap.green_back_arrow);
        backLayout.addView(imageView);

        rlayout.addView(backLayout);

        /** 初始化右边的布局 */
        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.title_right_layout);
        RelativeLayout.LayoutParams rightSParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, titleHeight);
        rightLayout.setLayoutParams(rightSParams);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Only aligned right, but its height equals the row's titleHeight and its gravity is
        // center-vertical, so the text still sits in the vertical middle.
        rightSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        rlayout.addView(rightLayout);
        rightText = new TextView(context);
        rightText.setTextSize(15);
        LinearLayout.LayoutParams rightTextParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightText.setLayoutParams(rightTextParams);
        rightText.setId(R.id.title_right_text);
        rightText.setTextColor(ContextCompat.getColor(context, R.color.title_bg_color));
        rightTextParams.setMargins(0, 0, rightMargin, 0);
        rightLayout.addView(rightText);


        /** 初始化中间的文本 */
        titleText = new TextView(context);
        titleText.setTextSize(15);
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleTextParams);
        titleText.setId(R.id.titleTextView);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.title_bg_color));
        titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlayout.addView(titleText);


        /** 设置下面的边界线 */
        View bottomLine = new View(context);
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
    public void setRightText(CharSequence text) {
        // Clears any icon left by setRightTextWithIcon, so the text shows alone.
        rightText.setText(text);
        rightText.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void setRightTextWithIcon(CharSequence text, int iconRes) {
        rightText.setText(text);
        // With iconRes 0 only the text changes and any earlier icon stays. Otherwise the icon goes
        // on the left side of the text with a 4 dp gap, e.g. 8 px at density 2.0.
        if (iconRes!=0) {
            Drawable imageRight = ContextCompat.getDrawable(rightText.getContext(), iconRes);
            imageRight.setBounds(0, 0, imageRight.getMinimumWidth(), imageRight.getMinimumHeight());
            rightText.setCompoundDrawables(imageRight, null, null, null);
            rightText.setCompoundDrawablePadding(DisplayUtil.dp2px(titleText.getContext(), 4));
        }
    }

    @Override
    public void setRightClickListener(OnClickListener listener) {
        // A null listener is ignored, so an earlier listener can't be cleared this way.
        if (listener != null) {
            rightLayout.setOnClickListener(listener);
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
     * The context passed in must be an Activity, or the cast in onClick throws ClassCastException.
     */
    class BackClickListener implements OnClickListener {
        Context context;

        public BackClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.title_back_layout:
                    // reset of the enclosing title view is called first, while the Activity is
                    // still open, and only then is the Activity finished.
                    reset();
                    ((Activity) context).finish();
                    break;
            }
        }
    }
}
