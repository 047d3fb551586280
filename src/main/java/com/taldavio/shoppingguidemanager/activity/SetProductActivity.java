/*
 * Edits the price and stock of one product, passed in as the "entity" extra, and reports back to
 * the screen that opened it. initView shows the product's image, name and category, filters price
 * input through priceFilter and gives the commit button a SaveProductClickListener.
 * buildProductJson turns the edited fields and the product's attributes into the JSON text kept in
 * jsonBody. When a REQUEST_UPDATE reply reports success, onSuccess sets RESULT_OK and finishes,
 * and that result is what makes SearchManagerActivity reload its list.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.tracker.PageTracker;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;
import com.taldavio.shoppingguidemanager.util.FrescoHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetProductActivity extends BaseViewActivity
{
    /**
     * onSuccess acts only on replies tagged REQUEST_UPDATE; replies with any other code are
     * ignored.
     */
    static final int REQUEST_UPDATE = 1;
    private static final int REQUEST_LIST = 2;
    EditText priceEdit, stockEdit;
    private TextView categoryView;
    /**
     * The product being edited, read from the intent in initView. Its attr list feeds attrList in
     * buildProductJson.
     */
    ProductSubClassEntity product;
    /**
     * JSON text written by buildProductJson; it stays empty until that method runs.
     */
    String jsonBody = "";
    /**
     * Input filter for the price field, built with this activity and installed on priceEdit in
     * initView.
     */
    InputFilter priceFilter = new SetProductPriceFilter(this);

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // pop_product_set holds a SimpleDraweeView, so Fresco is initialized before it is inflated.
        Fresco.initialize(this);
        super.onCreate(savedInstanceState);
    }

    @Override protected int getTitleType()
    {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override protected int getLayoutId()
    {
        return R.layout.pop_product_set;
    }

    @Override protected void initView()
    {
        setTitle2("设置");
        // Read before any view is filled, because the image, name and category all come from it.
        product = getIntent().getParcelableExtra("entity");
        FrescoHelper.loadImage((SimpleDraweeView) findViewById(R.id.setting_product_image), product.imgUrl);
        TextView commitView = (TextView) findViewById(R.id.tv_commit);
        TextView productNameView = (TextView) findViewById(R.id.product_name);

        productNameView.setText(product.productName);
        priceEdit = (EditText) findViewById(R.id.edit_price);
        stockEdit = (EditText) findViewById(R.id.edit_inventory);
        categoryView = (TextView) findViewById(R.id.tv_categoryName);
        categoryView.setText("" + product.categoryName);
        commitView.setOnClickListener(new SaveProductClickListener(this));
        // Only the price field gets a filter; stock input is taken as typed.
        priceEdit.setFilters(new InputFilter[]{ priceFilter });
    }

    /**
     * Builds the update body for the given id and stores it in jsonBody instead of returning it.
     * salePrice and stock are the raw text of the two fields, mid is the fixed text "5", and the
     * other fields are the literal string "null". Each entry of product.attr becomes one attrList
     * object, in order, with an empty paId.
     */
    void buildProductJson(int id)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("id", id);
            jsonObject.put("mid", "5");
            jsonObject.put("salePrice", priceEdit.getText().toString());
            jsonObject.put("unit", "null");
            jsonObject.put("stock", stockEdit.getText().toString());
            jsonObject.put("name", "null");
            jsonObject.put("categoryId", "null");
            jsonObject.put("marketPrice", "null");
            jsonObject.put("costPrice", "null");
            jsonObject.put("img", "null");
            jsonObject.put("Storage", "null");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < product.attr.size(); i++)
            {
                JSONObject object = new JSONObject();
                object.put("paId", "");
                object.put("paName", product.attr.get(i).paName);
                object.put("paValue", product.attr.get(i).paValue);
                jsonArray.put(object);
            }
            jsonObject.put("attrList", jsonArray);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so jsonBody then holds only the keys put before the
        // failure.
        jsonBody = jsonObject.toString();
    }

    @Override public void onSuccess(final String response, int requestCode)
    {
        super.onSuccess(response, requestCode);
        try
        {
            if (requestCode == REQUEST_UPDATE)
            {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optBoolean("issuccess"))
                {
                    ShopApplication.showToast("商品修改成功！");
                    Intent intent = null;
                    // The type extra picks the target of the result intent: 1 gives
                    // NewMainActivity, and any other value or a missing extra gives
                    // SearchManagerActivity.
                    if (getIntent().getIntExtra("type", 0) == 1)
                    {
                        intent = new Intent(SetProductActivity.this, NewMainActivity.class);
                    } else
                    {
                        intent = new Intent(SetProductActivity.this, SearchManagerActivity.class);
                    }
                    // RESULT_OK is the code the opener's onActivityResult checks before it clears
                    // and reloads page 1.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else
                {
                    // On failure the screen stays open and shows the server's context text.
                    ShopApplication.showToast(jsonObject.optString("context"));
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        // Reports the page being shown to the analytics tracker, paired with the call in onPause.
        PageTracker.onResume(SetProductActivity.this);
    }

    @Override public void onPause()
    {
        super.onPause();
        PageTracker.onPause(SetProductActivity.this);
    }

}
