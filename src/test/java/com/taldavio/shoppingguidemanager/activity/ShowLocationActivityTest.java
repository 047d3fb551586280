/*
 * Tests the pickup-point list screen. The store position saved by login() gives the distance on
 * each card, and the account's role decides whether an add card exists and whether tapping a card
 * opens the edit screen. The helpers here (login, list, open, text, locate and the PlaceNames
 * shadow) are reused by ShowNearbyShopActivityTest, which opens its screen from this list. The
 * h800dp qualifier makes the screen tall enough that every card is laid out as a RecyclerView
 * child, which getChildAt needs.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.StoreEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ShowLocationActivityTest {

    /**
     * Kept so a test can change a row in the server's data and then see the list refresh from it.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    /** Logs in with the store's own position saved, as the dashboard keeps it. */
    static void login(String user, String password) {
        UserInfo info = TestServer.login(user, password);
        // These are the store's own coordinates; the first card's 0.00km shows that the nearest
        // point lies exactly here.
        info._xpoint = 39.9149f;
        info._ypoint = 116.4108f;
        // Saved so the screen, opened afterwards, can read the coordinates from the stored user
        // info.
        ShopApplication.getInstance().saveUserInfo(info);
    }

    static RecyclerView list(ShowLocationActivity activity) {
        // The pull-to-refresh wrapper holds the real RecyclerView, and cards are read as its
        // children.
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.pRecyclerView)).getRefreshableView();
    }

    static ShowLocationActivity open(int cards) {
        ShowLocationActivity activity = Robolectric.buildActivity(ShowLocationActivity.class).setup().get();
        // Both the adapter count and the child count must match, because the data arrives
        // asynchronously and cards can only be read once they are laid out.
        TestServer.waitFor(() -> list(activity).getAdapter().getItemCount() == cards && list(activity).getChildCount() == cards);
        return activity;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheStoresPointsNearestFirstAndTheAddCardByRole() {
        login("shop01", "123456");
        // shop01 gets three cards: two points plus the add card at index 2, which is tapped below.
        ShowLocationActivity activity = open(3);
        RecyclerView list = list(activity);
        View first = list.getChildAt(0);
        assertEquals("王府井自提点", text(first, R.id.tv_store_name));
        assertEquals("地址：北京市东城区王府井大街1号", text(first, R.id.tv_store_address));
        assertEquals("营业时间：08:00-20:00", text(first, R.id.tv_store_time));
        assertEquals("电话：010-65120001", text(first, R.id.tv_store_phone));
        assertEquals("0.00km", text(first, R.id.tv_store_distance));
        // Points are ordered by distance from the store, and the second one is 0.66km away.
        assertEquals("0.66km", text(list.getChildAt(1), R.id.tv_store_distance));

        list.getChildAt(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // flag 1 means editing an existing point, and the intent carries that point as a
        // StoreEntity parcel; the add card below sends flag 2 with no point.
        assertEquals(1, edit.getIntExtra("flag", 0));
        assertEquals("东单自提点", ((StoreEntity) edit.getParcelableExtra("StoreEntity")).Fendianname);
        list.getChildAt(2).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("flag", 0));

        // Changes the first point's hours in the server's data, then a 600-pixel pull refreshes
        // the list; the new hours can only appear if the screen reloads from the server.
        server.find("pickupPoints", "id", 1).addProperty("picktime", "07:00-23:00");
        TestServer.drag(activity.findViewById(R.id.pRecyclerView), 600);
        TestServer.waitFor(() -> "营业时间：07:00-23:00".equals(text(list.getChildAt(0), R.id.tv_store_time)));

        // The clerk account sees two cards, and tapping one starts no screen.
        login("clerk01", "654321");
        activity = open(2);
        list(activity).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The platform's place names: every position lies on Chang'an Avenue in Beijing. */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            address.setAddressLine(0, "北京市东城区东长安街");
            return List.of(address);
        }
    }

    /** A fix of the device's network location, as the platform reports it. */
    static void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled first, so listeners registered on it receive the
        // simulated fix.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Both wall-clock time and elapsed-realtime are stamped with the current values, so the
        // fix carries a current age.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    @Config(shadows = PlaceNames.class)
    public void theTitleShowsWhereTheDeviceIs() {
        login("shop01", "123456");
        ShowLocationActivity activity = open(3);
        TextView title = activity.findViewById(R.id.titleTextView);
        // Before any fix the title shows its default text; after a fix it is replaced by the
        // PlaceNames address line.
        assertEquals("自提点", title.getText().toString());
        locate(39.915, 116.404);
        TestServer.waitFor(() -> "北京市东城区东长安街".equals(title.getText().toString()));
    }
}
