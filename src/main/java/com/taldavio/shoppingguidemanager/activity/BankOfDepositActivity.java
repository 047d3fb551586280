/*
 * Lets the user edit the store's deposit bank name, account holder name and account number, with
 * the fields pre-filled from the cached UserInfo kept by ShopApplication. Saving checks the three
 * fields and sends an UpdateStore request through the inherited request method. A successful reply
 * writes the values into the cached UserInfo, saves it, posts a UserInfoHolder on the default
 * EventBus and closes the screen. The activity stays registered on EventBus from initView until
 * onDestroy, and an UpdateMerchantsInfoEvent triggers a GetGoods request whose reply refreshes the
 * cached store record and the form. Both replies arrive in onSuccess and are told apart by the
 * request code given to request.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.eventbus.UpdateMerchantsInfoEvent;
import com.taldavio.shoppingguidemanager.c.UserInfoHolder;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.LogUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BankOfDepositActivity extends BaseViewActivity implements View.OnClickListener {

    private Button saveButton;
    /**
     * Request codes passed to request and handed back as the method argument of onSuccess, which
     * compares against them to choose a branch.
     */
    private static final int REQUEST_SAVE_BANK = 1;
    private static final int REQUEST_GET_GOODS = 88;
    private EditText bankNameEdit;
    private EditText bankUserNameEdit;
    private EditText bankNumEdit;

    @Override
    protected int getTitleType() {
        return BaseViewActivity.TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_of_deposit_setting;
    }

    @Override
    protected void initView() {
        setTitle2("开户行设置");

        // The isRegistered guard means a second initView call does not register the subscriber
        // again. It stays registered until onDestroy, so merchant updates reach this screen while
        // it exists.
        EventBus eventBus = EventBus.getDefault();
        if(!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
        saveButton = (Button) findViewById(R.id.bank_save);
        saveButton.setOnClickListener(this);
        bankNameEdit = (EditText) findViewById(R.id.user_bankName);
        bankUserNameEdit = (EditText) findViewById(R.id.user_name);
        bankNumEdit = (EditText) findViewById(R.id.user_bankNum);
        UserInfo userInfo = ShopApplication.getInstance().getUserInfo();

        // A field is filled only when the cached value is neither empty nor the literal text
        // "null". Android's optString turns a JSON null into that text, as happens in onSuccess.
        if(!"".equals(userInfo.bankName) && !"null".equals(userInfo.bankName)){
            bankNameEdit.setText(ShopApplication.getInstance().getUserInfo().bankName);
        }
        if(!"".equals(userInfo.bankUserName) && !"null".equals(userInfo.bankUserName)){
            bankUserNameEdit.setText(ShopApplication.getInstance().getUserInfo().bankUserName);
        }
        if(!"".equals(userInfo.bankUid) && !"null".equals(userInfo.bankUid)){
            bankNumEdit.setText(ShopApplication.getInstance().getUserInfo().bankUid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_save:
                // Each field is trimmed before the length check, so whitespace-only input counts
                // as empty. The first empty field shows a toast and returns without sending
                // anything.
                if(bankNameEdit.getText().toString().trim().length() <= 0){
                    ShopApplication.showToast("请输入银行名称");
                    return;
                }
                if(bankUserNameEdit.getText().toString().trim().length() <= 0){
                    ShopApplication.showToast("请输入账户名称");
                    return;
                }
                if(bankNumEdit.getText().toString().trim().length() <= 0){
                    ShopApplication.showToast("请输入帐号");
                    return;
                }

                // Distance, IsDistribution and DistancePrice are read from the cached UserInfo and
                // sent back unchanged with the three trimmed bank fields, which are URL-encoded.
                try {
                    // The jsonBody is null, so request sends a GET to AppConfig.PAGE_URL followed
                    // by this text. URLEncoder encodes a space as a plus sign: for example, a bank
                    // name of "Main Branch" is sent as "Main+Branch".
                    request("UpdateStore" + "&sid=" + ShopApplication.getInstance().getUserInfo().sid + "&Distance=" + ShopApplication.getInstance().getUserInfo().Distance +
                            "&IsDistribution=" + ShopApplication.getInstance().getUserInfo().IsDistribution +
                            "&DistancePrice=" + ShopApplication.getInstance().getUserInfo().DistancePrice +

                            "&bankUid=" + URLEncoder.encode(bankNumEdit.getText().toString().trim(), "UTF-8") + "&bankName=" + URLEncoder.encode(bankNameEdit.getText().toString().trim(), "UTF-8")
                            + "&bankUserName=" + URLEncoder.encode(bankUserNameEdit.getText().toString().trim(), "UTF-8"), null, REQUEST_SAVE_BANK);
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform supports UTF-8, so this catch only satisfies the checked
                    // exception.
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onSuccess(String res, int method) {
        // BaseNetAccessActivity's onSuccess has an empty body, so all reply handling happens
        // below.
        super.onSuccess(res, method);

        if(method == REQUEST_SAVE_BANK){
            try {
                JSONObject jsonObject= new JSONObject(res);
                // optBoolean returns false when issuccess is missing or cannot be read as a
                // boolean. Such replies take the else branch and show the reply's context text,
                // which is empty if that key is absent.
                if(jsonObject.optBoolean("issuccess")){
                    UserInfo userInfo = ShopApplication.getInstance().getUserInfo();
                    // The saved values are read again from the edit fields and trimmed the same
                    // way as in the request, not taken from the reply.
                    userInfo.bankUid = bankNumEdit.getText().toString().trim();
                    userInfo.bankName = bankNameEdit.getText().toString().trim();
                    userInfo.bankUserName = bankUserNameEdit.getText().toString().trim();
                    ShopApplication.getInstance().saveUserInfo(userInfo);
                    // Listeners for UserInfoHolder get the updated object before finish closes
                    // this screen.
                    EventBus.getDefault().post(new UserInfoHolder(userInfo));
                    finish();
                }else{
                    ShopApplication.showToast(jsonObject.optString("context"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if(method == REQUEST_GET_GOODS) {
            UserInfo store = ShopApplication.getInstance().getUserInfo();

            try {
                final JSONObject json = new JSONObject(res);
                store._addr = json.optString("_addr");
                store._id = json.optInt("_id");
                store._storecatagory = json.optString("_storecatagory");
                store._storename = json.optString("_storename");
                store.Amount_money = json.optString("_amount_money");
                store.bankName = json.optString("_bankName");
                store._bankPayPwd = json.optString("_bankPayPwd");
                store.bankUserName = json.optString("_bankUserName");
                store.bankUid = json.optString("_bankUid");

                // The coordinates arrive as text. An empty or non-numeric string makes parseFloat
                // throw, which is logged, and the previous coordinate is kept; for example,
                // "121.5" becomes 121.5f.
                String _xpoint = json.optString("_xpoint");
                String _ypoint = json.optString("_ypoint");
                try {
                    store._xpoint = Float.parseFloat(_xpoint);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    store._ypoint = Float.parseFloat(_ypoint);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This reply does not set issuccess, id or manager_role_values, so these checks use
            // what the cached UserInfo already holds. Each permission flag is found by a substring
            // search and is only switched on here, never cleared. For example,
            // "App_Product_Add,App_Product_Edit" sets product_Add and product_Edit.
            if (store.issuccess) {
                com.analytics.tracker.PageTracker.onSignIn(String.valueOf(store.id));
                if (store.manager_role_values.indexOf("App_Product_Add") > -1) {
                    store.product_Add = true;
                }
                if (store.manager_role_values.indexOf("App_Product_Edit") > -1) {
                    store.product_Edit = true;
                }

                if (store.manager_role_values.indexOf("App_LocationPoint_Add") > -1) {
                    store.point_add = true;
                }
                if (store.manager_role_values.indexOf("App_LocationPoint_Edit") > -1) {
                    store.point_edit = true;
                }

                if (store.manager_role_values.indexOf("App_PickProduct_Choice") > -1) {
                    store.stock_product = true;
                }
                if (store.manager_role_values.indexOf("App_PickProduct_End") > -1) {
                    store.pick_product = true;
                }
                // The record is saved before the form is refreshed, so it keeps the new data even
                // if a setText call fails.
                ShopApplication.getInstance().saveUserInfo(store);

                // The same empty and "null" filter as in initView applies, so the form keeps its
                // current text when the reply has no bank data.
                if(!"".equals(store.bankName) && !"null".equals(store.bankName)){
                    bankNameEdit.setText(store.bankName);
                }

                if(!"".equals(store.bankUserName) && !"null".equals(store.bankUserName)){
                    bankUserNameEdit.setText(store.bankUserName);
                }

                if(!"".equals(store.bankUid) && !"null".equals(store.bankUid)){
                    bankNumEdit.setText(store.bankUid);
                }
            }
        }

    }

    /**
     * Loads the full store record for the cached sid; the reply is handled in onSuccess under
     * REQUEST_GET_GOODS.
     */
    public void requestGoods() {
        request("GetGoods" + "&sid=" + ShopApplication.getInstance().getUserInfo().sid, null, REQUEST_GET_GOODS);
    }

    /**
     * Reports page visibility to the analytics page tracker, and onPause makes the matching call.
     */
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

    /**
     * Runs for each UpdateMerchantsInfoEvent posted while this activity is registered, and reloads
     * the store record.
     */
    @Subscribe
    public void onUpdateMerchantsInfo(UpdateMerchantsInfoEvent updateMerchantsInfo) {
        LogUtil.log("zj", "UpdateMerchantsInfo");
        requestGoods();
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is logged and ignored, so super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
