/*
 * Converts dp and sp values to whole pixels using the screen density, rounding to the nearest
 * pixel; dpToPx and dip2px are other names for dp2px.
 */
package com.taldavio.shoppingguidemanager.util;

import android.content.Context;

/**
 * dp and sp to pixels.
 */
public class DisplayUtil {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
