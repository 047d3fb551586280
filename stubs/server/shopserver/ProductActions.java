package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The store's products. */
final class ProductActions {

    private ProductActions() {
    }

    static void register(ApiServer server) {
        server.register("GetProductList", request -> list(server, request));
        server.register("EditProduct", request -> edit(server, request));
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

    /**
     * The form field {@code str} holds the product's JSON: its id, the new salePrice and stock, and
     * its attributes (attrList) when given; the other keys are not edited here.
     */
    private static JsonElement edit(ApiServer server, ApiServer.Request request) {
        JsonObject product;
        double price;
        int stock;
        JsonArray attrs = null;
        try {
            JsonObject sent = JsonParser.parseString(request.get("str")).getAsJsonObject();
            product = server.find("products", "id", sent.get("id").getAsInt());
            price = Double.parseDouble(sent.get("salePrice").getAsString().trim());
            stock = Integer.parseInt(sent.get("stock").getAsString().trim());
            if (sent.get("attrList") instanceof JsonArray) {
                attrs = new JsonArray();
                for (JsonElement element : sent.getAsJsonArray("attrList")) {
                    JsonObject attr = new JsonObject();
                    attr.add("paName", element.getAsJsonObject().get("paName"));
                    attr.add("paValue", element.getAsJsonObject().get("paValue"));
                    attrs.add(attr);
                }
            }
        } catch (RuntimeException e) {
            return ApiServer.fail("价格或库存格式不正确");
        }
        if (product == null) {
            return ApiServer.fail("商品不存在");
        }
        if (price < 0 || stock < 0) {
            return ApiServer.fail("价格和库存不能小于0");
        }
        product.addProperty("salePrice", price);
        product.addProperty("stock", stock);
        if (attrs != null) {
            product.add("attr", attrs);
        }
        return ApiServer.ok("商品修改成功");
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
