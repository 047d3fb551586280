package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu place search's answer listener.
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
