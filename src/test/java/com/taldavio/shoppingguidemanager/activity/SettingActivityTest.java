/*
 * Drives the settings screen against the test server with a logged-in store account, covering
 * three things: a switch toggle that must survive reopening the screen, the volume bar feeding the
 * alert sound and the saved user info, and the logout confirmation. Each check opens a new
 * activity through open(). The only state carried between openings is ShopApplication's user info
 * and the "shop" shared preferences, and the assertions read exactly those.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        // Called before login so each test starts from the state TestServer.fresh() sets up, not
        // one left behind by an earlier test's toggles or volume.
        TestServer.fresh();
        TestServer.login("shop01", "123456");
    }

    private static SettingActivity open() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before the test touches them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int icon(SettingActivity activity, int id) {
        // A switch here is an ImageView, so its on or off state is read as the drawable resource
        // it was created from, through Robolectric's shadow of the drawable.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aSwitchIsSavedAcrossARestartOfTheScreenAndTheRowsOpenTheirScreens() {
        SettingActivity activity = open();
        assertEquals(R.mipmap.setting_off, icon(activity, R.id.distribution_off_or_on));
        activity.findViewById(R.id.distribution_off_or_on).performClick();
        assertEquals(R.mipmap.setting_on, icon(activity, R.id.distribution_off_or_on));
        // The first instance is finished and a new one is built, which proves the on state comes
        // from saved data and not from fields of the old activity.
        activity.finish();

        activity = open();
        assertEquals(R.mipmap.setting_on, icon(activity, R.id.distribution_off_or_on));
        // The second switch is still off, so a click toggles only its own row.
        assertEquals(R.mipmap.setting_off, icon(activity, R.id.distribution_order_off_or_on));
        assertTrue(ShopApplication.getInstance().getUserInfo().distributionSet);
        activity.findViewById(R.id.distribution_setting_layout).performClick();
        // getNextStartedActivity removes the recorded intent, so the next check sees only the
        // intent started by the next click.
        assertEquals(DistributionSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.bank_of_deposit_layout).performClick();
        assertEquals(BankOfDepositActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVolumeBarPlaysTheAlertAtTheChosenVolumeAndSavesIt() {
        SettingActivity activity = open();
        SeekBar bar = activity.findViewById(R.id.musicSeek);
        bar.setProgress(40);
        // setProgress alone is not a user drag; the stop-tracking callback is what makes the
        // screen play the alert and save the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // soundPool is a private field, so it is read reflectively; its shadow records every play
        // per raw resource.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        // Progress 40 plays at a volume of 0.4, so the bar's value is divided by 100 to get
        // SoundPool's 0 to 1 range.
        assertEquals(0.4f, sounds.getResourcePlaybacks(R.raw.dingdong).get(0).leftVolume, 0.001f);
        assertEquals(40, ShopApplication.getInstance().getUserInfo().musicvol);
        // A freshly opened screen shows the saved 40, so the bar starts from the stored user info.
        assertEquals(40, ((SeekBar) open().findViewById(R.id.musicSeek)).getProgress());
    }

    @Test
    public void loggingOutClearsTheUserAndFinishesTheDashboardBelowTheLoginScreen() {
        // The dashboard must be alive beneath the settings screen so logout can finish it; the
        // controller is kept so it can be torn down at the end.
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity dashboard = controller.get();
        SettingActivity activity = open();
        activity.findViewById(R.id.exit_btn).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click, so the logout's effects can be seen before
        // the assertions.
        ShadowLooper.idleMainLooper();

        assertTrue(JPushInterface.isPushStopped(activity));
        assertFalse(ShopApplication.getInstance().getUserInfo().issuccess);
        // The saved user is removed from the "shop" preferences, not only reset in memory.
        assertFalse(activity.getSharedPreferences("shop", 0).contains("user_info"));
        assertTrue(activity.isFinishing());
        assertTrue(dashboard.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The login screen is built from the intent the logout started, so it runs with whatever
        // that intent carries.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
        assertFalse(login.isFinishing());
        // Pressing back on the login screen finishes it, because no dashboard is left to return
        // to.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        controller.pause().stop().destroy();
    }
}
