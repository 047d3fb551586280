/*
 * Edits the store's delivery settings: an image acts as an on/off switch, and two fields take a
 * delivery fee and a delivery range. initView fills the controls from the cached UserInfo. onClick
 * checks the input and sends an UpdateStore request. onSuccess writes the sent values back into
 * the cached UserInfo, passes it to saveUserInfo and closes the screen. distributionFlag,
 * priceValue and scopeValue carry the values from the save click to the success handler, so they
 * are set before the request goes out.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *  配送设置
 */
public class DistributionSettingActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * Request id handed to request() and matched in onSuccess to recognise the reply to a save.
     */
    private static final int REQUEST_UPDATE = 1;

    @Override  protected int getTitleType() { return TYPE_NORMAL_WHITE_TITLE; }
    @Override protected int getLayoutId() { return R.layout.activity_distribution; }

    private EditText moneyEdit;
    private EditText scopeEdit;
    private Button saveButton;
    private ImageView distributionSwitch;
    /**
     * State of the switch as it is currently shown; it is only sent when save is pressed.
     */
    private boolean distributionOn = false;
    /**
     * These three are set on save and read again in onSuccess, so the cached profile gets exactly
     * the values that were sent, not whatever the fields hold later.
     */
    int distributionFlag = 0; //是否配送 0:否 1:是
    String priceValue = "0"; //配送费
    String scopeValue = "0"; //配送范围

    @Override
    protected void initView() {
        setTitle2("配送设置");

        distributionSwitch = (ImageView) findViewById(R.id.distribution_off_or_on);
        moneyEdit = (EditText) findViewById(R.id.distribution_money);
        scopeEdit = (EditText) findViewById(R.id.distribution_scope);
        saveButton = (Button) findViewById(R.id.save_btn);

        distributionSwitch.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Only a stored value of exactly 1 turns the switch on; any other value shows it off.
        if(ShopApplication.getInstance().getUserInfo().IsDistribution== 1) {
            distributionOn = true;
            distributionFlag = 1;
        } else {
            distributionOn = false;
            distributionFlag = 0;
        }
        // String concatenation turns the numeric fee and range into text, because setText with a
        // bare int would treat it as a resource id.
        moneyEdit.setText("" + ShopApplication.getInstance().getUserInfo().DistancePrice);
        scopeEdit.setText("" + ShopApplication.getInstance().getUserInfo().Distance);

        if (distributionOn) {
            distributionSwitch.setImageResource(R.mipmap.setting_on);
        } else {
            distributionSwitch.setImageResource(R.mipmap.setting_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distribution_off_or_on:
                // A tap only flips the local state and the icon; nothing is sent until save.
                distributionOn = !distributionOn;
                if (distributionOn) {
                    distributionSwitch.setImageResource(R.mipmap.setting_on);
                } else {
                    distributionSwitch.setImageResource(R.mipmap.setting_off);
                }
                return;
            case R.id.save_btn:
                // Fee and range are required only when delivery is on. When it is off they are
                // sent as "0" whatever is typed. A fee of only a decimal point counts as none.
                if(distributionOn) {
                    if(moneyEdit.getText().toString().replace(".", "").length() <= 0) {
                        ShopApplication.showToast("请输入配送费！");
                        return;
                    }
                    if(scopeEdit.getText().toString().length() <= 0) {
                        ShopApplication.showToast("请输入配送范围！");
                        return;
                    }
                    scopeValue = scopeEdit.getText().toString();
                    priceValue = moneyEdit.getText().toString();
                    distributionFlag = 1;
                } else {
                    distributionFlag = 0;
                    priceValue = "0";
                    scopeValue = "0";
                }
                // The bank fields are passed back from the cached UserInfo, URL-encoded, together
                // with the delivery settings.
                try {
                    request("UpdateStore&sid=" + ShopApplication.getInstance().getUserInfo().sid+"&Distance="+scopeValue
                            +"&IsDistribution="+distributionFlag+"&DistancePrice="+priceValue
                            +"&bankUid="+URLEncoder.encode(ShopApplication.getInstance().getUserInfo().bankUid, "UTF-8")
                            +"&bankName="+URLEncoder.encode(ShopApplication.getInstance().getUserInfo().bankName, "UTF-8")
                            +"&bankUserName="+URLEncoder.encode(ShopApplication.getInstance().getUserInfo().bankUserName, "UTF-8"), null, REQUEST_UPDATE);
                } catch (UnsupportedEncodingException e) {
                    // If UTF-8 encoding were unavailable, the query string is never built, so no
                    // request is sent and only the trace is printed.
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onSuccess(String response, int requestId) {
        super.onSuccess(response, requestId);
        switch (requestId) {
            case REQUEST_UPDATE:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when "issuccess" is missing or not a boolean, so such
                    // a reply takes the error branch.
                    boolean success = jsonObject.optBoolean("issuccess");
                    if (success) {
                        LogUtil.log("wh","设置配送范围"+response);
                        UserInfo userInfo = ShopApplication.getInstance().getUserInfo();
                        userInfo.IsDistribution = distributionFlag;
                        // The fee is read back with Float.parseFloat and the range with
                        // Integer.parseInt, from the strings that were sent.
                        userInfo.DistancePrice = Float.parseFloat(priceValue);
                        userInfo.Distance = Integer.parseInt(scopeValue);
                        // The cached object is changed in place and then handed to saveUserInfo,
                        // so a later visit to this screen shows the new values.
                        ShopApplication.getInstance().saveUserInfo(userInfo);

                        // The screen closes only on success; on failure it stays open and shows
                        // the server's "context" text.
                        finish();
                    } else {
                        String result = jsonObject.optString("context");
                        ShopApplication.showToast(result);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged; the screen stays open and shows no
                    // message.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so page tracking sees both the start and the end of each visit.
        com.analytics.tracker.PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }
}
