/*
 * Builds, in code, a 48 dp title bar with a scan button at the left, a search button at the right
 * and a tappable location label filling the space between them, all inside one RelativeLayout
 * added to this vertical LinearLayout. initView stores the context and registers this view as the
 * click listener of all three areas. onClick then tells the areas apart by view id and starts the
 * capture, location or order search screen with that stored context. In this class only
 * setCurrentLocation changes the label after construction, and most TitleBar setters are empty.
 */
package com.taldavio.shoppingguidemanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;
import com.taldavio.shoppingguidemanager.activity.SearchManagerOrderActivity;
import com.taldavio.shoppingguidemanager.activity.ShowLocationActivity;
import com.taldavio.shoppingguidemanager.event.ActionCallback;
import com.taldavio.shoppingguidemanager.event.TitleBar;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;

/**
 * Title bar with a scan button on the left, a search button on the right and the location text
 * between them. Clicks on the scan, search and middle areas come back to onClick below.
 */
public class LocateTitleView extends BaseTitleView implements View.OnClickListener {

    /**
     * Kept from the constructor so onClick can build intents and start activities; initView sets
     * it before any click listener is attached.
     */
    private Context context;

    /**
     * Label in the middle area; it starts with the text_get_location string and is replaced by
     * setCurrentLocation.
     */
    private TextView locationText;


    private ActionCallback locationListener = null;

    public LocateTitleView(Context context) {
        super(context);
        initView(context);
    }


    public LocateTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LocateTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LocateTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.normal_white_title_bg_color));
        setOrientation(VERTICAL);
        // Sizes are converted from dp once here: 48 dp gives both the bar height and the side of
        // the square scan and search areas.
        int titleBarHeight = DisplayUtil.dpToPx(context,48f);
        int scanImgHorizontalMargin = DisplayUtil.dpToPx(context,16f);
        int textViewHorizontalMargin = DisplayUtil.dpToPx(context,8f);
        int compoundDrawablePadding = DisplayUtil.dpToPx(context,4f);

        // This view fills its parent; the visible bar height comes from the inner 48 dp
        // RelativeLayout.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        RelativeLayout titleRelaiveLayout = new RelativeLayout(context);
        titleRelaiveLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleBarHeight));
        titleRelaiveLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.title_bg_color));

        LinearLayout scanLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams scanLayoutParams = new RelativeLayout.LayoutParams(titleBarHeight,titleBarHeight);
        scanLayout.setLayoutParams(scanLayoutParams);
        // The id is used twice: onClick switches on it, and the middle area's RIGHT_OF rule refers
        // to it.
        scanLayout.setId(R.id.scanLayout);
        scanLayout.setGravity(Gravity.CENTER);
        scanLayout.setOrientation(VERTICAL);
        scanLayout.setBackgroundResource(R.drawable.translucent_btn_bg);
        scanLayout.setOnClickListener(this);

        // Rules are added after setLayoutParams; this still works because the view holds this same
        // params object and reads the rules at the next layout pass.
        scanLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        scanLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        final ImageView scanImage = new ImageView(context);
        scanImage.setImageResource(R.mipmap.qr_icon);
        scanLayout.addView(scanImage);
        titleRelaiveLayout.addView(scanLayout);


        LinearLayout searchLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(titleBarHeight, titleBarHeight);
        searchLayout.setLayoutParams(searchLayoutParams);
        // Referenced by the middle area's LEFT_OF rule and matched in onClick.
        searchLayout.setId(R.id.searchLayout);
        searchLayout.setGravity(Gravity.CENTER);
        searchLayout.setOrientation(VERTICAL);
        searchLayout.setBackgroundResource(R.drawable.translucent_btn_bg);

        searchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        searchLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        final ImageView searchImage = new ImageView(context);
        searchImage.setImageResource(R.mipmap.search_icon);
        searchLayout.addView(searchImage);
        searchLayout.setOnClickListener(this);
        titleRelaiveLayout.addView(searchLayout);


        locationText = new TextView(context);
        locationText.setTextSize(15F);

        final LinearLayout middeleLayout = new LinearLayout(context);
        middeleLayout.setId(R.id.title_middle_layout);
        // MATCH_PARENT combined with RIGHT_OF scan and LEFT_OF search stretches the middle area
        // across exactly the gap between the two 48 dp squares, so the whole gap is clickable and
        // the label is centered in it.
        RelativeLayout.LayoutParams middleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        middleLayoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.scanLayout);
        middleLayoutParams.addRule(RelativeLayout.LEFT_OF,R.id.searchLayout);
        middleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        middeleLayout.setLayoutParams(middleLayoutParams);
        middeleLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams mTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        locationText.setLayoutParams(mTextViewLayoutParams);
        // Margins are set after the params were attached; it is the same object, so the 8 dp side
        // gaps still apply.
        mTextViewLayoutParams.setMargins(textViewHorizontalMargin,0,textViewHorizontalMargin,0);
        locationText.setId(R.id.locTextView);
        locationText.setText(context.getString(R.string.text_get_location));
        // Single line with an end ellipsis keeps a long location from wrapping; text wider than
        // the gap, minus the margins and the arrow, is cut with an ellipsis.
        locationText.setSingleLine(true);
        locationText.setEllipsize(TextUtils.TruncateAt.END);
        locationText.setTextColor(Color.WHITE);
        locationText.setGravity(Gravity.CENTER);

        Drawable locationDrawable = ContextCompat.getDrawable(context,R.mipmap.down_triangle_icon);
        // setCompoundDrawables draws the drawable with its current bounds, so they are first set
        // to its minimum size; with empty bounds the arrow would not show.
        locationDrawable.setBounds(0,0
                ,locationDrawable.getMinimumWidth()
                ,locationDrawable.getMinimumHeight());
        // The arrow sits to the right of the text, 4 dp away, and stays when setCurrentLocation
        // changes the text.
        locationText.setCompoundDrawables(null,null,locationDrawable,null);
        locationText.setCompoundDrawablePadding(compoundDrawablePadding);
        middeleLayout.addView(locationText);
        middeleLayout.setOnClickListener(this);
        titleRelaiveLayout.addView(middeleLayout);


        // Only this one child is added, so the bar is the 48 dp RelativeLayout with no divider
        // below it.
        addView(titleRelaiveLayout);

    }


    @Override
    public void setLocationListener(ActionCallback listener) {
        this.locationListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each case matches an id assigned in initView; any other view given this listener falls
        // to default and nothing happens.
        switch (view.getId()){
            case R.id.scanLayout:
                Intent qrCaptureIntent =new Intent(context, CaptureActivity.class);
                context.startActivity(qrCaptureIntent);
                break;
            case R.id.title_middle_layout:
                ShopApplication.getInstance().getUserInfo();
                context.startActivity(new Intent(context, ShowLocationActivity.class));
                break;
            case R.id.searchLayout:
                context.startActivity(new Intent(context, SearchManagerOrderActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The title, back, right-text and click listener setters are empty in this bar, so calls to
     * them through TitleBar leave it unchanged.
     */
    @Override
    public void setTitle(CharSequence text) {

    }

    @Override
    public void setGobackVisibility(int visibility) {

    }

    @Override
    public void setEditTextEditable(boolean editable) {

    }

    @Override
    public void setRightText(CharSequence text) {

    }

    @Override
    public void setTitleRes(int titleRes) {

    }

    @Override
    public void setRightClickListener(OnClickListener listener) {

    }

    @Override
    public void setLeftClickListener(OnClickListener listener) {

    }

    @Override
    public TitleBar getOnTitleListener() {
        return this;
    }

    /**
     * These three overrides delegate to the empty base bodies, so they have no effect here.
     */
    @Override
    public void setTitleListener(TitleCallback listener) {
        super.setTitleListener(listener);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void setCurrentLocation(String location) {
        // Only the text changes: passing a city name replaces the initial prompt string, while the
        // arrow drawable and click handling stay as they were.
        locationText.setText(location);
    }

    @Override
    public void release() {
        super.release();
    }

}
