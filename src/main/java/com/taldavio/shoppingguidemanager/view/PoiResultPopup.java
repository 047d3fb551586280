/*
 * The popup's list shows the PoiInfo objects of the list passed in, one row each, through
 * PoiAdapter. The caller keeps that list and changes it between searches; showAsDropDown tells the
 * adapter to redraw just before showing, and a tap passes the PoiInfo and its position to the
 * listener.
 */
package com.taldavio.shoppingguidemanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taldavio.shoppingguidemanager.R;

import java.util.List;

/**
 * 地点搜索结果弹窗: 列出找到的地点 (名称和地址), 点击一项回调 PoiResultListener.
 * 不抢焦点, 输入框可以继续输入; 列表就是传入的 list, 每次显示时刷新.
 */
public class PoiResultPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface PoiResultListener {
        void onPoiSelected(PoiInfo poiInfo, int position);
    }

    private PoiResultListener listener;
    private ArrayAdapter<PoiInfo> adapter;

    public PoiResultPopup(Context context, List<PoiInfo> pois, PoiResultListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_poi_result, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.listener = listener;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // ArrayAdapter works on the given list itself rather than a copy, which is what lets later
        // changes to pois show up.
        adapter = new PoiAdapter(context, pois);
        ListView listView = (ListView) getContentView().findViewById(R.id.poi_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup stays open after a tap; closing it is left to the listener.
        listener.onPoiSelected(adapter.getItem(position), position);
    }

    private static class PoiAdapter extends ArrayAdapter<PoiInfo> {

        PoiAdapter(Context context, List<PoiInfo> pois) {
            // The resource id is 0 because getView inflates item_poi_result itself, so the default
            // row creation is never used.
            super(context, 0, pois);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both text views are set every time to replace a previous row's
            // values.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_poi_result, parent, false);
            PoiInfo poi = getItem(position);
            ((TextView) view.findViewById(R.id.tv_poi_name)).setText(poi.name);
            ((TextView) view.findViewById(R.id.tv_poi_address)).setText(poi.address);
            return view;
        }
    }
}
