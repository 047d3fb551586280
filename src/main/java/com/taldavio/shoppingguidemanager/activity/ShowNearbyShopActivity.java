/*
 * Screen for adding or editing a pickup point. The intent's "flag" extra picks the mode: 1 edits a
 * store passed as a StoreEntity extra and fills the form from it, and 2 adds a new one. A Baidu
 * map follows the device position from a LocationClient polled every second. Typing in the
 * location field runs a POI search in curCity, and its results become map markers and a drop-down
 * list. The city picker sets curProvince and curCity, and the time picker fills the pickup time.
 * The save button checks the fields and sends an AddStore request; onSuccess handles that reply
 * (code 2) and the city list (code 1).
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.c.LocationHolder;
import com.taldavio.shoppingguidemanager.event.StoreUpdatedEvent;
import com.taldavio.shoppingguidemanager.model.CityEntity;
import com.taldavio.shoppingguidemanager.model.ProvinceEntity;
import com.taldavio.shoppingguidemanager.model.StoreEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.DisplayUtil;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.util.SpaceItemDecoration;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.util.StringUtils;
import com.taldavio.shoppingguidemanager.view.BaseTitleView;
import com.taldavio.shoppingguidemanager.view.CityPickerPopup;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.taldavio.shoppingguidemanager.view.PoiResultPopup;
import com.taldavio.shoppingguidemanager.view.TimePickerPopup;
import com.analytics.tracker.PageTracker;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNearbyShopActivity extends BaseViewActivity implements View.OnClickListener, OnGetPoiSearchResultListener, BaseTitleView.TitleCallback, CityPickerPopup.CityPickListener, TimePickerPopup.TimePickListener {
    // UI component
    private MapView mapView = null;
    /**
     * Keyword field. While curCity is non-null, each text change starts a city POI search through
     * KeywordTextWatcher.
     */
    EditText pickUpLocationEdit;
    private EditText pickUpNameEdit;
    private TextView pickUpTimeView;
    EditText pickUpAddressEdit;
    private Button addPickUpButton;
    private PercentLinearLayout cityLayout;
    private TextView cityTextView;
    private TextView addPickUpTimeView;
    private View mainView;
    private CityPickerPopup cityPopup;
    private TimePickerPopup timePopup;
    PoiResultPopup poiPopup;
    /**
     * Created when the field is initialised, so it exists before initView runs. It is handed to
     * the result popup when the first non-empty result arrives.
     */
    PoiResultPopup.PoiResultListener poiPopupListener = new PoiSelectListener(this);

    // model
    private CityEntity curCity;
    /**
     * Null until the city picker returns. Add mode refuses to save while it is null, and edit mode
     * uses it to choose between the picked ids and the stored ones.
     */
    private ProvinceEntity curProvince;
    private BaiduMap baiduMap;

    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;
    private static final int MODE_THIRD = 3;
    /**
     * Registered with the LocationClient in initView; it receives each periodic fix.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * True until the first fix arrives. That fix recenters the map once, and in edit mode it uses
     * the stored coordinates instead of the device's.
     */
    private boolean firstLocate = true;

    private LocationClient locationClient;

    // 搜索相关
    private PoiSearch poiSearch;
    private SuggestionSearch suggestionSearch = null;
    /**
     * Starts true and is set true again by each typed keyword; onSelected clears it. While it is
     * false, incoming fixes no longer overwrite the my-location dot, so a searched place stays
     * shown.
     */
    private boolean isSearching = true;
    /**
     * Set by the first fix that arrives while isSearching is true. onSelected will not search
     * until then.
     */
    private boolean locationReady = false;
    /**
     * Cleared once the user picks a city, so later location events no longer overwrite the chosen
     * city name.
     */
    private boolean autoCity = true;
    private BitmapDescriptor markerIcon;
    private MyLocationConfiguration.LocationMode locationMode;
    private MapStatusUpdate mapStatusUpdate;
    private LinearLayoutManager layoutManager;
    private ArrayList<ProvinceEntity> provinces = new ArrayList<>();
    /**
     * Copied from the edited store in edit mode. When no city is picked, save sends provinceId in
     * the cityId parameter and cityId in the areaId parameter.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    private PercentLinearLayout popLayout;
    /**
     * Cleared and refilled on each search result. This same list instance is handed to the popup
     * when the popup is first created.
     */
    private ArrayList<PoiInfo> poiList;
    private UserInfo userInfo;
    /**
     * The chosen search result, whose location supplies the saved coordinates. Add mode cannot
     * save while it is null; edit mode then falls back to the stored coordinates.
     */
    PoiInfo currentPoi;
    /**
     * Read from the intent with a default of 0. 1 edits and 2 adds; any other value sets no title,
     * and save then checks the fields but sends nothing.
     */
    public int flag = 0;
    /**
     * Read from the intent only in edit mode. The edit-mode branches of location handling and save
     * read its id and coordinates.
     */
    private StoreEntity storeEntity = null;
    InputMethodManager inputMethodManager;
    /**
     * KeywordTextWatcher skips its search when the new text equals this value. While it is null,
     * no text equals it.
     */
    String tempKeyWord;

    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void initView() {
        // Start with an empty city so location events and the text watcher have an object to use
        // before any city is picked.
        curCity = new CityEntity();
        EventBus eventBus = EventBus.getDefault();
        // The check guards against registering twice, which EventBus rejects by throwing.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        flag = getIntent().getIntExtra("flag",0);
        userInfo = ShopApplication.getInstance().getUserInfo();
        poiList = new ArrayList<PoiInfo>();
        mainView = findViewById(R.id.mainView);
        pickUpLocationEdit = (EditText) findViewById(R.id.pick_up_location);
        // Each keystroke in the location field can start a search, and touching the field brings
        // up the soft keyboard.
        pickUpLocationEdit.addTextChangedListener(new KeywordTextWatcher());
        pickUpLocationEdit.setOnTouchListener(new SoftInputTouchListener());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pickUpNameEdit = (EditText) findViewById(R.id.pick_up_name);
        pickUpTimeView = (TextView) findViewById(R.id.pick_up_time);
        pickUpAddressEdit = (EditText) findViewById(R.id.pick_up_address);
        addPickUpButton = (Button) findViewById(R.id.add_pick_up_point);
        addPickUpButton.setOnClickListener(this);
        cityLayout = (PercentLinearLayout) findViewById(R.id.city_layout);
        popLayout = (PercentLinearLayout) findViewById(R.id.pop_layout);
        cityTextView = (TextView) findViewById(R.id.city_tv);
        addPickUpTimeView = (TextView) findViewById(R.id.add_pick_up_time);
        addPickUpTimeView.setOnClickListener(this);
        cityLayout.setOnClickListener(this);

        int space = DisplayUtil.dip2px(this, 8.0f);
        new SpaceItemDecoration(space);

        // 地图地图初始化
        int height = (int) (getResources().getDisplayMetrics().widthPixels  * 9d / 16);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);

        // 百度搜索相关
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        // 百度地图初始化
        mapView = (MapView) findViewById(R.id.bmapView);
        // The map height is 9/16 of the screen width, computed just above: for example, 1080 px
        // wide gives 1080 * 9 / 16 = 607.5, cut to 607 px.
        mapView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        // Open at a close street-level zoom of 18.
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18.0f);
        baiduMap.setMapStatus(mapStatusUpdate);
        // The my-location layer must be on for the setMyLocationData calls below to draw anything.
        baiduMap.setMyLocationEnabled(true);

        // 定位相关
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is the coordinate system the Baidu map uses, so fixes can go straight into
        // MyLocationData and LatLng.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Ask for a fix every 1000 ms; each one runs LocationReceiver.onReceiveLocation.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();

        // 获取城市
        request("GetCity", null, 1);

        // Edit mode fills the form from the store and keeps its region ids for a save where the
        // user picks no new city.
        if(flag ==1){
            storeEntity = getIntent().getParcelableExtra("StoreEntity");
            setTitle2("编辑自提点");
            if(null!=storeEntity){
                pickUpNameEdit.setText(storeEntity.Fendianname);
                pickUpTimeView.setText(storeEntity.pick_up_time);
                pickUpNameEdit.setText(storeEntity.Fendianname);
                pickUpAddressEdit.setText(storeEntity.addr);
                provinceId = storeEntity.ProvinceId;
                cityId = storeEntity.CityId;
                areaId = storeEntity.AreaId;
            }
        }

        if(flag ==2){
            setTitle2("新增自提点");
        }

        // The city popup gets its list from the GetCity reply handled in onSuccess. onClick opens
        // it only once that list is non-empty.
        cityPopup = new CityPickerPopup(this);
        timePopup = new TimePickerPopup(this);
    }

    /**
     * Formats both pickers as HH:mm joined by a dash. For example, 9:05 and 18:30 give
     * "09:05—18:30". This text is what save sends as picktime.
     */
    @Override
    public void onTimeRangeSet(TimePicker startTime, TimePicker endTime) {
        String start = padTwoDigits(startTime.getCurrentHour()) + ":" + padTwoDigits(startTime.getCurrentMinute());
        String end = padTwoDigits(endTime.getCurrentHour()) + ":" + padTwoDigits(endTime.getCurrentMinute());
        pickUpTimeView.setText(start + "—" + end);
    }

    /**
     * Left-pads one-digit values: 7 gives "07", while 12 stays "12".
     */
    private String padTwoDigits(int num) {
        if (num < 10) return "0" + num;
        return "" + num;
    }

    /**
     * A posted LocationHolder renames curCity and the city label only while autoCity is true and
     * the city string is non-empty. The city id is left unchanged.
     */
    @Subscribe
    public void onLocationEvent(LocationHolder holder) {
        BDLocation loc = holder.getLocation();
        String city = loc.getCity();
        if (!StringUtils.isEmpty(city) && autoCity) {
            curCity.name = city;
            cityTextView.setText(city);
        }
    }

    /**
     * Request code 1 loads the city list. Code 2 is the save result: only when "issuccess" is true
     * does it show the server's "context" text, post StoreUpdatedEvent and close the screen.
     * Otherwise the screen stays open silently.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        if (requestCode == 1) {
            // Replaces the province list. A null or empty parse leaves the popup's previous list
            // in place, and onClick then refuses to open the city picker.
            provinces = StoreParser.parseProvinces(result);

            if (provinces != null && provinces.size() > 0) {
                cityPopup.setCityList(provinces);
            }

        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optBoolean gives false when the key is missing, so a reply without it keeps the
                // screen open.
                boolean issuccess = jsonObject.optBoolean("issuccess");
                if (issuccess) {
                    ShopApplication.showToast(jsonObject.optString("context"));
                    // Posted before finish so subscribers hear about the saved store.
                    EventBus.getDefault().post(new StoreUpdatedEvent());
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A failed unregister is printed and ignored, so the location, search and map cleanup
        // below still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Stop location updates first. mapView is nulled afterwards, which makes any late location
        // callback return early.
        locationClient.stop();
        poiSearch.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
        // MapView needs the activity's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        mapView.onPause();
    }

    /**
     * Searches the chosen text in curCity's name once a fix has arrived. Clearing isSearching
     * stops later fixes from moving the my-location dot away from the place found. Before the
     * first fix, it only shows a toast.
     */
    @Override
    public void onSelected(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (locationReady) {
                isSearching = false;
                poiSearch.searchInCity((new PoiCitySearchOption()).city(curCity.name).keyword(data));
            } else {
                ShopApplication.showToast("定位失败，请稍后重试");
            }
        }
    }

    @Override
    public void onSelectedAt(String data, int index) {

    }

    // Poi搜索结果回调
    @Override
    public void onGetPoiResult(PoiResult result) {
        LogUtil.d("9999", "111111111111111");
        // A null result or RESULT_NOT_FOUND shows a toast and stops. Other error codes fall
        // through and rely on getAllPoi.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ShopApplication.showToast("未找到结果");
            return;
        }
        List<PoiInfo> poiInfos = result.getAllPoi();
        if (poiInfos != null) {
            LogUtil.d("9999", "33333333333");
            poiList.clear();
            // Remove the previous results and overlays so the map shows only this search.
            baiduMap.clear();
            for (int i = 0; i < poiInfos.size(); i++) {
                PoiInfo poi = poiInfos.get(i);
                LatLng loc = poi.location;
                // The first result moves the my-location dot and centers the map on it; each later
                // result gets a draggable marker. For example, with 3 results the map centers on
                // result 0, markers go on results 1 and 2, and all 3 go into poiList.
                if (i == 0) {
                    // 更改屏幕中心点
                    MyLocationData locData = (new MyLocationData.Builder()).
                            direction(100)
                            .latitude(loc.latitude)
                            .longitude(loc.longitude).build();
                    baiduMap.setMyLocationData(locData);
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(loc);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions().position(loc).icon(markerIcon).zIndex(9).draggable(true);
                    markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                    baiduMap.addOverlay(markerOptions);
                }
                poiList.add(poi);
            }
            LogUtil.d("9999", "2222222");
            if (poiList.size() > 0) {
                // The popup is built once on poiList and reused; later searches refill that same
                // list before it is shown again.
                if (poiPopup == null) {
                    poiPopup = new PoiResultPopup(this, poiList, poiPopupListener);
                }
                // Drops down 1 dp below the search row.
                poiPopup.showAsDropDown(popLayout, 0, DisplayUtil.dip2px(this, 1.0f));
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // A detail lookup that succeeds moves the my-location dot to the place and centers the map
        // there.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            LatLng loc = result.getLocation();
            // 更改屏幕中心点
            MyLocationData locData = (new MyLocationData.Builder()).
                    direction(100)
                    .latitude(loc.latitude)
                    .longitude(loc.longitude).build();
            baiduMap.setMyLocationData(locData);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(loc);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView is null after onDestroy, so fixes arriving after it are ignored.
            if (location == null || mapView == null) {
                return;
            }
            double latitude = 0;
            double longitude = 0;
            // In edit mode the first fix is replaced by the store's xPoint as latitude and yPoint
            // as longitude, so the map opens on the store. Later fixes use the device position.
            if (flag == 1 && firstLocate) {
                latitude = storeEntity.xPoint;
                longitude = storeEntity.yPoint;
            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            MyLocationData locData = (new MyLocationData.Builder())
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(latitude)
                    .longitude(longitude).build();
            // A fix moves the dot only while keyword search is active, and the first such fix
            // marks the location as ready for onSelected.
            if (isSearching) {
                locationReady = true;
                baiduMap.setMyLocationData(locData);
            }

            // Recenter only on the first fix, so later fixes leave the user's panning alone.
            if (firstLocate) {
                firstLocate = false;
                // 更改屏幕中心点
                LatLng loc = new LatLng(latitude,
                        longitude);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(loc);
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }

        public void onLocationChanged(BDLocation location) {
        }

    }

    private class KeywordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String keyWord = pickUpLocationEdit.getText().toString();

            if (curCity != null) {
                LogUtil.d("9999", "curCity"+curCity.name);
                LogUtil.d("9999", "location" + keyWord + "--tempKeyWord-->"+tempKeyWord);
                // Search only when the text differs from tempKeyWord. Each such keystroke sends
                // its own request.
                if (!s.toString().equals(tempKeyWord)) {
                    LogUtil.d("9999", "搜索");
                    // Lets incoming fixes move the my-location dot again until the next
                    // onSelected.
                    isSearching = true;
                    poiSearch.searchInCity((new PoiCitySearchOption()).city(curCity.name).keyword(keyWord));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The city picker opens only after the city list has loaded.
            case R.id.city_layout:
                if (provinces != null && provinces.size() > 0) {
                    cityPopup.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.add_pick_up_time:
                timePopup.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.add_pick_up_point:
                double latitude = 0;
                double longitude = 0;
                String name;
                String time;
                String address;
                int id = 0;

                // Add mode needs a picked province and city. curCity starts as an empty entity, so
                // the province check is the one that blocks a save before any pick.
                if (flag == 2) {
                    if (curProvince == null) {
                        ShopApplication.showToast("你还没有选择城市、区");
                        return;
                    }
                    if (curCity == null) {
                        ShopApplication.showToast("你还没有选择城市、区");
                        return;
                    }
                }
                // Each text field must be non-empty, but whitespace-only input passes these
                // checks.
                name = pickUpNameEdit.getText().toString();
                if ("".equals(name)) {
                    ShopApplication.showToast("你还没有填写提货名称");
                    return;
                }

                time = pickUpTimeView.getText().toString();
                if ("".equals(time)) {
                    ShopApplication.showToast("你还没有填写提货时间");
                    return;
                }

                address = pickUpAddressEdit.getText().toString();
                if ("".equals(address)) {
                    ShopApplication.showToast("你还没有地址");
                    return;
                }
                // Edit mode keeps the store's id and uses the picked result's coordinates, falling
                // back to the stored ones. Add mode requires a picked result.
                if (flag == 1) {
                    id = storeEntity.id;
                    if(currentPoi ==null){
                        latitude = storeEntity.xPoint;
                        longitude = storeEntity.yPoint;
                    }else {
                        latitude = currentPoi.location.latitude;
                        longitude = currentPoi.location.longitude;
                    }

                } else if (flag == 2) {
                    if (currentPoi == null) {
                        ShopApplication.showToast("现在没有定位到你的经纬度");
                        return;
                    }
                    latitude = currentPoi.location.latitude;
                    longitude = currentPoi.location.longitude;
                }

                // Edit mode with no newly picked city resends the stored ids. Otherwise, the
                // picked province id goes in cityId and the picked city id in areaId.
                if (flag == 1) {
                    if (curProvince == null) {
                        try {
                            // Name, address and time are URL-encoded as UTF-8; ids and coordinates
                            // are appended as plain numbers, and area and sort_id are sent empty.
                            String url = "AddStore&id="+id+"&sid=" + userInfo.sid + "&cityId=" + provinceId + "&areaId=" + cityId + "&domainId=0" +
                                    "&area=" + "&addr=" +URLEncoder.encode(address, "utf-8") + "&xPoint=" + latitude + "&yPoint=" + longitude +
                                    "&sort_id=" + "&fendianName=" + URLEncoder.encode(name, "utf-8") + "&picktime=" + URLEncoder.encode(time, "utf-8");

                            // the session id is masked in the log
                            LogUtil.d("9999", "url>>>>>"+url.replace("&sid=" + userInfo.sid, "&sid=***"));
                            // Request code 2 sends the reply to the save branch of onSuccess.
                            request(url, null, 2);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            String url = "AddStore&id="+id+"&sid=" + userInfo.sid + "&cityId=" + curProvince.id + "&areaId=" + curCity.id + "&domainId=0" +
                                    "&area=" + "&addr=" +URLEncoder.encode(address, "utf-8") + "&xPoint=" + latitude + "&yPoint=" + longitude +
                                    "&sort_id=" + "&fendianName=" + URLEncoder.encode(name, "utf-8") + "&picktime=" + URLEncoder.encode(time, "utf-8");

                            LogUtil.d("9999", "url>>>>>"+url.replace("&sid=" + userInfo.sid, "&sid=***"));
                            request(url, null, 2);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Add mode sends id 0, with the picked province and city ids and the picked
                // result's coordinates.
                if (flag == 2) {
                    try {
                        String url = "AddStore&id="+id+"&sid=" + userInfo.sid + "&cityId=" + curProvince.id + "&areaId=" + curCity.id + "&domainId=0" +
                                "&area=" + "&addr=" +URLEncoder.encode(address, "utf-8") + "&xPoint=" + latitude + "&yPoint=" + longitude +
                                "&sort_id=" + "&fendianName=" + URLEncoder.encode(name, "utf-8") + "&picktime=" + URLEncoder.encode(time, "utf-8");

                        LogUtil.d("9999", "url>>>>>"+url.replace("&sid=" + userInfo.sid, "&sid=***"));
                        request(url, null, 2);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The picked city entity replaces curCity along with its id. Clearing autoCity stops location
     * events from renaming it afterwards.
     */
    @Override
    public void onCitySelected(ProvinceEntity provinceEntity, CityEntity cityEntity) {
        curProvince = provinceEntity;
        curCity = cityEntity;
        cityTextView.setText(curCity.name);
        autoCity = false;
    }

    /**
     * Shows the keyboard on each touch of the location field. Returning false lets the EditText
     * still handle the touch itself for focus and cursor placement.
     */
    private class SoftInputTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            inputMethodManager.showSoftInput(pickUpLocationEdit, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
    }
}
