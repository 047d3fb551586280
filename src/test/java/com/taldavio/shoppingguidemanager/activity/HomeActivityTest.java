/*
 * Exercises the product list screen against the test server, logged in as two stores and as a
 * clerk. Each check opens a fresh HomeActivity through open(), which waits until the loaded
 * product list reaches the expected size. Rows are then read back from the pull-to-refresh list
 * view; firstRow and shown look past the header views to the product rows. shown lays the list out
 * again first, so its count matches what the next frame would draw. The paging test picks a pull
 * mode and then calls the screen's refresh listener directly.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    static HomeActivity open(int rows) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits on the activity's product list rather than on the views, because rows appear only
        // after the reply arrives; shop01's first page is 10 products and shop02 has 1.
        TestServer.waitFor(() -> activity.products.size() == rows);
        return activity;
    }

    /** The first product row the list shows (after the pull and button headers). */
    static View firstRow(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Header rows lack the product name view, so the first child holding it is the first
            // product.
            if (rows.getChildAt(i).findViewById(R.id.tv_product_name) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no product row shown");
    }

    /** Lays the list out again, as the next frame does, and counts the rows shown that hold the view id. */
    static int shown(PullToRefreshListView list, int id) {
        ListView rows = list.getRefreshableView();
        // Clearing the products does not remove drawn rows until the list lays out again.
        // Measuring with exact specs of the current size and laying out at the same bounds redraws
        // the rows without changing the list's size.
        rows.requestLayout();
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown += rows.getChildAt(i).findViewById(id) != null ? 1 : 0;
        }
        return shown;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheProductsWithTheirAttributesAndTheButtonsFollowTheRoles() {
        TestServer.login("shop01", "123456");
        HomeActivity activity = open(10);
        View row = firstRow(activity.listView);
        assertEquals("红富士苹果", text(row, R.id.tv_product_name));
        assertEquals("￥12.80", text(row, R.id.tv_product_price));
        assertEquals("500g/份", text(row, R.id.tv_product_guige));
        assertEquals("水果", text(row, R.id.tv_serial_num));
        assertEquals("120", text(row, R.id.tv_product_num));
        // The image path from the server is turned into an absolute URL on the server's base.
        assertEquals(ApiServer.shared().base() + "/files/apple.png", activity.products.get(0).imgUrl);
        // A controller on the image view shows that an image load was set up for the row.
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.product_image)).getController());
        ListView attrs = row.findViewById(R.id.list_moreAttr);
        // Both attributes of the first product are drawn as rows of the nested list, name then
        // value.
        assertEquals(2, attrs.getChildCount());
        assertEquals("产地：山东烟台", text(attrs.getChildAt(0), R.id.tv_attr_name) + text(attrs.getChildAt(0), R.id.tv_attr_value));
        assertEquals("等级：一级", text(attrs.getChildAt(1), R.id.tv_attr_name) + text(attrs.getChildAt(1), R.id.tv_attr_value));
        // shop01 sees both the setting row and the add button. shop02 keeps the setting row but
        // loses the add button, and the clerk gets neither.
        assertEquals(View.VISIBLE, row.findViewById(R.id.line_set).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_Add).getVisibility());

        activity.findViewById(R.id.tv_Add).performClick();
        assertEquals(AddProductActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_more).performClick();
        assertEquals(SearchManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestServer.login("shop02", "123456");
        activity = open(1);
        row = firstRow(activity.listView);
        assertEquals("保温杯", text(row, R.id.tv_product_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.line_set).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_Add).getVisibility());

        TestServer.login("clerk01", "654321");
        activity = open(10);
        assertEquals(View.GONE, firstRow(activity.listView).findViewById(R.id.line_set).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_Add).getVisibility());
    }

    @Test
    public void pullingUpAppendsTheNextPageAndPullingDownOrAnEditStartsAgainFromPageOne() {
        TestServer.login("shop01", "123456");
        HomeActivity activity = open(10);
        // In end-pull mode the listener asks for the next page, so 10 rows become 11, the 11th
        // being 面粉.
        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activity.refreshListener.onRefresh(activity.listView);
        TestServer.waitFor(() -> activity.products.size() == 11);
        assertEquals("面粉", activity.products.get(10).productName);

        // In BOTH mode the listener treats the pull as a pull down: the rows are cleared at once,
        // before the reply, and pageIndex goes back to 1.
        activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
        activity.refreshListener.onRefresh(activity.listView);
        assertEquals(0, shown(activity.listView, R.id.tv_product_name));
        TestServer.waitFor(() -> activity.products.size() == 10);
        assertEquals(1, activity.pageIndex);

        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activity.refreshListener.onRefresh(activity.listView);
        TestServer.waitFor(() -> activity.products.size() == 11);
        // The setting link opens the edit screen; an OK result from it makes the list clear and
        // reload page one, from 11 rows back to 10.
        firstRow(activity.listView).findViewById(R.id.tv_setting).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(0, shown(activity.listView, R.id.tv_product_name));
        TestServer.waitFor(() -> activity.products.size() == 10);
    }
}
