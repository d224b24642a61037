// Routes of the server stand-in (see AppServer) for the older shop, mall, user and common screens and the pull client, keyed by mod= or act=&op=.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LegacyShopRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
        // The older account: a user signs in with a name (the user name or the mobile number) and
        // the password, registers a new name, changes the password (the old one must match) and
        // asks for a reset (the "mail" is printed on the console).
        server.route("mod=user_login", request -> {
            JsonObject user = userByName(server, request.param("username"));
            if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
                return server.reply("1", "用户名或密码错误", null);
            }
            return server.ok(account(user));
        });
        server.route("mod=user_register", request -> {
            String name = request.param("username").trim();
            if (name.isEmpty() || request.param("password").length() < 6) {
                return server.reply("1", "用户名或密码不合要求", null);
            }
            if (userByName(server, name) != null || userByName(server, request.param("phone")) != null) {
                return server.reply("1", "该用户已注册", null);
            }
            JsonArray users = server.data().getAsJsonArray("users");
            JsonObject user = new JsonObject();
            user.addProperty("uuid", String.valueOf(2000 + users.size()));
            user.addProperty("username", name);
            user.addProperty("nickname", name);
            user.addProperty("password", request.param("password"));
            user.addProperty(request.param("phone").matches("\\d+") ? "cellphone" : "email", request.param("phone"));
            user.addProperty("avatar", "");
            users.add(user);
            return server.ok(account(user));
        });
        server.route("mod=user_change_password", request -> {
            JsonObject user = userByName(server, request.param("username"));
            if (user == null || !user.get("password").getAsString().equals(request.param("old_password"))) {
                return server.reply("1", "原密码错误", null);
            }
            user.addProperty("password", request.param("new_password"));
            return server.ok(null);
        });
        server.route("mod=user_reset_password", request -> {
            JsonObject user = userByName(server, request.param("username"));
            if (user == null || !user.has("email") || !user.get("email").getAsString().equals(request.param("email"))) {
                return server.reply("1", "账号与邮箱不符", null);
            }
            String password = String.valueOf(100000 + (int) (Math.random() * 900000));
            user.addProperty("password", password);
            System.out.println("[server] mail to " + request.param("email") + ": new password " + password);
            return server.ok(null);
        });
    }

    /** The user whose user name or mobile number is name, or null. */
    static JsonObject userByName(AppServer server, String name) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            for (String key : new String[] { "username", "cellphone" }) {
                if (user.has(key) && user.get(key).getAsString().equals(name) && !name.isEmpty()) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The user as the older login answers it. */
    private static JsonObject account(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.get("uuid").getAsString());
        data.addProperty("username", user.has("username") ? user.get("username").getAsString() : user.get("cellphone").getAsString());
        data.addProperty("nickname", user.get("nickname").getAsString());
        data.addProperty("avatar", user.get("avatar").getAsString());
        return data;
    }
}
