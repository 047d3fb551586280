/*
 * Lists the shop's products page by page and lets the user filter them by product name, with
 * pull-to-refresh in both directions. initView wires the list to ProductAdapter and requests page
 * 1 with no name. onSelected and onActivityResult clear products, reset pageIndex to 1 and call
 * searchProducts, which builds the GetProductList query. Replies reach onSuccess, which appends
 * the parsed rows to products, recomputes totalPages and redraws. The adapter renders straight
 * from that shared list, while pageIndex, keyword and totalPages hold the paging state.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.analytics.tracker.PageTracker;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;
import com.taldavio.shoppingguidemanager.util.FrescoHelper;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.view.BaseTitleView;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchManagerActivity extends BaseViewActivity implements BaseTitleView.TitleCallback
{

    /**
     * Request codes tag each request so onSuccess can tell replies apart: REQUEST_LIST replies
     * fill the list and REQUEST_UPDATE replies only show a toast.
     */
    private static final int REQUEST_UPDATE = 1;
    private static final int REQUEST_LIST = 2;
    static final int REQUEST_DETAIL = 3;
    PullToRefreshListView listView;
    ProductAdapter productAdapter;
    /**
     * Rows for every page loaded so far, in arrival order. ProductAdapter reads this list
     * directly, so each change is followed by notifyDataSetChanged.
     */
    List<ProductSubClassEntity> products = new ArrayList<ProductSubClassEntity>();
    /**
     * Page number sent in the next GetProductList request; every new search or reload sets it back
     * to 1.
     */
    int pageIndex = 1;
    /**
     * Last name chosen in the title bar; an empty string means no name filter is sent.
     */
    String keyword = "";
    /**
     * Page count derived from the last list reply, rounded up from the reply's pageCount in
     * onSuccess.
     */
    int totalPages = 0;

    /**
     * Built with this activity; it serves both pull directions because initView sets the list to
     * Mode.BOTH.
     */
    PullToRefreshBase.OnRefreshListener refreshListener = new SearchManagerRefreshListener(this);

    @Override protected int getTitleType()
    {
        return TYPE_PRODUCT_SEARCH_TITLE;
    }

    @Override protected int getLayoutId()
    {
        return R.layout.activity_search_manager;
    }

    @Override protected void initView()
    {
        // Registers this activity for title-bar callbacks, so a chosen text arrives in onSelected
        // and starts a search.
        setTitleActionListener(this);
        setEditTextEditable(true);
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("商品名称");
        // Only one tab is offered, and onSelectedAt does nothing here.
        setTitleItems(tabs);
        // The rows hold a SimpleDraweeView, so Fresco is initialized before any row is inflated.
        Fresco.initialize(this);
        productAdapter = new ProductAdapter();
        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        listView.setAdapter(productAdapter);

        // Initial load: page 1 with an empty ProductName, the same query searchProducts sends for
        // an empty keyword.
        request(
                "GetProductList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&pageIndex=" + pageIndex + "&pageSize=10&ProductName=&recommended=&categoryId=&upselling=1",
                null, REQUEST_LIST);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode)
        {
            // The list is emptied before the reload because onSuccess only ever appends.
            products.clear();
            productAdapter.notifyDataSetChanged();
            // RESULT_OK from a child screen rebuilds the list for the current keyword from page 1,
            // so edited values show up. Any other result code leaves the list as it is.
            pageIndex = 1;
            searchProducts(keyword);
        }
    }

    @Override public void onSelected(String selected)
    {
        // Rows are emptied first because replies are appended. The keyword is stored so later
        // reloads from onActivityResult reuse it.
        products.clear();
        productAdapter.notifyDataSetChanged();
        pageIndex = 1;
        keyword = selected;
        searchProducts(selected);
    }

    @Override public void onSelectedAt(String selected, int position)
    {
    }

    /**
     * Sends the list request for the current pageIndex, so callers set pageIndex first. An empty
     * keyword sends ProductName with no value; otherwise the keyword is URL-encoded as UTF-8, so
     * "red tea" goes out as "red+tea".
     */
    void searchProducts(String keyword)
    {
        if (keyword.equals(""))
        {
            request(
                    "GetProductList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&pageIndex=" + pageIndex + "&pageSize=10&ProductName=&recommended=&categoryId=&upselling=1",
                    null, REQUEST_LIST);
        } else
        {
            try
            {
                request(
                        "GetProductList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&pageIndex=" + pageIndex + "&pageSize=10&ProductName=" + URLEncoder
                                .encode(keyword, "utf-8") + "&recommended=&categoryId=&upselling=1",
                        null, REQUEST_LIST);
            } catch (UnsupportedEncodingException e)
            {
                // If encoding fails, only the stack trace is printed and no request goes out.
                e.printStackTrace();
            }
        }

    }

    @Override public void onSuccess(final String response, int requestCode)
    {
        super.onSuccess(response, requestCode);
        // Stops the pull indicator for every reply, whatever the request code.
        listView.onRefreshComplete();
        if (requestCode == REQUEST_LIST)
        {
            // Rows parsed from the reply; null or an empty list means this page brought nothing.
            final ArrayList<ProductSubClassEntity> productsTmp = StoreParser.parseProductList(response);
            try
            {
                // Rounded up: pageCount 25 gives 3 pages, 20 gives 2 and 0 gives 0. If the JSON
                // cannot be parsed, totalPages keeps its previous value.
                totalPages = (new JSONObject(response).optInt("pageCount") + 9) / 10;
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            if (productsTmp != null && productsTmp.size() > 0)
            {
                // Appended, never replaced. Callers clear products before asking for page 1, so
                // later pages stack under earlier ones.
                products.addAll(productsTmp);
            } else
            {
                // A page with no rows also lands here, so paging past the last page shows the same
                // toast.
                ShopApplication.showToast("您搜索的商品不存在。。");
            }
            productAdapter.notifyDataSetChanged();

        }
        if (requestCode == REQUEST_UPDATE)
        {
            try
            {
                final JSONObject jsonObject = new JSONObject(response);
                // A missing or false issuccess counts as failure, and the server's context text is
                // shown instead.
                if (jsonObject.optBoolean("issuccess"))
                {
                    ShopApplication.showToast("商品修改成功！");
                } else
                {
                    ShopApplication.showToast(jsonObject.optString("context"));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        // Reports the page being shown to the analytics tracker, paired with the call in onPause.
        PageTracker.onResume(SearchManagerActivity.this);
    }

    @Override public void onPause()
    {
        super.onPause();
        PageTracker.onPause(SearchManagerActivity.this);
    }

    /**
     * Renders products into item_home_product rows and reuses inflated rows through
     * ProductViewHolder.
     */
    public class ProductAdapter extends BaseAdapter
    {
        /**
         * The enclosing activity, held by the adapter; the adapter itself is what each row's click
         * listener receives.
         */
        final SearchManagerActivity activity = SearchManagerActivity.this;

        @Override public int getCount()
        {
            return products.size();
        }

        @Override public Object getItem(int position)
        {
            return products.get(position);
        }

        @Override public long getItemId(int position)
        {
            // The row position doubles as the item id.
            return position;
        }

        @Override public View getView(final int position, View convertView, final ViewGroup parent)
        {

            ProductViewHolder holder = null;
            // Each child view is looked up once per inflated row and kept in the row's tag.
            // Recycled rows take the holder back from the tag.
            if (convertView == null)
            {
                holder = new ProductViewHolder();
                convertView = LayoutInflater.from(SearchManagerActivity.this).inflate(R.layout.item_home_product, parent, false);
                holder.settingButton = (TextView) convertView.findViewById(R.id.tv_setting);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_image);
                holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.spuText = (TextView) convertView.findViewById(R.id.tv_product_spu);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
                holder.specText = (TextView) convertView.findViewById(R.id.tv_product_guige);
                holder.stockText = (TextView) convertView.findViewById(R.id.tv_product_num);
                holder.serialText = (TextView) convertView.findViewById(R.id.tv_serial_num);
                holder.settingLayout = (PercentLinearLayout) convertView.findViewById(R.id.line_set);

                convertView.setTag(holder);
            } else
            {
                holder = (ProductViewHolder) convertView.getTag();
            }

            // Set on every bind because a recycled row keeps its old visibility. The setting row
            // shows only when the user info allows product edits.
            if (ShopApplication.getInstance().getUserInfo().product_Edit)
            {
                holder.settingLayout.setVisibility(View.VISIBLE);
            } else
            {
                holder.settingLayout.setVisibility(View.GONE);
            }

            final ProductSubClassEntity product = products.get(position);
            // A new listener on every bind ties the setting button to this row's product, not to
            // the one the recycled view showed before.
            holder.settingButton.setOnClickListener(new ProductSubClassClickListener(this, product));
            holder.specText.setText(product.Specifications);
            holder.serialText.setText(product.categoryName);
            FrescoHelper.loadImage(holder.image, product.imgUrl);
            holder.productName.setText(product.productName);
            // categoryId and stock are joined to "" to turn them into text for setText.
            holder.spuText.setText("" + product.categoryId);
            // The price is formatted through the text_price string resource, with salePrice as its
            // argument.
            holder.priceText.setText(getString(R.string.text_price, product.salePrice));
            holder.stockText.setText("" + product.stock);
            return convertView;
        }

        private class ProductViewHolder
        {
            SimpleDraweeView image;
            TextView productName;
            TextView spuText;
            TextView stockText;
            TextView priceText;
            TextView specText;
            TextView settingButton;
            TextView serialText;
            PercentLinearLayout settingLayout;
        }
    }

}
