/*
 * Lists the store's products page by page, 10 per request, asking the server only for products
 * marked upselling=1. The list is a pull-to-refresh view with a header row holding add and more
 * buttons. loadProducts requests the page in pageIndex, and onSuccess appends the parsed products
 * to the list that ProductAdapter shows and sets pageCount from the reply's total. Any RESULT_OK
 * returned to this screen clears the list and reloads page 1. The cached UserInfo's product_Add
 * and product_Edit flags decide whether the add button and each row's settings area are shown.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.AttrAdapter;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.FrescoHelper;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.view.NoScrollListView;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商品上下架
public class HomeActivity extends BaseViewActivity {
    /**
     * Request id matched in onSuccess for product-list replies.
     */
    private static final int REQUEST_PRODUCT_LIST = 1;
    static final int REQUEST_PRODUCT_EDIT = 2;

    @Override protected int getTitleType() { return TYPE_NORMAL_WHITE_TITLE; }
    @Override protected int getLayoutId() { return R.layout.fragment_home; }


    PullToRefreshListView listView;
    ProductAdapter adapter;
    List<ProductSubClassEntity> products = new ArrayList<ProductSubClassEntity>();
    private TextView addButton;
    private View headerView;
    private PopupWindow popupWindow = null;
    /**
     * Captured once in initView; onResume and getView read the permission flags through this
     * reference.
     */
    private UserInfo userInfo;

    private TextView moreButton;//操作

    @Override
    protected void initView() {
        setTitle2("商品管理");

        userInfo = ShopApplication.getInstance().getUserInfo();
        LogUtil.log("9999",userInfo._storename + "\n" + userInfo._addr);

        listView = (PullToRefreshListView) findViewById(R.id.list_product);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        adapter = new ProductAdapter();
        listView.setAdapter(adapter);

        // The header is inflated without a parent and added to the inner ListView, so it scrolls
        // with the rows; the add and more buttons are looked up in it, not in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.fragment_home_header, null);
        listView.getRefreshableView().addHeaderView(headerView);

        addButton = (TextView) headerView.findViewById(R.id.tv_Add);
        moreButton = (TextView) headerView.findViewById(R.id.tv_more);

        addButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);//操作

        loadProducts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, whatever the request code, clears the list and reloads it from
        // page 1.
        if(resultCode == Activity.RESULT_OK) {
            products.clear();
            // Notifying after the clear stops the list from showing rows that no longer exist
            // while the reload is in flight.
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            loadProducts();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.analytics.tracker.PageTracker.onResume(this);
        // Checked on every resume, so a change to the cached flag shows when the screen comes
        // back.
        if(userInfo.product_Add) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

    }
    final void loadProducts() {
        Log.v("wjm", "sid"+ShopApplication.getInstance().getUserInfo().sid);
        // mid carries the store sid; the name, recommended and category filters are sent empty.
        request("GetProductList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&pageIndex=" + pageIndex + "&pageSize=10&ProductName=&recommended=&categoryId=&upselling=1", null, REQUEST_PRODUCT_LIST);
    }


    @Override
    public void onSuccess(String response, int requestId) {
        super.onSuccess(response, requestId);
        // Runs before the switch, so the refresh indicator stops for every request id.
        listView.onRefreshComplete();
        switch (requestId) {
            case REQUEST_PRODUCT_LIST: {
                // Parsed before the total is read; a null or empty result is skipped below.
                ArrayList<ProductSubClassEntity> list = StoreParser.parseProductList(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // 25 products gives 3 pages, and 20 gives 2. A missing field reads as 0, which
                    // gives 0 pages. If the reply is not JSON, pageCount keeps its previous value.
                    pageCount = (jsonObject.optInt("pageCount") + 9) / 10;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null or empty page leaves the shown rows as they are.
                if (list != null && list.size() > 0) {
                    products.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    // 提示弹框，首次调用时创建
    final void showPromptPopup() {
        // Later calls reuse the same window and only show it again, centred over R.id.scrollView.
        if (popupWindow != null) {
            popupWindow.showAtLocation((View) findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
        } else {
            View popupView = LayoutInflater.from(this).inflate(R.layout.pop_prompt, null);
            // Full-screen and focusable, with a tinted background drawable covering the screen.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pay_popupwindow_bg)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            popupWindow.showAtLocation((View) findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
        }
    }

    // OnClick
    View.OnClickListener clickListener = new HomeClickListener(this);



    /**
     * Adapter over the outer products list; positions map directly to list indexes, and the item
     * id is the position.
     */
    class ProductAdapter extends BaseAdapter {
        final HomeActivity activity = HomeActivity.this;

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductViewHolder viewHolder = null;
            // New rows are inflated and their views looked up once; recycled rows get the same
            // holder back from the tag.
            if (convertView == null) {
                viewHolder = new ProductViewHolder();
                Fresco.initialize(HomeActivity.this);
                convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_home_product, parent, false);

                viewHolder.settingButton = (TextView) convertView.findViewById(R.id.tv_setting);
                viewHolder.productImage = (SimpleDraweeView) convertView.findViewById(R.id.product_image);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
                viewHolder.spuText = (TextView) convertView.findViewById(R.id.tv_product_spu);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
                viewHolder.specText = (TextView) convertView.findViewById(R.id.tv_product_guige);
                viewHolder.stockText = (TextView) convertView.findViewById(R.id.tv_product_num);
                viewHolder.serialText = (TextView) convertView.findViewById(R.id.tv_serial_num);
                viewHolder.attrContainer = (PercentLinearLayout) convertView.findViewById(R.id.line_set);
                viewHolder.attrList = (NoScrollListView) convertView.findViewById(R.id.list_moreAttr);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProductViewHolder) convertView.getTag();
            }

            // Visibility is set on every bind, because a recycled row may still carry the previous
            // state.
            if(userInfo.product_Edit) {
                viewHolder.attrContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.attrContainer.setVisibility(View.GONE);
            }

            final ProductSubClassEntity model = products.get(position);
            // A new listener on each bind ties the button to this row's product, so a recycled
            // view never acts on the product it showed before.
            viewHolder.settingButton.setOnClickListener(new ProductEntryClickListener(this, model));
            FrescoHelper.loadImage(viewHolder.productImage, model.imgUrl);
            viewHolder.nameText.setText(model.productName);
            // Numbers go through string concatenation because setText with an int would treat it
            // as a resource id.
            viewHolder.spuText.setText("" + model.categoryId);
            // The text_price string resource formats salePrice.
            viewHolder.priceText.setText(getString(R.string.text_price, model.salePrice));
            viewHolder.specText.setText(model.Specifications);
            viewHolder.serialText.setText(model.categoryName);
            viewHolder.stockText.setText("" + model.stock);

            // Each bind builds a fresh AttrAdapter over this product's attributes for the nested
            // list.
            AttrAdapter attrAdapter = new AttrAdapter(model.attr,HomeActivity.this);
            viewHolder.attrList.setAdapter(attrAdapter);
            attrAdapter.notifyDataSetChanged();
            return convertView;
        }

        private class ProductViewHolder {
            TextView settingButton;
            SimpleDraweeView productImage;
            TextView nameText;
            TextView spuText;
            TextView priceText;
            TextView specText;
            TextView stockText;
            TextView serialText;
            NoScrollListView attrList;
            PercentLinearLayout attrContainer;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }

    /**
     * Paging state: onActivityResult resets pageIndex to 1, and onSuccess overwrites pageCount;
     * the refresh listener is given this activity.
     */
    int pageIndex = 1;
    int pageCount = 0;

    /**
     * Declared last but still initialised at construction, before initView passes it to the list.
     */
    PullToRefreshBase.OnRefreshListener refreshListener = new HomeRefreshListener(this);
}
