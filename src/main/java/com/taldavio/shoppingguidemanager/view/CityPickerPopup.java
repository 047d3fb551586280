/*
 * Two lists in one focusable popup. Picking a province fills the city list with its cities and
 * remembers it in curProvince; picking a city reports the pair to the listener and dismisses the
 * popup. setCityList must supply the data first, and it resets both lists. The single onItemClick
 * serves both lists and tells them apart by the parent view.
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

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.model.CityEntity;
import com.taldavio.shoppingguidemanager.model.ProvinceEntity;

import java.util.ArrayList;

/**
 * 城市选择弹窗: 先选省, 再选该省的城市; 选中城市后回调 context 的 CityPickListener 并关闭.
 */
public class CityPickerPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface CityPickListener {
        void onCitySelected(ProvinceEntity province, CityEntity city);
    }

    private CityPickListener listener;
    private ListView provinceListView;
    private ListView cityListView;
    private ArrayList<ProvinceEntity> provinces = new ArrayList<ProvinceEntity>();
    private ProvinceEntity curProvince;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;

    public CityPickerPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_city_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The context itself must implement CityPickListener; any other context fails here with a
        // ClassCastException.
        listener = (CityPickListener) context;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupAnimation);
        View view = getContentView();
        provinceListView = (ListView) view.findViewById(R.id.province_list);
        cityListView = (ListView) view.findViewById(R.id.city_list);
        // The activated row layout, together with single-choice mode, keeps the picked province
        // highlighted while a city is chosen.
        provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1);
        cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        provinceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceListView.setAdapter(provinceAdapter);
        cityListView.setAdapter(cityAdapter);
        provinceListView.setOnItemClickListener(this);
        cityListView.setOnItemClickListener(this);
    }

    public void setCityList(ArrayList<ProvinceEntity> provinces) {
        // The list is kept by reference and read again on each province click; clearing
        // curProvince and both adapters drops any earlier choice.
        this.provinces = provinces;
        curProvince = null;
        provinceAdapter.clear();
        cityAdapter.clear();
        for (ProvinceEntity province : provinces) {
            provinceAdapter.add(province.name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == provinceListView) {
            curProvince = provinces.get(position);
            cityAdapter.clear();
            for (CityEntity city : curProvince.cityList) {
                cityAdapter.add(city.name);
            }
        } else {
            // City rows exist only after a province click has filled them, so curProvince is set
            // here, and position indexes the same cityList.
            listener.onCitySelected(curProvince, curProvince.cityList.get(position));
            dismiss();
        }
    }
}
