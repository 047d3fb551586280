/*
 * Delivers one request outcome to a ResponseListener when run, normally on the UI thread through
 * RequestCallback. The five-argument constructor records a completed HTTP exchange and the
 * four-argument one a network failure. run dispatches on resultType: status 200 goes to onSuccess,
 * any other status to onServerError, and failures to onNetworkError, with each outcome logged.
 */
package com.taldavio.shoppingguidemanager.net;

import com.taldavio.shoppingguidemanager.util.LogUtil;

import java.net.HttpURLConnection;

/**
* 目标 :  处理请求回调结果的Runnable
*/
public class ResultRunnable implements Runnable {
    private ResponseListener listener;
    private String response;
    private int statusCode;
    private int requestType;
    private int resultType;
    private String errorMessage;

    public ResultRunnable(int statusCode, String response, int resultType, int requestType, ResponseListener listener) {
        this.statusCode = statusCode;
        this.response = response;
        this.resultType = resultType;
        this.requestType = requestType;
        this.listener = listener;
    }


    public ResultRunnable(String errorMessage, int resultType, int requestType, ResponseListener listener) {
        this.errorMessage = errorMessage;
        this.requestType = requestType;
        this.resultType = resultType;
        this.listener = listener;
    }


    @Override
    public void run() {
        // A resultType that is neither constant makes run do nothing.
        if (resultType == RequestCallback.SUCCESS_WHAT) {//请求成功
            // Only exactly 200 counts; for example, a 201 or 204 still goes to onServerError with
            // its body.
            if (HttpURLConnection.HTTP_OK == statusCode) {//服务器返回码也没错
                listener.onSuccess(response, requestType);
                LogUtil.d("9999","网络成功---->>>"+response);
            } else {
                listener.onServerError(response, requestType);
                LogUtil.d("9999","服务器数据异常---->>>"+response);
            }
        } else if (resultType == RequestCallback.FAILURE_WHAT) {//请求失败
            listener.onNetworkError(errorMessage, requestType);
            LogUtil.e("9999","网络异常--->>>"+errorMessage);
        }
    }
}
