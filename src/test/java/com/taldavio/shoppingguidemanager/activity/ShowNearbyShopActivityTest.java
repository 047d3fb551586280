/*
 * Tests the add and edit screen for a pickup point. The screen is always reached by tapping a card
 * on the list screen, so it receives the same intent the app sends. Choosing a city, a time or a
 * place each opens a PopupWindow; the test reads it back through Robolectric's latest-popup record
 * and picks items by list position. Saving checks the fields in a fixed order, sends the point to
 * the test server and finishes the screen, after which the list shows the change. The tests check
 * both the stored server row and the list card.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ShowNearbyShopActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        // Saves the store's own position, so the list has distances to show before any card is
        // tapped.
        ShowLocationActivityTest.login("shop01", "123456");
    }

    /** Taps a card of the list and opens the screen it starts. */
    static ShowNearbyShopActivity openFrom(ShowLocationActivity list, int card) {
        ShowLocationActivityTest.list(list).getChildAt(card).performClick();
        // The intent carries the flag and, when editing, the point's parcel, so the screen built
        // from it behaves as if the list had opened it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ShowNearbyShopActivity.class, intent).setup().get();
    }

    static PopupWindow popup() {
        // Only the most recently shown popup is returned, so callers read it straight after the
        // action that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void pick(PopupWindow popup, int listId, int position) {
        ListView list = popup.getContentView().findViewById(listId);
        // With a null view, the list's item listener still gets the position, and the id is set
        // equal to the position.
        list.performItemClick(null, position, position);
    }

    static String text(ShowNearbyShopActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the city row until the city list has come and the picker opens, then picks a city. */
    static void pickCity(ShowNearbyShopActivity activity, int province, int city) {
        // The click repeats inside the condition because the picker only opens once the city data
        // has arrived, and an early single click would do nothing.
        TestServer.waitFor(() -> {
            activity.findViewById(R.id.city_layout).performClick();
            return popup() != null && popup().isShowing();
        });
        // Picking a province fills the city list in the same popup, so the province must be picked
        // before the city.
        pick(popup(), R.id.province_list, province);
        pick(popup(), R.id.city_list, city);
    }

    static void save(ShowNearbyShopActivity activity, String expectedToast) {
        activity.findViewById(R.id.add_pick_up_point).performClick();
        // Reads the latest toast straight after the click, which works for validation messages
        // shown before any request is made.
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAPointThroughCityTimeAndAFoundPlaceShowsItInTheList() {
        ShowLocationActivity list = ShowLocationActivityTest.open(3);
        // Card 2 is the add card, so the screen opens in add mode.
        ShowNearbyShopActivity activity = openFrom(list, 2);
        assertEquals("新增自提点", text(activity, R.id.titleTextView));

        // Province 0 and city 0 give the city shown next; the saved row below records it as CityId
        // 101.
        pickCity(activity, 0, 0);
        assertEquals("北京市", text(activity, R.id.city_tv));
        activity.findViewById(R.id.add_pick_up_time).performClick();
        // Confirming without scrolling keeps the default hours of 08:00 to 20:00, joined with an
        // em dash, which the list card later shows unchanged.
        popup().getContentView().findViewById(R.id.time_confirm).performClick();
        assertEquals("08:00—20:00", text(activity, R.id.pick_up_time));

        ((EditText) activity.findViewById(R.id.pick_up_location)).setText("王府井");
        // Typing a keyword starts a place search, and its results come back in a popup holding
        // poi_list.
        TestServer.waitFor(() -> popup().getContentView().findViewById(R.id.poi_list) != null && popup().isShowing());
        ListView places = popup().getContentView().findViewById(R.id.poi_list);
        assertEquals(1, places.getAdapter().getCount());
        pick(popup(), R.id.poi_list, 0);
        // The picked place fills both the location and the address field and moves the map to it.
        assertEquals("王府井百货大楼", text(activity, R.id.pick_up_location));
        assertEquals("王府井百货大楼", text(activity, R.id.pick_up_address));
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        assertEquals(39.920102, map.getTarget().latitude, 1e-6);

        ((EditText) activity.findViewById(R.id.pick_up_name)).setText("百货大楼自提点");
        activity.findViewById(R.id.add_pick_up_point).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject point = server.find("pickupPoints", "id", 4);
        assertEquals(1, point.get("sid").getAsInt());
        assertEquals(101, point.get("CityId").getAsInt());
        // The stored row takes sid from the logged-in store, CityId from the chosen city, and
        // yPoint from the picked place's longitude.
        assertEquals(116.417486, point.get("yPoint").getAsDouble(), 1e-6);

        // The list reloads after the save: four children, with the new point at index 2, after the
        // two nearer points and before the add card.
        TestServer.waitFor(() -> ShowLocationActivityTest.list(list).getChildCount() == 4);
        View card = ShowLocationActivityTest.list(list).getChildAt(2);
        assertEquals("百货大楼自提点", ShowLocationActivityTest.text(card, R.id.tv_store_name));
        assertEquals("营业时间：08:00—20:00", ShowLocationActivityTest.text(card, R.id.tv_store_time));
    }

    @Test
    public void eachPlaceSearchLeavesOnlyItsOwnMarkers() {
        ShowNearbyShopActivity activity = openFrom(ShowLocationActivityTest.open(3), 2);
        pickCity(activity, 0, 0);
        EditText keyword = activity.findViewById(R.id.pick_up_location);
        keyword.setText("北京");
        // Idling between the two keywords lets the first search finish, so two separate searches
        // run one after the other.
        ShadowLooper.idleMainLooper();
        keyword.setText("北京市");
        ShadowLooper.idleMainLooper();
        // Only the second search's markers are left, so each new search clears the previous
        // overlays instead of adding to them.
        assertEquals(2, ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays().size());
    }

    @Test
    public void saveNamesTheFirstMissingField() {
        ShowNearbyShopActivity activity = openFrom(ShowLocationActivityTest.open(3), 2);
        // Each save reports only the first missing field, in the order city, name, time, address,
        // position; filling one field at a time walks through every message.
        save(activity, "你还没有选择城市、区");
        pickCity(activity, 2, 1);
        assertEquals("深圳市", text(activity, R.id.city_tv));
        save(activity, "你还没有填写提货名称");
        ((EditText) activity.findViewById(R.id.pick_up_name)).setText("北站自提点");
        save(activity, "你还没有填写提货时间");
        activity.findViewById(R.id.add_pick_up_time).performClick();
        popup().getContentView().findViewById(R.id.time_confirm).performClick();
        save(activity, "你还没有地址");
        ((EditText) activity.findViewById(R.id.pick_up_address)).setText("龙华区致远中路28号");
        // An address typed by hand carries no coordinates, so validation still stops at the
        // position check.
        save(activity, "现在没有定位到你的经纬度");
    }

    @Test
    @Config(shadows = ShowLocationActivityTest.PlaceNames.class)
    public void editingAPointCentresTheMapOnItFollowsTheDeviceAndSavesIt() {
        ShowLocationActivity list = ShowLocationActivityTest.open(3);
        // Card 1 is the second point, opened for editing with its saved fields filled in.
        ShowNearbyShopActivity activity = openFrom(list, 1);
        assertEquals("编辑自提点", text(activity, R.id.titleTextView));
        assertEquals("东单自提点", text(activity, R.id.pick_up_name));
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // PlaceNames replaces the geocoder, so after this fix the city resolves to that shadow's
        // locality.
        ShowLocationActivityTest.locate(39.915, 116.404);
        TestServer.waitFor(() -> map.getTarget() != null);
        // After the first fix, both the map target and the location layer sit on the edited point,
        // not on the device's 116.404 position.
        assertEquals(39.9135, map.getTarget().latitude, 1e-4);
        assertEquals(116.4183, map.getLocationData().longitude, 1e-4);
        assertEquals("北京市", text(activity, R.id.city_tv));
        // A second passes before the next fix; after it, the location layer moves to the exact
        // device coordinates.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShowLocationActivityTest.locate(39.916, 116.405);
        TestServer.waitFor(() -> map.getLocationData().latitude == 39.916);
        assertEquals(116.405, map.getLocationData().longitude, 1e-9);

        ((EditText) activity.findViewById(R.id.pick_up_name)).setText("东单北大街自提点");
        activity.findViewById(R.id.add_pick_up_point).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject point = server.find("pickupPoints", "id", 2);
        assertEquals("东单北大街自提点", point.get("Fendianname").getAsString());
        assertEquals(101, point.get("CityId").getAsInt());
        // The saved xPoint is still the point's own latitude, so following the device does not
        // move the stored point.
        assertEquals(39.9135, point.get("xPoint").getAsDouble(), 1e-4);
        TestServer.waitFor(() -> "东单北大街自提点".equals(ShowLocationActivityTest.text(
                ShowLocationActivityTest.list(list).getChildAt(1), R.id.tv_store_name)));
    }
}
