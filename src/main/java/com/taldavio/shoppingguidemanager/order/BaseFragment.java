/*
 * Base for the order screens: it keeps one root view per fragment instance, sends requests through
 * the shared OkHttp client and tracks a loading flag. Subclasses build their view in createView
 * and get replies through the ResponseListener methods, which clear the flag on success and on a
 * server error. sendRequest must run after onCreate, since that is where the client is taken from
 * the application.
 */
package com.taldavio.shoppingguidemanager.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldavio.shoppingguidemanager.AppConfig;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.net.RequestCallback;
import com.taldavio.shoppingguidemanager.net.ResponseListener;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;

public abstract class BaseFragment extends Fragment implements ResponseListener {
    /**
     * Shared client from ShopApplication, set in onCreate and null until then.
     */
    protected OkHttpClient httpClient;
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set true when a request is queued, and false on success, server error, destroy or a
     * setLoading(false) call.
     */
    protected boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.httpClient = ShopApplication.getInstance().getHttpClient();
    }

    /**
     * Built once by createView and reused for every later onCreateView of the same instance.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        // A view can have only one parent, so the cached root is taken out of its old container
        // before being returned; returning it while still attached would make the new attach
        // throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void sendRequest(String params, String args, int requestType) {
        Request request = null;
        // Empty or null args send a GET to PAGE_URL plus params; otherwise args go as the form
        // field "json" in a POST to the same URL.
        if (TextUtils.isEmpty(args)) {
            request = new Request.Builder().url(AppConfig.PAGE_URL + params).build();
            LogUtil.log("111", AppConfig.PAGE_URL + params);
        } else {
            RequestBody formBody = new FormEncodingBuilder().add("json", args).build();
            request = new Request.Builder().url(AppConfig.PAGE_URL + params).post(formBody).build();
            LogUtil.log("111", AppConfig.PAGE_URL + params + args);
        }
        // enqueue runs the call on OkHttp's own threads; the request type, this fragment and its
        // activity go with it to RequestCallback.
        httpClient.newCall(request).enqueue(new RequestCallback(requestType, this, getActivity()));
        // The flag is set as soon as the call is queued, not when the reply arrives.
        loading = true;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onServerError(String msg, int requestType) {
        loading = false;
    }

    @Override
    public void onNetworkError(String msg, int requestType) {

    }

    @Override
    public void onSuccess(String responseMessage, int requestType) {
        loading = false;
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    @Override
    public void onDestroy() {
        loading = false;
        super.onDestroy();
    }
}
