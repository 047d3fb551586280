/*
 * Checks the statistics screen against totals the test recomputes from the server's raw orders
 * table, so the expected numbers follow whatever data TestServer.fresh() seeds. setUp builds one
 * activity per test after login, and the tests reach into its package-visible pages, pager and
 * chart containers. Loading is asynchronous, so each test waits for fields or containers to fill
 * before reading them.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticalActivityTest {

    /**
     * The order matches days[] below (today, 7 days, 30 days, all time), and both pages use the
     * same ids.
     */
    private static final int[] SUMS = {R.id.tv_today, R.id.tv_week, R.id.tv_month, R.id.tv_all};

    private ApiServer server;
    private StatisticalActivity activity;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("shop01", "123456");
        activity = Robolectric.buildActivity(StatisticalActivity.class).setup().get();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theSumsShownAreThoseOfTheStoresPaidOrdersNotCancelled() {
        // Page 0 shows money sums and page 1 shows order counts, with the same four ids on each.
        View income = activity.pages.get(0);
        View orders = activity.pages.get(1);
        // Only one field is waited on, and the loop below assumes the other fields have filled by
        // then.
        TestServer.waitFor(() -> !text(orders, R.id.tv_all).isEmpty());
        // today, the last 7 days, the last 30 days, all time
        int[] days = {1, 7, 30, Integer.MAX_VALUE};
        double[] price = new double[4];
        int[] count = new int[4];
        for (JsonElement row : server.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            // Keeps only rows with sid 1, payment_status 2 and a status other than 4, the same
            // rows the screen is expected to total.
            if (order.get("sid").getAsInt() == 1 && order.get("payment_status").getAsInt() == 2
                    && order.get("status").getAsInt() != 4) {
                // An order's amount is the sum of price times quantity over its goods; for
                // example, two goods at 12.5 give 25.0.
                double amount = 0;
                for (JsonElement goods : order.getAsJsonArray("goods")) {
                    amount += goods.getAsJsonObject().get("goods_price").getAsDouble()
                            * goods.getAsJsonObject().get("quantity").getAsInt();
                }
                for (int i = 0; i < 4; i++) {
                    // The comparison is strict: an order from 7 days ago falls outside the week
                    // but inside the 30-day window, and Integer.MAX_VALUE counts every order for
                    // all time.
                    if (order.get("daysAgo").getAsInt() < days[i]) {
                        price[i] += amount;
                        count[i]++;
                    }
                }
            }
        }
        // Checks the seed data itself: each wider window must add orders, so a wrong window bound
        // cannot hide behind equal buckets.
        assertTrue(count[0] > 0 && count[3] > count[2] && count[2] > count[1] && count[1] > count[0]);
        for (int i = 0; i < 4; i++) {
            // Sums are formatted with two decimals in the US locale, so 25 is expected as 25.00
            // with a dot.
            assertEquals(String.format(Locale.US, "%.2f", price[i]), text(income, SUMS[i]));
            assertEquals(String.valueOf(count[i]), text(orders, SUMS[i]));
        }
    }

    @Test
    public void eachCurveWithPointsGetsOneChartThatDraws() {
        LinearLayout[] containers = {activity.weekIncomeContainer, activity.monthIncomeContainer,
                activity.weekOrderContainer, activity.monthOrderContainer};
        TestServer.waitFor(() -> {
            for (LinearLayout container : containers) {
                if (container.getChildCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        for (LinearLayout container : containers) {
            // Exactly one chart per container, so the chart for a curve must appear once and not
            // be added twice.
            assertEquals(1, container.getChildCount());
            GraphicalView chart = (GraphicalView) container.getChildAt(0);
            // Laying out and drawing onto a 480x300 bitmap makes the chart render its curve data;
            // any exception while drawing fails the test.
            chart.layout(0, 0, 480, 300);
            chart.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void tappingATabTurnsThePageAndSwipingChecksTheTab() {
        RadioButton incomeTab = activity.findViewById(R.id.btn1);
        RadioButton orderTab = activity.findViewById(R.id.btn2);
        assertEquals("收入统计", incomeTab.getText().toString());
        assertEquals(0, activity.pager.getCurrentItem());
        // A tab click turns the pager, and setting the pager checks the tab again, so the two stay
        // in step in both directions.
        orderTab.performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        activity.pager.setCurrentItem(0);
        assertTrue(incomeTab.isChecked());
        assertEquals(0, activity.pager.getCurrentItem());
    }
}
