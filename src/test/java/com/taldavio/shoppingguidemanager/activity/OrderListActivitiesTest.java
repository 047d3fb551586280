/*
 * Checks two order lists against the test server. SureOrderActivity lists orders awaiting stock
 * ten per page and reloads from page one after the detail returns; SearchManagerOrderActivity has
 * a search that replaces its list. Both tests read the activity's orders and listView fields
 * directly. They use listed() to wait until the expected last order has arrived, because replies
 * come back asynchronously. Rows are reached through OrderTabsTest.row and counted with
 * HomeActivityTest.shown.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.order.OrderTabsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivitiesTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Every test runs as shop01 on fresh server data.
        server = TestServer.fresh();
        TestServer.login("shop01", "123456");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the last listed order is the one named; returns the list. */
    private static List<OrderFragmentEntity> listed(List<OrderFragmentEntity> orders, String lastOrderNo) {
        // Waiting on the last order number, not just a non-empty list, avoids asserting on a
        // half-loaded page; the caller then checks the size, so duplicate rows still fail.
        TestServer.waitFor(() -> !orders.isEmpty() && orders.get(orders.size() - 1).order_no.equals(lastOrderNo));
        return orders;
    }

    @Test
    public void theAwaitingStockListPagesByTenAndReloadsFromPageOneAfterTheDetail() {
        JsonObject model = server.find("orders", "id", 1003);
        // Nine copies of order 1003, with ids 1200 to 1208 and numbers ending 0 to 8, give twelve
        // awaiting orders: page one ends at D20261201206 and page two adds the last two.
        for (int i = 0; i < 9; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", 1200 + i);
            copy.addProperty("order_no", "D2026120120" + i);
            copy.addProperty("daysAgo", 30 + i);
            server.table("orders").add(copy);
        }
        SureOrderActivity activity = Robolectric.buildActivity(SureOrderActivity.class).setup().get();
        // a pull-down while a pull-down loads: both page-1 replies list each order once
        activity.refreshListener.onRefresh(activity.listView);
        activity.refreshListener.onRefresh(activity.listView);
        // Both replies must arrive before the count is checked, or a duplicate from the second one
        // could go unseen.
        TestServer.answered();
        assertEquals("待备货订单", text(activity.getWindow().getDecorView(), R.id.titleTextView));
        assertEquals(10, listed(activity.orders, "D20261201206").size());
        View row = OrderTabsTest.row(activity.listView, 0);
        assertEquals("订单编号：D20261201002", text(row, R.id.tv_order_no));
        assertEquals("待备货", text(row, R.id.tv_order_statue));

        // A pull from the end loads page two, which appends the last two copies for a total of 12.
        OrderTabsTest.pull(activity.listView, true);
        assertEquals(12, listed(activity.orders, "D20261201208").size());
        // Row 11 is the last order; its pick button opens PickProductActivity for a result, with
        // type 1 and that order as a parcelable.
        OrderTabsTest.row(activity.listView, 11).findViewById(R.id.tv_pick_audit).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickProductActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(1, detail.intent.getIntExtra("type", 0));
        assertEquals("D20261201208", ((OrderFragmentEntity) detail.intent.getParcelableExtra("orderFragmentEntity")).order_no);

        // Back at the top, two rows show a pick button; right after RESULT_OK none do, so the list
        // is emptied at once and then refilled by the page-one reload.
        activity.listView.getRefreshableView().setSelection(0);
        assertEquals(2, HomeActivityTest.shown(activity.listView, R.id.tv_pick_audit));
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertEquals(0, HomeActivityTest.shown(activity.listView, R.id.tv_pick_audit));
        assertEquals(10, listed(activity.orders, "D20261201206").size());
        // a pull-down leaves no row of the emptied list to tap
        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        activity.refreshListener.onRefresh(activity.listView);
        assertEquals(0, HomeActivityTest.shown(activity.listView, R.id.tv_pick_audit));
        assertEquals(10, listed(activity.orders, "D20261201206").size());
    }

    @Test
    public void aSearchReplacesTheListedOrdersAndADoubleTapListsThemOnce() {
        SearchManagerOrderActivity activity = Robolectric.buildActivity(SearchManagerOrderActivity.class).setup().get();
        // With no search term the screen lists two orders, ending at D20261201006.
        assertEquals(2, listed(activity.orders, "D20261201006").size());
        EditText field = activity.findViewById(R.id.search_et);
        field.setText("D20261201005");
        activity.findViewById(R.id.title_right_layout).performClick();
        assertEquals(1, listed(activity.orders, "D20261201005").size());
        // A double tap sends two searches; waiting for all replies and then finding one order
        // shows that a reply replaces the list rather than appending to it.
        field.setText("D20261201006");
        activity.findViewById(R.id.title_right_layout).performClick();
        activity.findViewById(R.id.title_right_layout).performClick();
        TestServer.answered();
        assertEquals(1, listed(activity.orders, "D20261201006").size());

        // Item 2 of the search-type popup switches the search to phone numbers, as its toast
        // shows, so the buyer's phone then finds order 1005.
        activity.findViewById(R.id.searchTextView).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 2, 2);
        assertEquals("手机号", ShadowToast.getTextOfLatestToast());
        field.setText("13700000001");
        activity.findViewById(R.id.title_right_layout).performClick();
        assertEquals(1, listed(activity.orders, "D20261201005").size());

        // Here the detail is started without a result request, still carrying the tapped order
        // 1005.
        OrderTabsTest.row(activity.listView, 0).findViewById(R.id.tv_pick_audit).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickProductActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1005, ((OrderFragmentEntity) detail.getParcelableExtra("orderFragmentEntity")).id);
    }
}
