/*
 * Shows the store's fund records page by page, 15 per request, with the store's total amount in a
 * separate text view. initView registers with the default EventBus and starts the first load.
 * onSuccess shows the total, sets pageCount and appends records. A MoneyRefreshEvent clears the
 * list and reloads from page 1, and onDestroy unregisters. Server and network errors stop the
 * refresh indicator; a server error also shows a toast.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.MoneyLogAdapter;
import com.taldavio.shoppingguidemanager.event.MoneyRefreshEvent;
import com.taldavio.shoppingguidemanager.model.ApiRefund;
import com.taldavio.shoppingguidemanager.model.ApiRefund_log;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 *  资金明细
 */
public class MoneyCapitalSubsidiaryActivity extends BaseViewActivity {
    /**
     * Request id passed with each load; onSuccess here does not check it.
     */
    private static final int REQUEST_RECORDS = 1;

    @Override  protected int getTitleType() { return TYPE_NORMAL_WHITE_TITLE; }
    @Override protected int getLayoutId() { return R.layout.activity_money_capital_subsidiary; }

    PullToRefreshListView listView;
    private MoneyLogAdapter adapter;
    List<ApiRefund_log> records = new ArrayList<ApiRefund_log>();
    private TextView totalText;
    int pageIndex = 1;
    int pageCount = 0;
    /**
     * Used both in the request and in the page-count division, so the two stay in step.
     */
    private int pageSize=15;


    @Override
    protected void initView() {
        setTitle2("资金明细");

        EventBus eventBus = EventBus.getDefault();
        // The check keeps the activity from being registered twice.
        if(!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        listView = (PullToRefreshListView) findViewById(R.id.money_list_view);
        totalText = (TextView) findViewById(R.id.total_money);
        adapter = new MoneyLogAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        
        loadRecords();
    }

    final void loadRecords() {
        // time is always sent as 0; pageIndex and pageSize come from the fields at call time.
        request("GetStoreRefund_log&time=0&pageIndex=" + pageIndex + "&pageSize="+pageSize+"&sid=" + ShopApplication.getInstance().getUserInfo().sid, null, REQUEST_RECORDS);
    }

    @Override
    public void onSuccess(String response, int requestId) {
        super.onSuccess(response, requestId);
        LogUtil.log("zj", response);
        // Any exception while parsing or binding is only logged, leaving the current list as it
        // is.
        try {
            listView.onRefreshComplete();
            ApiRefund model = JsonParser.parseObject( response, ApiRefund.class);

            // StoreTotalPrice is shown as received, whatever the page.
            totalText.setText("" + model.StoreTotalPrice);
            // Rounded up: 31 records gives 3 pages, an exact 30 gives 2.
            pageCount = (model.totalCount + pageSize - 1) / pageSize;
            // A missing or empty list adds nothing and skips the notify.
            if(model.list != null && model.list.size() > 0) {
                records.addAll(model.list);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServerError(String error, int requestId) {
        super.onServerError(error, requestId);
        // Both error paths stop the indicator so a pull does not spin forever.
        listView.onRefreshComplete();
        ShopApplication.showToast("网络异常");
    }

    @Override
    public void onNetworkError(String error, int requestId) {
        super.onNetworkError(error, requestId);
        listView.onRefreshComplete();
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

    @Subscribe
    public void onRefreshEvent(MoneyRefreshEvent event) {
        // A refresh event drops all loaded records and reloads from page 1.
        records.clear();
        // Notified right after clearing so the emptied list is shown while page 1 loads.
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        try {
            // The unregister call is wrapped so that a failure there still lets super.onDestroy
            // run.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Initialised at construction, before initView hands it to the list.
     */
    PullToRefreshBase.OnRefreshListener refreshListener = new MoneyCapitalRefreshListener(this);
}
