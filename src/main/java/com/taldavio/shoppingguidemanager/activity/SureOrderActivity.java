/*
 * Lists the store's orders awaiting stock preparation in a pull-to-refresh list that loads ten
 * orders per page. requestOrderList asks for the page in pageIndex with the logged-in user's sid.
 * onSuccess replaces the rows on page 1, appends them on later pages, and then notifies the
 * adapter. pageIndex and pageCount are not private, so other classes in the package, such as the
 * refresh listener built from this activity, can read and change them. OrderAdapter draws each
 * order with one nested row per product, and each row's detail link gets a click listener bound to
 * its position.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.model.OrderFramentListMainEntity;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.view.OrderProductItemView;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SureOrderActivity extends BaseViewActivity {


    private static final int REQUEST_PICK_ONE = 1;
    private static final int REQUEST_LIST = 2;
    static final int REQUEST_DETAIL = 3;

    PullToRefreshListView listView;
    OrderAdapter adapter;

    /**
     * Backing list for OrderAdapter; it grows as pages arrive and is cleared only for page 1 or on
     * a RESULT_OK return.
     */
    List<OrderFragmentEntity> orders = new ArrayList<OrderFragmentEntity>();
    int pageIndex = 1;
    private String keyword = "";
    private int selectedIndex = 0;
    /**
     * Number of pages, rounded up in onSuccess from the server's row count; it stays 0 until the
     * first successful reply.
     */
    int pageCount = 0;

    PullToRefreshBase.OnRefreshListener refreshListener = new SureOrderRefreshListener(this);


    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_manager;
    }

    @Override
    protected void initView() {
        setTitle2("待备货订单");
        adapter = new OrderAdapter();
        listView = (PullToRefreshListView) this.findViewById(R.id.list);
        // BOTH lets the user pull down at the top and pull up at the bottom, and either gesture
        // goes to refreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        listView.setAdapter(adapter);
        // The adapter is attached before the first request, so the reply needs only
        // notifyDataSetChanged.
        requestOrderList();
    }


    final void requestOrderList() {
        // status=1 and isPay=2 select the orders for this screen, and pageSize=10 matches the
        // divisor used for pageCount in onSuccess.
        request("GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&status=1&isPay=2&pageSize=10&pageIndex=" + pageIndex, null, REQUEST_LIST);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        // The refresh spinner is stopped for every reply, before the request code is checked.
        listView.onRefreshComplete();
        if (requestCode == REQUEST_LIST) {
            LogUtil.log("wh", "商家订单" + result);
            OrderFramentListMainEntity listMain = JsonParser.parse(result, OrderFramentListMainEntity.class);
            if (listMain.issuccess) {
                // The server's pageCount (rows) is divided by the page size of 10, rounding up, e.g.
                // 25 gives 3, 20 gives 2 and 0 gives 0.
                pageCount = (listMain.pageCount + 9) / 10;
                // Page 1 replaces the rows, later pages are appended, so two page-1 replies in
                // flight list each order once.
                if (pageIndex == 1) {
                    orders.clear();
                }
                if (listMain.List.size() > 0) {
                    orders.addAll(listMain.List);
                }
                adapter.notifyDataSetChanged();
            } else {
                // On an unsuccessful reply the existing rows stay and pageCount is not changed.
                ShopApplication.showToast("暂无数据！");
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads; the list is emptied first so the reload does not
        // duplicate rows, and the list view is told at once.
        if (resultCode == RESULT_OK) {
            orders.clear();
            adapter.notifyDataSetChanged();
            // pageIndex goes back to 1 so that onSuccess treats the reply as a first page.
            pageIndex = 1;
            requestOrderList();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        com.analytics.tracker.PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }

    class OrderAdapter extends BaseAdapter {

        // 供同包的点击监听访问外部 Activity
        final SureOrderActivity activity = SureOrderActivity.this;

        public OrderAdapter() {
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
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; its child views are
            // cached in a ViewHolder stored as the tag, so rebinding skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SureOrderActivity.this).inflate(R.layout.item_pick_good, parent, false);

                holder.auditView = (TextView) convertView.findViewById(R.id.tv_pick_audit);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.numView = (TextView) convertView.findViewById(R.id.tv_product_num);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
                holder.personView = (TextView) convertView.findViewById(R.id.tv_person);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_statue);
                holder.updateLayout = (PercentLinearLayout) convertView.findViewById(R.id.line_update);
                holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_order_no);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_order_time);
                holder.productLayout = (PercentLinearLayout) convertView.findViewById(R.id.product_line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Shows how many product lines the order has, not the sum of their quantities.
            holder.numView.setText("" + orders.get(position).List.size());
            holder.auditView.setText("订单详情");
            // A recycled row still holds the product views of the order it showed before, so they
            // are removed before this order's products are added.
            holder.productLayout.removeAllViews();
            for (int i = 0; i < orders.get(position).List.size(); i++) {
                // One OrderProductItemView is added per product line, filled with its title,
                // quantity and price.
                OrderProductItemView itemView = new OrderProductItemView(SureOrderActivity.this, null);
                TextView nameView = (TextView) itemView.findViewById(R.id.product_name);
                TextView numView = (TextView) itemView.findViewById(R.id.tv_productnum);
                TextView priceView = (TextView) itemView.findViewById(R.id.tv_productprice);

                nameView.setText(orders.get(position).List.get(i).goods_title);
                numView.setText("" + orders.get(position).List.get(i).quantity);
                priceView.setText("￥" + orders.get(position).List.get(i).goods_price);
                holder.productLayout.addView(itemView);
            }
            holder.priceView.setText("" + orders.get(position).order_amount);
            // Four ideographic spaces separate the buyer's name from the mobile number.
            holder.personView.setText(orders.get(position).accept_name + "\u3000\u3000\u3000\u3000" + orders.get(position).mobile);
            holder.orderNoView.setText("订单编号：" + orders.get(position).order_no);
            holder.timeView.setText("下单时间：" + orders.get(position).AddTime);

            // status must be a numeric string, and so must payment_status when status is 1, or
            // Integer.parseInt throws NumberFormatException.
            switch (Integer.parseInt(orders.get(position).status)) {
                case 1:
                    holder.statusView.setText("" + orders.get(position).status);
                    // Within status 1, a payment_status of 1 means the buyer has not paid yet; any
                    // other value shows the order as waiting for stock.
                    if (Integer.parseInt(orders.get(position).payment_status) == 1) {
                        holder.statusView.setText("等待买家付款");
                    } else {
                        holder.statusView.setText("待备货");
                    }
                    // The update area is shown for statuses 1 and 2 and hidden for 3, 4 and 5; a
                    // status outside 1 to 5 changes neither the label nor the visibility, so a
                    // recycled row keeps its earlier values.
                    holder.updateLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.statusView.setText("待自提");
                    holder.updateLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.statusView.setText("交易成功");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.statusView.setText("订单已取消");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.statusView.setText("订单已作废");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
            }

            // A new listener is made on every bind, so a recycled row's link always refers to the
            // position it currently shows.
            holder.auditView.setOnClickListener(new SureOrderItemClickListener(this,position));

            return convertView;
        }

        private class ViewHolder {

            TextView auditView;
            TextView nameView;
            TextView numView;
            TextView priceView;
            TextView personView;
            TextView statusView;
            TextView orderNoView;
            TextView timeView;
            PercentLinearLayout updateLayout;
            PercentLinearLayout productLayout;
        }

    }


}
