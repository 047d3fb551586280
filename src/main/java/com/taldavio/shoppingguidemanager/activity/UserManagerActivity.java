/*
 * Shows the store's users in a pull-to-refresh list that loads fifteen per page. initView
 * initializes Fresco, binds a UserListAdapter to the users list and sends the first request.
 * onSuccess appends each reply's users and updates pageCount. pageIndex and pageCount are not
 * private, so other classes in the package, such as the refresh listener built from this activity,
 * can read and advance them before calling requestUserList.
 */
package com.taldavio.shoppingguidemanager.activity;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.UserListAdapter;
import com.taldavio.shoppingguidemanager.model.ApiStoreUser;
import com.taldavio.shoppingguidemanager.model.ApiStoreUserList;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserManagerActivity extends BaseViewActivity {

    private static final int REQUEST_USER_LIST = 1;

    PullToRefreshListView listView;
    UserListAdapter adapter;

    List<ApiStoreUser> users = new ArrayList<ApiStoreUser>();
    int pageIndex = 1;
    private int pageSize = 15;
    int pageCount = 0;

    PullToRefreshBase.OnRefreshListener refreshListener = new UserManagerRefreshListener(this);

    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView() {
        setTitle2("用户管理");
        // Fresco must be initialized before its views are used; here that happens before the list
        // and adapter are set up.
        Fresco.initialize(this);
        listView = (PullToRefreshListView) this.findViewById(R.id.user_list_view);
        adapter = new UserListAdapter(this, users);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        requestUserList();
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

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        if (requestCode == REQUEST_USER_LIST) {
            // The refresh spinner stops before parsing, so it stops even when the reply fails to
            // parse.
            listView.onRefreshComplete();
            try {
                ApiStoreUserList list = JsonParser.parse(result, ApiStoreUserList.class);
                // For example, a pageCount of 40 gives 3 pages, and 45 also gives 3.
                pageCount = (list.pageCount + pageSize - 1) / pageSize;
                // Rows are always appended and never replaced, even for page 1; a null or empty
                // list leaves the view untouched.
                if (list.List != null && list.List.size() > 0) {
                    users.addAll(list.List);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // A failure while parsing is printed and swallowed, leaving users and pageCount as
                // they were.
                e.printStackTrace();
            }
        }
    }

    final void requestUserList() {
        // pageIndex and pageSize both go into the query, so the pageCount arithmetic uses the same
        // page size the server was asked for.
        request("GetUserList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&sid=" + ShopApplication.getInstance().getUserInfo().sid, null, REQUEST_USER_LIST);
    }
}
