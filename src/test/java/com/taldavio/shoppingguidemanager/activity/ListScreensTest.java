/*
 * Checks three list screens for store 1 against the test server: the reviews screen with its good
 * rate, average stars and count, the order message log with its paging, and the customer list.
 * Helpers read rows straight from each list's adapter, skipping header views, and read private
 * rating fields by reflection. Gestures go through TestServer.drag, and frames() idles the main
 * looper so that replies and redraws are handled before the next check.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;

import shopserver.ApiServer;

/** Reviews, order messages and the customer list. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Set fresh before each test; tests add rows to its tables before the screens load them.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("shop01", "123456");
    }

    private static int count(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // Only data rows count, so the pull header and any footer are subtracted from the list's
        // total.
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** Row i as the list's adapter draws it. */
    private static View row(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        // Passing null as the convert view makes the adapter build a new row, independent of what
        // is on screen.
        return view.getAdapter().getView(i + view.getHeaderViewsCount(), null, view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static float stars(View view, int id) {
        // The rating view's value is read from its private star field.
        return ReflectionHelpers.getField(view.findViewById(id), "star");
    }

    private static String time(int daysAgo) {
        // Seed rows give their age in days, so expected times are built from today's date with the
        // fixed 10:30:00 clock part.
        return LocalDate.now().minusDays(daysAgo) + " 10:30:00";
    }

    /** Frames are drawn for a while, with the replies that arrive meanwhile. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger drags the list by dy (down from its top, or up at its end) and lets go. */
    private static void drag(PullToRefreshListView list, int dy) {
        // A negative dy means pulling up at the end, so the list is first scrolled down in up to
        // 30 steps of 300 pixels to reach its last row.
        for (int i = 0; dy < 0 && i < 30; i++) {
            list.getRefreshableView().scrollListBy(300);
        }
        TestServer.drag(list, dy);
        frames();
    }

    @Test
    public void reviewsShowTheRateItsStarsTheCountAndEachReviewAndReloadOnPullDown() {
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
        TestServer.waitFor(() -> count(activity.listView) == 4);
        View screen = activity.getWindow().getDecorView();
        // 3 of the 4 reviews of store 1 have 4 or 5 stars.
        assertEquals("75%", text(screen, R.id.tv_goodnum));
        assertEquals(4f, stars(screen, R.id.ratingbar), 0);
        assertEquals("共4人评价", text(screen, R.id.tv_evalutionnum));
        View first = row(activity.listView, 0);
        assertEquals("赵一", text(first, R.id.tv_user_name));
        assertEquals(5f, stars(first, R.id.review_ratingbar), 0);
        assertEquals("苹果很新鲜，下次还来。", text(first, R.id.tv_content));
        assertEquals(time(1), text(first, R.id.tv_time));
        assertEquals("橙子有点酸。", text(row(activity.listView, 3), R.id.tv_content));

        // Two new one-star reviews: 3 good of 6.
        for (int id = 6; id <= 7; id++) {
            // Copies of the first review with new ids, one star and today's date; being newest,
            // one of them is the first row after the reload.
            JsonObject review = server.table("reviews").get(0).getAsJsonObject().deepCopy();
            review.addProperty("id", id);
            review.addProperty("star", 1);
            review.addProperty("daysAgo", 0);
            server.table("reviews").add(review);
        }
        drag(activity.listView, 600);
        // The wait also needs the pull to be over, so the checks below don't read the screen while
        // the refresh is still running.
        TestServer.waitFor(() -> count(activity.listView) == 6 && !activity.listView.isRefreshing());
        assertEquals("50%", text(screen, R.id.tv_goodnum));
        assertEquals(3f, stars(screen, R.id.ratingbar), 0);
        assertEquals("共6人评价", text(screen, R.id.tv_evalutionnum));
        assertEquals(1f, stars(row(activity.listView, 0), R.id.review_ratingbar), 0);
    }

    @Test
    public void orderMessagesPageOnToTheLastNewestFirst() {
        // Store 1 has 8 messages in the seed; 8 older ones make a second page.
        for (int i = 0; i < 8; i++) {
            JsonObject message = server.table("orderLogs").get(7).getAsJsonObject().deepCopy();
            message.addProperty("id", 20 + i);
            message.addProperty("daysAgo", 10 + i);
            server.table("orderLogs").add(message);
        }
        // Confirming order 1003 adds a message dated today, the newest one, which the first row
        // shows; 8 seed, 8 older and this one make 17.
        TestServer.get("updateStatues&orderId=1003&isConfirm=1");
        MessageManagerActivity activity = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
        // The first page holds 15 of the 17 messages.
        TestServer.waitFor(() -> count(activity.listView) == 15);
        View first = row(activity.listView, 0);
        assertEquals("订单号：D20261201003", text(first, R.id.tv_order_no));
        assertEquals("订单已备货，等待买家自提", text(first, R.id.tv_remark));
        assertEquals(time(0), text(first, R.id.tv_time));

        drag(activity.listView, -600);
        // Pulling up brings the last 2; row 16 is the oldest copy, 10 + 7 = 17 days old.
        TestServer.waitFor(() -> count(activity.listView) == 17 && !activity.listView.isRefreshing());
        assertEquals(time(17), text(row(activity.listView, 16), R.id.tv_time));
        // Further pulls add nothing: the list stays at 17 and the screen reports the all-loaded
        // toast.
        drag(activity.listView, -600);
        TestServer.waitFor(() -> !activity.listView.isRefreshing());
        drag(activity.listView, -600);
        TestServer.waitFor(() -> "数据全部加载完成!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(17, count(activity.listView));
    }

    @Test
    public void theCustomerListShowsEachCustomerOfTheStore() {
        UserManagerActivity activity = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        TestServer.waitFor(() -> count(activity.listView) == 4);
        View first = row(activity.listView, 0);
        assertEquals("周四", text(first, R.id.tv_user_name));
        assertEquals("13700000004", text(first, R.id.tv_mobile));
        // The avatar's request is reached by reflection, through the image controller's data
        // source supplier, using the field names as they stand. It shows that the relative avatar
        // path is joined to the server base.
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ((SimpleDraweeView) first.findViewById(R.id.user_avatar)).getController(), "mDataSourceSupplier"), "val$imageRequest");
        assertEquals(server.base() + "/files/avatar.png", ((ImageRequest) request).getSourceUri().toString());
        assertEquals("赵一", text(row(activity.listView, 3), R.id.tv_user_name));
    }
}
