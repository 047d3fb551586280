/*
 * Hosts fragments in a bare FragmentActivity to check two shared behaviours. The first test adds
 * SettingsFragment and needs no server: the first child of title_back_layout shows the app's name,
 * and the scan icon starts CaptureActivity. The second adds HomeFragment for shop01 and pages its
 * product list. It then reports an edit result while scrolling during the reload, and expects the
 * list back at its first page with rows showing.
 */
package com.taldavio.shoppingguidemanager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarFragmentTest {

    @Test
    public void theAppTitleBarShowsTheNameAndItsScanIconOpensTheScanner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        TextView name = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.title_back_layout)).getChildAt(0);
        assertEquals("示例商城", name.getText().toString());
        activity.findViewById(R.id.titleScanImage).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProductListReloadsItsFirstPageAfterAnEditAndStaysTouchable() {
        TestServer.fresh();
        TestServer.login("shop01", "123456");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TestServer.waitFor(() -> home.products.size() == 10);
        OrderTabsTest.pull(home.listView, true);
        // After the pull, 10 becomes 11, so the second page holds a single product.
        TestServer.waitFor(() -> home.products.size() == 11);
        // Request code 1 with RESULT_OK starts a reload from the first page; the drag that follows
        // happens while that reply is on its way.
        home.onActivityResult(1, Activity.RESULT_OK, null);
        TestServer.drag(home.listView, -100);
        TestServer.answered();
        // The reload replaces the 11 rows with the first page of 10 instead of appending to them.
        assertEquals(10, home.products.size());
        assertTrue(home.listView.getRefreshableView().getChildCount() > 2);
    }
}
