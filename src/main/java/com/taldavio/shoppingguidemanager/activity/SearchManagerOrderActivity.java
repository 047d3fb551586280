/*
 * Searches the merchant's orders on one of three tabs and lists the matches page by page, with
 * pull-to-refresh in both directions. initView requests page 1 with no keyword. onSelectedAt sets
 * searchType and onSelected sets keyword; both reset pageIndex and clear orders, and onSelected
 * then calls loadOrders, which builds the GetOrderList query from keyword, searchType and
 * pageIndex. onSuccess parses the reply into orders, replacing them on page 1 and appending them
 * otherwise. OrderAdapter draws each order with its line items, status text and a pick-audit
 * button, and onActivityResult reloads page 1 when a child screen returns RESULT_OK.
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
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.model.OrderFramentListMainEntity;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.view.BaseTitleView;
import com.taldavio.shoppingguidemanager.view.OrderProductItemView;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchManagerOrderActivity extends BaseViewActivity implements BaseTitleView.TitleCallback
{

    /**
     * Request codes that onSuccess switches on: REQUEST_LIST fills the list, and REQUEST_UPDATE
     * only reports the server's answer in a toast.
     */
    private static final int REQUEST_UPDATE = 1;
    private static final int REQUEST_LIST = 2;
    static final int REQUEST_DETAIL = 3;
    PullToRefreshListView listView;
    OrderAdapter orderAdapter;
    /**
     * Orders shown by OrderAdapter, holding all loaded pages in order. Every change is followed by
     * notifyDataSetChanged.
     */
    List<OrderFragmentEntity> orders = new ArrayList<OrderFragmentEntity>();
    /**
     * Page asked for next. onSuccess also reads it to decide whether a reply replaces the rows
     * (page 1) or is appended.
     */
    int pageIndex = 1;
    /**
     * Search text from the title bar. When it is empty, loadOrders sends no search parameter and
     * ignores searchType.
     */
    private String keyword = "";
    /**
     * Index of the selected tab: 0 and 1 search by order_no, and 2 searches by Phone.
     */
    private int searchType = 0;
    /** 总页数 */
    int totalPages = 0;
    /**
     * Built with this activity; it serves both pull directions because initView sets the list to
     * Mode.BOTH.
     */
    PullToRefreshBase.OnRefreshListener refreshListener = new SearchManagerOrderRefreshListener(this);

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
        setTitleActionListener(this);
        setEditTextEditable(true);
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("取货号");
        tabs.add("订单号");
        tabs.add("手机号");
        // The order of these tabs fixes the searchType values that loadOrders switches on.
        setTitleItems(tabs);
        orderAdapter = new OrderAdapter();
        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        listView.setAdapter(orderAdapter);

        // Initial load: page 1 with no keyword and the fixed status=2 and isPay=2 filters, the
        // same query loadOrders sends for an empty keyword.
        request("GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid
                        + "&status=2&isPay=2&pageSize=10&pageIndex=" + pageIndex,
                null, REQUEST_LIST);
    }

    @Override public void onSelected(String selected)
    {
        // A new search empties the listed rows at once and restarts at page 1.
        orders.clear();
        pageIndex = 1;
        orderAdapter.notifyDataSetChanged();
        keyword = selected;
        loadOrders();
    }

    @Override public void onSelectedAt(String selected, int position)
    {
        // position follows the tab order set in initView (0, 1, 2). The list is cleared and redrawn
        // at once, but no request is sent; new rows arrive only on the next onSelected.
        searchType = position;
        pageIndex = 1;
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        ShopApplication.showToast(selected);
    }

    /**
     * Sends one GetOrderList request for pageIndex, so callers reset pageIndex and clear orders
     * first when they start over. With an empty keyword, every order matching the fixed status and
     * isPay filters is listed, whatever tab is chosen.
     */
    final void loadOrders()
    {
        if (keyword.equals(""))
        {
            request(
                    "GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid
                            + "&status=2&isPay=2&pageSize=10&pageIndex="
                            + pageIndex,
                    null, REQUEST_LIST);
        } else
        {
            String params = "";
            // The keyword is URL-encoded as UTF-8; if encoding throws, no request is sent.
            String encoded;
            try
            {
                encoded = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return;
            }
            // Picks the query parameter from searchType. For example, searchType 2 with keyword
            // "138" sends Phone=138 together with status=2, isPay=2, pageSize=10 and the current
            // pageIndex.
            switch (searchType)
            {
                case 0:/**按取货号搜索*/
                    params = "GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&order_no="
                            + encoded + "&status=2&isPay=2&pageSize=10&pageIndex=" + pageIndex;
                    break;
                // Builds the same order_no query as case 0; only the tab label differs.
                case 1:/**按订单号搜索*/
                    params = "GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&order_no="
                            + encoded + "&status=2&isPay=2&pageSize=10&pageIndex=" + pageIndex;

                    break;
                case 2:/**按手机号搜索*/
                    params = "GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&Phone="
                            + encoded + "&status=2&isPay=2&pageSize=10&pageIndex=" + pageIndex;

                    break;
                // Any other searchType keeps order_no but sends neither the status filter nor the
                // isPay filter.
                default:
                    params = "GetOrderList&mid=" + ShopApplication.getInstance().getUserInfo().sid + "&order_no="
                            + encoded + "&pageSize=10&pageIndex=" + pageIndex;
                    break;
            }
            request(params, null, REQUEST_LIST);
        }
    }

    @Override public void onSuccess(final String response, int requestCode)
    {
        super.onSuccess(response, requestCode);
        // Ends the pull indicator for every reply, before the request code is checked.
        listView.onRefreshComplete();
        if (requestCode == REQUEST_LIST)
        {
            LogUtil.log("wh", "商家订单" + response);
            // The reply is parsed into a wrapper that holds the success flag, pageCount and the
            // List of orders read below.
            OrderFramentListMainEntity entity =
                    JsonParser.parse(response, OrderFramentListMainEntity.class);
            if (entity.issuccess)
            {
                // Rounded up: pageCount 25 gives 3 pages, 20 gives 2 and 0 gives 0.
                totalPages = (entity.pageCount + 9) / 10;
                // Page 1 replaces the rows, later pages are appended, so two page-1 replies in
                // flight list each order once.
                if (pageIndex == 1)
                {
                    orders.clear();
                }
                // An empty page leaves the current rows in place; on page 1 they were already
                // cleared just above.
                if (entity.List.size() > 0)
                {
                    orders.addAll(entity.List);
                }
                orderAdapter.notifyDataSetChanged();
            } else
            {
                // An unsuccessful reply leaves orders untouched and only shows a toast, and
                // totalPages keeps its old value.
                ShopApplication.showToast("暂无数据！");
            }
        }
        if (requestCode == REQUEST_UPDATE)
        {
            LogUtil.log("wh", "修改订单状态" + response);
            try
            {
                final JSONObject jsonObject = new JSONObject(response);
                // A missing or false issuccess counts as failure, and the server's context text is
                // shown instead.
                if (jsonObject.optBoolean("issuccess"))
                {
                    ShopApplication.showToast("修改成功！");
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

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode)
        {
            // RESULT_OK from a child screen empties the list and reloads page 1 with the current
            // keyword and tab.
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            pageIndex = 1;
            loadOrders();
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        // Reports the page being shown to the analytics tracker, paired with the call in onPause.
        PageTracker.onResume(SearchManagerOrderActivity.this);
    }

    @Override public void onPause()
    {
        super.onPause();
        PageTracker.onPause(SearchManagerOrderActivity.this);
    }

    /**
     * Renders orders into item_pick_good rows and reuses inflated rows through OrderViewHolder.
     */
    class OrderAdapter extends BaseAdapter
    {
        // 供同包的点击监听访问外部 Activity
        final SearchManagerOrderActivity activity = SearchManagerOrderActivity.this;

        public OrderAdapter()
        {
        }

        @Override public int getCount()
        {
            return orders.size();
        }

        @Override public Object getItem(int position)
        {
            return orders.get(position);
        }

        @Override public long getItemId(int position)
        {
            // The row position doubles as the item id.
            return position;
        }

        @Override public View getView(final int position, View convertView, final ViewGroup parent)
        {
            OrderViewHolder holder = null;
            // Child views are looked up once per inflated row and kept in its tag, so recycled
            // rows skip the lookups.
            if (convertView == null)
            {
                holder = new OrderViewHolder();
                convertView =
                        LayoutInflater.from(SearchManagerOrderActivity.this).inflate(R.layout.item_pick_good, parent, false);
                holder.pickAuditText = (TextView) convertView.findViewById(R.id.tv_pick_audit);
                holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.productNumText = (TextView) convertView.findViewById(R.id.tv_product_num);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
                holder.personText = (TextView) convertView.findViewById(R.id.tv_person);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_order_statue);
                holder.updateLayout = (PercentLinearLayout) convertView.findViewById(R.id.line_update);

                holder.orderNoText = (TextView) convertView.findViewById(R.id.tv_order_no);
                holder.orderTimeText = (TextView) convertView.findViewById(R.id.tv_order_time);
                holder.productLayout = (PercentLinearLayout) convertView.findViewById(R.id.product_line);

                convertView.setTag(holder);
            } else
            {
                holder = (OrderViewHolder) convertView.getTag();
            }

            // Shows how many line items the order has, not the sum of their quantities: two items
            // with quantity 3 each show 2.
            holder.productNumText.setText("" + orders.get(position).List.size());

            // A recycled row still holds the previous order's item views, so they are removed
            // before this order's items are added.
            holder.productLayout.removeAllViews();

            // Builds one new OrderProductItemView for each line item on every bind, filled with
            // the goods title, the quantity and the price after a currency sign.
            for (int i = 0; i < orders.get(position).List.size(); i++)
            {
                OrderProductItemView itemView = new OrderProductItemView(SearchManagerOrderActivity.this, null);
                TextView productName = (TextView) itemView.findViewById(R.id.product_name);
                TextView numText = (TextView) itemView.findViewById(R.id.tv_productnum);
                TextView priceText = (TextView) itemView.findViewById(R.id.tv_productprice);

                productName.setText(orders.get(position).List.get(i).goods_title);
                numText.setText(orders.get(position).List.get(i).quantity + "");
                priceText.setText("￥" + orders.get(position).List.get(i).goods_price);
                holder.productLayout.addView(itemView);
            }
            holder.priceText.setText(orders.get(position).order_amount + "");
            // The receiver's name and mobile number are separated by four ideographic spaces
            // (U+3000).
            holder.personText.setText(
                    orders.get(position).accept_name + "\u3000\u3000\u3000\u3000" + orders.get(position).mobile);
            holder.orderNoText.setText("订单编号：" + orders.get(position).order_no);

            holder.orderTimeText.setText("下单时间：" + orders.get(position).AddTime);

            // status, payment_status and express_status are strings, and Integer.parseInt throws
            // NumberFormatException on non-numeric text. Statuses 1 and 2 show the update row and
            // 3 to 5 hide it. Because rows are recycled, each of these cases sets the visibility
            // itself.
            switch (Integer.parseInt(orders.get(position).status))
            {
                case 1://待付款
                    holder.statusText.setText("" + orders.get(position).status);
                    if (Integer.parseInt(orders.get(position).payment_status) == 1)
                    {//未付款
                        holder.statusText.setText("等待买家付款");
                    } else
                    {//已付款
                        holder.statusText.setText("买家已付款");
                    }
                    holder.updateLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // For status 2, the shown text depends only on express_status values 1 to 3.
                    switch (Integer.parseInt(orders.get(position).express_status))
                    {
                        case 1://立即发货
                            holder.statusText.setText("立即送货");
                            break;
                        case 2://未发货
                            holder.statusText.setText("未发货");
                            break;
                        case 3://已发货
                            holder.statusText.setText("已发货");
                            break;
                    }
                    holder.updateLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.statusText.setText("交易成功");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.statusText.setText("订单已取消");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.statusText.setText("订单已作废");
                    holder.updateLayout.setVisibility(View.GONE);
                    break;
            }
            // A new listener on every bind carries this row's position, so a recycled row acts on
            // the order it now shows.
            holder.pickAuditText.setOnClickListener(
                    new SearchManagerOrderItemClickListener(this, position));
            return convertView;
        }

        private class OrderViewHolder
        {
            TextView pickAuditText;
            TextView productName;
            TextView productNumText;
            TextView priceText;
            TextView personText;
            TextView statusText;
            PercentLinearLayout updateLayout;
            TextView orderNoText;
            TextView orderTimeText;
            PercentLinearLayout productLayout;
        }
    }

}
