/*
 * Shows a paged, pull-to-refresh list of orders and lets the user call a buyer or open an order's
 * pick screen. loadOrders requests the current pageIndex. onSuccess parses the reply, turns the
 * total into pageCount, replaces or extends orders, and then notifies OrderListAdapter.
 * OrderRefreshListener, the click listeners and the adapter read and write the package-visible
 * fields orders, pageIndex, pageCount, listView and phoneText directly, so those fields are the
 * screen's shared state. Reloads from page 1 come from a pull-down, a RESULT_OK activity result,
 * or a RefreshEvent on EventBus, which the fragment listens to between onAttach and onDetach.
 */
package com.taldavio.shoppingguidemanager.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.RefreshEvent;
import com.taldavio.shoppingguidemanager.c.UserInfoHolder;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.model.OrderFramentListMainEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.view.OrderProductItemView;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment{


    /**
     * Tags order-list replies; for any other request type onSuccess only ends the refresh
     * indicator.
     */
    private static final int REQUEST_ORDER_LIST = 1;

    private View rootView;
    private UserInfo userInfo;
    /**
     * Package-visible so OrderRefreshListener and LoadCompleteRunnable can end the pull indicator
     * on it.
     */
    PullToRefreshListView listView;
    /**
     * Rows backing the adapter; positions held by CallPhoneClickListener and
     * PickProductClickListener index into this list, which is cleared and appended to but not
     * reassigned.
     */
    List<OrderFragmentEntity> orders=new ArrayList<OrderFragmentEntity>();
    /**
     * 1-based page to request next; pageCount stays 0 until a successful reply, and pull-up only
     * advances while pageIndex < pageCount.
     */
    int pageIndex = 1;
    int pageCount = 0;

    /**
     * Request code PickProductClickListener passes to startActivityForResult; onActivityResult
     * reacts to RESULT_OK for any request code.
     */
    static final int REQUEST_PICK_PRODUCT = 2;

    private OrderListAdapter adapter;

    /**
     * Requests page pageIndex with 15 orders per page, and the reply arrives in onSuccess under
     * REQUEST_ORDER_LIST. Page 1 replaces the rows and later pages are appended, so a caller
     * wanting a fresh list sets pageIndex to 1.
     */
    void loadOrders(){
        // The store id is read from the application's current user info at send time, not from the
        // userInfo field. pageSize 15 must match the divisor used for pageCount in onSuccess.
        String url = "GetOrderList&mid="+ ShopApplication.getInstance().getUserInfo().sid
                +"&status=2&isPay=2&pageSize=15&pageIndex="+pageIndex;
        sendRequest(url,null,REQUEST_ORDER_LIST);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        userInfo = ShopApplication.getInstance().getUserInfo();
        String usr = userInfo._storename + "\n" + userInfo._addr;
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_product);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page); refreshListener
        // handles both.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // refreshListener is a field initializer, so it already exists when createView runs.
        listView.setOnRefreshListener(refreshListener);
        adapter = new OrderListAdapter();
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // pageIndex still holds its initial 1, so this first load fetches page 1.
        loadOrders();
    }

    //拉动刷新控件的监听延时回调
    PullToRefreshBase.OnRefreshListener2 refreshListener = new OrderRefreshListener(this);

    @Override
    public void onSuccess(String result, int requestType) {
        super.onSuccess(result, requestType);
        // Runs for every reply type, so any running pull-down or pull-up indicator stops even when
        // the reply is not an order list.
        listView.onRefreshComplete();
        if (requestType == REQUEST_ORDER_LIST) {
            LogUtil.log("wh", "商家订单" + result);
            OrderFramentListMainEntity orderMain = JsonParser.fromJson(result,OrderFramentListMainEntity.class);
            if (orderMain.issuccess) {
                // Turns the total count of orders into pages. For example, pageCount 40 gives 3 and
                // 30 gives 2.
                pageCount = (orderMain.pageCount + 15 - 1) / 15;
                // Page 1 replaces the rows, later pages are appended. An order change reloads
                // every tab and the order detail's result reloads the tab that opened it, so two
                // page-1 replies can overlap; each would otherwise append page 1.
                if (pageIndex == 1) {
                    orders.clear();
                }
                if (orderMain.List.size() > 0) {
                    this.orders.addAll(orderMain.List);
                }
            } else {
                // The no-orders toast appears only while the fragment is visible, so a reload
                // while it is hidden shows nothing.
                if (isVisible()) {
                    ShopApplication.showToast("暂无订单！");
                }
            }
            // Runs for both outcomes; on failure the list keeps whatever rows it held before the
            // request, including none if a caller cleared it.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServerError(String msg, int requestType) {
        super.onServerError(msg, requestType);
        // A failed reply ends the pull as a successful one does.
        listView.onRefreshComplete();
    }

    @Override
    public void onNetworkError(String msg, int requestType) {
        super.onNetworkError(msg, requestType);
        // Network failures also stop the indicator; the rows already shown stay as they are.
        listView.onRefreshComplete();
    }

    /**
     * Number label in the call popup; OrderListClickListener dials whatever text this view holds,
     * so it is set before the popup is shown.
     */
    TextView phoneText;
    //拨打电话确认弹窗
    void showPhonePopup(final String phoneNum) {
        // An existing popup is reused by updating its number. Otherwise pop_phone is inflated and
        // both buttons are wired to clickListener. Either way the popup is centered on the
        // activity's scrollView view.
        if (phonePopup != null) {
            phoneText.setText(phoneNum);
            phonePopup.showAtLocation((View) getActivity().findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
        } else {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_phone,null);
            phoneText = (TextView) popupView.findViewById(R.id.tv_phone);
            phoneText.setText(phoneNum);
            TextView cancelBtn = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView sureBtn = (TextView) popupView.findViewById(R.id.tv_sure);
            cancelBtn.setOnClickListener(clickListener);
            sureBtn.setOnClickListener(clickListener);

            // Full-screen and focusable; the background color set next fills the area around the
            // dialog content.
            phonePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            phonePopup.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.pay_popupwindow_bg)));
            // 设置好参数之后再show
            phonePopup.setOutsideTouchable(true);
            phonePopup.setAnimationStyle(R.style.popupAnimation);
            phonePopup.showAtLocation((View) getActivity().findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Null until the first showPhonePopup and again after dismissPhonePopup, so the next show
     * rebuilds the view and rebinds phoneText.
     */
    private PopupWindow phonePopup = null;

    void dismissPhonePopup() {
        // A popup closed some other way keeps its instance, and the next showPhonePopup reuses it.
        if(phonePopup != null && phonePopup.isShowing()) {
            phonePopup.dismiss();
            phonePopup = null;
        }
    }

    /**
     * OrderListClickListener tells the popup's cancel and confirm buttons apart by view id.
     */
    View.OnClickListener clickListener = new OrderListClickListener(this);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK, such as one from the pick-product screen, empties the list at once and
        // reloads page 1; pageCount keeps its old value until the reply updates it.
        if(resultCode == Activity.RESULT_OK){
            orders.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            loadOrders();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus bus = EventBus.getDefault();
        // EventBus rejects registering the same subscriber twice, so the check covers a second
        // onAttach without a matching onDetach; other registration errors are only printed.
        if (!bus.isRegistered(this)) {
            try {
                bus.register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detach, RefreshEvent and UserInfoHolder posts no longer reach this fragment;
            // failures are printed and ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Subscribe
    public void onUserInfoEvent(UserInfoHolder holder){
        // Only replaces the cached user info. loadOrders reads the store id from the application,
        // so this does not change which orders are requested.
        userInfo = holder.getUserInfo();
        String usr = userInfo._storename + "\n" + userInfo._addr;
    }

    @Subscribe
    public void onProductRefresh(RefreshEvent event){
        // Same reset as a pull-down, plus an immediate notify so the list shows empty until page 1
        // arrives.
        orders.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        pageCount = 0;
        loadOrders();
    }

    /**
     * Binds each order to an item_pick_good row with a view holder; all values are read from the
     * fragment's orders list at bind time.
     */
    class OrderListAdapter extends BaseAdapter {

        // 供同包的点击监听访问外部 Fragment
        final OrderListFragment fragment = OrderListFragment.this;

        public OrderListAdapter() {

        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            return orders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it shifts whenever rows are cleared or added before
            // it.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OrderViewHolder holder;
            // findViewById runs once per inflated row; recycled rows get their holder back from
            // the tag.
            if (view == null) {
                holder = new OrderViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_pick_good, viewGroup, false);
                holder.pickAuditText = (TextView) view.findViewById(R.id.tv_pick_audit);
                holder.productNameText = (TextView) view.findViewById(R.id.tv_product_name);
                holder.productNumText = (TextView) view.findViewById(R.id.tv_product_num);
                holder.productPriceText = (TextView) view.findViewById(R.id.tv_product_price);
                holder.personText = (TextView) view.findViewById(R.id.tv_person);
                holder.orderStatusText = (TextView) view.findViewById(R.id.tv_order_statue);
                holder.orderNoText = (TextView) view.findViewById(R.id.tv_order_no);
                holder.orderTimeText = (TextView) view.findViewById(R.id.tv_order_time);
                holder.updateLayout = (PercentLinearLayout) view.findViewById(R.id.line_update);
                holder.productLayout = (PercentLinearLayout) view.findViewById(R.id.product_line);
                holder.telImage = (ImageView) view.findViewById(R.id.img_tel);
                view.setTag(holder);
            } else {
                holder = (OrderViewHolder) view.getTag();
            }
            // Counts product lines, not units: two products with quantity 3 each show 2.
            holder.productNumText.setText("" + orders.get(i).List.size());
            // A new listener is made on each bind because a recycled row may now show a different
            // position.
            holder.telImage.setOnClickListener(new CallPhoneClickListener(this,i));
            // Recycled rows still hold the previous order's product views, so they are removed
            // before one OrderProductItemView per product is added.
            holder.productLayout.removeAllViews();
            for (int j = 0; j < orders.get(i).List.size(); j ++) {
                OrderProductItemView itemView = new OrderProductItemView(getActivity(),null);
                TextView nameText = (TextView) itemView.findViewById(R.id.product_name);
                TextView numText = (TextView) itemView.findViewById(R.id.tv_productnum);
                TextView priceText = (TextView) itemView.findViewById(R.id.tv_productprice);
                nameText.setText(orders.get(i).List.get(j).goods_title);
                numText.setText("X" + orders.get(i).List.get(j).quantity);
                priceText.setText("￥" +orders.get(i).List.get(j).goods_price);

                holder.productLayout.addView(itemView);
            }
            holder.productPriceText.setText("￥" + orders.get(i).order_amount);
            holder.personText.setText(orders.get(i).accept_name + " " + orders.get(i).mobile);
            holder.orderNoText.setText("订单编号：" + orders.get(i).order_no);
            holder.orderTimeText.setText("下单时间：" + orders.get(i).AddTime);
            // status must parse as an integer. For 1, the text comes from payment_status: 1 means
            // awaiting payment, anything else means paid. 2 shows awaiting pickup, 3 completed, 4
            // cancelled and 5 voided, and 4 and 5 hide updateLayout. Any other value changes
            // neither the text nor the visibility.
            switch (Integer.parseInt(orders.get(i).status)) {
                case 1:
                    holder.orderStatusText.setText(""+orders.get(i).status);
                    if (Integer.parseInt(orders.get(i).payment_status) == 1){
                        holder.orderStatusText.setText("等待买家付款");
                    } else {
                        holder.orderStatusText.setText("买家已付款");
                    }
                    holder.updateLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.orderStatusText.setText("待自提");
                    holder.updateLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.orderStatusText.setText("交易成功");
                    holder.updateLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.orderStatusText.setText("订单已取消");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.orderStatusText.setText("订单已作废");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
            }
            // Tapping the pick/audit text opens the pick screen for this position through
            // PickProductClickListener.
            holder.pickAuditText.setOnClickListener(new PickProductClickListener(this,i));
            return view;
        }

        private class OrderViewHolder {
            TextView pickAuditText;
            TextView productNameText;
            TextView productNumText;
            TextView productPriceText;
            TextView personText;
            TextView orderStatusText;
            PercentLinearLayout updateLayout;
            PercentLinearLayout productLayout;
            TextView orderNoText;
            TextView orderTimeText;
            ImageView telImage;
        }
    }


}
