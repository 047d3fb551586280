/*
 * Checks that a connectivity broadcast makes the app post an IntHolder on the default EventBus: 0
 * after the first broadcast with the default active network, and 1 once the active network is
 * disconnected. It also checks that the disconnect shows a dialog whose positive button opens
 * wireless settings from the dashboard. The test instance subscribes to collect the posts, and it
 * is unregistered in finally so a failure does not leave it on the shared bus.
 */
package com.taldavio.shoppingguidemanager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.activity.NewMainActivity;

import com.taldavio.shoppingguidemanager.event.IntHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetStatusListenerReceiverTest {

    /**
     * Filled by onEvent in posting order, which is how each value is matched to its broadcast.
     */
    final List<IntHolder> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(IntHolder holder) {
        posted.add(holder);
    }

    @Test
    public void connectivityChangePostsWhetherTheNetworkIsUpAndDownOpensTheSettingsDialog() {
        TestServer.fresh();
        // The dashboard must be running, because the settings intent is expected to be started
        // from it.
        ActivityController<NewMainActivity> dashboard = Robolectric.buildActivity(NewMainActivity.class).setup();
        TestServer.answered();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered only after the dashboard has started, so only posts made from here on are
        // recorded.
        EventBus.getDefault().register(this);
        try {
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Replaces the active network with a disconnected Wi-Fi one before the second
            // broadcast.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(dashboard.get()).getNextStartedActivity().getAction());
        } finally {
            // Torn down in finally, so the dashboard does not outlive a failed test.
            dashboard.pause().stop().destroy();
            EventBus.getDefault().unregister(this);
        }
        // Checked after unregistering: exactly two posts, 0 then 1.
        assertEquals(2, posted.size());
        assertEquals(0, posted.get(0).getValue());
        assertEquals(1, posted.get(1).getValue());
    }
}
