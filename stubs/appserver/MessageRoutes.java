// Routes of the server stand-in (see AppServer) for the message part: the message centre (its categories
// with each one's latest message and the unread count, a category's messages page by page, all marked
// read), the names and avatars of IM users (the official account and the experts, by their Rong user id)
// the blacklist between IM users (check, set, cancel) and the micro-community (topics, posts by topic,
// a post with its comments, commenting, posting).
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

        // The community's red dot: "1" when someone else commented on one of the user's posts.
        server.route("weibo/redDot", request -> {
            String uuid = request.param("uuid");
            String redComment = "0";
            for (JsonElement f : AppServer.where(server.data().getAsJsonArray("weiboFeeds"), "uid", uuid)) {
                for (JsonElement c : f.getAsJsonObject().getAsJsonArray("commentList")) {
                    if (!uuid.equals(c.getAsJsonObject().get("uid").getAsString())) {
                        redComment = "1";
                    }
                }
            }
            JsonObject redDot = new JsonObject();
            redDot.addProperty("redFeed", "0");
            redDot.addProperty("redComment", redComment);
            return server.ok(AppServer.wrap("redDot", redDot));
        });

        server.route("weibo/tagList", request -> server.ok(AppServer.wrap("tagList", server.data().getAsJsonArray("weiboTags"))));

        // The posts of one topic (all topics for an empty tagId), newest first, page by start/rows.
        server.route("weibo/feedList", request -> {
            String tagId = request.param("tagId");
            JsonArray feeds = server.data().getAsJsonArray("weiboFeeds");
            JsonArray newestFirst = new JsonArray();
            for (int i = feeds.size() - 1; i >= 0; i--) {
                JsonObject feed = feeds.get(i).getAsJsonObject();
                if (tagId.isEmpty() || tagId.equals(feed.get("tagId").getAsString())) {
                    JsonObject listed = feed.deepCopy();
                    listed.remove("commentList");
                    newestFirst.add(listed);
                }
            }
            JsonArray page = AppServer.page(newestFirst, request.intParam("start", 0), request.intParam("rows", 15));
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("feedList", page));
        });

        // One post with a page of its comments; code "6": the post is gone.
        server.route("weibo/feedDetail", request -> {
            JsonObject feed = AppServer.find(server.data().getAsJsonArray("weiboFeeds"), "feedId", request.param("feedId"));
            if (feed == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            JsonObject detail = feed.deepCopy();
            detail.add("commentList", AppServer.page(feed.getAsJsonArray("commentList"), request.intParam("start", 0), request.intParam("rows", 15)));
            return server.ok(AppServer.wrap("feedDetail", detail));
        });

        // A comment by the user fuid on a post; code "6": the post is gone.
        server.route("weibo/commentFeed", request -> {
            JsonObject feed = AppServer.find(server.data().getAsJsonArray("weiboFeeds"), "feedId", request.param("feedId"));
            JsonObject user = StartRoutes.user(server, request.param("fuid"));
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            if (feed == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            JsonArray comments = feed.getAsJsonArray("commentList");
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", String.valueOf(comments.size() + 1));
            comment.add("uid", user.get("uuid"));
            comment.add("nickname", user.get("nickname"));
            comment.add("avatar", user.get("avatar"));
            comment.addProperty("toUid", "");
            comment.addProperty("userName", "");
            comment.addProperty("content", request.param("content"));
            comment.addProperty("time", "");
            comment.addProperty("date", "");
            comments.add(comment);
            feed.addProperty("commentNum", String.valueOf(comments.size()));
            return server.ok(null);
        });

        // A new post by the user in a topic.
        server.route("weibo/sendFeed", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            JsonObject tag = AppServer.find(server.data().getAsJsonArray("weiboTags"), "tagId", request.param("tagId"));
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            int id = server.data().get("nextFeedId").getAsInt();
            server.data().addProperty("nextFeedId", id + 1);
            JsonObject feed = new JsonObject();
            feed.addProperty("feedId", String.valueOf(id));
            feed.add("uid", user.get("uuid"));
            feed.add("nickname", user.get("nickname"));
            feed.add("avatar", user.get("avatar"));
            feed.addProperty("content", request.param("content"));
            feed.addProperty("time", "");
            feed.addProperty("tagId", request.param("tagId"));
            feed.addProperty("tagName", tag == null ? "" : tag.get("tagName").getAsString());
            feed.addProperty("commentNum", "0");
            feed.addProperty("isRecommend", "0");
            feed.addProperty("isEssence", "0");
            feed.addProperty("diggCount", "0");
            feed.addProperty("isDigg", "0");
            JsonArray urls = new JsonArray();
            for (String url : request.param("url").split(",")) {
                if (!url.isEmpty()) {
                    urls.add(AppServer.wrap("url", new com.google.gson.JsonPrimitive(url)));
                }
            }
            feed.add("urlList", urls);
            feed.add("commentList", new JsonArray());
            server.data().getAsJsonArray("weiboFeeds").add(feed);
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
