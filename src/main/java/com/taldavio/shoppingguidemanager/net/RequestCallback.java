/*
 * Adapts OkHttp's Callback to ResponseListener. Each callback runs on OkHttp's thread, first
 * clears the listener's loading flag, then wraps the outcome in a ResultRunnable and runs it on
 * the Activity's UI thread. The Activity is held weakly, so once it has been collected the result
 * is dropped without notice. Failures pass the request's string form with FAILURE_WHAT; responses
 * pass status code and body with SUCCESS_WHAT, and the 200 check is left to ResultRunnable.
 */
package com.taldavio.shoppingguidemanager.net;

import android.app.Activity;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
* 目标 : 网络请求的回调
*/
public class RequestCallback implements Callback {

    //success和failure状态常量
    public static final int SUCCESS_WHAT = 800;
    public static final int FAILURE_WHAT = 801;

    //请求类型接口标识
    private int requestType;
    //请求监听器
    private ResponseListener listener;
    //弱引用中的Activity对象，使用弱引用的原因是Activity有可能已经被系统回收
    private WeakReference<Activity> activityRef;

    /**
     * 构造器
     */
    public RequestCallback(int requestType, ResponseListener listener,
                           Activity activity) {
        super();
        this.requestType = requestType;
        this.listener = listener;
        this.activityRef = new WeakReference<Activity>(activity);
    }


    @Override
    public void onFailure(Request request, IOException e) {
        if (listener != null) {
            listener.setLoading(false);
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            String errMessage = request.toString();
            activity.runOnUiThread(new ResultRunnable(errMessage, FAILURE_WHAT,
                    requestType, listener));
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (listener != null) {
            listener.setLoading(false);
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            int statusCode = response.code();
            // The body is read here, on the callback thread, so the UI thread only receives the
            // finished string; it is read only while the Activity is still reachable.
            String body = response.body().string();
            response.request().urlString().split("\\?");

            activity.runOnUiThread(new ResultRunnable(statusCode, body,
                    SUCCESS_WHAT, requestType, listener));
        }
    }
}
