package com.taldavio.shoppingguidemanager.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldavio.shoppingguidemanager.event.IntHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetStatusListenerReceiverTest {

    final List<IntHolder> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(IntHolder holder) {
        posted.add(holder);
    }

    @Test
    public void connectivityChangePostsWhetherTheNetworkIsUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        EventBus.getDefault().register(this);
        try {
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, posted.size());
        assertEquals(0, posted.get(0).getValue());
        assertEquals(1, posted.get(1).getValue());
    }
}
