/*
 * Shows the store's order-log messages in a pull-to-refresh list, fetched from Getorder_log 15 at
 * a time. loadMessages requests the page in pageIndex. onSuccess appends that page to the messages
 * list shared with MessageAdapter and sets pageCount from the reply's total. pageCount starts at 1
 * before any reply arrives.
 */
package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.MessageAdapter;
import com.taldavio.shoppingguidemanager.model.ApiOrder_logEntity;
import com.taldavio.shoppingguidemanager.model.ApiOrderlogListEntity;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 *  消息管理
 */
public class MessageManagerActivity extends BaseViewActivity {
    /**
     * Request id matched in onSuccess for message-list replies.
     */
    private static final int REQUEST_MESSAGES = 1;

    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_manager;
    }

    PullToRefreshListView listView;
    MessageAdapter adapter;
    ArrayList<ApiOrder_logEntity> messages = new ArrayList<ApiOrder_logEntity>();
    int pageIndex = 1;
    int pageCount = 1;

    @Override
    protected void initView() {

        setTitle2("消息管理");

        listView = (PullToRefreshListView) findViewById(R.id.message_list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);

        loadMessages();
    }

    /**
     * Public, and reads pageIndex at call time, so setting pageIndex first chooses the page.
     */
    public void loadMessages() {
        request("Getorder_log&sid="+ ShopApplication.getInstance().getUserInfo().sid+"&pageSize=15"
                +"&pageIndex="+pageIndex,null,REQUEST_MESSAGES);
    }

    @Override
    public void onSuccess(String response, int requestId) {
        super.onSuccess(response, requestId);
        switch (requestId){
            case REQUEST_MESSAGES:{
                // Stops the refresh indicator before parsing, whether the reply reports success or
                // not.
                listView.onRefreshComplete();

                ApiOrderlogListEntity model=JsonParser.parseObject(response, ApiOrderlogListEntity.class);
                // model.pageCount holds the total number of entries here, which is divided by the
                // page size of 15.
                if(model.issuccess){
                    // 45 entries gives 3 pages, 46 gives 4.
                    pageCount = (model.pageCount+14)/15;
                    if(model.List.size()>0){
                        messages.addAll(model.List);
                        adapter.notifyDataSetChanged();
                    }

                }else{
                    // On failure, context carries the server's message text.
                    ShopApplication.showToast(model.context);
                }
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

    PullToRefreshBase.OnRefreshListener refreshListener = new MessageRefreshListener(this);
}
