/*
 * Builds, in code, a 48 dp title bar with a title_bg_color background and white text, followed by
 * a 2-pixel divider. The bar holds a back arrow at the left, a right text area and a centered
 * title. During initView the back area gets its own BackClickListener, which calls reset and then
 * finishes the hosting Activity. setLeftClickListener is empty, so that behaviour cannot be
 * replaced through it. The other TitleBar setters write into the views created by initView, and
 * setRightClickListener wires one listener to both the right area and its text.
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

public class NormalGreenBackgroundTitleView extends BaseTitleView {

    private TextView titleText;
    private TextView rightText;
    private LinearLayout backLayout;
    private LinearLayout rightLayout;

    public NormalGreenBackgroundTitleView(Context context) {
        super(context);
        initView(context);
    }


    public NormalGreenBackgroundTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NormalGreenBackgroundTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalGreenBackgroundTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context){
        setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));
        setOrientation(VERTICAL);
        int imageIconWidth = DisplayUtil.dpToPx(context,40f);
        int titleBarHeight = DisplayUtil.dpToPx(context,48f);
        int titleMarginLeft = DisplayUtil.dpToPx(context,16f);
        int rightTextMargin = DisplayUtil.dpToPx(context,8f);
        int compoundDrawablePadding = DisplayUtil.dpToPx(context,4f);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        RelativeLayout titleRelaiveLayout = new RelativeLayout(context);
        titleRelaiveLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleBarHeight));
        titleRelaiveLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.title_bg_color));

        backLayout = new LinearLayout(context);
        backLayout.setId(R.id.title_back_layout);
        // The back area is 40 dp wide and full height, with the arrow centered vertically and held
        // to the left.
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(imageIconWidth,titleBarHeight);
        backLayout.setLayoutParams(backLayoutParams);
        backLayout.setOrientation(VERTICAL);
        backLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT );
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The constructor's context is passed on so the listener can finish it; that context must
        // be an Activity, or the cast in BackClickListener throws ClassCastException on click.
        backLayout.setOnClickListener(new BackClickListener(context));

        final ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(arrowParams);
        // 16 dp left margin on the arrow, set after the params were attached; it is the same
        // object, so the margin still applies.
        arrowParams.setMargins(titleMarginLeft,0,0,0);
        imageView.setImageResource(R.mipmap.white_back_arrow);
        backLayout.addView(imageView);

        titleRelaiveLayout.addView(backLayout);


        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.title_right_layout);
        RelativeLayout.LayoutParams rightLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,titleBarHeight);
        rightLayout.setLayoutParams(rightLayoutParam);
        rightLayout.setOrientation(VERTICAL);
        // The wrapping width means the right tap target grows with the text and sits at the right
        // edge.
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        rightLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        titleRelaiveLayout.addView(rightLayout);

        rightText = new TextView(context);
        rightText.setTextSize(15F);
        LinearLayout.LayoutParams rightTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        rightText.setLayoutParams(rightTextLayoutParams);
        rightText.setId(R.id.title_right_text);
        rightText.setTextColor(ContextCompat.getColor(context,R.color.white));
        rightTextLayoutParams.setMargins(0,0,rightTextMargin,0);
        rightLayout.addView(rightText);

        titleText = new TextView(context);
        titleText.setTextSize(15F);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(textLayoutParams);
        titleText.setId(R.id.titleTextView);
        titleText.setTextColor(ContextCompat.getColor(context,R.color.white));
        // The title is centered on the whole bar and added last, so it is drawn above the side
        // areas where they overlap.
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleRelaiveLayout.addView(titleText);


        View divider = new View(context);
        // The height is 2 raw pixels, not dp.
        LinearLayout.LayoutParams dividerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,2);
        divider.setBackgroundColor(ContextCompat.getColor(context,R.color.main_bottom_view_divide_line_color));
        divider.setLayoutParams(dividerParams);

        // The bar goes first and the divider under it, since this layout is vertical.
        addView(titleRelaiveLayout);
        addView(divider);

    }

    @Override
    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    @Override
    public void setGobackVisibility(int visibility) {
        // With View.GONE the back area also stops taking clicks, so the Activity can no longer be
        // finished from it.
        backLayout.setVisibility(visibility);
    }

    @Override
    public void setRightText(CharSequence text) {
        rightText.setText(text);
        // Clearing the drawables lets a plain setRightText drop an icon set earlier by
        // setRightTextWithIcon.
        rightText.setCompoundDrawables(null,null,null,null);
    }

    @Override
    public void setTitleRes(int titleRes) {
    }

    @Override
    public void setRightTextWithIcon(CharSequence sequence,int drawablId) {
        rightText.setText(sequence);
        // A zero id keeps any earlier icon. A non-zero id places that drawable left of the text,
        // at its minimum size, with 4 dp padding.
        if( drawablId != 0){
            Drawable drawable = ContextCompat.getDrawable(rightText.getContext(),drawablId);
            drawable.setBounds(0,0
                    ,drawable.getMinimumWidth()
                    ,drawable.getMinimumHeight());
            rightText.setCompoundDrawables(drawable,null,null,null);
            rightText.setCompoundDrawablePadding(DisplayUtil.dpToPx(titleText.getContext(), 4));
        }
    }

    @Override
    public void setRightClickListener(OnClickListener listener) {
        if( listener != null ){
            // The listener is set on both the area and the text, and the text then takes its own
            // clicks, so the listener may receive either view. Code that switches on the id must
            // handle both title_right_layout and title_right_text. A null listener is ignored.
            rightLayout.setOnClickListener(listener);
            rightText.setOnClickListener(listener);
        }
    }

    /**
     * Left clicks stay with BackClickListener; a listener passed here is dropped.
     */
    @Override
    public void setLeftClickListener(OnClickListener listener) {
    }

    @Override
    public TitleBar getOnTitleListener() {
        return this;
    }

    /**
     * An inner class, so it can call the bar's reset before finishing the Activity held in
     * context.
     */
    class BackClickListener implements OnClickListener{

        Context context;

        public BackClickListener(Context context){
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Only backLayout gets this listener, so this case is the one that runs. reset is
                // the empty base method unless a subclass overrides it, and finish then closes the
                // screen.
                case R.id.title_back_layout:
                    reset();
                    ((Activity)context).finish();
                    break;
            }
        }
    }

}
