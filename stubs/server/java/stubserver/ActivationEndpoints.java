/*
 * STAND-IN back end's activation-order endpoints (see StubServer): app/order_info gives the user's
 * open order for an activation code (made on the first call, kept in the store's "activation_orders":
 * id, user_id, order_code, price, status), orders/payment_config gives the card payment page and its
 * form for an order, and orders/pay is that page. The billing behind it is not here: every payment
 * is answered unpaid and the order stays unpaid. The code check (app/validate_code) is in Endpoints
 * and always refuses.
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Request;

final class ActivationEndpoints {
    private ActivationEndpoints() {}

    /** The price of an activation code, in naira. */
    static final String PRICE = "1000";
    static final String PAYMENT_URL = "https://portal.example/api/orders/pay";

    static void register() {
        route("app/order_info", ActivationEndpoints::orderInfo);
        route("orders/payment_config", ActivationEndpoints::paymentConfig);
        route("orders/pay", ActivationEndpoints::pay);
    }

    private static Store store() { return StubServer.store(); }

    /** The user's unpaid order, or a new one. */
    static Object orderInfo(Request r) {
        int userId = r.num("user_id");
        if (store().find("users", "user_id", String.valueOf(userId)) == null) throw new Refused("Unknown user.");
        for (JsonElement e : store().list("activation_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsInt() == userId && order.get("status").getAsString().equals("unpaid")) return order;
        }
        JsonObject order = new JsonObject();
        int id = store().nextId("activation_orders", "order_id");
        order.addProperty("order_id", id);
        order.addProperty("user_id", userId);
        order.addProperty("order_code", String.format("MX%06d", 100000 + id * 7919 % 900000));
        order.addProperty("price", PRICE);
        order.addProperty("status", "unpaid");
        store().list("activation_orders").add(order);
        return order;
    }

    private static JsonObject order(Request r, int userId) {
        JsonObject order = store().find("activation_orders", "order_id", String.valueOf(r.num("order_id")));
        if (order == null || (userId != 0 && order.get("user_id").getAsInt() != userId)) throw new Refused("Order not found.");
        return order;
    }

    /** The payment page and the form fields it takes (all text). */
    static Object paymentConfig(Request r) {
        String payType = r.need("pay_type");
        JsonObject order = order(r, r.num("user_id"));
        JsonObject user = store().find("users", "user_id", order.get("user_id").getAsString());
        JsonObject config = new JsonObject();
        config.addProperty("order_id", order.get("order_id").getAsString());
        config.addProperty("order_code", order.get("order_code").getAsString());
        config.addProperty("amount", order.get("price").getAsString());
        config.addProperty("email", user.get("email").getAsString());
        config.addProperty("pay_type", payType);
        JsonObject data = new JsonObject();
        data.addProperty("payment_url", PAYMENT_URL);
        data.add("config", config);
        return data;
    }

    /** The payment page: the billing stand-in never takes a payment, so the order stays unpaid. */
    static Object pay(Request r) {
        JsonObject order = order(r, 0);
        throw new Refused("Payment was not completed: order " + order.get("order_code").getAsString() + " is unpaid.");
    }
}
