package com.taldavio.shoppingguidemanager.util;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taldavio.shoppingguidemanager.adapter.AlphaScaleListener;

/**
 * 缩放动画工具类
 **/
public class ScaleAnimUtil {

    /**
     * The same factor scale goes to both scaleX and scaleY, with a fixed 0.5f alpha. This overload hands
     * callback to AlphaScaleListener.
     */
    public static void scaleAndFade(float scale, View view, AlphaScaleListener.Callback callback) {
        AlphaScaleListener listener = new AlphaScaleListener(callback, view);
        ViewPropertyAnimator.animate(view).scaleX(scale)
                .scaleY(scale).alpha(0.5f).setListener(listener);
    }

    public static void scaleAndFade(float scale, View view) {
        AlphaScaleListener listener = new AlphaScaleListener(view);
        ViewPropertyAnimator.animate(view).scaleX(scale)
                .scaleY(scale).alpha(0.5f).setListener(listener);
    }

}
