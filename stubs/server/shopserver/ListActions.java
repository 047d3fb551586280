package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The store's reviews, order messages and customers: newest first, a page at a time. */
final class ListActions {

    private ListActions() {
    }

    static void register(ApiServer server) {
        server.register("GetStoreReviewList", request -> reviews(server, request));
        server.register("Getorder_log", request -> orderLog(server, request));
        server.register("GetUserList", request -> customers(server, request));
    }

    /** The store's rows of a table, newest first (fewest days ago; on the same day the later added). */
    private static JsonArray newest(ApiServer server, int sid, String table) {
        return ApiServer.newestFirst(server.rows(table, r -> r.get("sid").getAsInt() == sid));
    }

    /** pageCount is the number of rows; List holds the page asked for, each row with the keys and AddTime. */
    private static JsonObject page(ApiServer.Request request, JsonArray rows, String... keys) {
        JsonArray page = new JsonArray();
        for (JsonElement element : ApiServer.page(rows, request.getInt("pageIndex", 1), request.getInt("pageSize", 15))) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : keys) {
                item.add(key, row.get(key));
            }
            item.addProperty("AddTime", ApiServer.time(row.get("daysAgo").getAsInt()));
            page.add(item);
        }
        JsonObject reply = ApiServer.ok("");
        reply.addProperty("pageCount", rows.size());
        reply.add("List", page);
        return reply;
    }

    /**
     * The good-review rate goodNum is the share of all the store's reviews that have 4 or 5
     * stars, in whole percent (rounded); a store without reviews has 0.
     */
    private static JsonElement reviews(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        if (server.store(sid) == null) {
            return ApiServer.fail("店铺不存在");
        }
        JsonArray rows = newest(server, sid, "reviews");
        int good = 0;
        for (JsonElement row : rows) {
            good += row.getAsJsonObject().get("star").getAsInt() >= 4 ? 1 : 0;
        }
        JsonObject reply = page(request, rows, "user_name", "star", "content");
        reply.addProperty("goodNum", String.valueOf(rows.size() == 0 ? 0 : Math.round(good * 100f / rows.size())));
        return reply;
    }

    /** Order messages, with those the status changes of OrderActions append (today's, so on top). */
    private static JsonElement orderLog(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        if (server.store(sid) == null) {
            return ApiServer.fail("店铺不存在");
        }
        return page(request, newest(server, sid, "orderLogs"), "order_no", "remark");
    }

    /** The store's customers, with the full URL of the avatar picture. */
    private static JsonElement customers(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        if (server.store(sid) == null) {
            return ApiServer.fail("店铺不存在");
        }
        JsonObject reply = page(request, newest(server, sid, "customers"), "user_name", "mobile", "avatar");
        for (JsonElement user : reply.getAsJsonArray("List")) {
            user.getAsJsonObject().addProperty("avatar", server.base() + "/files/" + user.getAsJsonObject().get("avatar").getAsString());
        }
        return reply;
    }
}
