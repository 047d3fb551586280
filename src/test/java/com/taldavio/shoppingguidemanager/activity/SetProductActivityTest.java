/*
 * Edits a product's price and stock in SetProductActivity, opened either from the HomeActivity
 * list or directly with a product entity. type() clears a field and appends one character at a
 * time, so watchers on the field react to each step as they would to typing. The first test passes
 * the edit result back to the home list and waits for its reload. The second checks the price
 * format, the order in which empty fields are reported, and the error for a product id the server
 * does not know.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;
import com.taldavio.shoppingguidemanager.util.StoreParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SetProductActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("shop01", "123456");
    }

    private static void type(SetProductActivity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Clearing first makes each call replace the field's text instead of extending it.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void savingChangesThePriceAndStockTheListShowsAfterTheReturn() {
        HomeActivity home = HomeActivityTest.open(10);
        HomeActivityTest.firstRow(home.listView).findViewById(R.id.tv_setting).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        // The edit screen is built from the very intent the list started, so it receives what the
        // app would pass.
        SetProductActivity activity = Robolectric.buildActivity(SetProductActivity.class, started.intent).setup().get();
        assertEquals("红富士苹果", ((android.widget.TextView) activity.findViewById(R.id.product_name)).getText().toString());

        type(activity, R.id.edit_price, "15.5");
        type(activity, R.id.edit_inventory, "99");
        activity.findViewById(R.id.tv_commit).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals("商品修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server now holds the new price, and the product's two attributes survive the save.
        JsonObject product = server.find("products", "id", 1);
        assertEquals(15.5, product.get("salePrice").getAsDouble(), 0);
        assertEquals(2, product.getAsJsonArray("attr").size());

        // Handing the edit screen's own result back to the list triggers its reload; the wait
        // requires both the full ten rows and the new stock on the first one.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        TestServer.waitFor(() -> home.products.size() == 10 && home.products.get(0).stock == 99);
        View row = HomeActivityTest.firstRow(home.listView);
        // The list shows the price with two decimals, so 15.5 becomes ￥15.50.
        assertEquals("￥15.50", HomeActivityTest.text(row, R.id.tv_product_price));
        assertEquals("99", HomeActivityTest.text(row, R.id.tv_product_num));
    }

    @Test
    public void thePriceKeepsTwoDecimalsTakesWholeDigitsAndEmptyFieldsOrAnUnknownProductAreRefused() {
        ProductSubClassEntity product = StoreParser.parseProductList(
                TestServer.get("GetProductList&mid=1&pageIndex=1&pageSize=10&ProductName=&upselling=1")).get(0);
        // No server product has id 999, so a save that passes every local check must end in the
        // not-found toast with the screen still open.
        product.id = 999;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetProductActivity.class).putExtra("entity", product);
        SetProductActivity activity = Robolectric.buildActivity(SetProductActivity.class, intent).setup().get();
        View commit = activity.findViewById(R.id.tv_commit);

        // A third decimal is dropped as it is typed, so 12.345 stays 12.34; a digit inserted at
        // the front is kept, giving 112.34.
        type(activity, R.id.edit_price, "12.345");
        assertEquals("12.34", ((EditText) activity.findViewById(R.id.edit_price)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_price)).getText().insert(0, "1");
        assertEquals("112.34", ((EditText) activity.findViewById(R.id.edit_price)).getText().toString());
        // With the price set and stock empty, the stock prompt is the one shown.
        commit.performClick();
        assertEquals("请输入商品库存", ShadowToast.getTextOfLatestToast());
        // A price of only a space counts as empty; with stock filled, the price prompt shows and
        // no request is started.
        type(activity, R.id.edit_price, " ");
        type(activity, R.id.edit_inventory, "5");
        commit.performClick();
        assertEquals("请输入销售价格", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.requesting);

        // With both fields valid the request goes out, and the server refuses the unknown id.
        type(activity, R.id.edit_price, "3");
        commit.performClick();
        TestServer.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
