/*
 * Shows orders requested with status 1 in a pull-to-refresh list, 15 per page, and appends a page
 * on each pull up. The list restarts at page 1 on pull down, on an OK result from the pick-product
 * screen and on an OrderRefreshEvent. loadOrders sends each request, and onSuccess or the error
 * callbacks end the pull animation. PendingOrderRefreshListener, CallCustomerListener,
 * OpenPickProductListener and PendingOrderClickListener reach into orders, the paging fields,
 * phoneText and the popup methods directly, so those stay package-visible. Every reset sets
 * orders, pageIndex and pageCount together before loading.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.OrderRefreshEvent;
import com.taldavio.shoppingguidemanager.c.UserInfoHolder;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.model.OrderFramentListMainEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.view.OrderProductItemView;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderFragment extends BaseFragment {

	/**
	 * Tag sent with each request; onSuccess handles the list only for this value.
	 */
	private static final int LOAD_TYPE_LIST = 1;
	/**
	 * Passed by OpenPickProductListener when it starts PickProductActivity.
	 */
	static final int REQUEST_PICK_PRODUCT = 2;

	/**
	 * Filled from ShopApplication in createView and replaced by each UserInfoHolder event.
	 */
	private UserInfo userInfo;

	/**
	 * Backing list for the adapter. Every reload clears it first; onSuccess replaces it with page 1
	 * and appends later pages.
	 */
	List<OrderFragmentEntity> orders = new ArrayList<OrderFragmentEntity>();

	/**
	 * Package-visible so RefreshCompleteTask and the error paths can end the pull on it.
	 */
	PullToRefreshListView orderListView;
	private PendingOrderAdapter adapter;
	private View rootView;

	/**
	 * 1-based page sent in the request. Pull up increments it and each reset puts it back to 1.
	 */
	int pageIndex = 1;
	/**
	 * Page total set by onSuccess. While it is 0, pull up shows the all-loaded toast instead of
	 * requesting.
	 */
	int pageCount = 0;

	/**
	 * Built with this fragment at construction, so it resets and advances the paging fields in
	 * place.
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new PendingOrderRefreshListener(this);

	/**
	 * PendingOrderClickListener, shared by the popup's two buttons and told apart by view id.
	 */
	View.OnClickListener clickListener = new PendingOrderClickListener(this);

	/**
	 * Built on the first showPhonePopup and reused. dismissPhonePopup drops it, so the next show
	 * builds it again.
	 */
	private PopupWindow phonePopup = null;
	private boolean loaded = false;

	/**
	 * PendingOrderClickListener reads this label to get the number to dial.
	 */
	TextView phoneText;


	public PendingOrderFragment() {
		super();
	}


	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState){
		// With attachToRoot false, the container only supplies layout params.
		rootView = inflater.inflate(R.layout.fragment_order, container, false);

		userInfo = ShopApplication.getInstance().getUserInfo();
		String storeInfo = userInfo._storename + "\n" + userInfo._addr;

		orderListView = (PullToRefreshListView) rootView.findViewById(R.id.list_product);
		// BOTH enables pull down and pull up, and both go to refreshListener.
		orderListView.setMode(Mode.BOTH);
		orderListView.setOnRefreshListener(refreshListener);
		// The adapter reads orders directly, so every change to that list must be followed by
		// notifyDataSetChanged.
		adapter = new PendingOrderAdapter();
		orderListView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs once the activity exists; on a new fragment pageIndex is 1, so this
		// fetches page 1.
		loadOrders();
	}

	final void loadOrders(){
		// Requests 15 orders with status 1 at the current pageIndex, taking sid from
		// ShopApplication rather than the cached userInfo. For pageIndex 3 the query ends in
		// pageSize=15&pageIndex=3.
		sendRequest("GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&status=1&isPay=2&pageSize=15&pageIndex=" + pageIndex, null, LOAD_TYPE_LIST);
	}


	@Override
	public void onSuccess(String result, int loadType){
		super.onSuccess(result, loadType);
		// Ended before the type check, so the pull stops for a reply of any type.
		orderListView.onRefreshComplete(); //停止刷新
		if (loadType == LOAD_TYPE_LIST){
			LogUtil.log("wh", "商家订单" + result);
			// issuccess, pageCount and List of the parsed reply drive everything below.
			OrderFramentListMainEntity orderMain = JsonParser.fromJson(result, OrderFramentListMainEntity.class);
			if (orderMain.issuccess){
				// The reply's pageCount is the number of orders, so 31 gives 3 pages and 30 gives 2.
				// Pull up keeps requesting while pageIndex < this value.
				pageCount = (orderMain.pageCount + 15 - 1) / 15;
				// Page 1 replaces the rows, later pages are appended. An order change reloads
				// every tab and the order detail's result reloads the tab that opened it, so two
				// page-1 replies can overlap; each would otherwise append page 1.
				if (pageIndex == 1) {
					orders.clear();
				}
				// An empty page adds nothing. If it was page 1, orders is left empty after the
				// clear above.
				if (orderMain.List.size() > 0){
					this.orders.addAll(orderMain.List);
				}
			} else if(isVisible()){
				// Only a visible fragment toasts, so a hidden tab reloading after an
				// OrderRefreshEvent stays silent. orders is not changed on this path.
				ShopApplication.showToast("暂无订单！");
			}
			// Runs on both outcomes so the list redraws after a clear or an append.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onServerError(String msg, int loadType) {
		super.onServerError(msg, loadType);
		// A failed reply ends the pull as a successful one does.
		orderListView.onRefreshComplete();
	}

	@Override
	public void onNetworkError(String msg, int loadType) {
		super.onNetworkError(msg, loadType);
		// As with a server error, the pull ends while orders, pageIndex and pageCount keep their
		// values.
		orderListView.onRefreshComplete();
	}


	/**
	 * Called by the cancel button. Only a showing popup is dismissed and dropped; a closed one
	 * stays cached for reuse.
	 */
	final void dismissPhonePopup(){
		if (phonePopup != null && phonePopup.isShowing()) {
			phonePopup.dismiss();
			phonePopup = null;
		}
	}

	void showPhonePopup(String phone){

		// Reuse path: only the number label changes, while the listeners and styling set when it
		// was built stay.
		if(phonePopup != null){
			phoneText.setText(phone);
			// Centered over the view with id scrollView in the host activity's layout.
			phonePopup.showAtLocation((View) getActivity().findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
		}else {
			View popview = LayoutInflater.from(getActivity()).inflate(R.layout.pop_phone, null);
			phoneText = (TextView) popview.findViewById(R.id.tv_phone);
			phoneText.setText(phone);
			TextView tv_cancel = (TextView) popview.findViewById(R.id.tv_cancel);
			TextView tv_sure = (TextView) popview.findViewById(R.id.tv_sure);
			tv_cancel.setOnClickListener(clickListener);
			tv_sure.setOnClickListener(clickListener);
			// Full-screen and focusable, so the popup takes touch and key input while it is shown.
			phonePopup = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			phonePopup.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.pay_popupwindow_bg)));
			phonePopup.setOutsideTouchable(true);
			phonePopup.setAnimationStyle(R.style.popupAnimation);
			phonePopup.showAtLocation((View) getActivity().findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
		}
		
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result such as RESULT_CANCELED from a back press keeps the current rows and paging.
		if (resultCode == Activity.RESULT_OK){
			// Cleared and redrawn first so stale rows vanish while page 1 loads; onSuccess clears
			// again when page 1 arrives.
			orders.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
			pageCount = 0;
			loadOrders();
		} 
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registration follows attach and is undone in onDetach, so only an attached fragment gets
		// the two @Subscribe events.
		EventBus eventBus = EventBus.getDefault();
		// EventBus rejects a second registration of the same subscriber with an exception, so it
		// is checked first.
		if(!eventBus.isRegistered(this)){
			// A failed registration is only printed, and the fragment then receives no events.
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
			// Without this the bus would keep a reference to the detached fragment and keep
			// delivering events to it.
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收用户信息变更
	 * @param event
	 */
	@Subscribe
	public void onStoreInfoEvent(UserInfoHolder event){
		// Only the cached userInfo changes. Requests read sid from ShopApplication, so they do not
		// depend on this field.
		userInfo = event.getUserInfo();
		String storeInfo = userInfo._storename + "\n" + userInfo._addr;
	}

	/**
	 * 刷新订单列表
	 * @param event
	 */
	@Subscribe
	public void onOrderRefreshEvent(OrderRefreshEvent event){
		// Same reset as onActivityResult. Both order fragments subscribe to this event, so each
		// attached one reloads page 1.
		orders.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		pageCount = 0;
		loadOrders();
	}


	/**
	 * Binds orders to recycled row views. Each bind rebuilds the product lines and reassigns the
	 * call and pick listeners, because a recycled view still carries the previous order's content.
	 */
	class PendingOrderAdapter extends BaseAdapter {

		/**
		 * Lets CallCustomerListener and OpenPickProductListener, which receive the adapter, reach
		 * orders and the fragment's methods.
		 */
		final PendingOrderFragment fragment = PendingOrderFragment.this;
		
		/**
		 * Child views looked up once, stored as the row's tag and reused when the row is recycled.
		 */
		private class ViewHolder {
			public TextView auditView;
			public TextView productNameView;
			public TextView productNumView;
			public TextView productPriceView;
			public TextView personView;
			public TextView statusView;
			public TextView orderNoView;
			public TextView orderTimeView;
			public PercentLinearLayout updateLine;
			public PercentLinearLayout productLine;
			public ImageView callImage;
		}

		public PendingOrderAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change whenever a reload changes the list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pick_good, parent, false);
				holder.auditView = (TextView) convertView.findViewById(R.id.tv_pick_audit);
				holder.productNameView = (TextView) convertView.findViewById(R.id.tv_product_name);
				holder.productNumView = (TextView) convertView.findViewById(R.id.tv_product_num);
				holder.productPriceView = (TextView) convertView.findViewById(R.id.tv_product_price);
				holder.personView = (TextView) convertView.findViewById(R.id.tv_person);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_statue);
				holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_order_no);
				holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_order_time);
				holder.updateLine = (PercentLinearLayout) convertView.findViewById(R.id.line_update);
				holder.productLine = (PercentLinearLayout) convertView.findViewById(R.id.product_line);
				holder.callImage = (ImageView) convertView.findViewById(R.id.img_tel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows the number of product lines, not the sum of quantities: lines with 2 and 5
			// items show 2.
			holder.productNumView.setText(orders.get(position).List.size() + "");
			// The call icon opens the phone popup with this row's mobile number, which is looked
			// up by position at click time.
			holder.callImage.setOnClickListener(new CallCustomerListener(this, position));
			//加载商品信息列表
            holder.productLine.removeAllViews();
            // One item view per product line, added after removeAllViews emptied the recycled
            // container, so the row shows only this order's products.
            for (int i = 0; i < orders.get(position).List.size(); i++) {
                OrderProductItemView item = new OrderProductItemView(getActivity(), null);
                TextView productNameView = (TextView) item.findViewById(R.id.product_name);
                TextView productNumView = (TextView) item.findViewById(R.id.tv_productnum);
                TextView productPriceView = (TextView) item.findViewById(R.id.tv_productprice);
                productNameView.setText(orders.get(position).List.get(i).goods_title);
                productNumView.setText("X" + orders.get(position).List.get(i).quantity);
                productPriceView.setText("￥" + orders.get(position).List.get(i).goods_price);
                holder.productLine.addView(item);
            }
            // The order total is shown as the server sent it; it is not summed from the lines.
            holder.productPriceView.setText("￥" + orders.get(position).order_amount);
            holder.personView.setText(orders.get(position).accept_name + " " + orders.get(position).mobile);
            holder.orderNoView.setText("订单编号：" + orders.get(position).order_no);
			holder.orderTimeView.setText("下单时间：" + orders.get(position).AddTime);

			// status must be a decimal integer string, and for status 1 so must payment_status;
			// otherwise parseInt throws NumberFormatException while binding.
			switch (Integer.parseInt(orders.get(position).status)){
				// Status 1 splits on payment_status: 1 shows the awaiting-payment label and any
				// other value shows the paid label.
				case 1:
					holder.statusView.setText(orders.get(position).status + "");
					if (Integer.parseInt(orders.get(position).payment_status) == 1){
						holder.statusView.setText("等待买家付款");
					} else {
						holder.statusView.setText("买家已付款");
					}
					// updateLine is shown for statuses 1 to 3 and hidden for 4 and 5. Every case
					// sets it because a recycled row keeps the old visibility.
					holder.updateLine.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.statusView.setText("待自提");
					holder.updateLine.setVisibility(View.VISIBLE);
					break;
				case 3:
					holder.statusView.setText("交易成功");
					holder.updateLine.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder.statusView.setText("订单已取消");
					holder.updateLine.setVisibility(View.GONE);
					break;
				case 5:
					holder.statusView.setText("订单已作废");
					holder.updateLine.setVisibility(View.GONE);
					break;
			}
			// Tapping the audit label opens PickProductActivity for this row's order; an OK result
			// reloads the list.
			holder.auditView.setOnClickListener(new OpenPickProductListener(this, position));
			return convertView;
		}

	}
}
