/*
 * Shows the store's product list under a title bar whose right side carries the store name and
 * address. createContentView builds a pull-to-refresh list with a header holding the add and more
 * buttons and asks for page 1. Each reply is parsed, appended to products and used to work out
 * pageCount. HomeRefreshListener reads and resets products, pageIndex and pageCount to reload or
 * page on, and an OK activity result reloads from page 1. User info decides whether the add button
 * and each row's edit area show; a UserInfoHolder event on EventBus replaces it and updates the
 * title.
 */
package com.taldavio.shoppingguidemanager.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.AttrAdapter;
import com.taldavio.shoppingguidemanager.c.UserInfoHolder;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends TitleBarFragment {
    /**
     * Request type passed to sendRequest and checked in onSuccess to pick out product list
     * replies.
     */
    private static final int REQUEST_PRODUCT_LIST = 1;
    static final int REQUEST_PRODUCT_DETAIL = 2;
    private View contentView;

    @Override
    protected int getTitleType() {
        // Type 1 makes TitleBarFragment wrap the content in a NormalTitleView.
        return 1;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        // userInfo must not be null here, since its fields are read straight away; onResume and
        // getView rely on it too.
        userInfo = ShopApplication.getInstance().getUserInfo();

        LogUtil.log("9999", userInfo._storename + "\n" + userInfo._addr);

        setRightText(userInfo._storename + "\n" + userInfo._addr);
        setRightIcon(R.mipmap.question);
        setLeftClickListener(clickListener);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.list_product);
        // BOTH lets the user pull down to reload and pull up for the next page; the refresh
        // listener tells them apart by the current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        // The rows hold a SimpleDraweeView, so Fresco is initialized before any row is inflated.
        Fresco.initialize(getActivity());
        adapter = new ProductAdapter();
        listView.setAdapter(adapter);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_header, null);
        // The header sits inside the list as its first row, so the positions the adapter sees do
        // not count it.
        listView.getRefreshableView().addHeaderView(header);
        addButton = (TextView) header.findViewById(R.id.tv_Add);
        moreButton = (TextView) header.findViewById(R.id.tv_more);
        addButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        // The first page is requested as soon as the view is built; BaseFragment builds the view
        // only once per instance, so this runs once per instance.
        loadProducts();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the add button follows a user replaced by onUserInfoChanged
        // while the screen was away.
        if (userInfo.product_Add) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    PullToRefreshListView listView;
    private ProductAdapter adapter;
    List<ProductSubClassEntity> products = new ArrayList<>();
    private TextView addButton;
    private TextView moreButton;

    final void loadProducts() {
        // pageSize 10 matches the divisor used for pageCount; for example, pageIndex 2 is sent as
        // "&pageIndex=2&pageSize=10". The other filters are sent empty except upselling=1. The
        // shop id is read from ShopApplication on each call, not from the cached userInfo.
        String params = "GetProductList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&pageIndex=" + pageIndex
                + "&pageSize=10&ProductName=&recommended=&categoryId=&upselling=1";
        sendRequest(params, null, REQUEST_PRODUCT_LIST);
    }

    @Override
    public void onSuccess(String responseMessage, int requestType) {
        super.onSuccess(responseMessage, requestType);
        // Ends the pull spinner for every request type, before any parsing.
        listView.onRefreshComplete();
        if (requestType == REQUEST_PRODUCT_LIST) {
            ArrayList<ProductSubClassEntity> moreProduct = StoreParser.parseProducts(responseMessage);
            try {
                // For a pageCount of 25 this gives (25 + 9) / 10 = 3 pages. A reply of 0 gives 0,
                // so a pull from the end just reports that all data is loaded.
                JSONObject object = new JSONObject(responseMessage);
                // The reply's pageCount is the number of products, 10 to a page. optInt gives 0
                // when it is missing. On malformed JSON, pageCount keeps its previous value.
                pageCount = (object.optInt("pageCount") + 10 - 1) / 10;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null or empty parse leaves the list as it was and skips the redraw.
            if (moreProduct != null && moreProduct.size() > 0) {
                products.addAll(moreProduct);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onServerError(String responseMessage, int requestType) {
        super.onServerError(responseMessage, requestType);
        // A failed reply ends the pull as a successful one does.
        listView.onRefreshComplete();
    }

    @Override
    public void onNetworkError(String responseMessage, int requestType) {
        super.onNetworkError(responseMessage, requestType);
        // BaseFragment's handler does nothing, so only the pull spinner is stopped here.
        listView.onRefreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Any OK result throws away the current list and requests it again from page 1.
            products.clear();
            // The redraw comes before the request, so the emptied list shows at once rather than
            // after the reply.
            adapter.notifyDataSetChanged();
            // pageCount keeps its last value until the new reply sets it.
            pageIndex = 1;
            loadProducts();
        }
    }

    class ProductAdapter extends BaseAdapter {
        final HomeFragment fragment = HomeFragment.this;

        public ProductAdapter() {

        }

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
            // Position doubles as the id, so ids change when the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and its views looked up once; a recycled row brings its
            // holder in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_product, parent, false);
                holder.settingText = (TextView) convertView.findViewById(R.id.tv_setting);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.product_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.spuText = (TextView) convertView.findViewById(R.id.tv_product_spu);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
                holder.specText = (TextView) convertView.findViewById(R.id.tv_product_guige);
                holder.stockText = (TextView) convertView.findViewById(R.id.tv_product_num);
                holder.serialText = (TextView) convertView.findViewById(R.id.tv_serial_num);
                holder.editLayout = (PercentLinearLayout) convertView.findViewById(R.id.line_set);
                holder.attrList = (NoScrollListView) convertView.findViewById(R.id.list_moreAttr);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Because rows are recycled, every bound value is set again for each position,
            // including the edit area's visibility and the click listener; leaving one out would
            // show the previous product's state.
            if (userInfo.product_Edit) {
                holder.editLayout.setVisibility(View.VISIBLE);
            } else {
                holder.editLayout.setVisibility(View.GONE);
            }
            final ProductSubClassEntity entity = products.get(position);
            // A new listener on each bind ties the setting button to this row's entity.
            holder.settingText.setOnClickListener(new SetProductClickListener(this, entity));
            FrescoHelper.loadImage(holder.imageView, entity.imgUrl);
            holder.nameText.setText(entity.productName);
            holder.spuText.setText(entity.categoryId + "");
            holder.priceText.setText(getString(R.string.text_price, entity.salePrice));
            holder.specText.setText(entity.Specifications);
            holder.serialText.setText(entity.categoryName);
            // The + "" makes the argument a String, so setText shows it as text rather than
            // looking it up as a resource id.
            holder.stockText.setText(entity.stock + "");
            // Each bind builds a new AttrAdapter over this entity's attr list for the nested list.
            AttrAdapter attrAdapter = new AttrAdapter(entity.attr, getActivity());
            holder.attrList.setAdapter(attrAdapter);
            attrAdapter.notifyDataSetChanged();

            return convertView;
        }

        /**
         * Holds the looked-up child views, so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            TextView settingText;
            SimpleDraweeView imageView;
            TextView nameText;
            TextView priceText;
            TextView spuText;
            TextView specText;
            TextView serialText;
            TextView stockText;
            PercentLinearLayout editLayout;
            NoScrollListView attrList;
        }
    }

    /**
     * 1-based page number sent with each request; pageCount stays 0 until a reply sets it.
     */
    int pageIndex = 1;
    int pageCount = 0;
    /**
     * Both listeners are made at construction and keep a reference to this fragment; clickListener
     * serves the title's left button and the header's add and more buttons.
     */
    PullToRefreshBase.OnRefreshListener refreshListener = new HomeRefreshListener(this);
    View.OnClickListener clickListener = new ProductFragmentClickListener(this);


    /**
     * Current user, set in createContentView and replaced by onUserInfoChanged.
     */
    private UserInfo userInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check keeps a second attach from registering twice, which EventBus
        // rejects with an exception.
        if (!eventBus.isRegistered(this)) {
            try {
                eventBus.register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Exceptions from unregistering are printed and dropped, so detaching goes on.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onUserInfoChanged(UserInfoHolder userInfoHolder) {
        // Later binds and resumes use the new user's edit and add permissions; rows already on
        // screen change only on their next bind.
        userInfo = userInfoHolder.getUserInfo();
        setRightText(userInfo._storename + "\n" + userInfo._addr);
    }

    private PopupWindow popupWindow = null;

    final void showPopupPrompt() {
        // An existing popup is shown again as it is; a new one is built only when none is held.
        if (popupWindow != null) {
            // The anchor is the activity's R.id.scrollView view, which must exist in the
            // activity's layout for showAtLocation to find a window.
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.scrollView),
                    Gravity.CENTER, 0, 0);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.pop_prompt, null);
            // Full-screen and focusable, so it takes touches and key presses while it shows.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getActivity()
                    .getResources().getColor(R.color.pay_popupwindow_bg)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.scrollView),
                    Gravity.CENTER, 0, 0);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Dropping the reference means the next showPopupPrompt builds a fresh popup.
            popupWindow = null;
        }
    }
}
