/*
 * Handles three named requests: login finds the manager by user name, compares the MD5 of the
 * stored password with the sent one, and replies with manager fields plus the store's delivery and
 * bank fields; GetGoods returns the store's fields under renamed keys; UpdateStore writes the sent
 * delivery and bank values into the store object.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Logging in, and the store's own data and settings. */
final class StoreActions {

    private StoreActions() {
    }

    static void register(ApiServer server) {
        server.register("StoreLogin", request -> login(server, request));
        server.register("GetGoods", request -> goods(server, request));
        server.register("UpdateStore", request -> update(server, request));
    }

    /** The store's fields, keyed as the dashboard and the money screens read them. */
    private static JsonElement goods(ApiServer server, ApiServer.Request request) {
        JsonObject store = server.store(request.getInt("sid", 0));
        if (store == null) {
            return ApiServer.fail("店铺不存在");
        }
        JsonObject reply = ApiServer.ok("");
        reply.add("_id", store.get("sid"));
        reply.add("_storename", store.get("name"));
        reply.add("_addr", store.get("addr"));
        reply.add("_storecatagory", store.get("catagory"));
        reply.addProperty("_amount_money", store.get("balance").getAsString());
        reply.add("_bankName", store.get("bankName"));
        reply.add("_bankUserName", store.get("bankUserName"));
        reply.add("_bankUid", store.get("bankUid"));
        reply.add("_bankPayPwd", store.get("payPwd"));
        reply.add("_xpoint", store.get("xPoint"));
        reply.add("_ypoint", store.get("yPoint"));
        return reply;
    }

    /** Delivery and bank values of the store, as the settings screens send them. */
    private static JsonElement update(ApiServer server, ApiServer.Request request) {
        JsonObject store = server.store(request.getInt("sid", 0));
        if (store == null) {
            return ApiServer.fail("店铺不存在");
        }
        store.addProperty("IsDistribution", request.getInt("IsDistribution", 0));
        store.addProperty("Distance", request.getInt("Distance", 0));
        try {
            store.addProperty("DistancePrice", Double.parseDouble(request.get("DistancePrice")));
        } catch (NumberFormatException e) {
            return ApiServer.fail("配送费格式不正确");
        }
        for (String key : new String[] {"bankUid", "bankName", "bankUserName"}) {
            store.addProperty(key, request.get(key));
        }
        return ApiServer.ok("保存成功");
    }

    /** The app sends the password through its MD5 helper; the seed keeps it plain. */
    private static JsonElement login(ApiServer server, ApiServer.Request request) {
        for (JsonElement row : server.table("managers")) {
            JsonObject manager = row.getAsJsonObject();
            if (manager.get("userName").getAsString().equals(request.get("userName"))) {
                if (!ApiServer.md5(manager.get("password").getAsString()).equals(request.get("pwd"))) {
                    break;
                }
                JsonObject store = server.store(manager.get("sid").getAsInt());
                JsonObject reply = ApiServer.ok("登录成功");
                for (String key : new String[] {"id", "sid", "county", "email", "qq", "real_name", "telphone", "messger"}) {
                    reply.add(key, manager.get(key));
                }
                for (String key : new String[] {"IsDistribution", "Distance", "bankUid", "bankName", "bankUserName"}) {
                    reply.add(key, store.get(key));
                }
                reply.addProperty("DistancePrice", store.get("DistancePrice").getAsString());
                reply.add("manager_role_values", manager.get("roles"));
                return reply;
            }
        }
        return ApiServer.fail("用户名或密码错误");
    }
}
