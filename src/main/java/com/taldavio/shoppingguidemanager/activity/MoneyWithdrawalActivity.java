/*
 * Lets the store owner withdraw part of the balance passed in as the StoreTotalPrice extra to the
 * bank account held in the cached user info. Submit checks, in order, that an account is bound,
 * that the amount is positive and within the balance, and that a password was typed. When no pay
 * password is recorded yet, it opens a pop-up to set one instead of submitting. Replies come back
 * through onSuccess, matched by request code: a successful withdrawal posts WithdrawalSuccessEvent
 * and closes the screen, and a successful pay password change updates and saves the user info.
 * Event bus subscriptions refresh the bank line from a new user info, or re-fetch it when goods
 * are refreshed.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.analytics.tracker.PageTracker;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.RefreshGoodsEvent;
import com.taldavio.shoppingguidemanager.c.UserInfoHolder;
import com.taldavio.shoppingguidemanager.event.WithdrawalSuccessEvent;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.util.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 资金提现
 *
 */
public class MoneyWithdrawalActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Request codes given to request and compared in onSuccess and onServerError to tell the
     * replies apart.
     */
    private final static int REQUEST_WITHDRAW = 1;
    private final static int REQUEST_SET_PAY_PWD = 2;
    private final static int REQUEST_EDIT_PAY_PWD = 2;
    private final static int REQUEST_USER_INFO = 88;

    private TextView totalMoneyText;

    private EditText moneyEdit;

    private EditText withdrawalPwdEdit;

    private Button submitButton;

    private TextView forgotPasswordText;

    private TextView bankInfoText;//绑定银行账户

    /**
     * Filter built with this activity and installed on the amount field in initView.
     */
    InputFilter moneyFilter = new DecimalInputFilter(this);

    private UserInfo userInfo;




    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_withdrawal;
    }

    @Override
    protected void initView() {
        setTitle2("资金提现");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The extra is absent when the manager screen had no successful reply. balance then stays
        // 0, and any positive amount is refused as over balance.
        balance = getIntent().getDoubleExtra("StoreTotalPrice", 0);

        submitButton = (Button) findViewById(R.id.submit_btn);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password);
        bankInfoText = (TextView) findViewById(R.id.band_user_bank);

        totalMoneyText = (TextView) findViewById(R.id.total_money);
        withdrawalPwdEdit = (EditText) findViewById(R.id.money_withdrawal_pwd);
        moneyEdit = (EditText) findViewById(R.id.money_withdrawal_money);

        submitButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        bankInfoText.setOnClickListener(this);


        moneyEdit.setFilters(new InputFilter[]{moneyFilter});

        // The submit checks read this same user info object, and onSuccess and onUserInfoEvent
        // change or replace it.
        userInfo = ShopApplication.getInstance().getUserInfo();
        totalMoneyText.setText(balance+"");

        // The text "null" counts as unbound, like a null or empty value. A bound account is masked
        // as its first six characters, four asterisks and its last four, so substring(0, 6) needs
        // at least six characters.
        if (userInfo.bankUid != null
                && !userInfo.bankUid.equals("null") && !userInfo.bankUid.equals("")) {
            String uid = userInfo.bankUid.substring(0, 6)
                    + "****"
                    + userInfo.bankUid.substring(userInfo.bankUid.length() - 4,
                    userInfo.bankUid.length());
            bankInfoText.setText(userInfo.bankName+ "    (" + userInfo.bankUserName + " " + uid +")");
        } else {
            bankInfoText.setText("未绑定账户");
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The branches handle taps on the bank line, the submit button, and the pop-up's cancel
        // and confirm views, which all use this activity as their listener.
        if (id == R.id.band_user_bank) {
            //绑定银行账户
            startActivity(new Intent(this, BankOfDepositActivity.class));
        } else if (id == R.id.submit_btn) {
            /*提交*/

            if (userInfo.bankUid == null
                    || userInfo.bankUid.equals("null") || userInfo.bankUid.equals("")) {
                ShopApplication.showToast("你还未绑定账户");
                return;
            }

            String money = moneyEdit.getText().toString().trim();
            if (money == null || money.equals("")) {
                ShopApplication.showToast("提现金额不能为空");
                return;
            }
            else {
                try {
                    // An amount of "0" parses to 0 and is refused here. Text that is not a number,
                    // such as "1.2.3", throws and reaches the catch below.
                    if (Float.parseFloat(money) <= 0) {
                        ShopApplication.showToast("提现金额必须大于0");
                        return;
                    }
                    // Compared as a double against balance: with a balance of 100.5, an amount of
                    // 100.5 passes and 100.51 is refused.
                    if (Double.parseDouble(money) > balance) {
                        ShopApplication.showToast("余额不足");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ShopApplication.showToast("提现金额格式不对");
                    return;
                }
            }

            String paypwd = withdrawalPwdEdit.getText().toString().trim();
            if (paypwd == null || paypwd.equals("")) {
                ShopApplication.showToast("密码不能为空");
                return;
            }

            // With no pay password on record, the pop-up opens to set one, and no withdrawal is
            // sent until submit is tapped again.
            if (userInfo._bankPayPwd == null
                    || userInfo._bankPayPwd.equals("") || userInfo._bankPayPwd.equals("null")) {
                showPayPwdDialog();
                return;
            }

            //数据提交
            try {
                // price is sent as typed and the password goes through StringUtils.encrypt. The
                // bank fields are URL-encoded as UTF-8 so that spaces and non-ASCII names survive
                // the query string.
                String url = "AddStoreRefund&sid=" + userInfo.sid +
                        "&price=" + money + "&pwd=" + StringUtils.encrypt(paypwd) +
                        "&BankName=" + URLEncoder.encode(userInfo.bankName, "UTF-8") + "&BankAccount=" + URLEncoder.encode(userInfo.bankUid, "UTF-8") +
                        "&TransferName=" + URLEncoder.encode(userInfo.bankUserName, "UTF-8");
                request(url, null, REQUEST_WITHDRAW);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                e.printStackTrace();
            }

        } else if (id == R.id.tv_cancel) {
            /*修改密码窗口取消*/
            dismissPayPwdDialog();
        } else if (id == R.id.tv_sure) {
            /*修改密码窗口确定*/
            if (loginPwdEdit.getText().toString().trim().length() <= 0) {
                // The checks stop at the first failure: login password present, pay password of at
                // least six characters, then a confirmation of at least six characters that equals
                // the pay password.
                ShopApplication.showToast("请输入登录密码");
                return;
            }
            if (payPwdEdit.getText().toString().trim().length() <= 0) {
                ShopApplication.showToast("请输入支付密码");
                return;
            } else if (payPwdEdit.getText().toString().trim().length() < 6) {
                ShopApplication.showToast("支付密码长度不正确");
                return;
            }
            if (surePwdEdit.getText().toString().trim().length() <= 0) {
                ShopApplication.showToast("请输入确认支付密码");
                return;
            } else if (surePwdEdit.getText().toString().trim().length() < 6) {
                ShopApplication.showToast("支付密码长度不正确");
                return;
            } else if (!payPwdEdit.getText().toString().trim().equals(surePwdEdit.getText().toString().trim())) {
                ShopApplication.showToast("两次支付密码不相同，请确认");
                return;
            }

            // Kept encrypted so that onSuccess can store it as the new _bankPayPwd once the server
            // accepts it.
            newPayPwd = StringUtils.encrypt(payPwdEdit.getText().toString().trim());
            String url = "EidtStorePayPwd&sid=" + userInfo.sid + "&userId=" + userInfo.id +
                    "&pwd=" + StringUtils.encrypt(loginPwdEdit.getText().toString().trim()) +
                    "&paypwd=" + StringUtils.encrypt(payPwdEdit.getText().toString().trim());

            // The reply is matched by REQUEST_SET_PAY_PWD in onSuccess.
            request(url, null, REQUEST_SET_PAY_PWD);

        }
    }

    /**
     * Set once from the intent extra in initView, then used by the over-balance check and the
     * total text.
     */
    private double balance = 0;

    @Override
    public void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);

        if (requestCode==REQUEST_WITHDRAW) {
            /*提现*/
            LogUtil.log("zj>>>MONEY_WITHDRAWAL", response);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                // Both outcomes show the server's context text. Only a success posts the event,
                // which makes MoneyManagerActivity clear and reload its log, and then this screen
                // closes.
                if (jsonObject.optBoolean("issuccess")) {
                    ShopApplication.showToast(jsonObject.optString("context"));
                    EventBus.getDefault().post(new WithdrawalSuccessEvent());
                    finish();
                } else {
                    ShopApplication.showToast(jsonObject.optString("context"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_SET_PAY_PWD) {
            /*设置支付密码*/
            LogUtil.log("zj>>>SET_PAY_PWD", response);

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.optBoolean("issuccess")) {
                    dismissPayPwdDialog();
                    // Saving the new password lets the next submit skip the pop-up and send the
                    // withdrawal.
                    if (newPayPwd != null && !newPayPwd.equals("")) {
                        userInfo._bankPayPwd = newPayPwd;
                        ShopApplication.getInstance().saveUserInfo(userInfo);
                    }
                    ShopApplication.showToast(jsonObject.optString("context"));
                } else {
                    ShopApplication.showToast(jsonObject.optString("context"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_USER_INFO) {

            // Reply to loadGoods. Each listed field is overwritten from the JSON, where optString
            // gives an empty string and optInt gives 0 for a missing key.
            try {
                JSONObject jsonObject = new JSONObject(response);
                userInfo._addr         = jsonObject.optString("_addr");
                userInfo._id           = jsonObject.optInt("_id");
                userInfo._storecatagory= jsonObject.optString("_storecatagory");
                userInfo._storename    = jsonObject.optString("_storename");
                userInfo.Amount_money  = jsonObject.optString("_amount_money");
                userInfo.bankName = jsonObject.optString("_bankName");
                userInfo._bankPayPwd = jsonObject.optString("_bankPayPwd");
                userInfo.bankUserName = jsonObject.optString("_bankUserName");
                userInfo.bankUid = jsonObject.optString("_bankUid");

                String xpoint = jsonObject.optString("_xpoint");
                String ypoint = jsonObject.optString("_ypoint");
                // Each coordinate is parsed on its own, so one bad or empty value keeps its old
                // number without blocking the other.
                try {
                    userInfo._xpoint  = Float.parseFloat(xpoint);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                try {
                    userInfo._ypoint  = Float.parseFloat(ypoint);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This reply does not set issuccess, so the value the user info already had decides
            // whether the roles and display are refreshed.
            if (userInfo.issuccess) {

                PageTracker.onSignIn(String.valueOf(userInfo.id));

                // Role flags come from a substring search in manager_role_values. They are only
                // set to true here, so a role the server no longer lists leaves its flag as it
                // was.
                if(userInfo.manager_role_values.indexOf("App_Product_Add")>-1){
                    userInfo.product_Add = true;
                }
                if(userInfo.manager_role_values.indexOf("App_Product_Edit")>-1){
                    userInfo.product_Edit = true;
                }
                if(userInfo.manager_role_values.indexOf("App_LocationPoint_Add")>-1){
                    userInfo.point_add = true;
                }
                if(userInfo.manager_role_values.indexOf("App_LocationPoint_Edit")>-1){
                    userInfo.point_edit = true;
                }
                if(userInfo.manager_role_values.indexOf("App_PickProduct_Choice")>-1){
                    userInfo.stock_product = true;
                }
                if(userInfo.manager_role_values.indexOf("App_PickProduct_End")>-1){
                    userInfo.pick_product = true;
                }

                // Saved before the screen is redrawn, so the stored copy matches the bank line
                // shown below.
                ShopApplication.getInstance().saveUserInfo(userInfo);

                totalMoneyText.setText(balance+"");

                if (userInfo.bankUid != null
                        && !userInfo.bankUid.equals("null") && !userInfo.bankUid.equals("")) {
                    String uid = userInfo.bankUid.substring(0, 6)
                            + "****"
                            + userInfo.bankUid.substring(userInfo.bankUid.length() - 4,
                            userInfo.bankUid.length());
                    bankInfoText.setText(userInfo.bankName+ "    (" + userInfo.bankUserName + " " + uid +")");
                } else {
                    bankInfoText.setText("未绑定账户");
                }

            }
        }

    }


    @Override
    public void onServerError(String responseString, int requestCode) {
        super.onServerError(responseString, requestCode);

        // A failed pay password request closes the pop-up; the toast is shown for every request
        // code.
        if (requestCode == REQUEST_SET_PAY_PWD) {
            dismissPayPwdDialog();
        }

        ShopApplication.showToast("网络异常");
    }


    /**
     * 注销EventBus
     */
    @Override
    protected void onDestroy() {
        try {
            EventBus eventBus = EventBus.getDefault();
            eventBus.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }


    @Subscribe
    public void onUserInfoEvent(final UserInfoHolder userInfoHolder) {
        // Replaces the cached user info with the posted one, so later submits check its bank and
        // password fields.
        userInfo = userInfoHolder.getUserInfo();

        if (userInfo.bankUid != null
                && !userInfo.bankUid.equals("null") && !userInfo.bankUid.equals("")) {
            String uid = userInfo.bankUid.substring(0, 6)
                    + "****"
                    + userInfo.bankUid.substring(userInfo.bankUid.length() - 4,
                    userInfo.bankUid.length());
            bankInfoText.setText(userInfo.bankName+" (" + userInfo.bankUserName + " " + uid +")");
        } else {
            bankInfoText.setText("未绑定账户");
        }
    }


    private EditText payPwdEdit;
    private EditText surePwdEdit;
    private EditText loginPwdEdit;
    private PopupWindow payPopupWindow;

    private String newPayPwd;



    /**
     * 设置支付密码
     * */
    private void showPayPwdDialog() {
        // A window kept from before, such as one closed by a touch rather than by
        // dismissPayPwdDialog, is shown again with whatever its fields still hold.
        if (payPopupWindow != null) {
            payPopupWindow.showAtLocation((View) findViewById(R.id.layout_main),
                    Gravity.CENTER, 0, 0);

        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            View pwdView = inflater.inflate(R.layout.pop_setpay_pwd, null);

            TextView sureTv = (TextView) pwdView.findViewById(R.id.tv_sure);
            TextView cancleTv = (TextView) pwdView.findViewById(R.id.tv_cancel);

            payPwdEdit = (EditText) pwdView.findViewById(R.id.edit_pwd);
            surePwdEdit = (EditText) pwdView.findViewById(R.id.editText_surepwd);
            loginPwdEdit = (EditText) pwdView.findViewById(R.id.edit_loginpwd);


            sureTv.setOnClickListener(this);
            cancleTv.setOnClickListener(this);

            // Full-screen and focusable, so its edit fields can take keyboard input.
            payPopupWindow = new PopupWindow(pwdView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            payPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pay_popupwindow_bg)));
            payPopupWindow.setOutsideTouchable(true);
            payPopupWindow.setAnimationStyle(R.style.popupAnimation);
            payPopupWindow.showAtLocation((View) findViewById(R.id.layout_main),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 释放修改支付密码弹窗资源
     * */
    private void dismissPayPwdDialog() {
        if (payPopupWindow != null && payPopupWindow.isShowing()) {
            payPopupWindow.dismiss();
            // Clearing the reference makes the next showPayPwdDialog inflate a fresh layout with
            // empty fields.
            payPopupWindow = null;
        }
    }


    @Subscribe
    public void onGoodsEvent(final RefreshGoodsEvent event) {
        // Each RefreshGoodsEvent re-fetches the user info shown on this screen.
        loadGoods();
    }

    public void loadGoods() {
        // Sent with REQUEST_USER_INFO, so onSuccess handles the reply as user info.
        request("GetGoods&sid=" + ShopApplication.getInstance().getUserInfo().sid,
                null, REQUEST_USER_INFO);
    }

}
