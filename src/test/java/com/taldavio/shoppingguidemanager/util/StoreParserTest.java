/*
 * Feeds StoreParser replies fetched from a fresh test server, where TestServer.get takes an action
 * name followed by &-joined parameters, and checks the parsed models field by field. The login
 * test sends the password through StringUtils.encrypt, and shows that a refused login gives null
 * plus a toast of the server's message. One test parses a hand-written login reply. The last test
 * checks StringUtils.highlightText, and that ToastRunnable run on a plain thread returns and gets
 * its toast shown once the main looper runs.
 */
package com.taldavio.shoppingguidemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;
import com.taldavio.shoppingguidemanager.model.ProvinceEntity;
import com.taldavio.shoppingguidemanager.model.StoreEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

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

        // A wrong password makes parseUserInfo return null and show the server's refusal text as a
        // toast.
        assertNull(StoreParser.parseUserInfo(TestServer.get("StoreLogin&userName=shop01&pwd=" + StringUtils.encrypt("bad"))));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachParserReadsTheStandInsReply() {
        ArrayList<StoreEntity> points = StoreParser.parse(TestServer.get("GetMStore&mid=1&lat=39.9149&lon=116.4108"));
        assertEquals("王府井自提点", points.get(0).Fendianname);
        assertEquals("08:00-20:00", points.get(0).pick_up_time);
        // pickJuli is the distance written with two decimals and "km"; the coordinates sent here
        // give 0.00km for the first point.
        assertEquals("0.00km", points.get(0).pickJuli);
        assertEquals(1, points.get(0).viewType);

        ArrayList<ProvinceEntity> provinces = StoreParser.parseProvinces(TestServer.get("GetCity"));
        assertEquals("广东省", provinces.get(2).name);
        assertEquals("深圳市", provinces.get(2).cityList.get(1).name);

        ProductSubClassEntity apple = StoreParser.parseProductList(
                TestServer.get("GetProductList&mid=1&pageIndex=1&pageSize=10&ProductName=苹果&recommended=&categoryId=&upselling=1")).get(0);
        assertEquals(12.8f, apple.salePrice, 0.001f);
        assertEquals("水果", apple.categoryName);
        assertEquals("山东烟台", apple.attr.get(0).paValue);

        OrderFragmentEntity order = StoreParser.parseOrderInfo(TestServer.get("GetOrderInfo&order_no=D20261201005&userId=1&mid=1"));
        assertEquals(1005, order.id);
        assertEquals("赵一", order.accept_name);
        // The parsed status is the string "2", while the server's own record holds it as a number.
        assertEquals("2", order.status);
        assertEquals(89.0f, order.List.get(0).goods_price, 0.001f);

        assertEquals("蔬菜", StoreParser.parseCategoryList(TestServer.get("GetCategoryList&sid=1")).get(1).title);
    }

    @Test
    public void aLoginReplyWithoutADistancePriceStillGivesTheUser() {
        // A blank DistancePrice must not make parsing fail: the user still comes back, with the
        // price left at 0.
        UserInfo user = StoreParser.parseUserInfo("{\"issuccess\":true,\"id\":7,\"DistancePrice\":\"\"}");
        assertEquals(7, user.id);
        assertEquals(0f, user.DistancePrice, 0f);
    }

    @Test
    public void theKeywordIsHighlightedAsWrittenAndAToastFromAThreadLetsItEnd() throws Exception {
        android.text.Spanned text = StringUtils.highlightText("苹果(大)", "(大)", "red");
        assertEquals("苹果(大)", text.toString());
        // The keyword "(大)" is matched as plain text, not as a pattern. In the five-character text
        // 苹果(大), the span starts at index 2, right after 苹果.
        assertEquals(2, text.getSpanStart(text.getSpans(0, 5, android.text.style.ForegroundColorSpan.class)[0]));

        Thread thread = new Thread(new ToastRunnable(RuntimeEnvironment.getApplication(), "已保存"));
        // The daemon flag keeps a hung thread from holding the JVM open; join waits at most 5 s,
        // and the thread must have ended by then.
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
        // The toast only appears after the main looper runs, so the runnable hands it to the main
        // thread rather than showing it on its own thread.
        ShadowLooper.idleMainLooper();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
