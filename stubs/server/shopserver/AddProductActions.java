package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Adding a product: the category and storage lists it offers, and the upload with its picture. */
final class AddProductActions {

    private AddProductActions() {
    }

    static void register(ApiServer server) {
        server.register("GetCategoryList", request -> server.table("categories").deepCopy());
        server.register("GetStorageList", request -> storages(server));
        server.register("AddProduct", request -> add(server, request));
    }

    private static JsonElement storages(ApiServer server) {
        JsonObject reply = ApiServer.ok("");
        reply.add("list", server.table("storages").deepCopy());
        return reply;
    }

    /**
     * A multipart upload (name, categoryId, Storage, salePrice, stock, attrList, file img) adds an
     * upselling product to store mid; its picture is kept and served under /files/.
     */
    private static JsonElement add(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("mid", 0);
        String name = request.get("name").trim();
        byte[] img = request.files.get("img");
        double price;
        try {
            price = Double.parseDouble(request.get("salePrice"));
        } catch (NumberFormatException e) {
            price = -1;
        }
        int stock = request.getInt("stock", -1);
        if (server.store(sid) == null || name.isEmpty() || img == null || img.length == 0 || price < 0 || stock < 0
                || server.find("categories", "id", request.getInt("categoryId", 0)) == null
                || server.rows("storages", s -> s.get("storageName").getAsString().equals(request.get("Storage"))).size() == 0) {
            return ApiServer.fail("商品信息不完整");
        }
        JsonArray attrs = new JsonArray();
        try {
            for (JsonElement element : JsonParser.parseString(request.get("attrList")).getAsJsonArray()) {
                JsonObject attr = new JsonObject();
                attr.add("paName", element.getAsJsonObject().get("paName"));
                attr.add("paValue", element.getAsJsonObject().get("paValue"));
                attrs.add(attr);
            }
        } catch (RuntimeException e) {
            return ApiServer.fail("商品属性有误");
        }
        int id = server.nextId("products");
        String file = "product" + id + ".jpg";
        server.uploads.put(file, img);
        JsonObject product = new JsonObject();
        product.addProperty("id", id);
        product.addProperty("sid", sid);
        product.addProperty("productName", name);
        product.addProperty("categoryId", request.getInt("categoryId", 0));
        product.addProperty("sku", String.format("P%04d", id));
        product.addProperty("salePrice", price);
        product.addProperty("costPrice", price);
        product.addProperty("marketPrice", price);
        product.addProperty("stock", stock);
        product.addProperty("Specifications", "");
        product.addProperty("storage", request.get("Storage"));
        product.addProperty("imgUrl", file);
        product.addProperty("upselling", 1);
        product.add("attr", attrs);
        server.table("products").add(product);
        return ApiServer.ok("商品添加成功");
    }
}
