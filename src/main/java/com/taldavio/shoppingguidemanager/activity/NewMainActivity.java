/*
 * Home screen of the merchant app: it loads the store's order counts, balance and store details
 * from the server and opens the management screens when their tiles are tapped. On creation
 * initView binds the views, registers with EventBus, starts the order load and an app-version
 * check, and queues a push alias for a logged-in user through MainHandler. All replies come back
 * through onSuccess and are told apart by the REQUEST_* codes. Order and refresh events, as well
 * as pull-to-refresh, call loadOrderData again, so the counts shown always come from the latest
 * reply.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.event.IntHolder;
import com.taldavio.shoppingguidemanager.event.OrderChangeEvent;
import com.taldavio.shoppingguidemanager.event.RefreshOrderEvent;
import com.taldavio.shoppingguidemanager.model.StoreOrderNumEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.DialogUtil;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.util.StringUtils;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;
import com.taldavio.shoppingguidemanager.view.PercentRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainActivity extends BaseViewActivity implements View.OnClickListener {
    /**
     * Request codes passed to request(); onSuccess uses them to tell which reply it got, so each
     * request must use a different code.
     */
    private static final int REQUEST_ORDER_COUNT = 1;//订单数量
    private static final int REQUEST_GOODS = 88;//商户信息
    private static final int REQUEST_CHECK = 10;//app检测
    /**
     * Handler message code, separate from the request codes even though REQUEST_ORDER_COUNT is
     * also small.
     */
    static final int MSG_SET_ALIAS = 1001;


    private PercentRelativeLayout waitSendLayout;
    private PercentRelativeLayout orderingLayout;
    private PercentRelativeLayout orderFinishLayout;
    private TextView waitCountText;
    private TextView processingCountText;
    private TextView finishCountText;
    private TextView notifyText;
    private PercentLinearLayout moneyBalanceLayout;

    private TextView totalMoneyText;
    private PercentLinearLayout shoppingLayout;//商品管理
    private PercentLinearLayout evaluationLayout;//评价管理
    private PercentLinearLayout pickingPointLayout;//自提点管理
    private PercentLinearLayout userLayout;//用户管理
    private PercentLinearLayout moneyLayout;//资金管理
    private PercentLinearLayout revenueLayout;//销售统计

    /**
     * Created in initView and used there once, to deliver the push alias message.
     */
    MainHandler handler;

    @Override
    protected int getTitleType() {
        return TYPE_MAINACTIVITY_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_new;
    }

    private PullToRefreshScrollView scrollView;

    @Override
    protected void initView() {

        // Push has to be initialized before the isPushStopped and resumePush calls further down.
        JPushInterface.init(getApplicationContext());
        setTitle2("示例商城商户版");
        setRightTextWithId(null, R.mipmap.home_setting);
        setLeftClickListener(this);
        setRightClickListener(this);


        EventBus eventBus = EventBus.getDefault();
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only when not already registered.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        waitCountText = (TextView) findViewById(R.id.tv_numwait);
        processingCountText = (TextView) findViewById(R.id.tv_ing);
        finishCountText = (TextView) findViewById(R.id.tv_finish);
        totalMoneyText = (TextView) findViewById(R.id.total_money);
        shoppingLayout = (PercentLinearLayout) findViewById(R.id.shopping_management_layout);
        evaluationLayout = (PercentLinearLayout) findViewById(R.id.evaluation_management_layout);
        pickingPointLayout = (PercentLinearLayout) findViewById(R.id.picking_point_management_layout);
        userLayout = (PercentLinearLayout) findViewById(R.id.user_management_layout);
        moneyLayout = (PercentLinearLayout) findViewById(R.id.money_management_layout);
        revenueLayout = (PercentLinearLayout) findViewById(R.id.revenue_management_layout);
        waitSendLayout = (PercentRelativeLayout) findViewById(R.id.line_order_waitsend);
        orderingLayout = (PercentRelativeLayout) findViewById(R.id.line_ordering);
        orderFinishLayout = (PercentRelativeLayout) findViewById(R.id.line_orderfinish);
        notifyText = (TextView) findViewById(R.id.tv_notify);
        moneyBalanceLayout = (PercentLinearLayout) findViewById(R.id.money_balance);

        orderingLayout.setOnClickListener(this);
        orderFinishLayout.setOnClickListener(this);
        pickingPointLayout.setOnClickListener(this);
        waitSendLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        revenueLayout.setOnClickListener(this);
        shoppingLayout.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);
        notifyText.setOnClickListener(this);
        moneyBalanceLayout.setOnClickListener(this);


        scrollView = (PullToRefreshScrollView) findViewById(R.id.ScrollViewScrollView);
        // Only pulling down from the top starts a refresh; the scroll view has no pull-from-end
        // refresh.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(refreshListener);

        loadOrderData();

        // Version check for this app (type=2); a successful reply opens the upgrade dialog in
        // onSuccess.
        request("GetCheck" + "&appNo=" + StringUtils.getAppNo(this) + "&appName=" + StringUtils.getAppName(this) + "&type=2", null, REQUEST_CHECK);

        //极光推送
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }

        handler = new MainHandler(this);
        // The alias is set only for a user whose login succeeded; the user id goes in the message
        // as an Integer and becomes the alias string in MainHandler.
        if (ShopApplication.getInstance().getUserInfo().issuccess) {

            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, Integer.valueOf(ShopApplication.getInstance().getUserInfo().id)));

        }
    }

    /**
     * Static, and it holds the activity through a WeakReference, so a queued message does not keep
     * a destroyed activity reachable.
     */
    static class MainHandler extends Handler {
        WeakReference<NewMainActivity> activityRef;

        public MainHandler(NewMainActivity activity) {
            activityRef = new WeakReference<NewMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final NewMainActivity activity = activityRef.get();

            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtil.debug("MainActivity", "Set alias in handler.");
                    // The activity may be gone by the time the message runs; in that case the
                    // alias is silently skipped.
                    if (null != activity) {
                        JPushInterface.setAliasAndTags(activity,
                                msg.obj.toString(),
                                null,
                                activity.aliasCallback);
                    }


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends two independent requests keyed by the store's sid; either reply may come first, and
     * each is handled by its own branch of onSuccess.
     */
    public void loadOrderData() {
        request("GetStoreOrderNum&sid=" + ShopApplication.getInstance().getUserInfo().sid, null, REQUEST_ORDER_COUNT);
        request("GetGoods&sid=" + ShopApplication.getInstance().getUserInfo().sid, null, REQUEST_GOODS);
    }

    // pull-to-refresh on the scroll view reloads the order data
    PullToRefreshBase.OnRefreshListener refreshListener = new MainRefreshListener(this);

    @Override
    public void onSuccess(String result, int requestType) {
        super.onSuccess(result, requestType);
        if (requestType == REQUEST_ORDER_COUNT) {
            // The refresh spinner is stopped before the reply is checked, so it also stops when
            // the server reports failure.
            scrollView.onRefreshComplete();
            StoreOrderNumEntity entity = JsonParser.parse(result, StoreOrderNumEntity.class);
            // On failure the counters and notice keep their previous text.
            if (entity.issuccess) {
                notifyText.setText("您还有" + entity.firstText + "个订单待处理！");
                totalMoneyText.setText("账户余额：" + entity.StoreTotalPrice);
                // firstText is the pending count bound to tv_numwait, the same number used in the
                // notice above.
                waitCountText.setText(entity.firstText);
                processingCountText.setText(entity.secondText);
                finishCountText.setText(entity.thirdText);
            }
        } else if (requestType == REQUEST_CHECK) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    boolean issuccess = jsonObject.optBoolean("issuccess");
                    if (issuccess) {
                        // appContext holds the change notes and appUrl the download address; both
                        // are passed on to the upgrade dialog.
                        String appContext = jsonObject.optString("appContext");
                        // Each ';'-separated part goes on its own line (the dialog renders HTML,
                        // so lines end in <br>). For example, "a;b" becomes "a<br>b<br>".
                        String[] split = appContext.split(";");
                        StringBuffer stringBuffer = new StringBuffer();
                        if (split != null && split.length > 0) {
                            for (int i = 0; i < split.length; i++) {
                                stringBuffer.append(split[i]).append("<br>");
                            }
                        }
                        String appUrl = jsonObject.optString("appUrl");
                        showAppUpdateDialog(stringBuffer.toString(), appUrl);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestType == REQUEST_GOODS) {
            // Copies the store details onto the shared UserInfo object in place. Missing keys give
            // "" from optString and 0 from optInt.
            UserInfo info = ShopApplication.getInstance().getUserInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                info._addr = jsonObject.optString("_addr");
                info._id = jsonObject.optInt("_id");
                info._storecatagory = jsonObject.optString("_storecatagory");
                info._storename = jsonObject.optString("_storename");
                info.Amount_money = jsonObject.optString("_amount_money");
                info.bankName = jsonObject.optString("_bankName");
                info._bankPayPwd = jsonObject.optString("_bankPayPwd");
                info.bankUserName = jsonObject.optString("_bankUserName");
                info.bankUid = jsonObject.optString("_bankUid");
                String xpoint = jsonObject.optString("_xpoint");
                String ypoint = jsonObject.optString("_ypoint");
                // An empty or malformed coordinate throws NumberFormatException, which leaves the
                // previous _xpoint or _ypoint value untouched; the two coordinates are parsed
                // separately, so one bad value does not block the other.
                try {
                    info._xpoint = Float.parseFloat(xpoint);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    info._ypoint = Float.parseFloat(ypoint);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // issuccess here is the login flag already on UserInfo, not a field of this reply, so
            // the role flags and save run whenever the user is logged in, even if the JSON above
            // failed to parse.
            if (info.issuccess) {
                com.analytics.tracker.PageTracker.onSignIn(String.valueOf(info.id));
                // Permissions are found by substring search in manager_role_values; for example
                // "App_Product_Add,App_PickProduct_End" turns on product_Add and pick_product
                // only. Flags are only ever set to true here, never cleared.
                if (info.manager_role_values.indexOf("App_Product_Add") > -1) {
                    info.product_Add = true;
                }
                if (info.manager_role_values.indexOf("App_Product_Edit") > -1) {
                    info.product_Edit = true;
                }
                if (info.manager_role_values.indexOf("App_LocationPoint_Add") > -1) {
                    info.point_add = true;
                }
                if (info.manager_role_values.indexOf("App_LocationPoint_Edit") > -1) {
                    info.point_edit = true;
                }
                if (info.manager_role_values.indexOf("App_PickProduct_Choice") > -1) {
                    info.stock_product = true;
                }
                if (info.manager_role_values.indexOf("App_PickProduct_End") > -1) {
                    info.pick_product = true;
                }


                // Saved only after the role flags are set, so screens that read the saved user see
                // the permissions.
                ShopApplication.getInstance().saveUserInfo(info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // The left title button opens the message list; the right one opens settings.
            case R.id.title_back_layout:
                startActivity(new Intent(NewMainActivity.this, MessageManagerActivity.class));
                break;
            case R.id.title_right_layout:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            // The notice and the pending tile both open order management with type 1;
            // OrderManagerActivity maps type 1, 2 and 3 to its pending, in-progress and finished
            // tabs.
            case R.id.tv_notify:
                intent = new Intent(this, OrderManagerActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            // The balance line and the fund management tile open the same screen.
            case R.id.money_balance:
                startActivity(new Intent(this, MoneyManagerActivity.class));
                break;

            case R.id.line_order_waitsend:
                intent = new Intent(this, OrderManagerActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.line_ordering:
                intent = new Intent(this, OrderManagerActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.line_orderfinish:
                intent = new Intent(this, OrderManagerActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.shopping_management_layout://商品管理
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.picking_point_management_layout://自提点管理
                startActivity(new Intent(this, ShowLocationActivity.class));

                break;
            case R.id.money_management_layout://资金管理
                startActivity(new Intent(this, MoneyManagerActivity.class));
                break;
            case R.id.evaluation_management_layout://评价管理
                startActivity(new Intent(this, EvaluationActivity.class));
                break;
            case R.id.user_management_layout://用户管理
                startActivity(new Intent(this, UserManagerActivity.class));
                break;
            case R.id.revenue_management_layout://销售统计
                startActivity(new Intent(this, StatisticalActivity.class));
                break;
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

    /**
     * The true argument and the AppUpdateCallback carrying apkUrl go straight to DialogUtil; this
     * screen only builds the HTML content.
     */
    protected void showAppUpdateDialog(String content, String apkUrl) {
        DialogUtil.showUpgradeDialog(this, content, true, new AppUpdateCallback(this, apkUrl));
    }


    /**
     * Handed to JPushInterface.setAliasAndTags by MainHandler.
     */
    private final TagAliasCallback aliasCallback = new AliasTagCallback(this);

    /**
     * 判断服务是否运行
     *
     * @param context
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context context, String className) {
        // Scans at most 30 running services and compares each full class name exactly; an empty
        // list returns false right away.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * Both order events reload the counts and store details from the server.
     */
    @Subscribe
    public void onRefreshEvent(RefreshOrderEvent event) {
        this.loadOrderData();
    }

    @Subscribe
    public void onOrderChangeEvent(OrderChangeEvent event) {
        loadOrderData();
    }

    @Subscribe
    public void onNetStatusEvent(IntHolder holder) {
        // 1 = 网络不可用
        if (holder.getValue() == 1) {
            DialogUtil.showNetworkDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is only printed, so super.onDestroy() still runs.
        try {
            EventBus eventBus = EventBus.getDefault();
            eventBus.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
