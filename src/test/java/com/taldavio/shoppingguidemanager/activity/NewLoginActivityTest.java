/*
 * Drives the login screen by filling its two fields and clicking the button, reading each outcome
 * from the latest toast. It checks what a refused login leaves behind and what an accepted one
 * saves. The first test covers the local input checks and a server refusal; the second covers a
 * success and the shortcut a saved success gives a later login screen.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    private NewLoginActivity activity;

    @Before
    public void setUp() {
        // Must run before the activity is built, because the second test shows that a login screen
        // built after a saved success finishes during setup.
        TestServer.fresh();
        activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    /**
     * Local validation errors show their toast during the click, so the return value can be
     * asserted at once; server replies arrive later and need TestServer.waitFor.
     */
    private String submit(String user, String password) {
        ((EditText) activity.findViewById(R.id.user_phone)).setText(user);
        ((EditText) activity.findViewById(R.id.user_psw)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theInputsAreCheckedInOrderAndARefusalStays() {
        // The checks run in a fixed order: an empty user first, then an empty password, then a
        // user containing a space, which is refused even with a well-formed password.
        assertEquals(activity.getString(R.string.input_phone_num), submit("", ""));
        assertEquals(activity.getString(R.string.input_user_psw), submit("shop01", ""));
        assertEquals(activity.getString(R.string.input_phone_guize), submit("shop 01", "123456"));
        // This is a well-formed pair that the server refuses: the screen stays open, its dialog is
        // dismissed and the stored user is still not marked successful.
        submit("shop01", "654321");
        TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShopApplication.getInstance().getUserInfo().issuccess);
    }

    @Test
    public void aSuccessSavesTheUserAndOpensTheDashboardAndLaterGoesStraightOn() {
        // The activity finishing is the signal that the accepted reply was handled.
        submit("clerk01", "654321");
        TestServer.waitFor(activity::isFinishing);
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = ShopApplication.getInstance().getUserInfo();
        assertTrue(user.issuccess);
        // The user is saved under user_info in the shop preferences file; this is what lets a new
        // login screen go straight on below.
        assertTrue(activity.getSharedPreferences("shop", 0).contains("user_info"));
        assertEquals(102, user.id);
        assertEquals("App_PickProduct_Choice", user.manager_role_values);

        // A second screen, built after the saved success, finishes during setup and starts the
        // dashboard without any input.
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(NewMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
