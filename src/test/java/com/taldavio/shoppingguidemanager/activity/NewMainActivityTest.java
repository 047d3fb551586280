/*
 * Exercises the dashboard activity against the test server. It checks what the dashboard shows
 * after loading and which screen each tile and title button starts. It also checks how a pull or
 * an OrderStatusChangeEvent reloads the order counts, the update offer for an older app version,
 * and the push alias with its retry. Each dashboard is opened through open(), which records its
 * controller so tearDown can take every one through pause, stop and destroy after the test.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.event.OrderStatusChangeEvent;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.net.UpdateService;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;
import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    private ApiServer server;
    /**
     * Every controller opened during a test, in opening order.
     */
    private final List<ActivityController<NewMainActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // The server is kept so tests can edit its data before opening the dashboard.
        server = TestServer.fresh();
    }

    @After
    public void tearDown() {
        for (ActivityController<NewMainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The dashboard once every request it sent has been answered. */
    private NewMainActivity open() {
        // setup() runs the activity through create, start and resume; answered() then waits for
        // the replies, so callers can assert on loaded views at once.
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        opened.add(controller);
        TestServer.answered();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDashboardShowsTheCountsTheStoreAndTheRolesAndItsTilesAndTitleButtonsOpenTheirScreens() {
        // saved as the login screen saves it: no role flags yet
        ShopApplication.getInstance().saveUserInfo(StoreParser.parseUserInfo(
                TestServer.get("StoreLogin&userName=clerk01&pwd=" + StringUtils.encrypt("654321"))));
        // The stored user has no role flags, so the roles asserted below come from the dashboard's
        // own load: the stock role is on, while the add and pick roles are off.
        NewMainActivity activity = open();
        assertEquals("示例商城商户版", text(activity, R.id.titleTextView));
        assertEquals("您还有3个订单待处理！", text(activity, R.id.tv_notify));
        assertEquals("账户余额：1280.5", text(activity, R.id.total_money));
        // The waiting, in-progress and finished counts are joined with spaces, so one assertion
        // covers all three.
        assertEquals("3 2 5", text(activity, R.id.tv_numwait) + " " + text(activity, R.id.tv_ing) + " " + text(activity, R.id.tv_finish));
        UserInfo user = ShopApplication.getInstance().getUserInfo();
        assertEquals("示例商城一号店", user._storename);
        assertTrue(user.stock_product);
        assertFalse(user.product_Add || user.pick_product);

        // tiles and screens are parallel arrays: index i of one must match index i of the other,
        // and they are clicked in that order.
        int[] tiles = {R.id.title_back_layout, R.id.title_right_layout, R.id.line_order_waitsend, R.id.line_ordering,
                R.id.line_orderfinish, R.id.money_balance, R.id.shopping_management_layout,
                R.id.picking_point_management_layout, R.id.evaluation_management_layout,
                R.id.user_management_layout, R.id.revenue_management_layout};
        Class<?>[] screens = {MessageManagerActivity.class, SettingActivity.class, OrderManagerActivity.class,
                OrderManagerActivity.class, OrderManagerActivity.class, MoneyManagerActivity.class, HomeActivity.class,
                ShowLocationActivity.class, EvaluationActivity.class, UserManagerActivity.class, StatisticalActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The three order tiles sit at indexes 2, 3 and 4 and pass type i - 1, so waiting
            // opens type 1, in progress opens type 2 and finished opens type 3.
            if (screens[i] == OrderManagerActivity.class) {
                assertEquals(i - 1, started.getIntExtra("type", 0));
            }
        }
        // a left title handler takes the left button only
        boolean[] left = {false};
        // Once the custom handler is set, the left click starts nothing, so the next started
        // activity after both clicks is the one from the right button.
        activity.setLeftClickListener(v -> left[0] = true);
        activity.findViewById(R.id.title_back_layout).performClick();
        activity.findViewById(R.id.title_right_layout).performClick();
        assertTrue(left[0]);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingAndAnOrderChangeReloadTheCounts() {
        TestServer.login("shop01", "123456");
        NewMainActivity activity = open();
        // Order 1001 is confirmed directly on the server, so only a reload can move the waiting
        // count from 3 to 2 and in progress to 3.
        TestServer.get("updateStatues&orderId=1001&isConfirm=1");
        PullToRefreshScrollView scroll = activity.findViewById(R.id.ScrollViewScrollView);
        // Dragging the scroll view by 600 triggers its pull-to-refresh; the later wait ensures the
        // refresh has ended before the next step.
        TestServer.drag(scroll, 600);
        TestServer.waitFor(() -> text(activity, R.id.tv_numwait).equals("2"));
        assertEquals("3", text(activity, R.id.tv_ing));
        TestServer.waitFor(() -> !scroll.isRefreshing());

        // A cancel on the server plus the event is the second reload path, with no pull, and it
        // drops the waiting count to 1.
        TestServer.get("CancelOrder&OrderId=1002&mid=1");
        EventBus.getDefault().post(new OrderStatusChangeEvent());
        TestServer.waitFor(() -> text(activity, R.id.tv_numwait).equals("1"));
    }

    @Test
    public void anOldVersionIsOfferedTheUpdateWhoseConfirmStartsTheDownload() {
        TestServer.login("shop01", "123456");
        // With appNo 1 the dashboard shows no dialog, while with 2 it offers the update, so its
        // version comparison falls between these two values.
        server.data().getAsJsonObject("app").addProperty("appNo", 1);
        open();
        assertNull(ShadowDialog.getLatestDialog());

        server.data().getAsJsonObject("app").addProperty("appNo", 2);
        NewMainActivity activity = open();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新增统计报表\n修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
        // Confirming starts the download; idling the main looper lets posted work run before the
        // toast and UpdateService are checked, and down_url is the server base plus the file path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("正在下载中", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.base() + "/files/update.apk", service.getStringExtra("down_url"));
    }

    @Test
    public void theUserIdIsThePushAliasAndATimeOutIsRetriedAfterAMinute() {
        TestServer.login("shop01", "123456");
        // Push is stopped beforehand to show that opening the dashboard resumes it and sets the
        // user's id 101 as the alias.
        JPushInterface.stopPush(null);
        NewMainActivity activity = open();
        assertFalse(JPushInterface.isPushStopped(activity));
        assertEquals("101", JPushInterface.getAlias());

        // This clears the alias, then reports code 6002 to a fresh callback: the alias must still
        // be unset at 59 seconds and restored to 101 once the full minute has passed.
        JPushInterface.setAliasAndTags(activity, null, null, (code, alias, tags) -> { });
        new AliasTagCallback(activity).gotResult(6002, "101", null);
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNull(JPushInterface.getAlias());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("101", JPushInterface.getAlias());
    }
}
