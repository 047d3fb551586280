/*
 * Shows store statistics on two swipeable pages, income and orders, each with summary totals and a
 * week and a month line chart. initView first builds the tabs, the cursor and both inflated pages,
 * then sends five requests, each tagged with its own request code. onSuccess routes every reply by
 * that code into the containers or text views that initViews found, so those views must exist
 * before any reply arrives. Tabs and pager are linked both ways: moveCursor animates the cursor
 * and sets the pager page, and a page swipe clicks the matching tab.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.ChartItemEntity;
import com.taldavio.shoppingguidemanager.model.ChartListEntity;
import com.taldavio.shoppingguidemanager.model.StoreNumEntity;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.ScreenUtil;
import com.taldavio.shoppingguidemanager.view.ChartView;
import com.taldavio.shoppingguidemanager.view.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StatisticalActivity extends BaseViewActivity {
    /**
     * Request codes let onSuccess tell apart replies that arrive through one callback; all five
     * values are distinct.
     */
    private static final int REQUEST_TOTAL_NUM = 1;
    private static final int REQUEST_WEEK_INCOME = 2;
    private static final int REQUEST_MONTH_INCOME = 3;
    private static final int REQUEST_WEEK_ORDER = 4;
    private static final int REQUEST_MONTH_ORDER = 5;

    ViewPager pager;
    private RadioGroup radioGroup;
    private ImageView cursorImage;
    /**
     * Horizontal offset the cursor was last animated to; moveCursor uses it as the start point and
     * then updates it.
     */
    private float cursorOffset;
    private RadioButton tabIncome;
    private RadioButton tabOrder;

    private View page1;
    private View page2;

    LinearLayout weekIncomeContainer;
    LinearLayout monthIncomeContainer;
    LinearLayout weekOrderContainer;
    LinearLayout monthOrderContainer;

    List<View> pages = new ArrayList<View>();

    RadioGroup.OnCheckedChangeListener checkedListener = new StatisticalTabCheckListener(this);
    PagerAdapter pagerAdapter = new StatisticalPagerAdapter(this);

    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistical_activity;
    }

    @Override
    protected void initView() {
        setTitle2("统计报表");
        initViews();
        requestTotalNum();
        requestWeekPrices();

    }

    private void requestTotalNum() {
        request("GetStoreTotalNum&sid=" + ShopApplication.getInstance().getUserInfo().sid, null, REQUEST_TOTAL_NUM);
    }

    /**
     * Time picks 7 or 30 days and type picks 0 or 1, and each combination has its own request
     * code; onSuccess draws codes 2 and 3 as income charts and 4 and 5 as order charts.
     */
    private void requestWeekPrices() {
        request("GetStoreWeekPrice&sid=" + ShopApplication.getInstance().getUserInfo().sid + "&Time=7&type=0", null, REQUEST_WEEK_INCOME);
        request("GetStoreWeekPrice&sid=" + ShopApplication.getInstance().getUserInfo().sid + "&Time=30&type=0", null, REQUEST_MONTH_INCOME);
        request("GetStoreWeekPrice&sid=" + ShopApplication.getInstance().getUserInfo().sid + "&Time=7&type=1", null, REQUEST_WEEK_ORDER);
        request("GetStoreWeekPrice&sid=" + ShopApplication.getInstance().getUserInfo().sid + "&Time=30&type=1", null, REQUEST_MONTH_ORDER);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        pager = (ViewPager) this.findViewById(R.id.viewPager);

        radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
        tabIncome = (RadioButton) radioGroup.findViewById(R.id.btn1);
        tabOrder = (RadioButton) radioGroup.findViewById(R.id.btn2);
        tabIncome.setText("收入统计");
        tabOrder.setText("订单统计");
        // Tab 1 sits at offset 0, so the first moveCursor(1) animates from 0 to 0 and only sizes
        // and places the cursor.
        cursorOffset = offsetForTab(1);
        cursorImage = (ImageView) this.findViewById(R.id.img1);
        moveCursor(1);


        if(pages != null){
            pages.clear();
        }
        page1 = this.getLayoutInflater().inflate(R.layout.statical_view1, null);
        pages.add(page1);
        weekIncomeContainer = (LinearLayout) page1.findViewById(R.id.line_chat);
        monthIncomeContainer = (LinearLayout) page1.findViewById(R.id.line_chat1);

        page2 = this.getLayoutInflater().inflate(R.layout.statical_view2, null);
        pages.add(page2);
        weekOrderContainer = (LinearLayout) page2.findViewById(R.id.line_chat);
        monthOrderContainer = (LinearLayout) page2.findViewById(R.id.line_chat1);

        // The adapter and both listeners are attached only after the two pages are in the list.
        pager.setAdapter(pagerAdapter);
        radioGroup.setOnCheckedChangeListener(checkedListener);

        pager.setOnPageChangeListener(new PageChangeListener());
    }

    private ChartView buildChart(List<ChartItemEntity> list, int type, String title, String unit) {
        // The list must not be empty, because xValues[0] and xValues[size - 1] set the x range;
        // every caller checks size() > 0 first.
        double xValues[] = new double[list.size()];
        double yValues[] = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // "yyyy-MM-dd" becomes month.day on the x axis
            String dateParts[] = list.get(i).time.split("-");
            // A time with fewer than three hyphen-separated parts throws
            // ArrayIndexOutOfBoundsException, and non-digit parts make parseDouble throw
            // NumberFormatException.
            xValues[i] = Double.parseDouble(dateParts[1] + "." + dateParts[2]);
            // Type 1 plots each item's price and type 2 its num; any other type leaves every y
            // value at 0.
            if (type == 1) {
                yValues[i] = list.get(i).price;
            }
            if (type == 2) {
                yValues[i] = list.get(i).num;
            }
        }

        // The x range runs from the first item's value to the last, so items are expected in time
        // order; the y range passed is fixed at 0 to 2000 whatever the data.
        return new ChartView(this, xValues, yValues, title, xValues[0], xValues[list.size() - 1], 0, 2000, unit);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        if (requestCode == REQUEST_WEEK_INCOME) {
            ChartListEntity list = JsonParser.parse(result, ChartListEntity.class);
            // A reply marked unsuccessful or with no items adds no chart, which also keeps
            // buildChart from indexing an empty list.
            if (list.issuccess && list.List.size() > 0) {
                // Each reply appends a chart view, so a repeated request would add a second chart
                // below the first.
                weekIncomeContainer.addView(buildChart(list.List, 1, "近一周收入曲线", "收入").createView(this));

            }
        }
        if (requestCode == REQUEST_MONTH_INCOME) {
            ChartListEntity list = JsonParser.parse(result, ChartListEntity.class);
            if (list.issuccess && list.List.size() > 0) {
                monthIncomeContainer.addView(buildChart(list.List, 1, "近一月收入曲线", "收入").createView(this));

            }
        }
        if (requestCode == REQUEST_WEEK_ORDER) {
            ChartListEntity list = JsonParser.parse(result, ChartListEntity.class);
            if (list.issuccess && list.List.size() > 0) {
                weekOrderContainer.addView(buildChart(list.List, 2, "近一周订单曲线", "订单").createView(this));
            }
        }
        if (requestCode == REQUEST_MONTH_ORDER) {
            ChartListEntity list = JsonParser.parse(result, ChartListEntity.class);
            if (list.issuccess && list.List.size() > 0) {
                monthOrderContainer.addView(buildChart(list.List, 2, "近一月订单曲线", "订单").createView(this));
            }
        }
        if (requestCode == REQUEST_TOTAL_NUM) {
            // Both pages use the same text view ids, so looking up on page1 or page2 chooses which
            // page is filled: income sums go to page 1 and order counts to page 2.
            StoreNumEntity entity = JsonParser.parse(result, StoreNumEntity.class);
            ((TextView) page1.findViewById(R.id.tv_today)).setText(entity.sumTodayPrice);
            ((TextView) page1.findViewById(R.id.tv_week)).setText(entity.sumWeekPrice);
            ((TextView) page1.findViewById(R.id.tv_month)).setText(entity.sumMonthPrice);
            ((TextView) page1.findViewById(R.id.tv_all)).setText(entity.sumTotalPrice);

            ((TextView) page2.findViewById(R.id.tv_today)).setText(entity.sumTodayOrder);
            ((TextView) page2.findViewById(R.id.tv_week)).setText(entity.sumWeekOrder);
            ((TextView) page2.findViewById(R.id.tv_month)).setText(entity.sumMonthOrder);
            ((TextView) page2.findViewById(R.id.tv_all)).setText(entity.sumTotalOrder);
        }
    }


    private float offsetForTab(int index) {
        // Tab 1 gives 0 and tab 2 gives half the screen width, the left edge of the second tab.
        return (index - 1) * (ScreenUtil.getScreenWidth(this) / 2);
    }

    void moveCursor(int index) {
        // setFillAfter(true) keeps the cursor drawn at the end point, since a TranslateAnimation
        // moves only the drawing and not the view's layout position.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation trans = new TranslateAnimation(cursorOffset, offsetForTab(index), 0, 0);
        animationSet.addAnimation(trans);
        animationSet.setFillBefore(false);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        // The cursor is sized to one tab, half the screen wide and 4 pixels tall, and pinned to
        // the parent's bottom.
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(this) / 2, 4);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cursorImage.bringToFront();
        cursorImage.startAnimation(animationSet);
        cursorImage.setLayoutParams(params);
        // Tab indexes are 1-based while pager pages are 0-based.
        pager.setCurrentItem(index - 1);
        // Saved after the animation starts, so the next move begins where this one ends.
        cursorOffset = offsetForTab(index);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // performClick checks the matching radio button, so the group's check listener runs as
            // if the tab were tapped; indexes other than 0 and 1 do nothing.
            switch (index) {
                case 0:
                    tabIncome.performClick();
                    break;
                case 1:
                    tabOrder.performClick();
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page tracker gets one resume and one pause call for each visible stretch of this
        // screen, each after the matching super call.
        com.analytics.tracker.PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }

}
