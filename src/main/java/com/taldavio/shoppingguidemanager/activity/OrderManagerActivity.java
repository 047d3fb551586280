/*
 * Order management screen: three order lists (pending, in progress, finished) in a ViewPager under
 * a row of three radio tabs, with an underline image that slides to the selected tab. The "type"
 * extra (1 to 3) picks the opening tab; any other value leaves the first page shown. Tab checks
 * call moveIndicatorTo, which moves both the underline and the pager, and page swipes click the
 * matching tab, so the two always stay in step. indicatorOffset remembers where the underline is,
 * so each animation starts from the last tab.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.order.FinishedOrderFragment;
import com.taldavio.shoppingguidemanager.order.OrderListFragment;
import com.taldavio.shoppingguidemanager.order.PendingOrderFragment;
import com.taldavio.shoppingguidemanager.util.ScreenUtil;
import com.taldavio.shoppingguidemanager.view.NormalWhiteBackgroundTitleView;
import com.taldavio.shoppingguidemanager.view.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ImageView indicatorImage;
    private LinearLayout titleLayout;
    private RadioGroup tabGroup;
    private RadioButton waitTab;
    private RadioButton processingTab;
    private RadioButton finishTab;
    OrderPagerAdapter pagerAdapter;

    private PendingOrderFragment pendingFragment;
    private FinishedOrderFragment finishedFragment;
    private OrderListFragment processingFragment;
    /**
     * x position of the underline for the current tab, in pixels; every animation starts here.
     */
    private float indicatorOffset;
    /**
     * Order must match tabs btn1..btn3 and pages 0..2: pending, processing, finished.
     */
    private List<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();


    /**
     * Value of the "type" extra; 0 when it is absent.
     */
    private int initialType;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordermanerger_activity);
        initialType = getIntent().getIntExtra("type", 0);
        initViews();

    }

    @SuppressLint("NewApi")
    private void initViews() {
        this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        this.indicatorOffset = getOffsetForTab(1);
        this.indicatorImage = (ImageView) this.findViewById(R.id.img1);
        this.titleLayout = (LinearLayout) this.findViewById(R.id.line_title);

        NormalWhiteBackgroundTitleView titleView = new NormalWhiteBackgroundTitleView(this);
        titleView.setTitle("订单管理");
        titleView.setRightTextWithIcon(null, R.mipmap.img_capture);
        titleView.setRightClickListener(scanClickListener);
        titleLayout.addView(titleView);

        tabGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        waitTab = (RadioButton) tabGroup.findViewById(R.id.btn1);
        processingTab = (RadioButton) tabGroup.findViewById(R.id.btn2);
        finishTab = (RadioButton) tabGroup.findViewById(R.id.btn3);

        waitTab.setText("待备货");
        processingTab.setText("进行中");
        finishTab.setText("已完成");


        // Resets the underline position to the first tab before any tab is chosen.
        this.indicatorOffset = getOffsetForTab(1);
        if (fragments != null) {
            fragments.clear();
        }

        processingFragment = new OrderListFragment();
        pendingFragment = new PendingOrderFragment();
        finishedFragment = new FinishedOrderFragment();

        fragments.add(pendingFragment);
        fragments.add(processingFragment);
        fragments.add(finishedFragment);


        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        this.viewPager.setAdapter(pagerAdapter);
        this.tabGroup.setOnCheckedChangeListener(tabCheckListener);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());

        // With three pages, a limit of 3 keeps every fragment alive while another page is shown.
        viewPager.setOffscreenPageLimit(3);

        // Types 1 to 3 move to that tab; other values keep page 0 and leave the underline where
        // the layout put it.
        if (initialType == 1) {
            moveIndicatorTo(1);
        }
        if (initialType == 2) {
            moveIndicatorTo(2);
        }
        if (initialType == 3) {
            moveIndicatorTo(3);
        }
    }

    /**
     * Title bar scan button: opens the capture screen with the store's sid.
     */
    View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_right_layout:
                    Intent intent = new Intent(OrderManagerActivity.this, CaptureActivity.class);
                    intent.putExtra("sid", ShopApplication.getInstance().getUserInfo().sid);
                    startActivity(intent);
                    break;


            }
        }
    };

    /**
     * Left edge of tab item (1-based) when the screen is split into thirds; for example, with a
     * 1080 px screen, tab 3 gives (3 - 1) * 360 = 720. The width is divided by 3 in integer math
     * before multiplying.
     */
    private float getOffsetForTab(int item) {
        int screenWidth = ScreenUtil.getScreenWidth(OrderManagerActivity.this);
        return (item - 1) * (screenWidth / 3);
    }

    /**
     * Slides the underline from its last offset to the tab, shows page index - 1, then records the
     * new offset. For example, going from tab 1 to tab 3 on a 1080 px screen translates 0 to 720
     * over 100 ms.
     */
    final void moveIndicatorTo(int index) {
        final Animation translate = new TranslateAnimation(indicatorOffset, getOffsetForTab(index), 0, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.setFillBefore(false);
        // Fill-after keeps the underline drawn at the end position, since the animation itself
        // does not move the view.
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);

        int screenWidth = ScreenUtil.getScreenWidth(OrderManagerActivity.this);
        // One third of the screen wide and 4 px high, pinned to the parent's bottom.
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(screenWidth / 3, 4);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        indicatorImage.bringToFront();
        indicatorImage.startAnimation(animationSet);
        indicatorImage.setLayoutParams(layoutParams);
        viewPager.setCurrentItem(index - 1);
        // Must be updated last, so the next animation starts from where this one ends.
        this.indicatorOffset = getOffsetForTab(index);
    }

    RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.btn1:
                    moveIndicatorTo(1);
                    break;
                case R.id.btn2:
                    moveIndicatorTo(2);
                    break;
                case R.id.btn3:
                    moveIndicatorTo(3);
                    break;
            }
        }
    };

    public class OrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public OrderPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // keeps the tab buttons in step with the visible page
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Clicking a radio button checks it, and the check change runs
                    // tabCheckListener and moves the underline.
                    waitTab.performClick();
                    break;
                case 1:
                    processingTab.performClick();
                    break;
                case 2:
                    finishTab.performClick();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.analytics.tracker.PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }
}
