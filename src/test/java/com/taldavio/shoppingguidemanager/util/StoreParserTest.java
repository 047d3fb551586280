package com.taldavio.shoppingguidemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.Request;
import com.taldavio.shoppingguidemanager.AppConfig;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StoreParserTest {

    @Before
    public void startServer() {
        TestServer.fresh();
    }

    static String get(String subUrl) throws IOException {
        return ShopApplication.getInstance().getHttpClient()
                .newCall(new Request.Builder().url(AppConfig.PAGE_URL + subUrl).build()).execute().body().string();
    }

    @Test
    public void loginReplyBecomesTheUserAndARefusalShowsItsMessage() throws IOException {
        UserInfo user = StoreParser.parseUserInfo(
                get("StoreLogin&userName=shop01&pwd=" + StringUtils.encrypt("123456")));
        assertTrue(user.issuccess);
        assertEquals(101, user.id);
        assertEquals(1, user.sid);
        assertEquals(5.0f, user.DistancePrice, 0.001f);
        assertTrue(user.manager_role_values.contains("App_Product_Add"));

        assertNull(StoreParser.parseUserInfo(get("StoreLogin&userName=shop01&pwd=" + StringUtils.encrypt("bad"))));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
