/*
 * Hosts StoreListFragment in a bare FragmentActivity with shop01 logged in and follows the logout
 * path. The path is the title bar's right button, then the confirm dialog's positive button, then
 * running the main looper so posted work completes. Afterwards push must be stopped and the user
 * info no longer marked successful. NewLoginActivity must be started with type 1, and the host
 * activity must be finishing.
 */
package com.taldavio.shoppingguidemanager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.activity.NewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class StoreListFragmentTest {

    @Test
    public void theTitleBarsLogoutButtonLogsOut() {
        TestServer.fresh();
        TestServer.login("shop01", "123456");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // commitNow attaches the fragment synchronously, so its title bar exists for the
        // findViewById that follows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreListFragment()).commitNow();
        activity.findViewById(R.id.title_right_layout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(JPushInterface.isPushStopped(activity));
        assertFalse(ShopApplication.getInstance().getUserInfo().issuccess);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
