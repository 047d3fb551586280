/*
 * Shows the user's pickup stores in a pull-to-refresh list. createContentView sets up the title
 * bar, list and adapter, starts the app's location client, registers on the default EventBus and
 * requests stores. The first load, a pull-down and a StoreRefreshEvent all go through loadStores,
 * and the request callbacks end the refresh and rebuild the stores list that the adapter shows.
 * Location events can replace the title, and the right title button asks the user to confirm
 * logout.
 */
package com.taldavio.shoppingguidemanager.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.StoreLocationAdapter;
import com.taldavio.shoppingguidemanager.c.LocationHolder;
import com.taldavio.shoppingguidemanager.event.StoreRefreshEvent;
import com.taldavio.shoppingguidemanager.model.StoreEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.DialogUtil;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;
import com.taldavio.shoppingguidemanager.util.SpaceItemDecoration;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class StoreListFragment extends TitleBarFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener {

    private ShopApplication app;
    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshLayout;
    private StoreLocationAdapter adapter = null;
    /**
     * The same list instance the adapter holds; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged shows the new contents.
     */
    private ArrayList<StoreEntity> stores = null;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getTitleType() {
        return 5;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_location,
                container, false);

        setGobackVisibility(View.GONE);
        setTitle("自提点");
        setRightText("退出");
        // Clicks on the right title area arrive in onClick below as R.id.title_right_layout.
        setRightClickListener(this);

        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.pRecyclerView);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        layoutManager = new LinearLayoutManager(getActivity());
        // 竖直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 10dp converted to pixels and used as the gap under every row.
        int space = DisplayUtil.dip2px(getActivity(),10);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        //初始化数据源
        stores = new ArrayList();
        // The adapter gets the stores reference, so the response handlers only need to mutate the
        // list and notify.
        adapter = new StoreLocationAdapter(getActivity(), stores);
        recyclerView.setAdapter(adapter);

        app = ShopApplication.getInstance();
        app.locationClient.start();

        try {
            // Wrapped in try/catch so that a failed registration, such as registering the same
            // subscriber twice, is only printed and the view is still returned.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after refreshLayout and adapter exist, because the response handlers use both.
        loadStores();

        return view;
    }

    private void loadStores() {
        UserInfo userInfo = ShopApplication.getInstance().getUserInfo();
        // For example, sid 12, _xpoint 30.5 and _ypoint 120.1 give
        // "GetMStore&mid=12&lat=30.5&lon=120.1"; _xpoint is sent as lat and _ypoint as lon.
        String params = "GetMStore&mid="
                + ShopApplication.getInstance().getUserInfo().sid + "&lat="
                + userInfo._xpoint + "&lon="
                + userInfo._ypoint;
        // Request type 1 comes back to the handlers below, which do not check it.
        sendRequest(params, null, 1);
    }

    @Override
    public void onSuccess(String result, int requestType) {
        super.onSuccess(result, requestType);
        // Ends the refresh indicator for every load, whether or not the user pulled.
        refreshLayout.onRefreshComplete();
        // Cleared before adding so repeated loads do not duplicate stores.
        stores.clear();
        ArrayList<StoreEntity> storeList = StoreParser
                .parse(result);
        // A null or empty parse leaves only the optional placeholder below.
        if (storeList != null && storeList.size() > 0) {
            stores.addAll(storeList);
        }
        // When the user has point_add, a placeholder entry with viewType 2 is appended last so the
        // adapter can draw a different row; for example, 3 parsed stores give 4 items.
        if (ShopApplication.getInstance().getUserInfo().point_add) {
            StoreEntity storeEntity = new StoreEntity();
            storeEntity.viewType = 2;
            stores.add(storeEntity);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onServerError(String errorMsg, int requestType) {
        super.onServerError(errorMsg, requestType);
        refreshLayout.onRefreshComplete();
        // A server error drops the old stores, leaving at most the placeholder row.
        stores.clear();
        if (ShopApplication.getInstance().getUserInfo().point_add) {
            StoreEntity storeEntity = new StoreEntity();
            storeEntity.viewType = 2;
            stores.add(storeEntity);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkError(String errorMsg, int requestType) {
        super.onNetworkError(errorMsg, requestType);
        // A network error only stops the refresh; the list keeps its previous contents.
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadStores();
    }

    @Subscribe
    public void onLocationEvent(LocationHolder location) {
        // The title changes only when the location description is non-empty; otherwise it keeps
        // its current text.
        String locPoint = location.getLocation().getLocationDescribe();
        if (!StringUtils.isEmpty(locPoint)) {
            setTitle(locPoint);
        }
    }

    @Override
    public void onDetach() {
        try {
            // Pairs with the register in createContentView; a failure is printed and detaching
            // goes on.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    @Subscribe
    public void onRefreshEvent(StoreRefreshEvent event) {
        // Another screen can post StoreRefreshEvent to force a reload of this list.
        loadStores();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_layout:
                // LogoutCallback receives the confirm or cancel from the dialog; nothing happens
                // here after it is shown.
                DialogUtil.showConfirmDialog(getActivity(), "提示",
                        "你确定要退出登录吗？", new com.taldavio.shoppingguidemanager.activity.LogoutCallback(getActivity()));
                break;
        }
    }
}
