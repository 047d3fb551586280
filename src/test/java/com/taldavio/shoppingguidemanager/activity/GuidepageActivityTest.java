/*
 * Checks where the splash screen goes after its delay: to the login screen when nobody is logged
 * in, and to the main dashboard after a login. It also checks that the splash finishes itself once
 * it has started the next screen.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GuidepageActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    /** The screen the splash opens after its three seconds, checking it waited. */
    private static String routed() {
        GuidepageActivity splash = Robolectric.buildActivity(GuidepageActivity.class).setup().get();
        // Idling 2900 ms and then another 100 ms shows that the next screen is started at the 3000
        // ms mark and not before.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSplashOpensLoginWithoutAUserAndTheDashboardWithOne() {
        assertEquals(NewLoginActivity.class.getName(), routed());
        // routed() builds a new splash each time, so the second call sees the stored login.
        TestServer.login("shop01", "123456");
        assertEquals(NewMainActivity.class.getName(), routed());
    }
}
