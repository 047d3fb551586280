/*
 * Shows the store's withdrawable total and a paged list of refund log entries, fetched with the
 * session sid through the base class's request and answered in onSuccess under REQUEST_REFUND_LOG.
 * Each successful reply appends its entries to refundLogs, the list the adapter was built on, so a
 * notifyDataSetChanged call is enough to redraw. Pull-to-refresh at both ends is handed to
 * MoneyManagerRefreshListener. A WithdrawalSuccessEvent from the event bus resets to page 1 and
 * reloads. The last parsed reply is kept in refund so the withdrawal screen can be opened with the
 * current total.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.analytics.tracker.PageTracker;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.MoneyLogAdapter;
import com.taldavio.shoppingguidemanager.event.WithdrawalSuccessEvent;
import com.taldavio.shoppingguidemanager.model.ApiRefund;
import com.taldavio.shoppingguidemanager.model.ApiRefund_log;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金管理
 *
 */
public class MoneyManagerActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Request code tagging the refund log call; onSuccess ignores replies that carry any other
     * code.
     */
    private static final int REQUEST_REFUND_LOG = 1;

    private PercentLinearLayout capitalSubsidiaryLayout;
    private PercentLinearLayout withdrawalLayout;
    private TextView totalMoneyText;
    PullToRefreshListView listView;
    private MoneyLogAdapter adapter;
    /**
     * Backing list shared with the adapter; this class appends to it or clears it rather than
     * replacing it, because the adapter was built on this same instance.
     */
    List<ApiRefund_log> refundLogs = new ArrayList<ApiRefund_log>();

    private ApiRefund refund = null;

    /**
     * One-based page number sent as pageIndex. pageCount is filled from the server's totalCount
     * after each successful load. These fields, listView and refundLogs are package-private, so
     * classes in the same package can read and change them.
     */
    int pageIndex = 1;
    int pageCount = 0;
    private int pageSize = 15;




    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_manager;
    }

    @Override
    protected void initView() {
        setTitle2("资金管理");

        EventBus eventBus = EventBus.getDefault();
        // greenrobot EventBus throws when a subscriber that is already registered registers again,
        // so registration is skipped in that case.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        listView = (PullToRefreshListView) findViewById(R.id.money_list_view);
        capitalSubsidiaryLayout = (PercentLinearLayout) findViewById(R.id.money_capital_subsidiary_layout);
        withdrawalLayout = (PercentLinearLayout) findViewById(R.id.money_withdrawal_layout);
        totalMoneyText = (TextView) findViewById(R.id.total_money);

        adapter = new MoneyLogAdapter(this, refundLogs);
        listView.setAdapter(adapter);

        capitalSubsidiaryLayout.setOnClickListener(this);
        withdrawalLayout.setOnClickListener(this);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(onRefreshListener);

        // The first page loads as soon as the views are wired; the reply arrives in onSuccess.
        loadRefundLog();
    }

    final void loadRefundLog() {
        // pageIndex is read when the URL is built, so a caller must set it before calling; time=30
        // and pageSize are sent unchanged.
        String url = "GetStoreRefund_log&time=30&pageIndex=" + pageIndex + "&pageSize=" + pageSize +
                "&sid=" + ShopApplication.getInstance().getUserInfo().sid;
        request(url, null, REQUEST_REFUND_LOG);
    }


    @Override
    public void onSuccess(String responseString, int requestCode) {
        super.onSuccess(responseString, requestCode);
        if(requestCode==REQUEST_REFUND_LOG){
            // Stops the refresh spinner before parsing, so it ends even when the reply fails to
            // parse.
            listView.onRefreshComplete();
            LogUtil.log("zj", responseString);

            try {
                refund = JsonParser.parse(responseString, ApiRefund.class);

                if (refund != null && refund.issuccess) {

                    // Rounded up, e.g. totalCount 31 with pageSize 15 gives 3 pages, 30 gives 2.
                    pageCount = (refund.totalCount + pageSize - 1) / pageSize;

                    totalMoneyText.setText(refund.StoreTotalPrice+"");

                    // An empty or missing list leaves the entries already shown untouched rather
                    // than clearing them.
                    if (refund.list != null&&refund.list.size()>0) {
                        refundLogs.addAll(refund.list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ShopApplication.showToast(refund.context);
                }
            } catch (Exception e) {
                // A parse failure is only logged; the list and the total keep their previous
                // values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServerError(String responseString, int requestCode) {
        super.onServerError(responseString, requestCode);
        listView.onRefreshComplete();
        ShopApplication.showToast("网络异常");
    }

    @Override
    public void onNetworkError(String errorMessage, int requestCode) {
        super.onNetworkError(errorMessage, requestCode);
        listView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.money_capital_subsidiary_layout: //资金明细
                startActivity(new Intent(this, MoneyCapitalSubsidiaryActivity.class));
                break;
            case R.id.money_withdrawal_layout: //提现
                intent = new Intent(this, MoneyWithdrawalActivity.class);
                // Without a successful reply no extra is put, and MoneyWithdrawalActivity then
                // reads a balance of 0.
                if (refund != null && refund.issuccess) {
                    intent.putExtra("StoreTotalPrice", refund.StoreTotalPrice);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Subscribe
    public void onRefreshEvent(final WithdrawalSuccessEvent event) {
        // The list is cleared first because onSuccess appends, and the reload starts at page 1.
        refundLogs.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        loadRefundLog();
    }


    @Override
    protected void onDestroy() {
        try {
            EventBus eventBus = EventBus.getDefault();
            // Wrapped so that a failure to unregister cannot keep super.onDestroy from running.
            eventBus.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    /**
     * The listener is given this activity, through which it can reach loadRefundLog and the
     * package-private paging fields.
     */
    PullToRefreshBase.OnRefreshListener onRefreshListener = new MoneyManagerRefreshListener(this);



}
