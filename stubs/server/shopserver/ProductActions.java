package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The store's products. */
final class ProductActions {

    private ProductActions() {
    }

    static void register(ApiServer server) {
        server.register("GetProductList", request -> list(server, request));
    }

    /**
     * The store's products on sale, filtered by name and category, a page at a time; pageCount is
     * the number of matching products.
     */
    private static JsonElement list(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("mid", 0);
        String name = request.get("ProductName");
        String category = request.get("categoryId");
        JsonArray found = server.rows("products", p -> p.get("sid").getAsInt() == sid
                && (!"1".equals(request.get("upselling")) || p.get("upselling").getAsInt() == 1)
                && p.get("productName").getAsString().contains(name)
                && (category.isEmpty() || p.get("categoryId").getAsString().equals(category)));
        JsonArray page = new JsonArray();
        for (JsonElement row : ApiServer.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 10))) {
            page.add(shape(server, row.getAsJsonObject()));
        }
        JsonObject reply = ApiServer.ok("");
        reply.addProperty("pageCount", found.size());
        reply.add("ClassList", page);
        return reply;
    }

    /** One product as the product list reads it. */
    static JsonObject shape(ApiServer server, JsonObject product) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "productName", "categoryId", "sku", "stock", "Specifications",
                "salePrice", "costPrice", "marketPrice"}) {
            item.add(key, product.get(key));
        }
        JsonObject category = server.find("categories", "id", product.get("categoryId").getAsInt());
        item.addProperty("categoryName", category == null ? "" : category.get("title").getAsString());
        item.addProperty("BuyNum", 0);
        item.addProperty("FreeNum", 0);
        item.addProperty("IsFree", 0);
        item.addProperty("imgUrl", server.base() + "/files/" + product.get("imgUrl").getAsString());
        JsonArray attrs = new JsonArray();
        int index = 0;
        for (JsonElement element : product.getAsJsonArray("attr")) {
            JsonObject attr = element.getAsJsonObject().deepCopy();
            attr.addProperty("id", ++index);
            attr.addProperty("attributeId", index);
            attr.add("productId", product.get("id"));
            attrs.add(attr);
        }
        item.add("attr", attrs);
        return item;
    }
}
