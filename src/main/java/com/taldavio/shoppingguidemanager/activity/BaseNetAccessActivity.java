package com.taldavio.shoppingguidemanager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.taldavio.shoppingguidemanager.AppConfig;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.net.RequestCallback;
import com.taldavio.shoppingguidemanager.net.ResponseListener;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.squareup.a.ae;
import com.squareup.a.ah;
import com.squareup.a.aj;
import com.squareup.a.x;

/**
 * base activity
 */
public abstract class BaseNetAccessActivity extends AppCompatActivity implements ResponseListener {
    /**
     * This client is taken from ShopApplication in onCreate. request() and requestWithParam() need
     * onCreate to have run first.
     */
    protected ae httpClient;
    protected boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpClient = ShopApplication.getInstance().getHttpClient();
    }

    /**
     * An empty or null jsonBody sends only AppConfig.PAGE_URL + subUrl, and that URL is logged.
     * Otherwise jsonBody goes as a form field named "json". requestCode comes back as the method
     * argument of the listener callbacks.
     */
    protected void request(String subUrl, String jsonBody, int requestCode) {
        ah request = null;
        if (TextUtils.isEmpty(jsonBody)) {
            request = new ah.a_2().a(AppConfig.PAGE_URL + subUrl).d();
            LogUtil.log("wh", "url" + AppConfig.PAGE_URL + subUrl);
        } else {
            aj formBody = new x().a("json", jsonBody).a();
            request = new ah.a_2().a(AppConfig.PAGE_URL + subUrl).a(formBody).d();
        }
        httpClient.a(request).a(new RequestCallback(requestCode, BaseNetAccessActivity.this, BaseNetAccessActivity.this));
        // Set after the call is enqueued. setLoading is the only place that changes it afterwards.
        requesting = true;
    }
    
    /**
     * Same as request(), except the form field is named paramName instead of "json".
     */
    protected void requestWithParam(String subUrl, String paramName, String jsonBody, int requestCode) {
        ah request = null;
        if (TextUtils.isEmpty(jsonBody)) {
            request = new ah.a_2().a(AppConfig.PAGE_URL + subUrl).d();
            LogUtil.log("wh", "url" + AppConfig.PAGE_URL + subUrl);
        } else {
            aj formBody = new x().a(paramName, jsonBody).a();
            request = new ah.a_2().a(AppConfig.PAGE_URL + subUrl).a(formBody).d();
        }
        httpClient.a(request).a(new RequestCallback(requestCode, BaseNetAccessActivity.this, BaseNetAccessActivity.this));
        requesting = true;
    }

    /**
     * The default handlers do nothing. Subclasses override the ones they need.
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
