/*
 * Builds, in code, a 48 dp colored title bar with the app name on the left, a scan logo in the
 * center and a small white text on the right. init runs from every constructor, stores the context
 * for setTitleRes and fills in the shared screen density if it is still 0. All three areas get a
 * ScanClickListener, which only acts on the scan image's id by opening CaptureActivity. The left
 * and right areas respond only after setLeftClickListener or setRightClickListener replace that
 * listener. setTitleRes swaps the title text for an image by adding an ImageView to the left area.
 */
package com.taldavio.shoppingguidemanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;

public class NormalTitleView extends BaseTitleView {
    private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout rightLayout;
    private TextView rightText;
    /**
     * Kept from init so that setTitleRes can create its ImageView and convert dp long after
     * construction.
     */
    private Context context;

    public NormalTitleView(Context context) {
        super(context);
        init(context);
    }

    public NormalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NormalTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalTitleView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));
        setOrientation(LinearLayout.VERTICAL);
        // Fills in the shared density on first use.
        if (ShopApplication.density == 0) {
            ShopApplication.density = DisplayUtil.getDensity(context);
        }
        // dp2px already gives pixels for the screen density, e.g. 48 dp is 96px at density 2.0.
        int imageSize = DisplayUtil.dp2px(context, 40);
        int titleHeight = DisplayUtil.dp2px(context, 48);
        int leftMargin = DisplayUtil.dp2px(context, 16);
        int rightMargin = DisplayUtil.dp2px(context, 8);
        int smallSpacing = DisplayUtil.dp2px(context, 4);
        int textSize = DisplayUtil.sp2px(context, 10);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        RelativeLayout rLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, titleHeight);
        rLayout.setLayoutParams(rparams);
        // The row uses title_bg_color over the outer view's white background, which is why the
        // title and right text are white.
        rLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.title_bg_color));

        /** 初始化左边布局 */
        backLayout = new LinearLayout(context);
        backLayout.setId(R.id.title_back_layout);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, titleHeight);
        backLayout.setLayoutParams(backParams);
        backLayout.setOrientation(LinearLayout.VERTICAL);
        backLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // ScanClickListener only reacts to titleScanImage, so a tap on this area does nothing
        // until setLeftClickListener installs another listener.
        backLayout.setOnClickListener(new ScanClickListener(context));

        titleText = new TextView(context);
        titleText.setTextSize(15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(textParams);
        textParams.setMargins(leftMargin, 0, 0, 0);
        titleText.setTextColor(Color.WHITE);
        // The default title is the app name; setTitle changes it, and setTitleRes hides it behind
        // an image.
        titleText.setText(context.getString(R.string.tv_text_app_name));
        backLayout.addView(titleText);

        rLayout.addView(backLayout);
        /** 中间扫描图片 */
        ImageView scanImage = new ImageView(context);
        scanImage.setImageResource(R.mipmap.title_scan_logo);
        RelativeLayout.LayoutParams sparams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scanImage.setLayoutParams(sparams);
        scanImage.setId(R.id.titleScanImage);
        // Centered in the whole row, whatever the widths of the left and right blocks; it is added
        // after backLayout, so it draws above it where they overlap.
        sparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rLayout.addView(scanImage);
        // This is the one view whose id the listener matches; a tap starts CaptureActivity from
        // the stored context.
        scanImage.setOnClickListener(new ScanClickListener(context));

        /** 初始化右边的布局 */
        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.title_right_layout);
        RelativeLayout.LayoutParams rightSParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, titleHeight);
        rightLayout.setLayoutParams(rightSParams);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        // Right gravity keeps shorter lines of the text flush with the right edge of the
        // full-height block.
        rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightSParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // As on the left, a tap does nothing until setRightClickListener swaps in a real listener.
        rightLayout.setOnClickListener(new ScanClickListener(context));

        rLayout.addView(rightLayout);
        rightText = new TextView(context);
        LinearLayout.LayoutParams rightTextParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightText.setLayoutParams(rightTextParams);
        rightText.setGravity(Gravity.RIGHT);
        rightText.setId(R.id.title_right_text);
        // Each line gets 1.5 px extra height and then a 1.1 multiplier, spacing the lines slightly
        // apart.
        rightText.setLineSpacing(1.5f, 1.1f);
        // The size was already converted from sp to px, so it is applied in px to avoid scaling
        // twice: 10 sp at a scale of 2.0 gives 20 px, which is used as is.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightText.setTextColor(Color.WHITE);
        rightTextParams.setMargins(0, 0, rightMargin, 0);
        rightLayout.addView(rightText);

        addView(rLayout);
    }

    @Override
    public void setTitle(CharSequence text) {
        this.titleText.setText(text);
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
    public void setTitleRes(int textRes) {
        // Each call adds one more ImageView to backLayout, so repeated calls stack images side by
        // side in the vertical layout. The title text is hidden; later setTitle calls change its
        // text but leave it hidden.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(textRes);
        imageView.setId(R.id.img_left);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        // This uses the same size as leftMargin in init, so the image lines up where the title
        // text was.
        params.setMargins(DisplayUtil.dp2px(context, 16), 0, 0, 0);
        backLayout.addView(imageView);
        titleText.setVisibility(View.GONE);
    }

    @Override
    public void setRightTextWithIcon(CharSequence text, int iconRes) {
        rightText.setText(text);
        // The icon goes on the left side of the text with a 4 dp gap, e.g. 8 px at density 2.0.
        // iconRes must name an existing drawable, because the result is used without a null check.
        Drawable imageRight = ContextCompat.getDrawable(rightText.getContext(), iconRes);
        imageRight.setBounds(0, 0, imageRight.getMinimumWidth(), imageRight.getMinimumHeight());
        rightText.setCompoundDrawables(imageRight, null, null, null);
        rightText.setCompoundDrawablePadding(DisplayUtil.dp2px(titleText.getContext(), 4));
    }

    @Override
    public void setRightClickListener(OnClickListener listener) {
        if (listener != null) {
            // Replaces the ScanClickListener on the right area; null is ignored, leaving whichever
            // listener was there.
            rightLayout.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftClickListener(OnClickListener listener) {
        if (listener != null) {
            // Replaces the ScanClickListener on the left area; null is ignored in the same way.
            backLayout.setOnClickListener(listener);
        }
    }

    @Override
    public TitleBar getOnTitleListener() {
        return this;
    }

    private PopupWindow popupWindow = null;

    /**
     * One instance per area, each holding the context given to init. Only a view with id
     * titleScanImage leads anywhere, and it starts CaptureActivity.
     */
    class ScanClickListener implements OnClickListener {
        Context context;

        public ScanClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.titleScanImage:
                    Intent intent = new Intent(context, CaptureActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
