/*
 * Checks that the user saved through ShopApplication survives a new application instance, and that
 * a cleared user does not. restart builds a new ShopApplication by hand: it attaches the test
 * application's context and then calls onCreate, as the platform would. As a result, only what the
 * earlier instance stored outside itself can reach the new instance's getUserInfo.
 */
package com.taldavio.shoppingguidemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taldavio.shoppingguidemanager.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopApplicationTest {

    private ShopApplication restart() {
        ShopApplication app = new ShopApplication();
        ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        app.onCreate();
        return app;
    }

    @Test
    public void savedUserOutlivesTheApplicationAndClearingForgetsIt() {
        ShopApplication app = ShopApplication.getInstance();
        // A fresh run starts logged out.
        assertFalse(app.getUserInfo().issuccess);
        UserInfo user = app.getUserInfo();
        user.issuccess = true;
        user.sid = 1;
        user.product_Edit = true;
        app.saveUserInfo(user);

        // sid and product_Edit are checked alongside issuccess to show that the saved fields come
        // back, not just the login flag.
        UserInfo restored = restart().getUserInfo();
        assertTrue(restored.issuccess);
        assertEquals(1, restored.sid);
        assertTrue(restored.product_Edit);

        // clearUserInfo is given the restored user with issuccess already false; the check after
        // the second restart reads only that flag.
        restored.issuccess = false;
        ShopApplication.getInstance().clearUserInfo(restored);
        assertFalse(restart().getUserInfo().issuccess);
    }
}
