package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the push service's client (the push SDK and its servers are not available here).
 * It keeps whether push is stopped and the alias last set, and answers an alias request with
 * success on the main thread; no message is ever pushed.
 */
public final class JPushInterface {

    private static boolean stopped;
    private static String alias;

    private JPushInterface() {
    }

    /**
     * Does nothing in this stub; the real JPushInterface.init starts the push service.
     */
    public static void init(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        alias = newAlias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always reports code 0, success, unlike the real service, which can report error
                // codes.
                callback.gotResult(0, newAlias, tags);
            }
        });
    }

    /** The alias this device is registered under, or null. */
    public static String getAlias() {
        return alias;
    }
}
