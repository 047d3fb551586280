/*
 * Opens the order detail screen with an order parsed from the server's GetOrderInfo reply and
 * checks its commit and cancel buttons. The type extra, the order's status and the logged-in user
 * together decide which buttons show. A commit moves the order's status on the server, finishes
 * with RESULT_OK and posts events. Reloads subscribes to all four event types on the default
 * EventBus, so a test can count which waiting screens would reload.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.event.OrderChangeEvent;
import com.taldavio.shoppingguidemanager.event.OrderRefreshEvent;
import com.taldavio.shoppingguidemanager.event.RefreshEvent;
import com.taldavio.shoppingguidemanager.event.RefreshOrderEvent;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.util.StoreParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PickProductActivityTest {

    private ApiServer server;

    /** Counts the reloads that the screens waiting for an order change would do. */
    public static class Reloads {
        /**
         * Both dashboard handlers add the same label, so a dashboard reloaded by both events shows
         * as two entries and fails the one-each check.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void dashboard(RefreshOrderEvent event) {
            seen.add("dashboard");
        }

        @Subscribe
        public void dashboardCounts(OrderChangeEvent event) {
            seen.add("dashboard");
        }

        @Subscribe
        public void pendingAndFinishedTabs(OrderRefreshEvent event) {
            seen.add("tabs");
        }

        @Subscribe
        public void inProgressTab(RefreshEvent event) {
            seen.add("in progress");
        }
    }

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    /** The order as the scanner gets it. */
    static OrderFragmentEntity order(String orderNo, int buyer) {
        // Parsing the server's reply keeps the test on the real reply format; the buyer id must
        // belong to the order, and mid is 1.
        return StoreParser.parseOrderInfo(TestServer.get("GetOrderInfo&order_no=" + orderNo + "&userId=" + buyer + "&mid=1"));
    }

    static PickProductActivity open(OrderFragmentEntity order, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickProductActivity.class)
                .putExtra("orderFragmentEntity", order).putExtra("type", type);
        return Robolectric.buildActivity(PickProductActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the order's current status straight from server data, bypassing the app.
     */
    private int status(int orderId) {
        return server.find("orders", "id", orderId).get("status").getAsInt();
    }

    @Test
    public void confirmingStockShowsTheOrderMovesItOnAndReloadsEachWaitingScreenOnce() {
        TestServer.login("shop01", "123456");
        // With type 1, order 1001 shows the stock-confirmation title and button, the buyer's name,
        // phone and pickup address, and two goods rows.
        PickProductActivity activity = open(order("D20261201001", 1), 1);
        assertEquals("确认备货", text(activity, R.id.titleTextView));
        assertEquals("买家姓名：赵一", text(activity, R.id.tv_acceptname));
        assertEquals("联系电话：13700000001", text(activity, R.id.tv_tel));
        assertEquals("自提店地址：王府井自提点", text(activity, R.id.tv_address));
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        TextView commit = activity.findViewById(R.id.tv_commit);
        assertEquals("确认备货", commit.getText().toString());

        // The subscriber is registered only around the click and unregistered in finally, so a
        // failed wait cannot leave it on the shared bus.
        Reloads reloads = new Reloads();
        EventBus.getDefault().register(reloads);
        try {
            commit.performClick();
            TestServer.waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(reloads);
        }
        assertEquals("备货成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, status(1001));
        // Sorting makes the posting order irrelevant; exactly one entry per screen means each
        // waiting screen reloads once, and order 1001 is now at status 2.
        assertEquals(List.of("dashboard", "in progress", "tabs"), reloads.seen.stream().sorted().toList());
    }

    @Test
    public void confirmingShipmentFinishesTheOrder() {
        TestServer.login("shop01", "123456");
        // For order 1005 the same button reads as shipment confirmation, and committing moves that
        // order to status 3.
        PickProductActivity activity = open(order("D20261201005", 1), 1);
        TextView commit = activity.findViewById(R.id.tv_commit);
        assertEquals("确认发货", commit.getText().toString());
        commit.performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals("发货成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, status(1005));
    }

    @Test
    public void theActionButtonFollowsTheStatusAndTheRoles() {
        TestServer.login("clerk01", "654321");
        // clerk01 sees commit for 1002 but not for 1006, shop01 loses it for 1007, and type 3
        // hides cancel even for 1001, so status, user and type all take part.
        assertEquals(View.VISIBLE, open(order("D20261201002", 2), 1).findViewById(R.id.tv_commit).getVisibility());
        assertEquals(View.GONE, open(order("D20261201006", 2), 1).findViewById(R.id.tv_commit).getVisibility());
        TestServer.login("shop01", "123456");
        assertEquals(View.GONE, open(order("D20261201007", 3), 1).findViewById(R.id.tv_commit).getVisibility());
        assertEquals(View.GONE, open(order("D20261201001", 1), 3).findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void cancellingAfterTheConfirmDialogHidesTheButtons() {
        TestServer.login("shop01", "123456");
        PickProductActivity activity = open(order("D20261201003", 3), 1);
        // Cancel only asks for confirmation; the dialog's positive button sends the request, after
        // which both buttons hide and order 1003 reaches status 4.
        activity.findViewById(R.id.tv_cancel).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_commit).getVisibility());
        assertEquals(4, status(1003));
    }
}
