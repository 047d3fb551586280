package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu place search service: the server. It searches the small place list
 * places.json beside this class (on the class path) for the places of the asked city whose name
 * or address holds the keyword, and answers on the main thread like a remote reply.
 */
public class PoiSearch {

    private static List<PoiInfo> places;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final List<PoiInfo> found = new ArrayList<PoiInfo>();
        if (!TextUtils.isEmpty(option.city) && !TextUtils.isEmpty(option.keyword)) {
            for (PoiInfo place : places()) {
                if (place.city.contains(option.city)
                        && (place.name.contains(option.keyword) || place.address.contains(option.keyword))) {
                    found.add(place);
                }
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult(found));
            }
        });
        // Always true here; the real PoiSearch returns whether the request could be sent.
        return true;
    }

    /** Releases the search: no answer reaches the listener after this. */
    public void destroy() {
        listener = null;
    }

    private static synchronized List<PoiInfo> places() {
        if (places == null) {
            places = Arrays.asList(new Gson().fromJson(new InputStreamReader(
                    PoiSearch.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8), PoiInfo[].class));
        }
        return places;
    }
}
