/*
 * Login screen that goes straight to NewMainActivity when the saved user info already marks a
 * successful login. Otherwise it checks the entered name and password, sends them with the
 * password passed through StringUtils.encrypt, and shows a loading dialog until onSuccess or
 * onServerError closes it. A parsed login reply is saved through ShopApplication before the main
 * screen opens and this one finishes. Pressing back with the type extra set to 1 closes all
 * activities that ShopApplication tracks, instead of only this one.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracker.PageTracker;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.DialogUtil;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 *
 */
public class NewLoginActivity extends BaseNetAccessActivity implements View.OnClickListener{

    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_LOGIN_INFO = 2;

    private EditText phoneEdit;
    private EditText pswEdit;

    private Button loginButton;

    private TextView shoppingText;

    private UserInfo userInfo;

    private Dialog loadingDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        // Registers this activity with ShopApplication, whose finishAllActivities is called from
        // onBackPressed.
        ShopApplication.getInstance().addActivity(this);
        ShopApplication.getInstance().addActivity(this);


        checkLoginAndInit();

    }

    protected void checkLoginAndInit() {
        userInfo = ShopApplication.getInstance().getUserInfo();
        // The views and the loading dialog are set up only in the else branch; on the early return
        // they stay null while the activity finishes.
        if (userInfo.issuccess) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
            return;
        } else {
            loginButton = (Button) findViewById(R.id.login_btn);
            shoppingText = (TextView) findViewById(R.id.login_shopping_text);
            phoneEdit = (EditText) findViewById(R.id.user_phone);
            pswEdit = (EditText) findViewById(R.id.user_psw);

            loginButton.setOnClickListener(this);

            // Created once here and shown later in onClick, just before the login request is sent.
            loadingDialog = DialogUtil.createDialog(this, "提示", "正在登录中，请稍后...");

            shoppingText.setText("<商家版>");

        }
    }

    @Override
    public void onClick(View v) {

        String url;//登录接口

        switch (v.getId()) {
            case R.id.login_btn:

                // Neither value is trimmed, so a password made only of spaces passes the empty
                // check.
                String phoneString = phoneEdit.getText().toString();
                String pswString = pswEdit.getText().toString();

                // The first failed check wins: empty name, then empty password, then a name with
                // anything other than ASCII letters and digits.
                if (StringUtils.isEmpty(phoneString)) {
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(
                                            R.string.input_phone_num),
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(pswString)) {
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(
                                            R.string.input_user_psw),
                            Toast.LENGTH_SHORT).show();
                }
                else if (!isAlphaNumeric(phoneString)){
                    ShopApplication.showToast(
                            getResources()
                                    .getString(
                                            R.string.input_phone_guize));
                }else {

                    // The name goes into the query unescaped; the alphanumeric check above limits
                    // it to characters that need no escaping.
                    url = "StoreLogin&userName=" + phoneString + "&pwd="
                            + StringUtils.encrypt(pswString);
                    loadingDialog.show();

                    request(url, null, REQUEST_LOGIN);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);

        if (requestCode==REQUEST_LOGIN) {
            dismissLoadingDialog();

            // A null result means the reply could not be turned into user info; the dialog closes
            // and the screen stays open.
            userInfo = StoreParser.parseUserInfo(response);
            if (userInfo != null) {
                // Any non-null result is saved and opens the main screen; this branch does not
                // check issuccess.
                ShopApplication.getInstance().saveUserInfo(userInfo);

                startActivity(new Intent(this, NewMainActivity.class));
                finish();

            } else {
                dismissLoadingDialog();
            }

        } else if (requestCode == REQUEST_LOGIN_INFO) {

            // Updates only the store, balance, pay password and coordinate fields of the current
            // user info, keeping the rest.
            try {
                JSONObject jsonObject = new JSONObject(response);
                userInfo._addr         = jsonObject.optString("_addr");
                userInfo._id           = jsonObject.optInt("_id");
                userInfo._storecatagory= jsonObject.optString("_storecatagory");
                userInfo._storename    = jsonObject.optString("_storename");
                userInfo.Amount_money  = jsonObject.optString("_amount_money");
                userInfo._bankPayPwd = jsonObject.optString("_bankPayPwd");

                String xpoint = jsonObject.optString("_xpoint");
                String ypoint = jsonObject.optString("_ypoint");
                // The coordinates are parsed separately, so a bad value keeps its old number
                // without affecting the other.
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

            dismissLoadingDialog();
            // Role flags are set by substring search in manager_role_values and only switched on.
            // The user info is then saved before the main screen opens.
            if (userInfo.issuccess) {
                PageTracker.onSignIn(String.valueOf(userInfo.id));
                ShopApplication.showToast("登录成功");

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

                ShopApplication.getInstance().saveUserInfo(userInfo);

                startActivity(new Intent(this, NewMainActivity.class));
                finish();
            }
        }


    }

    @Override
    public void onServerError(String responseString, int requestCode) {
        super.onServerError(responseString, requestCode);
        // A server error closes the loading dialog so the user can try again.
        dismissLoadingDialog();
    }

    /**
     * The null check covers the early-exit path in checkLoginAndInit, where the dialog was never
     * created.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean isAlphaNumeric(String s){
        // Anchored at both ends and using +, so at least one character is needed: "abc123"
        // matches, while "" and "user_01" do not.
        String  pattern="^[A-Za-z0-9]+$";
        return s.matches(pattern);
    }

    @Override
    public void onBackPressed() {
        // Defaults to 0 when the extra is absent, which keeps the normal back behavior.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            ShopApplication.getInstance().finishAllActivities();
        } else {
            super.onBackPressed();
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
}
