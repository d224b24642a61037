// Routes of the server stand-in (see AppServer) for the program's start and the main screen's tabs:
// the startup picture, the account-freeze check, the service phone, the cart badge, the update check
// and the new-user register promotion; the home page, the drug categories, the cart (its list,
// quantities, deletions, invalid goods), the user's page (UserCenter/myIndex) and the unread messages.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class StartRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
        server.route("store/startupImage", request -> server.ok(
                AppServer.wrap("startupImage", server.data().get("startupImage"))));

        // Code "4" with the reason for a frozen account, "0" otherwise.
        server.route("userCenter/isFreeze", request -> {
            JsonObject user = user(server, request.param("uuid"));
            if (user != null && user.has("freeze")) {
                return server.reply("4", "账号已冻结", AppServer.wrap("freeze", user.get("freeze")));
            }
            return server.ok(null);
        });

        server.route("user/servicePhone", request -> server.ok(server.data().get("servicePhone")));

        // The units in the user's cart on the server.
        server.route("cart/cartNum", request -> {
            JsonObject num = new JsonObject();
            num.addProperty("cartNum", String.valueOf(cartUnits(server, request.param("uuid"))));
            return server.ok(num);
        });

        // Code "7" while the app's version code is the newest, else the newest version.
        server.route("user/userVersionUpdate", request -> {
            JsonObject version = server.data().getAsJsonObject("version");
            long newest = version.get("versionCode").getAsLong();
            if (request.intParam("versionCode", 0) >= newest) {
                return server.noData();
            }
            JsonObject info = version.deepCopy();
            info.remove("versionCode");
            return server.ok(AppServer.wrap("versionInfo", info));
        });

        server.route("Jifen/registerTask", request -> server.ok(server.data().get("registerTask")));

        // The user's page: the user as registered, without the password.
        server.route("UserCenter/myIndex", request -> {
            JsonObject user = user(server, request.param("uuid"));
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            JsonObject info = user.deepCopy();
            info.remove("password");
            info.remove("freeze");
            info.addProperty("uid", user.get("uuid").getAsString());
            JsonObject reply = AppServer.wrap("userInfo", info);
            if (info.has("storeInfo")) {
                reply.add("storeInfo", info.remove("storeInfo"));
            }
            info.addProperty("unPayNum", "0");
            info.addProperty("num3", "0");
            info.addProperty("num4", "0");
            return server.ok(reply);
        });

        server.route("message/messageNum", request -> {
            JsonObject user = user(server, request.param("uuid"));
            if (user == null) {
                return server.noData();
            }
            JsonObject num = new JsonObject();
            num.addProperty("msgNum", user.has("msgNum") ? user.get("msgNum").getAsString() : "0");
            return server.ok(num);
        });

        // The home page: its fixed sections, the goods on sale and the stores nearest to lat/lng.
        server.route("store/home", request -> {
            JsonObject home = server.data().getAsJsonObject("home").deepCopy();
            JsonArray goods = new JsonArray();
            for (JsonElement element : server.data().getAsJsonArray("goods")) {
                JsonObject drug = element.getAsJsonObject();
                if (onSale(drug) && goods.size() < 6) {
                    goods.add(drug);
                }
            }
            home.add("recommendGoodsList", goods);
            final double lat = parse(request.param("lat")), lng = parse(request.param("lng"));
            List<JsonObject> stores = new ArrayList<>();
            for (JsonElement element : server.data().getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject().deepCopy();
                double km = distance(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
                store.addProperty("km", km);
                store.addProperty("distance", String.format("%.1fkm", km));
                stores.add(store);
            }
            stores.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
            JsonArray nearby = new JsonArray();
            stores.forEach(nearby::add);
            home.add("storeDetail", nearby);
            return server.ok(home);
        });

        // The categories, each sub-category with its goods.
        server.route("business/newDrugClassify", request -> {
            JsonArray classes = server.data().getAsJsonArray("classes").deepCopy();
            for (JsonElement one : classes) {
                for (JsonElement two : one.getAsJsonObject().getAsJsonArray("twoClassify")) {
                    JsonArray goodsList = new JsonArray();
                    for (JsonElement element : AppServer.where(server.data().getAsJsonArray("goods"), "classId",
                            two.getAsJsonObject().get("classifyId").getAsString())) {
                        JsonObject drug = element.getAsJsonObject().deepCopy();
                        drug.add("drugPic", drug.get("picPath"));
                        goodsList.add(drug);
                    }
                    two.getAsJsonObject().add("goodsList", goodsList);
                }
            }
            return server.ok(AppServer.wrap("drugClassifyList", classes));
        });

        // The cart: the user's lines on the server and the lines kept on the device (cartList),
        // grouped by store, each store's invalid goods last.
        server.route("cart/cartIndex", request -> {
            List<JsonObject> lines = new ArrayList<>();
            if (user(server, request.param("uuid")) != null) {
                for (JsonElement line : cart(server, request.param("uuid"))) {
                    lines.add(line.getAsJsonObject());
                }
            }
            if (!request.param("cartList").isEmpty()) {
                for (JsonElement element : JsonParser.parseString(request.param("cartList")).getAsJsonArray()) {
                    JsonObject line = element.getAsJsonObject().deepCopy();
                    line.addProperty("cartId", "L" + line.get("storeId").getAsString() + "-" + line.get("drugId").getAsString());
                    lines.add(line);
                }
            }
            JsonArray cartList = new JsonArray();
            for (JsonElement element : server.data().getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject();
                JsonArray valid = new JsonArray(), invalid = new JsonArray();
                for (JsonObject line : lines) {
                    JsonObject drug = drug(server, line.get("storeId").getAsString(), line.get("drugId").getAsString());
                    if (drug == null || !line.get("storeId").getAsString().equals(store.get("storeId").getAsString())) {
                        continue;
                    }
                    JsonObject cartDrug = drug.deepCopy();
                    cartDrug.add("cartId", line.get("cartId"));
                    cartDrug.addProperty("goodsNum", line.get("goodsNum").getAsString());
                    cartDrug.add("activityType", line.has("activityType") ? line.get("activityType") : null);
                    cartDrug.add("chemistId", line.get("chemistId"));
                    cartDrug.addProperty("isEnable", !"1".equals(drug.get("isEnable").getAsString()) ? "0"
                            : drug.get("storage").getAsInt() > 0 ? "1" : "2");
                    cartDrug.add("cartDrugList", new JsonArray());
                    ("1".equals(cartDrug.get("isEnable").getAsString()) ? valid : invalid).add(cartDrug);
                }
                valid.addAll(invalid);
                if (valid.size() > 0) {
                    JsonObject storeInfo = new JsonObject();
                    storeInfo.add("storeId", store.get("storeId"));
                    storeInfo.add("storeName", store.get("storeName"));
                    JsonObject group = AppServer.wrap("cartStoreInfo", storeInfo);
                    group.add("cartDrugList", valid);
                    group.addProperty("invalid", "0");
                    cartList.add(group);
                }
            }
            if (cartList.size() == 0) {
                return server.noData();
            }
            JsonObject reply = AppServer.wrap("cartList", cartList);
            reply.addProperty("serviceText", "同一药店的商品一起结算");
            return server.ok(reply);
        });

        // type "1" adds goodsNum to the line (a new line if there is none), "2" sets the line to it.
        server.route("cart/addCart", request -> {
            if (user(server, request.param("uuid")) == null) {
                return server.reply("2", "请先登录", null);
            }
            JsonObject drug = drug(server, request.param("storeId"), request.param("drugId"));
            if (drug == null || !onSale(drug)) {
                return server.reply("1", "商品已下架或已卖光", null);
            }
            JsonArray cart = cart(server, request.param("uuid"));
            JsonObject line = line(cart, request.param("storeId"), request.param("drugId"));
            int num = request.intParam("goodsNum", 1) + (line != null && !"2".equals(request.param("type"))
                    ? line.get("goodsNum").getAsInt() : 0);
            if (num > drug.get("storage").getAsInt()) {
                return server.reply("1", "超出库存", null);
            }
            if (line == null) {
                line = new JsonObject();
                int id = server.data().get("nextCartId").getAsInt();
                server.data().addProperty("nextCartId", id + 1);
                line.addProperty("cartId", String.valueOf(id));
                line.addProperty("storeId", request.param("storeId"));
                line.addProperty("drugId", request.param("drugId"));
                line.addProperty("activityType", request.param("activityType").isEmpty() ? "0" : request.param("activityType"));
                line.addProperty("chemistId", request.param("chemistId"));
                cart.add(line);
            }
            line.addProperty("goodsNum", num);
            return server.ok(null);
        });

        server.route("cart/delCart", request -> {
            JsonArray cart = cart(server, request.param("uuid"));
            JsonObject line = line(cart, request.param("storeId"), request.param("drugId"));
            if (line == null) {
                return server.reply("1", "商品不在购物车中", null);
            }
            cart.remove(line);
            return server.ok(null);
        });

        // Drops the lines whose goods are off sale or sold out.
        server.route("cart/clearInvalid", request -> {
            JsonArray cart = cart(server, request.param("uuid"));
            for (int i = cart.size() - 1; i >= 0; i--) {
                JsonObject line = cart.get(i).getAsJsonObject();
                JsonObject drug = drug(server, line.get("storeId").getAsString(), line.get("drugId").getAsString());
                if (drug == null || !onSale(drug)) {
                    cart.remove(i);
                }
            }
            return server.ok(null);
        });
    }

    static JsonObject drug(AppServer server, String storeId, String drugId) {
        JsonObject drug = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", drugId);
        return drug != null && drug.get("storeId").getAsString().equals(storeId) ? drug : null;
    }

    static boolean onSale(JsonObject drug) {
        return "1".equals(drug.get("isEnable").getAsString()) && drug.get("storage").getAsInt() > 0;
    }

    static JsonObject line(JsonArray cart, String storeId, String drugId) {
        for (JsonElement element : cart) {
            JsonObject line = element.getAsJsonObject();
            if (line.get("storeId").getAsString().equals(storeId) && line.get("drugId").getAsString().equals(drugId)) {
                return line;
            }
        }
        return null;
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres between two places (0 when the first is unknown). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 && lng1 == 0) {
            return 0;
        }
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A registered user by uuid, or null. */
    static JsonObject user(AppServer server, String uuid) {
        return uuid.isEmpty() ? null : AppServer.find(server.data().getAsJsonArray("users"), "uuid", uuid);
    }

    /** The lines of the user's cart on the server (made empty on first use). */
    static JsonArray cart(AppServer server, String uuid) {
        JsonObject carts = server.data().getAsJsonObject("carts");
        if (!carts.has(uuid)) {
            carts.add(uuid, new JsonArray());
        }
        return carts.getAsJsonArray(uuid);
    }

    static int cartUnits(AppServer server, String uuid) {
        if (user(server, uuid) == null) {
            return 0;
        }
        int units = 0;
        for (JsonElement line : cart(server, uuid)) {
            units += line.getAsJsonObject().get("goodsNum").getAsInt();
        }
        return units;
    }
}
