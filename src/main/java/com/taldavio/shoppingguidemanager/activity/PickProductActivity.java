/*
 * Order detail screen for one order passed in the "orderFragmentEntity" extra: it lists the
 * products and buyer details and offers a cancel or status-update button. The "type" extra picks
 * the title and whether cancelling is offered; the order status and the user's permission flags
 * choose the commit button's label and whether it appears. Server replies come back through
 * onSuccess by request code; both successful outcomes post OrderStatusChangeEvent and set
 * RESULT_OK, and the delivery outcome also closes the screen.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.adapter.PickSureProductAdapter;
import com.taldavio.shoppingguidemanager.event.OrderStatusChangeEvent;
import com.taldavio.shoppingguidemanager.model.CancelOrderEntity;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PickProductActivity extends BaseViewActivity {

    static final int REQUEST_DELIVER = 2;//订单配送
    static final int REQUEST_CANCEL = 3;//取消订单

    private TextView commitButton;
    private TextView cancelButton;
    OrderFragmentEntity orderEntity = null;
    /**
     * Dismissed on every success or server error when it is not null.
     */
    Dialog progressDialog = null;


    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_product_pick;
    }

    @Override
    protected void initView() {

        Fresco.initialize(this);

        // Type 1 is stock confirmation, 2 pickup review, 3 order details; any other value sets no
        // title.
        if (getIntent().getIntExtra("type", 0) == 1) {
            setTitle2("确认备货");
        }
        if (getIntent().getIntExtra("type", 0) == 2) {
            setTitle2("自提审核");
        }

        if (getIntent().getIntExtra("type", 0) == 3) {
            setTitle2("订单详情");

        }


        commitButton = (TextView) findViewById(R.id.tv_commit);
        TextView acceptName = (TextView) findViewById(R.id.tv_acceptname);
        TextView address = (TextView) findViewById(R.id.tv_address);
        TextView tel = (TextView) findViewById(R.id.tv_tel);
        ListView listView = (ListView) findViewById(R.id.list);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        // Cancelling is offered only for type 1.
        if (getIntent().getIntExtra("type", 0) == 1) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // Confirming the dialog sends the cancel request; its reply is handled as REQUEST_CANCEL.
        cancelButton.setOnClickListener(new CancelOrderClickListener(this));

        orderEntity = getIntent().getParcelableExtra("orderFragmentEntity");


        // Status "1" (awaiting stock) needs the stock_product permission and status "2" needs
        // pick_product; any other status hides the button. Both flags are set from the role list
        // on the home screen.
        if (orderEntity.status.equals("1")) {

            commitButton.setText("确认备货");
            if (ShopApplication.getInstance().getUserInfo().stock_product) {

                commitButton.setVisibility(View.VISIBLE);
            } else {
                commitButton.setVisibility(View.GONE);
            }
        } else if (orderEntity.status.equals("2")) {

            commitButton.setText("确认发货");
            if (ShopApplication.getInstance().getUserInfo().pick_product) {

                commitButton.setVisibility(View.VISIBLE);
            } else {
                commitButton.setVisibility(View.GONE);
            }
        } else {
            commitButton.setVisibility(View.GONE);
        }

        // sends the order status update for this order
        commitButton.setOnClickListener(new OrderStatusClickListener(this));

        listView.setAdapter(new PickSureProductAdapter(orderEntity.List, this));
        acceptName.setText("买家姓名：" + orderEntity.accept_name);
        tel.setText("联系电话：" + orderEntity.mobile);
        address.setText("自提店地址：" + orderEntity.address);

    }


    @Override
    public void onSuccess(String result, int requestType) {
        super.onSuccess(result, requestType);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // On success both buttons are hidden and RESULT_OK is set, but the screen stays open; on
        // failure the server's context text is shown.
        if (requestType == REQUEST_CANCEL) {
            LogUtil.info("dev", "取消订单" + result);
            CancelOrderEntity entity = JsonParser.parse(result, CancelOrderEntity.class);
            if (entity.issuccess) {
                cancelButton.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
                ShopApplication.showToast("订单已取消");
                EventBus.getDefault().post(new OrderStatusChangeEvent());
                setResult(RESULT_OK);
            } else {
                ShopApplication.showToast(entity.context);

            }
        }

        if (requestType == REQUEST_DELIVER) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean issuccess = jsonObject.optBoolean("issuccess");
                if (issuccess) {
                    // orderEntity.status is not changed locally, so it still tells which action
                    // was just confirmed.
                    if (orderEntity.status.equals("1")) {
                        ShopApplication.showToast("备货成功！");
                    } else {
                        ShopApplication.showToast("发货成功！");
                    }

                    //发布订单状态改变的事件
                    EventBus.getDefault().post(new OrderStatusChangeEvent());


                    Intent intent = new Intent(PickProductActivity.this, SearchManagerActivity.class);
                    // Sets RESULT_OK together with an intent that has no extras, then closes the
                    // screen.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ShopApplication.showToast(jsonObject.optString("context"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServerError(String error, int requestType) {
        // Logged under the cancel message for any request code; the progress dialog is dismissed
        // before the base class handles the error.
        LogUtil.info("dev", "取消订单失败" + error);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }


        super.onServerError(error, requestType);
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
}
