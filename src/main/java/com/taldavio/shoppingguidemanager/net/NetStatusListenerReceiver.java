/*
 * Turns Wi-Fi and connectivity broadcasts into IntHolder events on the default EventBus, where 0
 * means a network is usable and 1 means none is. RSSI changes are judged by getWifiSignalLevel. A
 * Wi-Fi disconnect or Wi-Fi being disabled falls back to NetworkUtils.isNetworkAvailable, and
 * connectivity changes read the active NetworkInfo directly. A broadcast matching none of the four
 * actions posts nothing, and the disconnect and disabled branches stay silent for any other state.
 */
package com.taldavio.shoppingguidemanager.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.taldavio.shoppingguidemanager.event.IntHolder;
import com.taldavio.shoppingguidemanager.util.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
* 监听网络状态变化，通过EventBus发送结果（0 可用，1 不可用）
*/
public class NetStatusListenerReceiver extends BroadcastReceiver {

    private EventBus eventBus = null;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    @Override
    public void onReceive(Context context, Intent intent) {
        eventBus = EventBus.getDefault();
        if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){
            int wifiSignalLevel = getWifiSignalLevel(context);
            // Level 0 covers both a missing Wi-Fi association and the weakest bucket, so another
            // network may still be up; only this case needs the availability check, while any
            // positive level posts 0 at once.
            if (wifiSignalLevel == 0){
                if (NetworkUtils.isNetworkAvailable(context)) {
                    eventBus.post(new IntHolder(0));
                } else {
                    eventBus.post(new IntHolder(1));
                }

            } else if (wifiSignalLevel > 0){
                eventBus.post(new IntHolder(0));
            }

        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only DISCONNECTED posts an event; connecting or connected Wi-Fi states are ignored
            // here.
            if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)){
                if (NetworkUtils.isNetworkAvailable(context)) {
                    eventBus.post(new IntHolder(0));
                } else {
                    eventBus.post(new IntHolder(1));
                }
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
            // A missing extra defaults to WIFI_STATE_DISABLED, so such a broadcast is treated as
            // Wi-Fi off and runs the availability check.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED ){
                if (NetworkUtils.isNetworkAvailable(context)) {
                    eventBus.post(new IntHolder(0));
                } else {
                    eventBus.post(new IntHolder(1));
                }
            }
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();//获取当前活动的网络信息
            // A null active network means no connection at all, so it posts 1, the same as an
            // unavailable one.
            if(networkInfo!=null&&networkInfo.isAvailable()){//网络可用
                String name = networkInfo.getTypeName();//获取当前可用网络的名字
                eventBus.post(new IntHolder(0));
            }else{//网络不可用
                eventBus.post(new IntHolder(1));
            }
        }

    }

    //wifi 网络
    public int getWifiSignalLevel(Context context){

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid = wifiInfo.getBSSID(); // 记住 bssid是否为NULL
        // Stays 0 when the connection info has no BSSID, which the code takes as not associated.
        int wifiSignalLevel = 0;

        if (bssid != null) {//  不为空，就是连接上网络

            int dbm = wifiInfo.getRssi();
            // Five levels give results 0 to 4, so a connected but very weak signal also returns 0,
            // and the caller cannot tell it from no connection.
            wifiSignalLevel = WifiManager.calculateSignalLevel(dbm,5);
            //RSSI越大，表示信号越好。
        }
        return wifiSignalLevel;
    }


}
