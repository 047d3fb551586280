package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** Money: the fund log, withdrawals with the pay password, and setting the pay password. */
final class MoneyActions {

    private MoneyActions() {
    }

    static void register(ApiServer server) {
        server.register("GetStoreRefund_log", request -> log(server, request));
        server.register("AddStoreRefund", request -> withdraw(server, request));
        server.register("EidtStorePayPwd", request -> setPayPwd(server, request));
    }

    /**
     * The store's fund log, newest first, a page at a time; time=N keeps the last N days, time=0
     * every entry. totalCount is the number of matching entries, StoreTotalPrice the balance.
     */
    private static JsonElement log(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        JsonObject store = server.store(sid);
        if (store == null) {
            return ApiServer.fail("店铺不存在");
        }
        int days = request.getInt("time", 0);
        JsonArray found = server.rows("fundLog", e -> e.get("sid").getAsInt() == sid
                && (days <= 0 || e.get("daysAgo").getAsInt() <= days));
        ApiServer.newestFirst(found);
        JsonArray list = new JsonArray();
        for (JsonElement row : ApiServer.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 15))) {
            JsonObject entry = row.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("price", entry.get("amount"));
            item.add("type", entry.get("kind"));
            item.addProperty("addtime", ApiServer.time(entry.get("daysAgo").getAsInt()));
            item.add("state", entry.get("state"));
            list.add(item);
        }
        JsonObject reply = ApiServer.ok("");
        reply.addProperty("totalCount", found.size());
        reply.add("StoreTotalPrice", store.get("balance"));
        reply.add("list", list);
        return reply;
    }

    /** Checks the pay password (md5 hex as sent) and the balance, then books the withdrawal. */
    private static JsonElement withdraw(ApiServer server, ApiServer.Request request) {
        JsonObject store = server.store(request.getInt("sid", 0));
        if (store == null) {
            return ApiServer.fail("店铺不存在");
        }
        String payPwd = store.get("payPwd").getAsString();
        if (payPwd.isEmpty()) {
            return ApiServer.fail("请先设置支付密码");
        }
        if (!payPwd.equalsIgnoreCase(request.get("pwd"))) {
            return ApiServer.fail("支付密码错误");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(request.get("price").trim());
        } catch (NumberFormatException e) {
            return ApiServer.fail("提现金额格式不正确");
        }
        BigDecimal balance = store.get("balance").getAsBigDecimal();
        if (price.signum() <= 0) {
            return ApiServer.fail("提现金额必须大于0");
        }
        if (price.compareTo(balance) > 0) {
            return ApiServer.fail("余额不足");
        }
        store.addProperty("balance", balance.subtract(price).doubleValue());
        JsonObject entry = new JsonObject();
        entry.addProperty("id", server.nextId("fundLog"));
        entry.add("sid", store.get("sid"));
        entry.addProperty("amount", price.negate().doubleValue());
        entry.addProperty("kind", "提现");
        entry.addProperty("state", "处理中");
        entry.addProperty("daysAgo", 0);
        server.table("fundLog").add(entry);
        return ApiServer.ok("提现申请已提交");
    }

    /** Checks the login password of manager userId of the store, then sets the pay password. */
    private static JsonElement setPayPwd(ApiServer server, ApiServer.Request request) {
        JsonObject store = server.store(request.getInt("sid", 0));
        JsonObject manager = server.find("managers", "id", request.getInt("userId", 0));
        if (store == null || manager == null || !manager.get("sid").equals(store.get("sid"))) {
            return ApiServer.fail("用户不存在");
        }
        if (!ApiServer.md5(manager.get("password").getAsString()).equals(request.get("pwd"))) {
            return ApiServer.fail("登录密码错误");
        }
        if (request.get("paypwd").isEmpty()) {
            return ApiServer.fail("支付密码不能为空");
        }
        store.addProperty("payPwd", request.get("paypwd"));
        return ApiServer.ok("支付密码设置成功");
    }
}
