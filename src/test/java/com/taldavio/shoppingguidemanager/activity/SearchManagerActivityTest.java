/*
 * Searches products by name and checks the matching list, the hand-off to the edit screen, and the
 * empty result. The test reads the activity's products list and waits on its size, because each
 * reply arrives asynchronously; the screen opens with ten products before any term is entered.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    @Test
    public void searchingByNameListsTheMatchesOrSaysThereAreNone() {
        TestServer.login("shop01", "123456");
        SearchManagerActivity activity = Robolectric.buildActivity(SearchManagerActivity.class).setup().get();
        TestServer.waitFor(() -> activity.products.size() == 10);
        EditText field = activity.findViewById(R.id.search_et);
        assertTrue(field.isFocusableInTouchMode());

        field.setText("苹果");
        // The keyboard's search action starts a search here, and the title's right button does so
        // later, so both paths are covered.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> activity.products.size() == 1);
        View row = HomeActivityTest.firstRow(activity.listView);
        assertEquals("红富士苹果", HomeActivityTest.text(row, R.id.tv_product_name));

        // The settings button opens SetProductActivity for a result, with type 2 and the matched
        // product, whose id is 1.
        row.findViewById(R.id.tv_setting).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetProductActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(2, edit.intent.getIntExtra("type", 0));
        assertEquals(1, ((ProductSubClassEntity) edit.intent.getParcelableExtra("entity")).id);
        // On RESULT_OK the list empties at once with no rows left, then the same search runs again
        // and brings the one match back.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals(0, activity.products.size());
        assertEquals(0, HomeActivityTest.shown(activity.listView, R.id.tv_product_name));
        TestServer.waitFor(() -> activity.products.size() == 1);

        field.setText("榴莲");
        activity.findViewById(R.id.title_right_layout).performClick();
        // A name with no match gives the not-found toast and leaves the list empty.
        TestServer.waitFor(() -> "您搜索的商品不存在。。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.products.size());
    }
}
