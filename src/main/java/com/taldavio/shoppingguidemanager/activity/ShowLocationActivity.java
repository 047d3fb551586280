/*
 * Lists the pick-up points for the user's store in a pull-to-refresh list. initView builds the
 * RecyclerView around storeList, starts the location client and registers on EventBus, then calls
 * loadStores. loadStores sends a request whose answer arrives in onSuccess or onServerError, and
 * both rebuild storeList in place and notify the adapter. A reload happens when the list is pulled
 * or a StoreRefreshEvent arrives, and location events replace the title with the current address.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.StoreLocationAdapter;
import com.taldavio.shoppingguidemanager.c.LocationHolder;
import com.taldavio.shoppingguidemanager.event.StoreRefreshEvent;
import com.taldavio.shoppingguidemanager.model.StoreEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;
import com.taldavio.shoppingguidemanager.util.SpaceItemDecoration;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class ShowLocationActivity extends BaseViewActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener {

	private PullToRefreshRecyclerView pullToRefresh;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private StoreLocationAdapter adapter = null;
	/**
	 * Given to the adapter in initView. Afterwards it is only cleared and refilled, then announced
	 * with notifyDataSetChanged.
	 */
	private ArrayList<StoreEntity> storeList = null;
    private ShopApplication app;

	@Override
	protected int getTitleType() {
		return TYPE_NORMAL_WHITE_TITLE;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_show_location;
	}

	@Override
	protected void initView() {
		setTitle2("自提点");
        pullToRefresh = (PullToRefreshRecyclerView) this.findViewById(R.id.pRecyclerView);
        pullToRefresh.setOnRefreshListener(this);
        recyclerView = pullToRefresh.getRefreshableView();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Converts 10 dp to pixels for this screen's density; the result is used as the gap
        // between rows.
        int spacing = DisplayUtil.dpToPx(this,10.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        storeList = new ArrayList<StoreEntity>();
        adapter = new StoreLocationAdapter(this,storeList);
        recyclerView.setAdapter(adapter);
        app = ShopApplication.getInstance();
        app.locationClient.start();
        // A failed registration is only printed, so the list still loads; onDestroy unregisters in
        // the same guarded way.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadStores();
    }
  
    

    private void loadStores(){
        UserInfo user = ShopApplication.getInstance().getUserInfo();
        // _xpoint is sent as lat and _ypoint as lon, read from the saved user info as it stands at
        // this call.
        String url = "GetMStore&mid="+ShopApplication.getInstance().getUserInfo().sid+"&lat="+user._xpoint+"&lon="+user._ypoint;

        // Tag 1 marks this request. The result comes back through onSuccess or onServerError, and
        // neither of them checks the tag.
        request(url,null,1);
    }

    @Override
    public void onSuccess(String result, int tag) {
        super.onSuccess(result, tag);
        // Stops the refresh indicator whether or not the load started from a pull.
        pullToRefresh.onRefreshComplete();
        // The old rows are dropped before parsing, so a null or empty parse leaves no store rows.
        storeList.clear();
        ArrayList<StoreEntity> list = StoreParser.parse(result);
        if(list != null && list.size() > 0) {
            storeList.addAll(list);
        }
        // When point_add is set, one extra row with viewType 2 is added after the stores. For
        // example, 3 parsed stores give 4 rows, with that entry last.
        if(ShopApplication.getInstance().getUserInfo().point_add){
            StoreEntity entity = new StoreEntity();
            entity.viewType = 2;
            storeList.add(entity);
        }
        adapter.notifyDataSetChanged();
    }




    @Override
    public void onServerError(String error, int tag) {
        super.onServerError(error, tag);
        pullToRefresh.onRefreshComplete();
        // On failure the list holds only that extra row when point_add is set; otherwise it
        // becomes empty.
        storeList.clear();
        if(ShopApplication.getInstance().getUserInfo().point_add){
            StoreEntity entity = new StoreEntity();
            entity.viewType = 2;
            storeList.add(entity);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadStores();
    }

    @Override
    public void onClick(View v) {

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
    public void onLocationEvent(LocationHolder event){
        // An empty description leaves the title as it is; otherwise the address replaces the title
        // set in initView.
        String address = event.getLocation().getLocationDescribe();
        if(!StringUtils.isEmpty(address)){
            setTitle2(address);
        }
    }

    @Subscribe
    public void onRefreshEvent(StoreRefreshEvent event){
        // Every StoreRefreshEvent reloads with the user's coordinates as they are at that moment.
        loadStores();
    }

    @Override
    protected void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
