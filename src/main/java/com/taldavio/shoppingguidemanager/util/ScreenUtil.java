/*
 * Reads the default display's width and height in pixels through the WindowManager, and finds the
 * top view of an activity's window.
 */
package com.taldavio.shoppingguidemanager.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class ScreenUtil {

    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Context cxt) {
        WindowManager wm = (WindowManager) cxt
                .getSystemService(Context.WINDOW_SERVICE);
        // Uses the deprecated Display getters; the array holds width at index 0 and height at
        // index 1.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new int[]{width, height};
    }


    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context cxt) {
        WindowManager wm = (WindowManager) cxt
                .getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        // getSize fills the Point with width in x and height in y.
        wm.getDefaultDisplay().getSize(p);
        return p.x;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context cxt) {
        WindowManager wm = (WindowManager) cxt
                .getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        return p.y;
    }

    @SuppressWarnings("deprecation")
    public static View getRootView(Activity context) {
        // Walks up from the content frame to the topmost view of the window, so the activity must
        // already have its content view.
        return context.findViewById(android.R.id.content).getRootView();
    }
}
