// Routes of the server stand-in (see AppServer) for the message part: the message centre (its categories
// with each one's latest message and the unread count, a category's messages page by page, all marked
// read), the names and avatars of IM users (the official account and the experts, by their Rong user id)
// and the blacklist between IM users (check, set, cancel).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MessageRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
        // The categories, each with the user's newest message in it; the user's unread messages counted.
        server.route("message/home", request -> {
            String uuid = request.param("uuid");
            if (StartRoutes.user(server, uuid) == null) {
                return server.noData();
            }
            JsonArray list = new JsonArray();
            int unread = 0;
            for (JsonElement t : server.data().getAsJsonArray("messageTypes")) {
                JsonObject type = t.getAsJsonObject().deepCopy();
                JsonArray messages = messages(server, uuid, type.get("typeId").getAsString());
                boolean read = true;
                for (JsonElement m : messages) {
                    if (!"1".equals(m.getAsJsonObject().get("isRead").getAsString())) {
                        read = false;
                        unread++;
                    }
                }
                type.addProperty("isRead", read ? "1" : "0");
                if (messages.size() > 0) {
                    JsonObject newest = messages.get(messages.size() - 1).getAsJsonObject();
                    type.add("content", newest.get("content"));
                    type.add("time", newest.get("time"));
                }
                list.add(type);
            }
            JsonObject home = AppServer.wrap("list", list);
            home.addProperty("unReadCount", String.valueOf(unread));
            return server.ok(home);
        });

        // One category's messages, newest first, page by start/rows; the page shown is marked read.
        server.route("message/category", request -> {
            JsonArray messages = messages(server, request.param("uuid"), request.param("type"));
            JsonArray newestFirst = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--) {
                newestFirst.add(messages.get(i));
            }
            JsonArray page = AppServer.page(newestFirst, request.intParam("start", 0), request.intParam("rows", 20));
            if (page.size() == 0) {
                return server.noData();
            }
            JsonArray reply = new JsonArray();
            for (JsonElement m : page) {
                reply.add(m.deepCopy());
                m.getAsJsonObject().addProperty("isRead", "1");
            }
            return server.ok(AppServer.wrap("list", reply));
        });

        server.route("message/readMsg", request -> {
            String uuid = request.param("uuid");
            if (StartRoutes.user(server, uuid) == null) {
                return server.reply("1", "请先登录", null);
            }
            for (JsonElement m : AppServer.where(server.data().getAsJsonArray("messages"), "uuid", uuid)) {
                m.getAsJsonObject().addProperty("isRead", "1");
            }
            return server.ok(null);
        });

        // Names and avatars of the IM users asked for (comma-separated Rong ids), in the order asked.
        server.route("VIM/userAvatarUsername", request -> {
            JsonArray users = new JsonArray();
            for (String id : request.param("rongCloudUid").split(",", -1)) {
                JsonObject user = AppServer.find(server.data().getAsJsonArray("imUsers"), "rongCloudUid", id);
                if (user != null && !users.contains(user)) {
                    users.add(user);
                }
            }
            return users.size() == 0 ? server.noData() : server.ok(AppServer.wrap("userList", users));
        });

        // The expert blacklist between two IM users: "2" when uuid blacklisted cuid, "3" when cuid
        // blacklisted uuid, "0" when they may talk.
        server.route("V/checkBlack", request -> {
            String uuid = request.param("uuid"), cuid = request.param("cuid");
            if (blacklisted(server, uuid, cuid) != null) {
                return server.reply("2", "该用户已被您拉黑", null);
            }
            return blacklisted(server, cuid, uuid) != null ? server.reply("3", "对方已将您拉黑", null) : server.ok(null);
        });
        server.route("V/setBlack", request -> {
            String uuid = request.param("uuid"), cuid = request.param("cuid");
            if (blacklisted(server, uuid, cuid) == null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("uuid", uuid);
                entry.addProperty("cuid", cuid);
                CommonRoutes.list(server, "imBlacklist").add(entry);
            }
            return server.ok(null);
        });
        server.route("V/cancelBlack", request -> {
            JsonObject entry = blacklisted(server, request.param("uuid"), request.param("cuid"));
            if (entry != null) {
                CommonRoutes.list(server, "imBlacklist").remove(entry);
            }
            return server.ok(null);
        });
    }

    /** The user's messages of one category, oldest first. */
    private static JsonArray messages(AppServer server, String uuid, String typeId) {
        return AppServer.where(AppServer.where(server.data().getAsJsonArray("messages"), "uuid", uuid), "typeId", typeId);
    }

    /** The entry by which owner blacklisted target, or null. */
    private static JsonObject blacklisted(AppServer server, String owner, String target) {
        for (JsonElement e : CommonRoutes.list(server, "imBlacklist")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("uuid").getAsString().equals(owner) && entry.get("cuid").getAsString().equals(target)) {
                return entry;
            }
        }
        return null;
    }
}
