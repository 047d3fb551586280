package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Pickup points: the store's list with distances, the provinces and cities, adding and editing. */
final class PickupActions {

    private PickupActions() {
    }

    static void register(ApiServer server) {
        server.register("GetMStore", request -> list(server, request));
        server.register("GetCity", request -> cities(server));
        server.register("AddStore", request -> save(server, request));
    }

    /** The store's pickup points, nearest first; pickJuli is the distance in metres from lat/lon. */
    private static JsonElement list(ApiServer server, ApiServer.Request request) {
        double lat = number(request.get("lat"));
        double lon = number(request.get("lon"));
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement row : server.rows("pickupPoints", p -> p.get("sid").getAsInt() == request.getInt("mid", 0))) {
            JsonObject point = row.getAsJsonObject().deepCopy();
            point.addProperty("pickJuli", Math.round(metres(lat, lon,
                    point.get("xPoint").getAsDouble(), point.get("yPoint").getAsDouble())));
            points.add(point);
        }
        points.sort(Comparator.comparingLong(p -> p.get("pickJuli").getAsLong()));
        JsonArray list = new JsonArray();
        points.forEach(list::add);
        JsonObject reply = ApiServer.ok("");
        reply.add("list", list);
        return reply;
    }

    /** The provinces (level 1) as a top-level array, each with its cities (level 2) under "List". */
    private static JsonElement cities(ApiServer server) {
        JsonArray provinces = server.table("provinces").deepCopy();
        for (JsonElement element : provinces) {
            JsonObject province = element.getAsJsonObject();
            province.addProperty("level", 1);
            province.addProperty("upid", 0);
            JsonArray cities = province.remove("cities").getAsJsonArray();
            for (JsonElement city : cities) {
                city.getAsJsonObject().addProperty("level", 2);
                city.getAsJsonObject().add("upid", province.get("id"));
            }
            province.add("List", cities);
        }
        return provinces;
    }

    /**
     * id 0 adds a point to the store, another id changes that point of the store. The app names
     * the region one level down: cityId is the province, areaId the city.
     */
    private static JsonElement save(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("sid", 0);
        int id = request.getInt("id", 0);
        JsonObject store = server.store(sid);
        JsonObject point = id == 0 ? new JsonObject() : server.find("pickupPoints", "id", id);
        if (store == null || point == null || (id != 0 && point.get("sid").getAsInt() != sid)) {
            return ApiServer.fail("自提点不存在");
        }
        JsonObject province = server.find("provinces", "id", request.getInt("cityId", 0));
        JsonObject city = null;
        for (JsonElement c : province == null ? new JsonArray() : province.getAsJsonArray("cities")) {
            if (c.getAsJsonObject().get("id").getAsInt() == request.getInt("areaId", 0)) {
                city = c.getAsJsonObject();
            }
        }
        double x = number(request.get("xPoint"));
        double y = number(request.get("yPoint"));
        if (city == null) {
            return ApiServer.fail("请选择城市");
        }
        if (request.get("fendianName").trim().isEmpty() || request.get("addr").trim().isEmpty()) {
            return ApiServer.fail("请填写自提点名称和地址");
        }
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return ApiServer.fail("经纬度不正确");
        }
        if (id == 0) {
            point.addProperty("id", server.nextId("pickupPoints"));
            point.addProperty("sid", sid);
            point.addProperty("AreaId", 0);
            point.add("tel", store.get("tel"));
            point.addProperty("telephone", "");
            point.addProperty("user_name", "");
            point.addProperty("area", "");
            server.table("pickupPoints").add(point);
        }
        point.addProperty("Fendianname", request.get("fendianName"));
        point.addProperty("addr", request.get("addr"));
        if (!request.get("area").isEmpty()) {
            point.addProperty("area", request.get("area"));
        }
        point.add("ProvinceId", province.get("id"));
        point.add("CityId", city.get("id"));
        point.addProperty("picktime", request.get("picktime"));
        point.addProperty("sort_id", request.getInt("sort_id", 0));
        point.addProperty("xPoint", x);
        point.addProperty("yPoint", y);
        return ApiServer.ok(id == 0 ? "添加成功" : "修改成功");
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in metres between two latitude/longitude points. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
