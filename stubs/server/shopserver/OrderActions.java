package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/** Orders: the order lists, one order for the scanner, and moving an order along (stocked, shipped, cancelled). */
final class OrderActions {

    static final int AWAITING_STOCK = 1;
    static final int AWAITING_PICKUP = 2;
    static final int FINISHED = 3;
    static final int CANCELLED = 4;

    private OrderActions() {
    }

    static void register(ApiServer server) {
        server.register("GetOrderList", request -> list(server, request));
        server.register("GetOrderInfo", request -> orderInfo(server, request));
        server.register("updateStatues", request -> updateStatus(server, request));
        server.register("CancelOrder", request -> cancel(server, request));
    }

    private static JsonObject order(ApiServer server, int id, int sid) {
        JsonObject order = server.find("orders", "id", id);
        return order != null && order.get("sid").getAsInt() == sid ? order : null;
    }

    /** The buyer's account name. */
    static String buyerName(ApiServer server, JsonObject order) {
        JsonObject customer = server.find("customers", "id", order.get("user_id").getAsInt());
        return customer == null ? "" : customer.get("user_name").getAsString();
    }

    /**
     * The store's orders, newest first, filtered by status, payment status, order number and
     * phone when given, a page at a time; pageCount is the number of matching orders.
     */
    private static JsonElement list(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("mid", 0);
        JsonArray found = server.rows("orders", o -> o.get("sid").getAsInt() == sid
                && (request.get("status").isEmpty() || o.get("status").getAsString().equals(request.get("status")))
                && (request.get("isPay").isEmpty() || o.get("payment_status").getAsString().equals(request.get("isPay")))
                && o.get("order_no").getAsString().contains(request.get("order_no"))
                && o.get("mobile").getAsString().contains(request.get("Phone")));
        ApiServer.newestFirst(found);
        JsonArray page = new JsonArray();
        for (JsonElement row : ApiServer.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 15))) {
            page.add(shape(server, row.getAsJsonObject()));
        }
        JsonObject reply = ApiServer.ok("");
        reply.addProperty("pageCount", found.size());
        reply.add("List", page);
        return reply;
    }

    /** One order with its goods lines, as the order lists and the order detail read it. */
    private static JsonObject shape(ApiServer server, JsonObject order) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"id", "order_no", "payment_id", "paymentName", "accept_name", "mobile",
                "address", "user_id"}) {
            item.add(key, order.get(key));
        }
        for (String key : new String[] {"status", "payment_status", "express_status"}) {
            item.addProperty(key, order.get(key).getAsString());
        }
        item.addProperty("AddTime", ApiServer.time(order.get("daysAgo").getAsInt()));
        item.addProperty("user_name", buyerName(server, order));
        double amount = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            amount += line.get("goods_price").getAsDouble() * line.get("quantity").getAsInt();
            line.add("real_price", line.get("goods_price"));
            goods.add(line);
        }
        item.addProperty("order_amount", Math.round(amount * 100) / 100.0);
        item.add("List", goods);
        return item;
    }

    /** The order of a scanned code, in the shape of the order detail. */
    private static JsonElement orderInfo(ApiServer server, ApiServer.Request request) {
        int sid = request.getInt("mid", 0);
        for (JsonElement row : server.rows("orders", o -> o.get("sid").getAsInt() == sid
                && o.get("order_no").getAsString().equals(request.get("order_no"))
                && o.get("user_id").getAsString().equals(request.get("userId")))) {
            JsonObject order = row.getAsJsonObject();
            JsonObject reply = ApiServer.ok("");
            reply.add("username", order.get("accept_name"));
            reply.add("telphone", order.get("mobile"));
            reply.add("address", order.get("address"));
            reply.addProperty("status", order.get("status").getAsString());
            reply.add("Id", order.get("id"));
            reply.add("user_id", order.get("user_id"));
            reply.addProperty("user_name", buyerName(server, order));
            JsonArray list = new JsonArray();
            for (JsonElement goods : order.getAsJsonArray("goods")) {
                JsonObject line = goods.getAsJsonObject().deepCopy();
                line.addProperty("thumbnailsUrll", "");
                list.add(line);
            }
            reply.add("list", list);
            return reply;
        }
        return ApiServer.fail("订单不存在");
    }

    /** isConfirm=1 stocks an order awaiting stock; isEnd=1 hands over an order awaiting pickup. */
    private static JsonElement updateStatus(ApiServer server, ApiServer.Request request) {
        JsonObject order = server.find("orders", "id", request.getInt("orderId", 0));
        boolean confirm = "1".equals(request.get("isConfirm"));
        int from = confirm ? AWAITING_STOCK : AWAITING_PICKUP;
        if (order == null || (!confirm && !"1".equals(request.get("isEnd")))) {
            return ApiServer.fail("订单不存在");
        }
        if (order.get("status").getAsInt() != from) {
            return ApiServer.fail("订单状态已改变，请刷新");
        }
        order.addProperty("status", from + 1);
        order.addProperty("express_status", from + 1);
        log(server, order, confirm ? "订单已备货，等待买家自提" : "买家已取货，交易成功");
        return ApiServer.ok(confirm ? "备货成功" : "发货成功");
    }

    /** An order that has not been handed over yet can be cancelled. */
    private static JsonElement cancel(ApiServer server, ApiServer.Request request) {
        JsonObject order = order(server, request.getInt("OrderId", 0), request.getInt("mid", 0));
        if (order == null) {
            return ApiServer.fail("订单不存在");
        }
        int status = order.get("status").getAsInt();
        if (status != AWAITING_STOCK && status != AWAITING_PICKUP) {
            return ApiServer.fail("该订单不能取消");
        }
        order.addProperty("status", CANCELLED);
        log(server, order, "订单已取消");
        return ApiServer.ok("订单已取消");
    }

    /** A message about the order, newest first in the message list. */
    private static void log(ApiServer server, JsonObject order, String remark) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", server.nextId("orderLogs"));
        entry.add("sid", order.get("sid"));
        entry.add("order_no", order.get("order_no"));
        entry.addProperty("remark", remark);
        entry.addProperty("daysAgo", 0);
        server.table("orderLogs").add(entry);
    }
}
