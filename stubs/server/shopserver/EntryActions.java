package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The dashboard: the store's order counts and balance, and the check for a newer app version. */
final class EntryActions {

    private EntryActions() {
    }

    static void register(ApiServer server) {
        server.register("GetStoreOrderNum", request -> orderNum(server, request));
        server.register("GetCheck", request -> check(server, request));
    }

    /**
     * Paid orders awaiting stock, awaiting pickup and finished (the ones the order tabs list), as
     * text, and the store's balance.
     */
    private static JsonElement orderNum(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        JsonObject store = server.store(sid);
        if (store == null) {
            return ApiServer.fail("店铺不存在");
        }
        JsonObject reply = ApiServer.ok("");
        String[] keys = {"firstText", "secondText", "thirdText"};
        for (int i = 0; i < keys.length; i++) {
            int status = i + 1;
            reply.addProperty(keys[i], String.valueOf(server.rows("orders",
                    o -> o.get("sid").getAsInt() == sid && o.get("status").getAsInt() == status
                            && o.get("payment_status").getAsString().equals("2")).size()));
        }
        reply.add("StoreTotalPrice", store.get("balance"));
        return reply;
    }

    /** A version newer than the app's number comes with its notes and the package's address. */
    private static JsonElement check(ApiServer server, ApiServer.Request request) {
        JsonObject app = server.data().getAsJsonObject("app");
        if (app.get("appNo").getAsInt() <= request.getInt("appNo", 0)) {
            return ApiServer.fail("已是最新版本");
        }
        JsonObject reply = ApiServer.ok("");
        reply.addProperty("appContext", String.join(";", new com.google.gson.Gson().fromJson(app.get("notes"), String[].class)));
        reply.addProperty("appUrl", server.base() + "/files/" + app.get("file").getAsString());
        return reply;
    }
}
