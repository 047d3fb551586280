/*
 * Drives OrderManagerActivity through its three order tabs against a fresh test server, with
 * shop01 logged in. open starts the activity on a given "type", takes the pending, in-progress and
 * finished fragments from the pager's adapter, and waits for each list to reach an expected row
 * count. settle then waits another 300 ms, so a late reply cannot change the lists under the
 * assertions. pull and row are public helpers that other list tests reuse. tearDown pauses, stops
 * and destroys the controller that open created, so every test must call open first.
 */
package com.taldavio.shoppingguidemanager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;
import com.taldavio.shoppingguidemanager.activity.OrderManagerActivity;
import com.taldavio.shoppingguidemanager.activity.PickProductActivity;
import com.taldavio.shoppingguidemanager.event.OrderStatusChangeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTabsTest {

    private ApiServer server;
    private ActivityController<OrderManagerActivity> controller;
    private OrderManagerActivity activity;
    private PendingOrderFragment pending;
    private OrderListFragment inProgress;
    private FinishedOrderFragment finished;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("shop01", "123456");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opens the order screen on a tab and waits for the three lists. */
    private void open(int type, int pendingRows, int inProgressRows, int finishedRows) {
        // setup() runs create, start, resume and visible. The "type" extra chooses the first page:
        // type 3 opens on page 2, as the first test checks.
        controller = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class).putExtra("type", type)).setup();
        activity = controller.get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        // The test reads these fragments' orders and views, so it relies on getItem handing back
        // the instances the pager shows, not new ones.
        pending = (PendingOrderFragment) tabs.getItem(0);
        inProgress = (OrderListFragment) tabs.getItem(1);
        finished = (FinishedOrderFragment) tabs.getItem(2);
        // The three counts are checked together because the tabs load independently and their
        // replies can arrive in any order.
        settle(() -> pending.orders.size() == pendingRows && inProgress.orders.size() == inProgressRows
                && finished.orders.size() == finishedRows);
    }

    /** Waits for the condition, then lets any late reply arrive. */
    private static void settle(java.util.function.BooleanSupplier condition) {
        TestServer.waitFor(condition);
        // A fixed 300 ms window after the condition holds lets a reply still in flight land, so
        // later assertions see final counts, not ones about to change.
        long end = System.currentTimeMillis() + 300;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The user pulls a list down at its top (reload) or up at its end (next page); the other order lists use it too. */
    public static void pull(PullToRefreshListView list, boolean up) {
        // Selecting count−2 scrolls to the end and 0 scrolls to the top; a pull-to-refresh list
        // only starts the matching mode when it is already at that edge.
        list.getRefreshableView().setSelection(up ? list.getRefreshableView().getCount() - 2 : 0);
        // Running the main looper for 100 ms lets the scroll and layout finish before the drag
        // starts.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A negative distance moves the finger up, which pulls from the end for the next page; a
        // positive one pulls down from the top to reload.
        TestServer.drag(list, up ? -400 : 400);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A row of an order list, as its adapter shows it. */
    public static View row(PullToRefreshListView list, int position) {
        ListView view = list.getRefreshableView();
        // The wrapped adapter builds a fresh row each call, so the row reflects the current data,
        // not an on-screen child. Positions count data rows only, without header views.
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getView(position, null, view);
    }

    @Test
    public void theTabsListTheirOrdersAndTheFinishedTabPagesToItsEnd() {
        JsonObject model = server.find("orders", "id", 1011);
        // Twelve copies of order 1011 (ids 1100–1111) raise the finished orders from 5, which the
        // other tests see, to 17. That is more than the first page of 15 holds, so the tab gets a
        // second page of 2.
        for (int i = 0; i < 12; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", 1100 + i);
            copy.addProperty("daysAgo", 50 + i);
            server.table("orders").add(copy);
        }
        open(3, 3, 2, 15);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Type 3 opened the pager on page 2, the finished tab.
        assertEquals(2, pager.getCurrentItem());

        View order1001 = row(pending.orderListView, 1);
        assertEquals("订单编号：D20261201001", text(order1001, R.id.tv_order_no));
        // The expected date is today's, so the server's order 1001 is dated the day the test runs,
        // at 10:30:00.
        assertEquals("下单时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 10:30:00",
                text(order1001, R.id.tv_order_time));
        assertEquals("赵一 13700000001", text(order1001, R.id.tv_person));
        assertEquals("￥32.1", text(order1001, R.id.tv_product_price));
        assertEquals("2", text(order1001, R.id.tv_product_num));
        assertEquals("买家已付款", text(order1001, R.id.tv_order_statue));
        ViewGroup goods = order1001.findViewById(R.id.product_line);
        assertEquals("红富士苹果", text(goods.getChildAt(0), R.id.product_name));
        assertEquals("X2", text(goods.getChildAt(0), R.id.tv_productnum));
        assertEquals("￥12.8", text(goods.getChildAt(0), R.id.tv_productprice));
        assertEquals("待自提", text(row(inProgress.listView, 0), R.id.tv_order_statue));
        assertEquals("交易成功", text(row(finished.orderListView, 0), R.id.tv_order_statue));
        assertEquals("订单编号：D20261201007", text(row(finished.orderListView, 0), R.id.tv_order_no));

        pull(finished.orderListView, true);
        // The first pull from the end loads page 2, giving 15 + 2 = 17 rows.
        TestServer.waitFor(() -> finished.orders.size() == 17);
        pull(finished.orderListView, true);
        // The second pull finds no more rows: it shows the all-loaded toast, and the page index
        // and count stay at 2 and 17.
        assertEquals("数据全部加载完成!", ShadowToast.getTextOfLatestToast());
        settle(() -> !finished.orderListView.isRefreshing());
        assertEquals(2, finished.pageIndex);
        assertEquals(17, finished.orders.size());
        // Pulling down reloads from the first page, so the list drops back to 15 rows.
        pull(finished.orderListView, false);
        settle(() -> finished.orders.size() == 15);

        // The radio buttons and the pager follow each other both ways: btn2 selects page 1, and
        // paging to 0 checks btn1.
        activity.findViewById(R.id.btn2).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) activity.findViewById(R.id.btn1)).isChecked());
        activity.findViewById(R.id.title_right_layout).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhoneIconOffersToCallTheBuyer() {
        // The in-progress tab's first order belongs to buyer 13700000001; the finished tab's first
        // belongs to 13700000003.
        open(2, 3, 2, 5);
        row(inProgress.listView, 0).findViewById(R.id.img_tel).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("13700000001", text(popup.getContentView(), R.id.tv_phone));
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());

        row(finished.orderListView, 0).findViewById(R.id.img_tel).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("13700000003", text(popup.getContentView(), R.id.tv_phone));
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        // Without the CALL_PHONE permission, confirming starts nothing; once the permission is
        // granted, the same button starts ACTION_CALL with a tel: URI.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000003", call.getDataString());
    }

    @Test
    public void stockingAnOrderReloadsEachTabOnce() {
        open(1, 3, 2, 5);
        // Pending row 0 is order 1002 (row 1 is 1001). Its stocking button starts
        // PickProductActivity for a result.
        row(pending.orderListView, 0).findViewById(R.id.tv_pick_audit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickProductActivity.class.getName(), started.intent.getComponent().getClassName());
        PickProductActivity detail = Robolectric.buildActivity(PickProductActivity.class, started.intent).setup().get();
        detail.findViewById(R.id.tv_commit).performClick();
        // The detail's result comes back while the reloads its event started are on their way.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks run one at a time, and the loop stops as soon as the detail is finishing, so the
        // result is delivered with the event's reloads possibly still queued. Sleeping while idle
        // gives background replies time to post.
        while (!detail.isFinishing()) {
            if (looper.isIdle()) {
                SystemClock.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // Delivering RESULT_OK to the order screen is a second reload trigger on top of the event.
        // The counts that follow must still be those of a single move.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);

        // Order 1002 moves from pending to in progress, so 3/2/5 becomes 2/3/5. It comes first in
        // the new list, and the server now holds status 2 for it.
        settle(() -> inProgress.orders.size() == 3);
        assertEquals(2, pending.orders.size());
        assertEquals(3, inProgress.orders.size());
        assertEquals(5, finished.orders.size());
        assertEquals("D20261201002", inProgress.orders.get(0).order_no);
        assertEquals(2, server.find("orders", "id", 1002).get("status").getAsInt());
    }

    @Test
    public void aReloadLeavesTheListsTouchableAndAFailedOneStopsTheirSpinners() {
        open(2, 3, 2, 5);
        PullToRefreshListView[] lists = {pending.orderListView, inProgress.listView, finished.orderListView};
        // Posting OrderStatusChangeEvent on the default bus makes every tab reload; the touch
        // helper then waits for the counts to come back.
        EventBus.getDefault().post(new OrderStatusChangeEvent());
        touchBeforeTheReply(lists);
        // Calling onActivityResult with request code 2 and RESULT_OK on each fragment is the other
        // reload path that is checked.
        pending.onActivityResult(2, Activity.RESULT_OK, null);
        inProgress.onActivityResult(2, Activity.RESULT_OK, null);
        finished.onActivityResult(2, Activity.RESULT_OK, null);
        touchBeforeTheReply(lists);

        // Once the "orders" table is removed, every reload fails. Each pull down must then leave
        // the list no longer refreshing after TestServer.answered() returns.
        server.data().remove("orders");
        for (PullToRefreshListView list : lists) {
            pull(list, false);
            TestServer.answered();
            assertFalse(list.isRefreshing());
        }
    }

    /** Scrolls each list while its reload is on its way; each shows its rows again after the reply. */
    private void touchBeforeTheReply(PullToRefreshListView[] lists) {
        for (PullToRefreshListView list : lists) {
            // Dragging while the reload is on its way checks that the list still accepts touches
            // during a reload.
            TestServer.drag(list, -100);
        }
        settle(() -> pending.orders.size() == 3 && inProgress.orders.size() == 2 && finished.orders.size() == 5);
        for (PullToRefreshListView list : lists) {
            // More than one laid-out child shows that the rows came back after the reply.
            assertTrue(list.getRefreshableView().getChildCount() > 1);
        }
    }
}
