package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Logging in, and the store's own settings. */
final class StoreActions {

    private StoreActions() {
    }

    static void register(ApiServer server) {
        server.register("StoreLogin", request -> login(server, request));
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
