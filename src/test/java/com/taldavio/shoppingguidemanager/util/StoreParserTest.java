package com.taldavio.shoppingguidemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreParserTest {

    @Before
    public void startServer() {
        TestServer.fresh();
    }

    @Test
    public void loginReplyBecomesTheUserAndARefusalShowsItsMessage() {
        UserInfo user = StoreParser.parseUserInfo(
                TestServer.get("StoreLogin&userName=shop01&pwd=" + StringUtils.encrypt("123456")));
        assertTrue(user.issuccess);
        assertEquals(101, user.id);
        assertEquals(1, user.sid);
        assertEquals(5.0f, user.DistancePrice, 0.001f);
        assertTrue(user.manager_role_values.contains("App_Product_Add"));

        assertNull(StoreParser.parseUserInfo(TestServer.get("StoreLogin&userName=shop01&pwd=" + StringUtils.encrypt("bad"))));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
