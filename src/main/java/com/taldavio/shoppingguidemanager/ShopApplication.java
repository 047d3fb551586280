/*
 * Keeps app-wide state reached through the static instance that onCreate sets, so getInstance and
 * showToast only work once onCreate has run. The logged-in user is read lazily from private
 * preferences as Gson JSON, cached in memory, and written back by saveUserInfo. onCreate also sets
 * up the shared location client and relays every fix to EventBus. Screens register with
 * addActivity so that finishAllActivities can close them all at once.
 */
package com.taldavio.shoppingguidemanager;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.taldavio.shoppingguidemanager.c.LocationHolder;
import com.taldavio.shoppingguidemanager.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the logged-in user (kept in preferences across restarts), the shared
 * HTTP client, the open screens and the screen density.
 */
public class ShopApplication extends Application {
    private static final String PREFS_NAME = "shop";
    private static final String KEY_USER = "user_info";

    public static float density;
    private static ShopApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();
    private final OkHttpClient httpClient = new OkHttpClient();
    private UserInfo userInfo;
    /**
     * App-wide location client; started by the screens that want fixes. Each fix is posted on
     * EventBus as a LocationHolder.
     */
    public LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code running later in this method, or in any screen,
        // can reach the application through getInstance.
        instance = this;
        density = getResources().getDisplayMetrics().density;
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // With a scan span of 5000 ms, the client delivers a fix about every five seconds while it
        // is started.
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                EventBus.getDefault().post(new LocationHolder(location));
            }
        });
    }

    public static ShopApplication getInstance() {
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * The saved user, or an empty one (issuccess false) when nobody is logged in.
     */
    public UserInfo getUserInfo() {
        // Preferences are read only on the first call. Later calls return the cached object, which
        // saveUserInfo and clearUserInfo replace directly.
        if (userInfo == null) {
            String json = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(KEY_USER, null);
            userInfo = json == null ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    public void saveUserInfo(UserInfo info) {
        userInfo = info;
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                .putString(KEY_USER, new Gson().toJson(info)).apply();
    }

    /**
     * Memory keeps the passed object, but the stored JSON is removed. After a restart, getUserInfo
     * therefore falls back to a new empty UserInfo.
     */
    public void clearUserInfo(UserInfo info) {
        userInfo = info;
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove(KEY_USER).apply();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Activities are never removed one by one, so the list holds every added screen until this
     * call. Any that are already finishing are skipped, and then the list is emptied.
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Uses the application as the Toast context, so no screen reference is needed.
     */
    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }
}
