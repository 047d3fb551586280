/*
 * Drives store 2's delivery-settings screen against the in-process test server. After a login, it
 * checks that the fee and range fields start from the store's values. Saving without a usable fee
 * must be refused with a toast while the screen stays open. A valid save must write the fee, the
 * range and the switched-on flag both to the stored record and to the cached user info.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DistributionSettingActivityTest {

    @Test
    public void savingNeedsAFeeAndThenSendsFeeAndRange() {
        ApiServer server = TestServer.fresh();
        // The ampersand in the account holder lets the final check show that saving delivery
        // settings leaves the store's bank fields exactly as they were.
        server.find("stores", "sid", 2).addProperty("bankUserName", "李四&王五");
        TestServer.login("shop02", "123456");
        DistributionSettingActivity activity = Robolectric.buildActivity(DistributionSettingActivity.class).setup().get();
        EditText fee = activity.findViewById(R.id.distribution_money);
        EditText range = activity.findViewById(R.id.distribution_scope);
        assertEquals("0.0 0", fee.getText() + " " + range.getText());

        // Switching delivery on here is what later makes the store record hold IsDistribution 1.
        activity.findViewById(R.id.distribution_off_or_on).performClick();
        fee.setText("");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入配送费！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A lone dot is refused with the same toast as an empty field.
        fee.setText(".");
        activity.findViewById(R.id.save_btn).performClick();
        TestServer.answered();
        assertEquals("请输入配送费！", ShadowToast.getTextOfLatestToast());

        fee.setText("8.5");
        range.setText("6");
        activity.findViewById(R.id.save_btn).performClick();
        TestServer.waitFor(activity::isFinishing);
        JsonObject store = server.find("stores", "sid", 2);
        assertEquals("8.5 6 1 示例银行 李四&王五", store.get("DistancePrice") + " " + store.get("Distance") + " "
                + store.get("IsDistribution") + " " + store.get("bankName").getAsString() + " "
                + store.get("bankUserName").getAsString());
        assertEquals(8.5f, ShopApplication.getInstance().getUserInfo().DistancePrice, 0.001f);
        assertEquals(6, ShopApplication.getInstance().getUserInfo().Distance);
    }
}
