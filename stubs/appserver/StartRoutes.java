// Routes of the server stand-in (see AppServer) for the program's start: the startup picture, the
// account-freeze check, the service phone, the cart badge, the update check and the new-user
// register promotion.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
