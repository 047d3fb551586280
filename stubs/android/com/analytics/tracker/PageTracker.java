package com.analytics.tracker;

import android.content.Context;

/**
 * Stand-in for the page analytics agent (an outside analytics service that is not available
 * here). The app reports page visits and sign-ins; nothing is collected or sent.
 */
public final class PageTracker {

    private PageTracker() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onSignIn(String userId) {
    }
}
