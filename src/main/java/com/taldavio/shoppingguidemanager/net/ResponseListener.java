/*
 * Receives outcomes from RequestCallback and ResultRunnable, each tagged with the caller's
 * requestType, plus a loading-flag setter.
 */
package com.taldavio.shoppingguidemanager.net;

/**
   * 目标 : 请求结果的监听器
   */
  public interface ResponseListener {

      public void onSuccess(String response, int requestType);

      public void onServerError(String response, int requestType);

      public void onNetworkError(String errorMessage, int requestType);

      public void setLoading(boolean isLoading);

}
