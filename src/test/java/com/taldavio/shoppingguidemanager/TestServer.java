/*
 * Test helpers around one shared in-process ApiServer and the app's own OkHttp client. fresh
 * resets the server and must run first. login and get then reach it through AppConfig.PAGE_URL
 * with the client the app uses. waitFor and answered drive Robolectric's paused main looper in
 * small steps until a condition holds, which is how replies delivered on the main thread become
 * visible to assertions.
 */
package com.taldavio.shoppingguidemanager;

import android.os.Looper;

import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.StoreParser;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ApiServer;

/** The API stand-in for the tests, and waiting for replies that arrive on the main looper. */
public final class TestServer {

    /**
     * No instances are needed; every member is static.
     */
    private TestServer() {
    }

    /**
     * The running stand-in with its state back at the seed. Call before the app is touched. The
     * host's media player is told to play any sound the app gives it.
     */
    public static ApiServer fresh() {
        // Every data source gets a default MediaInfo, so preparing a MediaPlayer on the host finds
        // info for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // One server serves the whole JVM, and reset brings its tables back to the seed, so tests
        // don't see each other's writes.
        ApiServer server = ApiServer.shared();
        try {
            server.reset();
        } catch (IOException e) {
            // A failed reset stops the test at once, rather than letting it run against unknown
            // data.
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * Logs the seed manager in, as the login screen does, and returns the saved user; the role
     * flags are the ones the dashboard derives from the roles.
     */
    public static UserInfo login(String userName, String password) {
        // The password goes through the app's own encrypt before it is sent, matching what the app
        // sends when it logs in.
        UserInfo user = StoreParser.parseUserInfo(get("StoreLogin&userName=" + userName + "&pwd="
                + com.taldavio.shoppingguidemanager.util.StringUtils.encrypt(password)));
        // Each flag is true only when the role list contains that exact role name; a missing role
        // leaves the flag false.
        user.product_Add = user.manager_role_values.contains("App_Product_Add");
        user.product_Edit = user.manager_role_values.contains("App_Product_Edit");
        user.point_add = user.manager_role_values.contains("App_LocationPoint_Add");
        user.point_edit = user.manager_role_values.contains("App_LocationPoint_Edit");
        user.stock_product = user.manager_role_values.contains("App_PickProduct_Choice");
        user.pick_product = user.manager_role_values.contains("App_PickProduct_End");
        // Saved, so screens built afterwards get this user from ShopApplication.
        ShopApplication.getInstance().saveUserInfo(user);
        return user;
    }

    /** A GET to the stand-in through the app's client, answered synchronously. */
    public static String get(String subUrl) {
        try {
            // execute runs on the calling thread and blocks until the body is read. A connection
            // failure becomes an IllegalStateException.
            return ShopApplication.getInstance().getHttpClient().newCall(new com.squareup.okhttp.Request.Builder()
                    .url(AppConfig.PAGE_URL + subUrl).build()).execute().body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger drawn dy pixels down (up when negative) over the view from y 300, then lifted. */
    public static void drag(android.view.View view, int dy) {
        // All events share the down time t. The ten moves each go a tenth of dy further, 10 ms
        // apart. For example, dy = -200 moves y through 280, 260 … 100, and the up lands at 300 +
        // dy.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** Runs the main looper until every request the app sent has been answered. */
    public static void answered() {
        com.squareup.okhttp.Dispatcher dispatcher = ShopApplication.getInstance().getHttpClient().getDispatcher();
        // Running plus queued reaching zero means no call is in flight. Callbacks posted to the
        // main looper still run, because waitFor idles it.
        waitFor(() -> dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() == 0);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moves the main looper clock 10 ms per round so delayed posts also come due, then
            // sleeps so other threads can post.
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever is already due once more after the condition holds, so work posted
        // alongside it is done before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
