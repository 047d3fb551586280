/*
 * Base for screens that talk to the server. In onCreate it takes the shared OkHttpClient from
 * ShopApplication, and it offers request helpers that join AppConfig.PAGE_URL with a sub-path and
 * run the call asynchronously. A RequestCallback created with the caller's request code and this
 * activity is attached to each call, and subclasses override the empty ResponseListener methods to
 * handle results. The requesting flag is set when a call is queued and changed through setLoading.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.taldavio.shoppingguidemanager.AppConfig;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.net.RequestCallback;
import com.taldavio.shoppingguidemanager.net.ResponseListener;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * base activity
 */
public abstract class BaseNetAccessActivity extends AppCompatActivity implements ResponseListener {
    /**
     * This is null until onCreate, so a request made earlier would throw NullPointerException.
     */
    protected OkHttpClient httpClient;
    protected boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpClient = ShopApplication.getInstance().getHttpClient();
    }

    /**
     * A null or empty jsonBody gives a GET, and the URL is logged. Otherwise the call is a POST
     * with one form field named json. subUrl is appended unchanged, so callers must encode query
     * values themselves; for example, "GetGoods&sid=7" is requested as PAGE_URL followed by that
     * text.
     */
    protected void request(String subUrl, String jsonBody, int requestCode) {
        Request request = null;
        if (TextUtils.isEmpty(jsonBody)) {
            request = new Request.Builder().url(AppConfig.PAGE_URL + subUrl).build();
            LogUtil.log("wh", "url" + AppConfig.PAGE_URL + subUrl);
        } else {
            RequestBody formBody = new FormEncodingBuilder().add("json", jsonBody).build();
            request = new Request.Builder().url(AppConfig.PAGE_URL + subUrl).post(formBody).build();
        }
        // enqueue returns at once. The RequestCallback is given requestCode and this activity, so
        // the reply can be matched to its request.
        httpClient.newCall(request).enqueue(new RequestCallback(requestCode, this, this));
        requesting = true;
    }
    
    /**
     * Same as request, except the form field is named paramName instead of json.
     */
    protected void requestWithParam(String subUrl, String paramName, String jsonBody, int requestCode) {
        Request request = null;
        if (TextUtils.isEmpty(jsonBody)) {
            request = new Request.Builder().url(AppConfig.PAGE_URL + subUrl).build();
            LogUtil.log("wh", "url" + AppConfig.PAGE_URL + subUrl);
        } else {
            RequestBody formBody = new FormEncodingBuilder().add(paramName, jsonBody).build();
            request = new Request.Builder().url(AppConfig.PAGE_URL + subUrl).post(formBody).build();
        }
        httpClient.newCall(request).enqueue(new RequestCallback(requestCode, this, this));
        requesting = true;
    }

    /**
     * Errors are ignored unless a subclass overrides these methods.
     */
    @Override
    public void onServerError(String errorMsg, int method) {

    }

    @Override
    public void onNetworkError(String errorMsg, int method) {

    }

    @Override
    public void onSuccess(String result, int method) {

    }

    @Override
    public void setLoading(boolean loading){
        requesting = loading;
    }
}
