package com.taldavio.shoppingguidemanager.util;

import android.view.View;

import com.taldavio.shoppingguidemanager.adapter.AlphaScaleListener;

/**
 * 缩放动画工具类
 **/
public class ScaleAnimUtil {

    /**
     * The same factor s goes to both o and q, with a fixed 0.5f for s. This overload hands
     * callback to AlphaScaleListener.
     */
    public static void scaleAndFade(float s, View view, AlphaScaleListener.Callback callback) {
        AlphaScaleListener listener = new AlphaScaleListener(callback, view);
        com.a.c.b_2.a(view).o(s)
                .q(s).s(0.5f).a(listener);
    }

    public static void scaleAndFade(float s, View view) {
        AlphaScaleListener listener = new AlphaScaleListener(view);
        com.a.c.b_2.a(view).o(s)
                .q(s).s(0.5f).a(listener);
    }

}
