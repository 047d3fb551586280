/*
 * Covers the money screens for stores 1 and 2 against the test server: the 30-day fund log with
 * paging, the full fund details, withdrawing with its checks, setting a first pay password in a
 * popup, and binding a bank account. The tests follow the user's path, taking each next screen
 * from the intent the previous one started and opening it with open(). They then check both what
 * the screens show and what the server's store record holds. A shared helper covers reloading on
 * an event and ending a pull whose request fails, for both the fund log and the details screen.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.event.MoneyRefreshEvent;
import com.taldavio.shoppingguidemanager.event.WithdrawalSuccessEvent;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

import com.google.gson.JsonObject;
import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyActivitiesTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static ListAdapter rows(Activity activity) {
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.money_list_view)).getRefreshableView().getAdapter();
        // The list wraps its adapter to add header views; unwrapping makes counts and positions
        // refer to entries only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** One fund log row as the user reads it: kind, amount, time, state. */
    private static String row(Activity activity, int position) {
        // A throwaway FrameLayout serves as the parent, so the row can be inflated without the
        // list.
        View row = rows(activity).getView(position, null, new FrameLayout(activity));
        return text(row, R.id.tv_money_type) + " " + text(row, R.id.tv_money_price) + " "
                + text(row, R.id.tv_money_time) + " " + text(row, R.id.tv_money_state);
    }

    private static String time(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo) + " 10:30:00";
    }

    private JsonObject store(int sid) {
        return server.find("stores", "sid", sid);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails unless the intent the previous screen started points at the expected class, before
        // that intent is used to launch it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MoneyWithdrawalActivity withdrawal(double balance) {
        // The screen takes the balance it shows from the StoreTotalPrice extra.
        return open(MoneyWithdrawalActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoneyWithdrawalActivity.class)
                .putExtra("StoreTotalPrice", balance));
    }

    private static void submit(Activity activity, String money, String pwd) {
        ((TextView) activity.findViewById(R.id.money_withdrawal_money)).setText(money);
        ((TextView) activity.findViewById(R.id.money_withdrawal_pwd)).setText(pwd);
        activity.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void fundLogShowsTheLast30DaysPagesAndOpensDetailsAndWithdrawal() {
        for (int i = 0; i < 12; i++) {
            server.table("fundLog").add(com.google.gson.JsonParser.parseString("{id:" + (100 + i)
                    + ",sid:1,amount:1.0,kind:'订单收入',state:'已到账',daysAgo:28}"));
        }
        TestServer.login("shop01", "123456");
        MoneyManagerActivity activity = Robolectric.buildActivity(MoneyManagerActivity.class).setup().get();
        // With the 12 added entries, 17 fall inside the 30 days. The first page shows 15 and the
        // end pull below adds the other 2, while a pull in BOTH mode goes back to page one.
        TestServer.waitFor(() -> rows(activity).getCount() == 15);
        assertEquals("1280.5", text(activity, R.id.total_money));
        assertEquals("订单收入 ￥50.00 " + time(4) + " 已到账", row(activity, 0));
        // Entries run newest first; those 4 and 25 days old are inside the window.
        assertEquals("提现 ￥-200.00 " + time(25) + " 已完成", row(activity, 4));

        PullToRefreshListView list = activity.findViewById(R.id.money_list_view);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activity.onRefreshListener.onRefresh(list);
        TestServer.waitFor(() -> rows(activity).getCount() == 17);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        activity.onRefreshListener.onRefresh(list);
        TestServer.waitFor(() -> rows(activity).getCount() == 15);

        activity.findViewById(R.id.money_capital_subsidiary_layout).performClick();
        assertEquals(MoneyCapitalSubsidiaryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.money_withdrawal_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoneyWithdrawalActivity.class.getName(), next.getComponent().getClassName());
        // The balance shown is passed on to the withdrawal screen as an extra.
        assertEquals(1280.5, next.getDoubleExtra("StoreTotalPrice", 0), 0);
    }

    @Test
    public void fundDetailsShowEveryEntry() {
        TestServer.login("shop01", "123456");
        MoneyCapitalSubsidiaryActivity activity = Robolectric.buildActivity(MoneyCapitalSubsidiaryActivity.class).setup().get();
        // The details screen has no 30-day limit, so its 7 entries end with one from 50 days ago.
        TestServer.waitFor(() -> rows(activity).getCount() == 7);
        assertEquals("1280.5", text(activity, R.id.total_money));
        assertEquals("提现 ￥-100.00 " + time(50) + " 已完成", row(activity, 6));
    }

    @Test
    public void withdrawingLowersTheBalanceAndReloadsTheFundLog() {
        TestServer.login("shop02", "123456");
        MoneyManagerActivity manager = Robolectric.buildActivity(MoneyManagerActivity.class).setup().get();
        TestServer.waitFor(() -> rows(manager).getCount() == 1);
        manager.findViewById(R.id.money_withdrawal_layout).performClick();
        MoneyWithdrawalActivity activity = open(MoneyWithdrawalActivity.class, shadowOf(manager).getNextStartedActivity());
        // 86.0 is store 2's balance as passed in the extra. The bank line shows the bank, the
        // holder and the number, masking all but its first 6 and last 4 digits.
        assertEquals("86.0", text(activity, R.id.total_money));
        assertEquals("示例银行    (李四 622202****2233)", text(activity, R.id.band_user_bank));
        // the pay password comes with the store's data, as on the dashboard
        UserInfo user = ShopApplication.getInstance().getUserInfo();
        // The wait makes sure the pay password from the store's data is in the cached user info
        // before submitting; the later tests show that a store without one gets the set-password
        // popup instead.
        activity.loadGoods();
        TestServer.waitFor(() -> !user._bankPayPwd.isEmpty());

        submit(activity, "30", "123456");
        TestServer.waitFor(activity::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The server balance is 86 − 30 = 56. The fund log screen, still open behind, reloads by
        // itself to 2 rows, with the new withdrawal on top, still in progress, and shows the new
        // balance.
        assertEquals(56.0, store(2).get("balance").getAsDouble(), 0);
        TestServer.waitFor(() -> rows(manager).getCount() == 2);
        assertEquals("56.0", text(manager, R.id.total_money));
        assertEquals("提现 ￥-30.00 " + time(0) + " 处理中", row(manager, 0));
    }

    @Test
    public void withdrawalChecksTheAmountAndThePayPassword() {
        store(2).addProperty("balance", 12.3);
        TestServer.login("shop02", "123456");
        // The extra matches the stored balance, so the screen's limit and the server both stand at
        // 12.3.
        MoneyWithdrawalActivity activity = withdrawal(12.3);
        UserInfo user = ShopApplication.getInstance().getUserInfo();
        activity.loadGoods();
        TestServer.waitFor(() -> !user._bankPayPwd.isEmpty());

        // Each pair is refused with its toast right after the click, without waiting for a reply:
        // empty, zero, one cent over 12.3, unparseable, and a blank password.
        String[][] refused = {{"", "123456", "提现金额不能为空"}, {"0", "123456", "提现金额必须大于0"},
                {"12.31", "123456", "余额不足"}, {"1x", "123456", "提现金额格式不对"}, {"12.3", " ", "密码不能为空"}};
        for (String[] check : refused) {
            submit(activity, check[0], check[1]);
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
        }
        // A wrong pay password is refused after a wait, without finishing the screen, and the
        // balance stays 12.3.
        submit(activity, "12.3", "654321");
        TestServer.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(12.3, store(2).get("balance").getAsDouble(), 0);

        submit(activity, "12.3", "123456");
        // The whole balance can be taken, leaving exactly 0.
        TestServer.waitFor(activity::isFinishing);
        assertEquals(0.0, store(2).get("balance").getAsDouble(), 0);
    }

    @Test
    public void withoutAPayPasswordThePopupSetsOne() {
        // Store 1 gets a bank account so the submit gets past the unbound check; having no pay
        // password, it opens the popup instead.
        store(1).addProperty("bankName", "测试银行");
        store(1).addProperty("bankUserName", "张三");
        store(1).addProperty("bankUid", "6228480000000001");
        TestServer.login("shop01", "123456");
        MoneyWithdrawalActivity activity = withdrawal(1280.5);
        submit(activity, "10", "123456");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();

        // The checks run in this order: login password present, pay password present, pay password
        // 6 characters long, confirmation present, confirmation 6 long, and the two equal. Each
        // click stops at the first failure.
        String[][] refused = {{"", "", "", "请输入登录密码"}, {"x", "", "", "请输入支付密码"},
                {"x", "12345", "", "支付密码长度不正确"}, {"x", "123456", "", "请输入确认支付密码"},
                {"x", "123456", "12345", "支付密码长度不正确"}, {"x", "123456", "654321", "两次支付密码不相同，请确认"}};
        for (String[] check : refused) {
            ((TextView) view.findViewById(R.id.edit_loginpwd)).setText(check[0]);
            ((TextView) view.findViewById(R.id.edit_pwd)).setText(check[1]);
            ((TextView) view.findViewById(R.id.editText_surepwd)).setText(check[2]);
            view.findViewById(R.id.tv_sure).performClick();
            assertEquals(check[3], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) view.findViewById(R.id.editText_surepwd)).setText("123456");
        // Now every check in the list above passes, but the login password x is refused and the
        // popup stays open.
        view.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(popup.isShowing());

        ((TextView) view.findViewById(R.id.edit_loginpwd)).setText("123456");
        // With the right login password, the server stores the new pay password as the value
        // checked below, and the popup closes.
        view.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> !popup.isShowing());
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("e10adc3949ba59abbe56e057f20f883e", store(1).get("payPwd").getAsString());

        // The amount and password fields still hold 10 and 123456 from before, so submitting again
        // withdraws 10: 1280.5 − 10 = 1270.5.
        activity.findViewById(R.id.submit_btn).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals(1270.5, store(1).get("balance").getAsDouble(), 0);
    }

    @Test
    public void bankAccountIsSavedAndShownOnTheWithdrawalScreen() {
        TestServer.login("shop01", "123456");
        MoneyWithdrawalActivity activity = withdrawal(1280.5);
        // Without a bound account the bank line says so, and submitting is refused on the spot.
        assertEquals("未绑定账户", text(activity, R.id.band_user_bank));
        submit(activity, "10", "123456");
        assertEquals("你还未绑定账户", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.band_user_bank).performClick();
        BankOfDepositActivity bank = open(BankOfDepositActivity.class, shadowOf(activity).getNextStartedActivity());
        // Bank name, holder and number are checked in that order, and each empty field stops the
        // save with its toast.
        String[][] fields = {{"", "", "请输入银行名称"}, {"测试银行", "", "请输入账户名称"}, {"测试银行", "张三", "请输入帐号"}};
        for (String[] check : fields) {
            ((TextView) bank.findViewById(R.id.user_bankName)).setText(check[0]);
            ((TextView) bank.findViewById(R.id.user_name)).setText(check[1]);
            bank.findViewById(R.id.bank_save).performClick();
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) bank.findViewById(R.id.user_bankNum)).setText("6228480000000001");
        bank.findViewById(R.id.bank_save).performClick();
        TestServer.waitFor(bank::isFinishing);

        // The withdrawal screen, still open, shows the new account with its middle digits masked.
        assertEquals("测试银行 (张三 622848****0001)", text(activity, R.id.band_user_bank));
        JsonObject store = store(1);
        // Saving the account leaves store 1's delivery settings as they were: on, range 3, fee
        // 5.0.
        assertEquals("测试银行 张三 6228480000000001 1 3 5.0", store.get("bankName").getAsString() + " "
                + store.get("bankUserName").getAsString() + " " + store.get("bankUid").getAsString() + " "
                + store.get("IsDistribution") + " " + store.get("Distance") + " " + store.get("DistancePrice"));
        // A new bank screen fills its fields from the saved account.
        BankOfDepositActivity again = Robolectric.buildActivity(BankOfDepositActivity.class).setup().get();
        assertEquals("6228480000000001", text(again, R.id.user_bankNum));
    }

    @Test
    public void bankDetailsAreSavedAsTyped() {
        TestServer.login("shop01", "123456");
        BankOfDepositActivity bank = Robolectric.buildActivity(BankOfDepositActivity.class).setup().get();
        ((TextView) bank.findViewById(R.id.user_bankName)).setText("工商银行");
        ((TextView) bank.findViewById(R.id.user_name)).setText("张三&李四");
        ((TextView) bank.findViewById(R.id.user_bankNum)).setText("6222020000001234");
        bank.findViewById(R.id.bank_save).performClick();
        TestServer.waitFor(bank::isFinishing);
        // The holder name comes back with its ampersand, as typed.
        assertEquals("张三&李四", store(1).get("bankUserName").getAsString());
    }

    /** Pages on; the event reloads page 1 (a layout pass comes first); a pull whose request fails ends. */
    private <T extends Activity> void reloadsPageOneAndEndsAFailedPull(Class<T> type,
            java.util.function.Function<T, PullToRefreshBase.OnRefreshListener> pulls, Object event, int status) {
        // The same 12 extra entries as above, so the first page has 15 rows and paging adds more.
        for (int i = 0; i < 12; i++) {
            server.table("fundLog").add(com.google.gson.JsonParser.parseString("{id:" + (100 + i)
                    + ",sid:1,amount:1.0,kind:'订单收入',state:'已到账',daysAgo:28}"));
        }
        TestServer.login("shop01", "123456");
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        T activity = screen.get();
        PullToRefreshListView list = activity.findViewById(R.id.money_list_view);
        TestServer.waitFor(() -> rows(activity).getCount() == 15);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pulls.apply(activity).onRefresh(list);
        TestServer.waitFor(() -> rows(activity).getCount() > 15);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        EventBus.getDefault().post(event);
        ListView view = list.getRefreshableView();
        // Laying the list out at a new height gives the layout pass that comes before the reload
        // shows its rows.
        view.layout(0, 0, view.getWidth(), view.getHeight() + 1);
        TestServer.waitFor(() -> rows(activity).getCount() == 15);

        // From here every request on the app's HTTP client fails: status 0 throws as if the
        // network were down, and any other status returns that code with an empty body.
        ShopApplication.getInstance().getHttpClient().interceptors().add(chain -> {
            if (status == 0) {
                throw new IOException("unreachable");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(status)
                    .body(ResponseBody.create(null, "")).build();
        });
        // The argument is the library's scroll flag, so this puts the list into its refreshing
        // state without animating. The wait below then passes only once the handling of the failed
        // request ends the pull.
        list.setRefreshing(false);
        pulls.apply(activity).onRefresh(list);
        TestServer.waitFor(() -> !list.isRefreshing());
        screen.pause().stop().destroy();
    }

    @Test
    public void fundLogReloadsPageOneAfterAWithdrawalAndEndsAPullTheServerFails() {
        // 500 stands for a server error reply; the other test uses 0 for a network failure.
        reloadsPageOneAndEndsAFailedPull(MoneyManagerActivity.class, a -> a.onRefreshListener, new WithdrawalSuccessEvent(), 500);
    }

    @Test
    public void fundDetailsReloadPageOneOnARefreshAndEndAPullWithoutNetwork() {
        reloadsPageOneAndEndsAFailedPull(MoneyCapitalSubsidiaryActivity.class, a -> a.refreshListener, new MoneyRefreshEvent(), 0);
    }
}
