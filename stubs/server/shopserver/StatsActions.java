package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Statistics: income and order counts summed from the store's orders by day. An order counts
 * (in every sum and every curve) when it is paid (payment_status 2) and not cancelled; its
 * income is the sum of its goods lines (price times quantity).
 */
final class StatsActions {

    private StatsActions() {
    }

    static void register(ApiServer server) {
        server.register("GetStoreTotalNum", request -> totals(server, request));
        server.register("GetStoreWeekPrice", request -> curve(server, request));
    }

    /** Income ([0]) and count ([1]) of the store's counted orders from {@code fromDaysAgo} days ago back {@code days} days. */
    private static double[] sum(ApiServer server, int sid, int fromDaysAgo, int days) {
        double[] sum = new double[2];
        for (JsonElement row : server.rows("orders", o -> o.get("sid").getAsInt() == sid
                && o.get("payment_status").getAsInt() == 2 && o.get("status").getAsInt() != OrderActions.CANCELLED)) {
            int daysAgo = row.getAsJsonObject().get("daysAgo").getAsInt();
            if (daysAgo >= fromDaysAgo && daysAgo < fromDaysAgo + days) {
                for (JsonElement goods : row.getAsJsonObject().getAsJsonArray("goods")) {
                    sum[0] += goods.getAsJsonObject().get("goods_price").getAsDouble()
                            * goods.getAsJsonObject().get("quantity").getAsInt();
                }
                sum[1]++;
            }
        }
        return sum;
    }

    private static String price(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Today, the last 7 days, the last 30 days and all time. */
    private static JsonElement totals(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        if (server.store(sid) == null) {
            return ApiServer.fail("店铺不存在");
        }
        JsonObject reply = ApiServer.ok("");
        String[] names = {"Today", "Week", "Month", "Total"};
        int[] days = {1, 7, 30, Integer.MAX_VALUE};
        for (int i = 0; i < names.length; i++) {
            double[] sum = sum(server, sid, 0, days[i]);
            reply.addProperty("sum" + names[i] + "Price", price(sum[0]));
            reply.addProperty("sum" + names[i] + "Order", String.valueOf((int) sum[1]));
        }
        return reply;
    }

    /** One point a day of the last Time (7 or 30) days, oldest first: income (type 0) or orders (type 1). */
    private static JsonElement curve(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        int days = request.getInt("Time", 0);
        int type = request.getInt("type", -1);
        if (server.store(sid) == null || (days != 7 && days != 30) || (type != 0 && type != 1)) {
            return ApiServer.fail("参数错误");
        }
        JsonArray list = new JsonArray();
        for (int daysAgo = days - 1; daysAgo >= 0; daysAgo--) {
            double[] sum = sum(server, sid, daysAgo, 1);
            JsonObject point = new JsonObject();
            point.addProperty("num", type == 1 ? (int) sum[1] : 0);
            point.addProperty("price", type == 0 ? sum[0] : 0);
            point.addProperty("time", ApiServer.day(daysAgo));
            list.add(point);
        }
        JsonObject reply = ApiServer.ok("");
        reply.add("List", list);
        return reply;
    }
}
