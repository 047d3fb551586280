/*
 * Inflates a layout with two 24-hour time pickers that start at 08:00 and 20:00. The confirm
 * button hands both pickers to the listener and then dismisses the popup. The listener is the
 * Context passed in, cast in the constructor. The popup can therefore only be built from a context
 * that implements TimePickListener; any other context makes the constructor throw
 * ClassCastException.
 */
package com.taldavio.shoppingguidemanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.taldavio.shoppingguidemanager.R;

/**
 * 营业时间弹窗: 开始时间和结束时间, 点击确定后回调 context 的 TimePickListener 并关闭.
 */
public class TimePickerPopup extends PopupWindow implements View.OnClickListener {

    public interface TimePickListener {
        /**
         * Receives the pickers themselves rather than values, so the listener reads the hours and
         * minutes it needs.
         */
        void onTimeRangeSet(TimePicker startTime, TimePicker endTime);
    }

    private TimePickListener listener;
    private TimePicker startPicker;
    private TimePicker endPicker;

    public TimePickerPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_time_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listener = (TimePickListener) context;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupAnimation);
        View view = getContentView();
        startPicker = initPicker(view, R.id.start_time, 8);
        endPicker = initPicker(view, R.id.end_time, 20);
        view.findViewById(R.id.time_confirm).setOnClickListener(this);
    }

    private TimePicker initPicker(View view, int id, int hour) {
        TimePicker picker = (TimePicker) view.findViewById(id);
        // 24-hour mode is set before the hour, so values 0 to 23 are shown without AM/PM.
        picker.setIs24HourView(true);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(0);
        return picker;
    }

    @Override
    public void onClick(View v) {
        // The range is passed on unchecked: an end earlier than the start reaches the listener as
        // is.
        listener.onTimeRangeSet(startPicker, endPicker);
        dismiss();
    }
}
