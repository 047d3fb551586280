/*
 * Abstract base for the app's title bars: a LinearLayout that also implements TitleBar, so a
 * screen can hold any bar through one type. Subclasses must supply the left and right click
 * listener setters and getOnTitleListener. Every other hook here has an empty body, so a caller
 * may invoke it on any subclass and nothing happens unless that subclass overrides it.
 */
package com.taldavio.shoppingguidemanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taldavio.shoppingguidemanager.event.ActionCallback;
import com.taldavio.shoppingguidemanager.event.TitleBar;

import java.util.ArrayList;

public abstract class BaseTitleView extends LinearLayout implements TitleBar {

    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;
    public static final int VALUE_8 = 8;

    /**
     * Callback for a chosen string; the second method also carries the chosen position.
     */
    public interface TitleCallback{
        void onSelected(String selected);
        void onSelectedAt(String selected,int position);
    }


    public BaseTitleView(Context context) {
        super(context);
    }


    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The three-argument LinearLayout constructor exists from API 11, as the annotation records
     * for lint.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BaseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The four-argument LinearLayout constructor exists only from API 21, so this form must not be
     * called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void setRightClickListener(OnClickListener listener);
    public abstract void setLeftClickListener(OnClickListener listener);

    /**
     * The subclasses in this package return themselves, so the bar acts as its own TitleBar.
     */
    public abstract TitleBar getOnTitleListener();

    public  void setEditTextEditable(boolean editable){

    };

    public  void setTitleListener(TitleCallback listener){};

    public  void refresh(){}

    public void setCartNum(String nums){}

    public void setCurrentLocation(String location){

    }

    public void reset(){

    };

    public void setRightTextWithIcon(CharSequence sequence,int drawablId){};
    public void setLeftTextWithIcon(CharSequence sequence,int drawablId){};

    public  void setLocationListener(ActionCallback listener){

    }

    public  void release(){

    }

    public void setCityList( ArrayList<String> cities ){
    }

}
