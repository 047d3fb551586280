package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's map view: the renderer. A plain view that draws no tiles; its
 * BaiduMap keeps the state the app gives it (centre, zoom, location dot, markers).
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8EEE4);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EEE4);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, while the real MapView shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
