// Routes of the server stand-in (see AppServer) for the message part: the message centre (its categories
// with each one's latest message and the unread count, a category's messages page by page, all marked
// read), the names and avatars of IM users (the official account and the experts, by their Rong user id),
// the blacklist between IM users (check, set, cancel), the pharmacists and their consultations paid with
// points, a pharmacist's income and withdrawals, becoming a pharmacist or clerk and the profile, rating a
// clerk, the older chat's tags and recommended drugs, the older health tab, my orders, the circles and
// the micro-community (topics, posts, comments, likes, reports, blocking).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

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

        // The posts of one topic (all topics for an empty tagId) that the user sees, newest first,
        // page by start/rows.
        server.route("weibo/feedList", request -> {
            List<JsonObject> feeds = visibleFeeds(server, request.param("uuid"));
            feeds.removeIf(f -> !request.param("tagId").isEmpty() && !request.param("tagId").equals(str(f, "tagId")));
            return feedPage(server, feeds, request);
        });

        // One post with a page of its comments; code "6": the post is gone.
        server.route("weibo/feedDetail", request -> {
            JsonObject feed = AppServer.find(server.data().getAsJsonArray("weiboFeeds"), "feedId", request.param("feedId"));
            if (feed == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            JsonObject detail = feed.deepCopy();
            detail.addProperty("isDigg", weiboLike(server, request.param("uuid"), str(feed, "feedId")) != null ? "1" : "0");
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
            comment.addProperty("commentId", String.valueOf(nextCommentId(comments)));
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
            consultRoutes(server);
        incomeRoutes(server);
        employeeRoutes(server);
        healthRoutes(server);
        circleRoutes(server);
        weiboRoutes(server);
        olderChatRoutes(server);
    }

    // The older (Easemob) chat ------------------------------------------------------------------

    private static void olderChatRoutes(AppServer server) {
        // The card of the other side of a chat (cid) and the kind of store it serves in.
        server.route("im/conversationInfo", request -> {
            JsonObject card = employeeCard(server, request.param("cid"));
            if (card == null) {
                return server.noData();
            }
            JsonObject reply = AppServer.wrap("employeeInfo", card);
            reply.addProperty("shopType", card.has("storeId") && !str(card, "storeId").isEmpty() ? "1" : "0");
            return server.ok(reply);
        });
        // The pharmacists online now, for a user whose question waits.
        server.route("im/recommendEmployee", request -> {
            JsonArray online = new JsonArray();
            for (JsonElement p : AppServer.where(list(server, "pharmacists"), "isOnline", "1")) {
                if (!str(p, "uuid").equals(request.param("uuid"))) {
                    online.add(employeeCard(server, str(p, "uuid")));
                }
            }
            return online.size() == 0 ? server.noData() : server.ok(AppServer.wrap("employeeList", online));
        });
        // A consultation of a pharmacist (uuid) with a user (cid): started by the dispatch (status),
        // its state ("0" none, "1" running, "2" ended), the pharmacist's own card, its end.
        server.route("im/beginConsult", request -> setConsult(server, request.param("uuid"), request.param("cid"), "1", ""));
        server.route("im/dispatch", request -> setConsult(server, request.param("uuid"), request.param("cid"), request.param("state"), ""));
        server.route("im/endConsult", request -> setConsult(server, request.param("uuid"), request.param("cid"), "2", request.param("reason")));
        server.route("im/consultDetail", request -> {
            JsonObject consult = olderConsult(server, request.param("uuid"), request.param("cid"));
            return server.ok(AppServer.wrap("consult", obj("status", consult == null ? "0" : str(consult, "status"))));
        });
        server.route("im/consultSession", request -> {
            JsonObject card = employeeCard(server, request.param("uuid"));
            if (card == null) {
                return server.noData();
            }
            JsonObject reply = AppServer.wrap("employeeInfo", card);
            reply.addProperty("consultFlag", pharmacist(server, request.param("uuid")) != null ? "1" : "0");
            return server.ok(reply);
        });
        // Messages and questions the server passes on (the chat of a user without the IM).
        server.route("im/sendMessage", request -> {
            JsonObject message;
            try {
                message = JsonParser.parseString(request.param("message")).getAsJsonObject();
            } catch (RuntimeException e) {
                return server.reply("1", "消息格式错误", null);
            }
            if (str(message, "from").isEmpty() || str(message, "to").isEmpty()) {
                return server.reply("1", "参数错误", null);
            }
            String id = nextId(server, "nextDeductionId");
            message.addProperty("msgid", id);
            list(server, "relayedMessages").add(message);
            return server.ok(AppServer.wrap("message", obj("msgid", id)));
        });
        server.route("im/sendQuery", request -> {
            if (request.param("content").isEmpty()) {
                return server.reply("1", "参数错误", null);
            }
            list(server, "relayedQueries").add(obj("uuid", request.param("uuid"), "cid", request.param("cid"),
                    "content", request.param("content")));
            return server.ok(null);
        });
    }

    /** A clerk's or pharmacist's card as the older chat reads it (StoreEmployeeList), or null. */
    private static JsonObject employeeCard(AppServer server, String uid) {
        JsonObject user = StartRoutes.user(server, uid);
        JsonObject p = pharmacist(server, uid);
        if (user == null && p == null) {
            return null;
        }
        String storeId = p != null ? str(p, "storeId") : user.has("storeInfo") ? str(user.getAsJsonObject("storeInfo"), "drugstoreId") : "";
        JsonObject store = AppServer.find(list(server, "stores"), "storeId", storeId);
        return obj("uid", uid, "userName", p != null ? str(p, "realname") : str(user, "realname"),
                "avatar", p != null ? str(p, "avatar") : str(user, "avatar"), "signature", p != null ? str(p, "signature") : "",
                "skill", p != null ? str(p, "skill") : "", "serviceNum", String.valueOf(consultsOf(server, uid, LocalDate.MIN, LocalDate.now()).size()),
                "storeId", storeId, "storeName", store == null ? "" : str(store, "storeName"),
                "onLine", p != null ? str(p, "isOnline") : "2");
    }

    private static JsonObject olderConsult(AppServer server, String uuid, String cid) {
        for (JsonElement c : AppServer.where(list(server, "olderConsults"), "uuid", uuid)) {
            if (str(c, "cid").equals(cid)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static String setConsult(AppServer server, String uuid, String cid, String status, String reason) {
        if (uuid.isEmpty() || cid.isEmpty() || status.isEmpty()) {
            return server.reply("1", "参数错误", null);
        }
        JsonObject consult = olderConsult(server, uuid, cid);
        if (consult == null) {
            list(server, "olderConsults").add(consult = obj("uuid", uuid, "cid", cid));
        }
        consult.addProperty("status", status);
        consult.addProperty("reason", reason);
        return server.ok(null);
    }

    // The pharmacists and their consultations ---------------------------------------------------

    private static void consultRoutes(AppServer server) {
        // The consult home: a page of pharmacists, the new ones, the categories of each kind.
        server.route("V/adviceHome", request -> {
            JsonArray all = new JsonArray(), newOnes = new JsonArray();
            for (JsonElement p : list(server, "pharmacists")) {
                all.add(pharmacistView(server, p.getAsJsonObject()));
                if ("1".equals(str(p, "isNew"))) {
                    newOnes.add(pharmacistView(server, p.getAsJsonObject()));
                }
            }
            JsonObject home = new JsonObject();
            home.add("VList", AppServer.page(all, request.intParam("start", 0), request.intParam("rows", 20)));
            home.add("VListNew", newOnes);
            home.add("chemistCategoryList", AppServer.where(list(server, "pharmacistCategories"), "type", "1"));
            home.add("dietitianCategoryList", AppServer.where(list(server, "pharmacistCategories"), "type", "2"));
            return server.ok(home);
        });

        // The pharmacists of one category (all for an empty categoryId), page by start/rows.
        server.route("V/adviceHomeVList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement p : list(server, "pharmacists")) {
                if (request.param("categoryId").isEmpty()
                        || ("," + str(p, "categoryIds") + ",").contains("," + request.param("categoryId") + ",")) {
                    found.add(pharmacistView(server, p.getAsJsonObject()));
                }
            }
            return pageOrNoData(server, found, request, 20, "VList");
        });

        // A pharmacist's answered questions, newest first.
        server.route("employee/GetInqueryByUid", request -> {
            JsonArray found = new JsonArray();
            JsonArray inquiries = AppServer.where(list(server, "inquiries"), "chemistUid", request.param("uuid"));
            for (int i = inquiries.size() - 1; i >= 0; i--) {
                JsonObject q = inquiries.get(i).getAsJsonObject();
                found.add(obj("title", str(q, "title"), "answer", str(q, "answer"), "chemist_name", str(q, "realname"),
                        "addTime", str(q, "addTime"), "rank", str(q, "rank"), "url", str(q, "url")));
            }
            return pageOrNoData(server, found, request, 20, "inqueryList");
        });

        server.route("business/complainSubjectUser", request -> server.ok(AppServer.wrap("complainSubject", list(server, "reportSubjects"))));

        // A report of a pharmacist (uuid2) by the user uuid1, with its reason (type), text and pictures.
        server.route("V/reportDaren", request -> {
            if (StartRoutes.user(server, request.param("uuid1")) == null) {
                return server.reply("1", "请先登录", null);
            }
            if (pharmacist(server, request.param("uuid2")) == null || request.param("type").isEmpty()) {
                return server.reply("6", "参数错误", null);
            }
            list(server, "reports").add(obj("uuid", request.param("uuid1"), "target", request.param("uuid2"),
                    "type", request.param("type"), "content", request.param("content"), "attach", request.param("attach"),
                    "phone", request.param("phone")));
            return server.ok(null);
        });

        // Whether a consultation between the user and the pharmacist runs, and whether the pharmacist
        // is online ("1") or not ("2").
        server.route("VIM/checkIM", request -> {
            JsonObject pharmacist = pharmacist(server, uid(request.param("darenUuid")));
            JsonObject running = consultation(server, request.param("userUuid"), request.param("darenUuid"), "1");
            JsonObject isIm = obj("isIm", running != null ? "1" : "0",
                    "isOnline", pharmacist == null ? "2" : str(pharmacist, "isOnline"));
            return server.ok(AppServer.wrap("isIm", isIm));
        });

        // The points an hour of the pharmacist's time costs.
        server.route("VIM/getConsumeJifen", request -> {
            JsonObject pharmacist = pharmacist(server, uid(request.param("darenUuid")));
            return pharmacist == null ? server.noData()
                    : server.ok(AppServer.wrap("jifen", obj("jifen", str(pharmacist, "jifen"))));
        });

        // Starts a consultation paid with the user's points: code "3" with the points still
        // missing when the user has too few.
        server.route("VIM/beginIM", request -> {
            JsonObject user = StartRoutes.user(server, uid(request.param("userUuid")));
            JsonObject pharmacist = pharmacist(server, uid(request.param("darenUuid")));
            if (user == null || pharmacist == null) {
                return server.reply("1", "参数错误", null);
            }
            int price = Integer.parseInt(str(pharmacist, "jifen"));
            int points = Integer.parseInt(str(user, "jifenNum"));
            if (points < price) {
                return server.reply("3", "积分不足", AppServer.wrap("jifen", obj("jifen", String.valueOf(price - points))));
            }
            user.addProperty("jifenNum", String.valueOf(points - price));
            JsonObject running = consultation(server, request.param("userUuid"), request.param("darenUuid"), "1");
            if (running != null) {
                running.addProperty("jifen", String.valueOf(Integer.parseInt(str(running, "jifen")) + price));
                return server.ok(AppServer.wrap("deductionId", obj("deductionId", str(running, "deductionId"))));
            }
            String id = nextId(server, "nextDeductionId");
            JsonObject consultation = obj("deductionId", id, "userUuid", request.param("userUuid"), "darenUuid", request.param("darenUuid"),
                    "status", "1", "jifen", String.valueOf(price), "date", LocalDate.now().toString(),
                    "rank", "", "content", "", "money", "5.00");
            consultation.addProperty("hour", LocalTime.now().getHour());
            consultation.addProperty("minutes", 0);
            consultation.addProperty("words", 0);
            list(server, "imConsultations").add(consultation);
            return server.ok(AppServer.wrap("deductionId", obj("deductionId", id)));
        });

        // The log of a consultation's start (type "1") or of a first message to a clerk (type "3").
        server.route("VIM/beginChat", request -> {
            list(server, "consultLog").add(obj("userUuid", request.param("userUuid"), "darenUuid", request.param("darenUuid"),
                    "type", request.param("type"), "storeUuid", request.param("storeUuid"), "imId", request.param("imId")));
            return server.ok(null);
        });

        // The user ended the running consultation.
        server.route("VIM/endChat", request -> {
            JsonObject running = consultation(server, request.param("userUuid"), request.param("darenUuid"), "1");
            if (running == null) {
                return server.noData();
            }
            running.addProperty("status", "2");
            return server.ok(null);
        });

        // The pharmacist's first answer: the paid time of the consultation counts from now.
        server.route("VIM/beginCountdown", request -> {
            JsonObject running = consultation(server, request.param("userUuid"), request.param("darenUuid"), "1");
            if (running == null) {
                return server.noData();
            }
            if (!running.has("countdownFrom")) {
                running.addProperty("countdownFrom", System.currentTimeMillis());
            }
            return server.ok(null);
        });

        // The ended consultation that the user has not rated yet.
        server.route("VIM/beforeComment", request -> {
            JsonArray ended = consultations(server, request.param("userUuid"), request.param("darenUuid"), "2");
            for (int i = ended.size() - 1; i >= 0; i--) {
                JsonObject c = ended.get(i).getAsJsonObject();
                if (str(c, "rank").isEmpty()) {
                    return server.ok(AppServer.wrap("deductionId", obj("deductionId", str(c, "deductionId"))));
                }
            }
            return server.noData();
        });

        // The user's rating (0 to 10) and comment of a consultation.
        server.route("VIM/commentDaren", request -> {
            JsonObject c = AppServer.find(list(server, "imConsultations"), "deductionId", request.param("deductionId"));
            if (c == null || !uid(str(c, "userUuid")).equals(uid(request.param("userUuid")))) {
                return server.reply("6", "咨询不存在", null);
            }
            c.addProperty("rank", request.param("rank"));
            c.addProperty("content", request.param("content"));
            return server.ok(null);
        });

        // The receipt of a chat message: its words count for the running consultation of the two.
        server.route("VIM/messageDetail", request -> {
            list(server, "imMessageLog").add(obj("senduuid", request.param("senduuid"), "uuid", request.param("uuid"),
                    "recevieuuid", request.param("recevieuuid"), "msg", request.param("msg"), "type", request.param("type"),
                    "msgid", request.param("msgid")));
            for (JsonElement e : list(server, "imConsultations")) {
                JsonObject c = e.getAsJsonObject();
                if ("1".equals(str(c, "status")) && (samePair(c, request.param("senduuid"), request.param("uuid"))
                        || samePair(c, request.param("uuid"), request.param("senduuid")))) {
                    c.addProperty("words", c.get("words").getAsInt() + request.param("msg").length());
                }
            }
            return server.ok(null);
        });

    }

    /** A pharmacist as the lists show one: name, picture, title, speciality, rating, categories. */
    private static JsonObject pharmacistView(AppServer server, JsonObject p) {
        JsonObject view = obj("uuid", str(p, "uuid"), "realname", str(p, "realname"), "avatar", str(p, "avatar"),
                "jobType", str(p, "jobType"), "goodAt", str(p, "goodAt"), "avgRank", str(p, "avgRank"),
                "identity", str(p, "identity"), "identityGrade", str(p, "identityGrade"));
        JsonArray categories = new JsonArray();
        for (String id : str(p, "categoryIds").split(",")) {
            JsonObject c = AppServer.find(list(server, "pharmacistCategories"), "categoryId", id);
            if (c != null) {
                categories.add(obj("categoryId", id, "categoryName", str(c, "categoryName")));
            }
        }
        view.add("categoryList", categories);
        return view;
    }

    static JsonObject pharmacist(AppServer server, String uuid) {
        return uuid.isEmpty() ? null : AppServer.find(list(server, "pharmacists"), "uuid", uuid);
    }

    /** The user's id without its IM prefix: "a_" users, "b_" clerks, "c_" experts. */
    static String uid(String imId) {
        return imId.matches("[abc]_.*") ? imId.substring(2) : imId;
    }

    private static boolean samePair(JsonObject c, String user, String daren) {
        return uid(str(c, "userUuid")).equals(uid(user)) && uid(str(c, "darenUuid")).equals(uid(daren));
    }

    /** The consultations of the user with the pharmacist in one status ("1" running, "2" ended). */
    private static JsonArray consultations(AppServer server, String user, String daren, String status) {
        JsonArray found = new JsonArray();
        for (JsonElement e : AppServer.where(list(server, "imConsultations"), "status", status)) {
            if (samePair(e.getAsJsonObject(), user, daren)) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonObject consultation(AppServer server, String user, String daren, String status) {
        JsonArray found = consultations(server, user, daren, status);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    // A pharmacist's income and withdrawals -----------------------------------------------------

    private static void incomeRoutes(AppServer server) {
        // The income home: yesterday's and the months' sums, the place among the pharmacists.
        server.route("employee/myMoney", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            if (p == null) {
                return server.noData();
            }
            LocalDate today = LocalDate.now(), yesterday = today.minusDays(1), lastMonth = today.minusMonths(1);
            JsonArray ofYesterday = consultsOf(server, str(p, "uuid"), yesterday, yesterday);
            JsonArray thisRanking = incomeRanking(server, today.withDayOfMonth(1), today);
            JsonArray lastRanking = incomeRanking(server, lastMonth.withDayOfMonth(1), lastMonth.withDayOfMonth(lastMonth.lengthOfMonth()));
            JsonObject index = obj("uid", str(p, "uuid"), "avatar", str(p, "avatar"),
                    "effectNum", String.valueOf(valid(ofYesterday).size()),
                    "invalidNum", String.valueOf(ofYesterday.size() - valid(ofYesterday).size()),
                    "yesterdayMoney", money(sum(ofYesterday)), "avgRank", avgRank(ofYesterday),
                    "thisMonth", money(sum(consultsOf(server, str(p, "uuid"), today.withDayOfMonth(1), today))),
                    "lastMonth", money(sum(consultsOf(server, str(p, "uuid"), lastMonth.withDayOfMonth(1), lastMonth.withDayOfMonth(lastMonth.lengthOfMonth())))),
                    "places", placeOf(thisRanking, str(p, "uuid")), "tongzhi", "", "tongzhiurl", "",
                    "url", "http://phone.app-backend.example/income/rules.html");
            JsonObject income = AppServer.wrap("indexInfo", index);
            income.add("thisMonthMoney", thisRanking);
            income.add("lastMonthMoney", lastRanking);
            return server.ok(income);
        });

        server.route("employee/thisDayMoney", request -> {
            LocalDate day = date(request.param("year"), request.param("month"), request.param("day"));
            return day == null ? server.reply("1", "日期错误", null)
                    : server.ok(incomeDetail(consultsOf(server, request.param("uuid"), day, day)));
        });
        server.route("employee/thisMonthMoney", request -> {
            LocalDate first = date(request.param("year"), request.param("month"), "1");
            return first == null ? server.reply("1", "日期错误", null) : server.ok(incomeDetail(
                    consultsOf(server, request.param("uuid"), first, first.withDayOfMonth(first.lengthOfMonth()))));
        });
        server.route("employee/yesterdayEffectNum", request -> {
            LocalDate yesterday = LocalDate.now().minusDays(1);
            return server.ok(incomeDetail(consultsOf(server, request.param("uuid"), yesterday, yesterday)));
        });

        // Yesterday's consultations that did not count, with why.
        server.route("employee/yesterdayInvalidNum", request -> {
            LocalDate yesterday = LocalDate.now().minusDays(1);
            JsonArray invalid = new JsonArray();
            for (JsonElement e : consultsOf(server, request.param("uuid"), yesterday, yesterday)) {
                if (!isValid(e.getAsJsonObject())) {
                    invalid.add(obj("nickname", nickname(server, uid(str(e, "userUuid"))), "date", consultDate(e.getAsJsonObject()).toString(),
                            "reason", "双方会话字数不足" + MIN_WORDS));
                }
            }
            return invalid.size() == 0 ? server.noData() : server.ok(AppServer.wrap("yesterdayInvalid", invalid));
        });

        // Yesterday's ratings of the pharmacist.
        server.route("employee/yesterdayAvgRank", request -> {
            LocalDate yesterday = LocalDate.now().minusDays(1);
            JsonArray ranks = new JsonArray();
            for (JsonElement e : consultsOf(server, request.param("uuid"), yesterday, yesterday)) {
                if (!str(e, "rank").isEmpty()) {
                    ranks.add(obj("userName", nickname(server, uid(str(e, "userUuid"))), "rank", str(e, "rank"),
                            "content", str(e, "content"), "addTime", consultDate(e.getAsJsonObject()).toString()));
                }
            }
            return ranks.size() == 0 ? server.noData() : server.ok(AppServer.wrap("yesterdayAvgRank", ranks));
        });

        // What can be withdrawn, and to which accounts.
        server.route("employee/chemistWithdraw", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            return p == null ? server.noData() : server.ok(AppServer.wrap("moneyIndex", obj("withdrawMoney", str(p, "withdrawMoney"),
                    "freezeMoney", str(p, "freezeMoney"), "account", str(p, "bankCard"), "alipay", str(p, "alipay"),
                    "idCode", str(p, "idCode"), "url", "http://phone.app-backend.example/income/withdraw.html")));
        });
        server.route("employee/chemistPay", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            return p == null ? server.noData() : server.ok(AppServer.wrap("pay", obj("withdrawMoney", str(p, "withdrawMoney"),
                    "account", str(p, "bankCard"), "alipay", str(p, "alipay"), "withdrawDate", "每月10日", "withdrawTime", "4~5个工作日")));
        });

        // The bank card (type "1") or Alipay account (type "2").
        server.route("employee/accountDetail", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            return p == null ? server.noData() : server.ok(AppServer.wrap("account",
                    obj("account", str(p, "1".equals(request.param("type")) ? "bankCard" : "alipay"))));
        });
        server.route("employee/bingAccount", request -> {
            JsonObject p = pharmacist(server, request.param("uid"));
            if (p == null || request.param("account").isEmpty()) {
                return server.reply("1", "参数错误", null);
            }
            p.addProperty("1".equals(request.param("type")) ? "bankCard" : "alipay", request.param("account"));
            return server.ok(null);
        });
        server.route("money/darenIdCode", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            return p == null ? server.noData() : server.ok(AppServer.wrap("darenIdCodeDetail",
                    obj("idCode", str(p, "idCode"), "idCodePhoto", str(p, "idCodePhoto"))));
        });
        server.route("money/bindIdCode", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            if (p == null || !request.param("idCode").matches("\\d{17}[\\dXx]")) {
                return server.reply("1", "身份证号错误", null);
            }
            p.addProperty("idCode", request.param("idCode"));
            p.addProperty("idCodePhoto", request.param("idCodePhoto"));
            return server.ok(null);
        });

        // A withdrawal: code "10" under the least amount, "9" over what can be withdrawn, "8"
        // while an earlier one is pending.
        server.route("employee/payCheck", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            if (p == null) {
                return server.reply("1", "参数错误", null);
            }
            double amount, available = Double.parseDouble(str(p, "withdrawMoney"));
            try {
                amount = Double.parseDouble(request.param("money"));
            } catch (NumberFormatException e) {
                return server.reply("1", "参数错误", null);
            }
            if (amount < MIN_WITHDRAW) {
                return server.reply("10", "最低提现金额" + (int) MIN_WITHDRAW, null);
            }
            if (amount > available) {
                return server.reply("9", "超出可提现金额", null);
            }
            for (JsonElement w : AppServer.where(list(server, "withdrawals"), "uuid", str(p, "uuid"))) {
                if ("1".equals(str(w, "status"))) { // "0" paid, "1" in progress, "2" failed
                    return server.reply("8", "您有提现正在处理中", null);
                }
            }
            p.addProperty("withdrawMoney", money(available - amount));
            p.addProperty("freezeMoney", money(Double.parseDouble(str(p, "freezeMoney")) + amount));
            list(server, "withdrawals").add(obj("withdrawId", "m" + nextId(server, "nextWithdrawId"), "uuid", str(p, "uuid"),
                    "kind", "consult", "title", "提现", "withdrawTime", now().substring(0, 16), "withdrawDate", now().substring(0, 7),
                    "money", money(amount), "jifen", "0", "taxMoney", "0.00", "lastMoney", money(amount), "status", "1", "reason", "",
                    "account", request.param("account"), "bankName", "2".equals(request.param("type")) ? "支付宝" : "银行卡"));
            return server.ok(null);
        });

        // The pharmacist's withdrawals, newest first (the older route pages rows then start).
        server.route("employee/withdrawLog", request -> withdrawLog(server, request));
        server.route("money/newWithdrawLog", request -> withdrawLog(server, request));

    }

    private static final int MIN_WORDS = 20;
    private static final double MIN_WITHDRAW = 10;

    private static String withdrawLog(AppServer server, AppServer.Request request) {
        JsonArray mine = AppServer.where(list(server, "withdrawals"), "uuid", request.param("uuid"));
        JsonArray newestFirst = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject w = mine.get(i).getAsJsonObject();
            newestFirst.add(obj("withdrawId", str(w, "withdrawId"), "date", str(w, "withdrawTime").substring(0, 10),
                    "money", str(w, "money"), "status", str(w, "status")));
        }
        return pageOrNoData(server, newestFirst, request, 15, "Record");
    }

    /** The day of a consultation: its date, or the seed's days before today. */
    private static LocalDate consultDate(JsonObject c) {
        return c.has("date") ? LocalDate.parse(str(c, "date")) : LocalDate.now().minusDays(c.get("daysAgo").getAsInt());
    }

    /** The pharmacist's ended consultations from one day to another. */
    private static JsonArray consultsOf(AppServer server, String uuid, LocalDate from, LocalDate to) {
        JsonArray found = new JsonArray();
        for (JsonElement e : AppServer.where(list(server, "imConsultations"), "status", "2")) {
            LocalDate day = consultDate(e.getAsJsonObject());
            if (uid(str(e, "darenUuid")).equals(uuid) && !day.isBefore(from) && !day.isAfter(to)) {
                found.add(e);
            }
        }
        return found;
    }

    /** A consultation counts when the two wrote enough words. */
    private static boolean isValid(JsonObject c) {
        return c.get("words").getAsInt() >= MIN_WORDS;
    }

    private static JsonArray valid(JsonArray consults) {
        JsonArray found = new JsonArray();
        for (JsonElement e : consults) {
            if (isValid(e.getAsJsonObject())) {
                found.add(e);
            }
        }
        return found;
    }

    /** The income of the valid consultations. */
    private static double sum(JsonArray consults) {
        double sum = 0;
        for (JsonElement e : valid(consults)) {
            sum += Double.parseDouble(str(e, "money"));
        }
        return sum;
    }

    private static String avgRank(JsonArray consults) {
        double sum = 0;
        int n = 0;
        for (JsonElement e : consults) {
            if (!str(e, "rank").isEmpty()) {
                sum += Double.parseDouble(str(e, "rank"));
                n++;
            }
        }
        return n == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** The pharmacists by their income from one day to another, highest first. */
    private static JsonArray incomeRanking(AppServer server, LocalDate from, LocalDate to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(server, "pharmacists")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject store = AppServer.find(list(server, "stores"), "storeId", str(p, "storeId"));
            rows.add(obj("uid", str(p, "uuid"), "userName", str(p, "realname"), "avatar", str(p, "avatar"),
                    "store", store == null ? "" : str(store, "storeName"), "money", money(sum(consultsOf(server, str(p, "uuid"), from, to)))));
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "money")), Double.parseDouble(str(a, "money"))));
        JsonArray ranking = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("places", String.valueOf(ranking.size() + 1));
            ranking.add(row);
        }
        return ranking;
    }

    private static String placeOf(JsonArray ranking, String uuid) {
        JsonObject row = AppServer.find(ranking, "uid", uuid);
        return row == null ? "" : str(row, "places");
    }

    /** The figures of the income pages over some consultations: totals, day and night, invalid. */
    private static JsonObject incomeDetail(JsonArray consults) {
        JsonArray valid = valid(consults);
        Set<String> users = new HashSet<>();
        int minutes = 0, pleased = 0, rated = 0;
        int[][] stars = new int[2][6];
        int[] effect = new int[2];
        for (JsonElement e : consults) {
            users.add(uid(str(e, "userUuid")));
            minutes += e.getAsJsonObject().get("minutes").getAsInt();
        }
        for (JsonElement e : valid) {
            int hour = e.getAsJsonObject().get("hour").getAsInt();
            int half = hour >= 8 && hour < 20 ? 0 : 1;
            effect[half]++;
            if (!str(e, "rank").isEmpty()) {
                double rank = Double.parseDouble(str(e, "rank"));
                stars[half][(int) Math.round(rank / 2)]++;
                rated++;
                pleased += rank >= 8 ? 1 : 0;
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("thisMonth", obj("allMoney", money(sum(consults)), "effectNum", String.valueOf(valid.size()),
                "imNum", String.valueOf(consults.size()), "serviceNum", String.valueOf(users.size()),
                "avgTime", consults.size() == 0 ? "0" : String.valueOf(minutes / consults.size()),
                "pleased", rated == 0 ? "0" : (100 * pleased / rated) + "%"));
        String[] names = {"zeroRank", "oneRank", "twoRank", "threeRank", "fourRank", "fiveRank"};
        for (int half = 0; half < 2; half++) {
            JsonObject part = obj("effectNum", String.valueOf(effect[half]));
            for (int star = 0; star < 6; star++) {
                part.addProperty(names[star], String.valueOf(stars[half][star]));
            }
            detail.add(half == 0 ? "dayDetail" : "nightDetail", part);
        }
        int invalid = consults.size() - valid.size();
        detail.add("invalidDetail", obj("invalidNum", String.valueOf(invalid), "wordCount", String.valueOf(invalid),
                "wordNum", String.valueOf(MIN_WORDS), "notSetTag", "0", "oneChat", "0"));
        detail.add("monthDetail", obj("effectMoney", money(sum(consults)), "enterMoney", "", "fansMoney", "",
                "activeMoney", "", "activeGrade", "", "winMoney", "", "winGrade", ""));
        return detail;
    }

    private static LocalDate date(String year, String month, String day) {
        try {
            return LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A user's name: a registered user's nickname, else a consulting user's. */
    private static String nickname(AppServer server, String uuid) {
        JsonObject user = StartRoutes.user(server, uuid);
        if (user == null) {
            user = AppServer.find(list(server, "consultUsers"), "uuid", uuid);
        }
        if (user == null) {
            JsonObject p = pharmacist(server, uuid);
            return p == null ? "" : str(p, "realname");
        }
        return str(user, "nickname");
    }

    // Becoming a pharmacist or clerk, the profile, rating a clerk, the older chat's tags and lists ------

    private static void employeeRoutes(AppServer server) {
        server.route("employee/chemistSectionsList", request -> {
            JsonArray sections = new JsonArray();
            for (JsonElement s : list(server, "chemistSections")) {
                JsonObject section = s.getAsJsonObject().deepCopy();
                section.addProperty("isGood", "0");
                sections.add(section);
            }
            return server.ok(AppServer.wrap("chemistSectionsList", sections));
        });

        // The departments with the pharmacist's own marked (isGood "1"), and the other ones named.
        server.route("employee/sectionsList", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            if (p == null) {
                return server.noData();
            }
            JsonArray sections = new JsonArray();
            for (JsonElement s : list(server, "chemistSections")) {
                JsonObject section = s.getAsJsonObject().deepCopy();
                section.addProperty("isGood", ("," + str(p, "sectionsId") + ",").contains("," + str(s, "sectionsId") + ",") ? "1" : "0");
                sections.add(section);
            }
            JsonObject reply = AppServer.wrap("chemistSectionsList", sections);
            reply.add("otherSections", obj("otherSections", str(p, "otherSections")));
            return server.ok(reply);
        });

        server.route("employee/getUrl", request -> server.ok(AppServer.wrap("url", obj("url", "http://phone.app-backend.example/employee/rules.html"))));

        // The stores within distance km of lat/lng, and the stores whose name holds the keyword.
        server.route("store/storelist", request -> {
            JsonArray near = new JsonArray();
            double lat = number(request.param("lat")), lng = number(request.param("lng"));
            for (JsonElement item : storeItems(server, "")) {
                JsonObject store = AppServer.find(list(server, "stores"), "storeId", str(item, "storeId"));
                double km = StartRoutes.distance(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
                if (km <= number(request.param("distance"))) {
                    item.getAsJsonObject().addProperty("distance", String.format(Locale.ROOT, "%.1fkm", km));
                    near.add(item);
                }
            }
            return server.ok(AppServer.wrap("storeInfoList", near));
        });
        server.route("store/storeList", request -> pageOrNoData(server, storeItems(server, request.param("keyword")), request, 20, "storeInfoList"));

        // An application to become a pharmacist (type "1", with the verification code sent to the
        // phone) or a clerk (type "2"): code "8" while one is pending, "6" without a name or phone,
        // "15" for a wrong code.
        server.route("employee/chemistEnter", request -> apply(server, request, true));
        server.route("employee/chemistEnterS", request -> apply(server, request, false));

        // A clerk's application from the status page: "8" when the user already applied.
        server.route("employee/checkChemist", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            if (AppServer.find(list(server, "applications"), "uid", request.param("uuid")) != null) {
                return server.reply("8", "已提交过申请", null);
            }
            list(server, "applications").add(obj("uid", request.param("uuid"), "type", "2", "status", "1"));
            return server.ok(null);
        });

        // A pharmacist's profile; isPrompt "1" while an audited change was not looked at yet.
        server.route("employee/chemistInformation", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            if (p == null) {
                return server.noData();
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"realname", "avatar", "gender", "birthday", "jobType", "position", "hospital", "workCompany",
                    "workPlace", "licenseType", "chemistLicense", "idPhoto", "sectionsId", "otherSections", "skill", "signature", "storeId"}) {
                info.addProperty(key, str(p, key));
            }
            StringBuilder names = new StringBuilder();
            for (String id : str(p, "sectionsId").split(",")) {
                JsonObject s = AppServer.find(list(server, "chemistSections"), "sectionsId", id);
                if (s != null) {
                    names.append(names.length() == 0 ? "" : ",").append(str(s, "sectionsName"));
                }
            }
            info.addProperty("sections", names.toString());
            JsonObject reply = AppServer.wrap("chemistInformation", info);
            reply.add("isPrompt", obj("isPrompt", p.has("isPrompt") ? str(p, "isPrompt") : "0"));
            return server.ok(reply);
        });

        // A changed profile goes to audit (auditStatus "1"); code "9" without a store.
        server.route("employee/chemistUpdateInformation", request -> {
            JsonObject p = pharmacist(server, request.param("uid"));
            if (p == null) {
                return server.reply("1", "参数错误", null);
            }
            if (request.param("storeId").isEmpty() && request.param("otherStore").isEmpty()) {
                return server.reply("9", "所属药店不能为空", null);
            }
            if (request.param("realname").isEmpty()) {
                return server.reply("6", "请填写真实姓名", null);
            }
            String[][] fields = {{"realname", "realname"}, {"avatar", "avatar"}, {"gender", "gender"}, {"birthday", "birthday"},
                    {"workPlace", "workPlace"}, {"licenseType", "licenseType"}, {"workCompany", "workCompany"}, {"jobType", "jobType"},
                    {"hospital", "hospital"}, {"position", "position"}, {"chemistLicense", "chemistLicense"}, {"idPhoto", "idPhoto"},
                    {"sections", "sectionsId"}, {"otherSections", "otherSections"}, {"skill", "skill"}, {"signature", "signature"},
                    {"storeId", "storeId"}};
            for (String[] field : fields) {
                if (request.params.containsKey(field[0])) {
                    p.addProperty(field[1], request.param(field[0]));
                }
            }
            p.addProperty("auditStatus", "1");
            p.addProperty("isPrompt", "1");
            return server.ok(null);
        });
        server.route("employee/isLook", request -> {
            JsonObject p = pharmacist(server, request.param("uuid"));
            if (p != null) {
                p.addProperty("isPrompt", "0");
            }
            return p == null ? server.noData() : server.ok(null);
        });

        // The labels a user can give a clerk, each with how often it was given.
        server.route("employee/chemistLabels", request -> {
            JsonArray labels = new JsonArray();
            for (JsonElement l : list(server, "clerkLabels")) {
                int count = 0;
                for (JsonElement c : list(server, "clerkComments")) {
                    count += ("," + str(c, "label_id") + ",").contains("," + str(l, "tagId") + ",") ? 1 : 0;
                }
                labels.add(obj("tagId", str(l, "tagId"), "tagName", str(l, "tagName"), "select_count", String.valueOf(count)));
            }
            return server.ok(AppServer.wrap("tagList", labels));
        });

        // A user's rating of a clerk (uuid) after a chat (imId).
        server.route("employee/commentChemist", request -> {
            if (StartRoutes.user(server, request.param("userId")) == null) {
                return server.reply("1", "请先登录", null);
            }
            if (StartRoutes.user(server, request.param("uuid")) == null || request.param("summary_star").isEmpty()) {
                return server.reply("6", "参数错误", null);
            }
            JsonObject comment = new JsonObject();
            for (String key : new String[]{"uuid", "userId", "imId", "profession_star", "attitude_star", "responseSpeed_star",
                    "summary_star", "text_content", "label_id"}) {
                comment.addProperty(key, request.param(key));
            }
            comment.addProperty("addTime", LocalDate.now().toString());
            list(server, "clerkComments").add(comment);
            return server.ok(null);
        });

        // The older chat: the tags a consultation may get, those suggested by its first question,
        // the tags chosen, a store's goods to recommend and a recommended list put into the cart.
        server.route("employee/searchTagResult", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement t : list(server, "consultTags")) {
                if (!request.param("keyWord").isEmpty() && str(t, "tagName").contains(request.param("keyWord"))) {
                    found.add(t);
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("tagList", found));
        });
        server.route("im/submitInquiry", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement t : list(server, "consultTags")) {
                if (request.param("firstContent").contains(str(t, "tagName"))) {
                    found.add(t);
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("tagList", found));
        });
        server.route("employee/setTag", request -> {
            if (request.param("uid").isEmpty() || request.param("userId").isEmpty()) {
                return server.reply("1", "参数错误", null);
            }
            list(server, "consultTagsSet").add(obj("uid", request.param("uid"), "userId", request.param("userId"),
                    "tags", request.param("tags"), "type", request.param("type")));
            return server.ok(null);
        });
        server.route("business/storeDrugList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement g : AppServer.where(list(server, "goods"), "storeId", request.param("storeId"))) {
                if (str(g, "drugName").contains(request.param("text"))) {
                    found.add(obj("drugId", str(g, "drugId"), "drugName", str(g, "drugName"), "cnName", str(g, "cnName"),
                            "companyName", str(g, "companyName"), "picPath", str(g, "picPath"), "drugPrice", str(g, "goodsPrice"),
                            "goodsPrice", str(g, "goodsPrice"), "OTC", str(g, "OTC"), "form", str(g, "form"), "storage", str(g, "storage")));
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", found));
        });
        // The clerk's (uuid) recommended drugs go into the user's cart at the clerk's store; "44"
        // when one is not on sale there.
        server.route("business/addMeToCart", request -> {
            JsonObject clerk = StartRoutes.user(server, request.param("uuid"));
            if (StartRoutes.user(server, request.param("userId")) == null || clerk == null || !clerk.has("storeInfo")) {
                return server.reply("1", "参数错误", null);
            }
            String storeId = clerk.getAsJsonObject("storeInfo").get("drugstoreId").getAsString();
            JsonArray drugs = JsonParser.parseString(request.param("drugList")).getAsJsonArray();
            for (JsonElement d : drugs) {
                JsonObject drug = StartRoutes.drug(server, storeId, str(d, "drugId"));
                if (drug == null || !StartRoutes.onSale(drug)) {
                    return server.reply("44", str(d, "drugName") + "已下架", null);
                }
            }
            JsonArray cart = StartRoutes.cart(server, request.param("userId"));
            for (JsonElement d : drugs) {
                JsonObject line = StartRoutes.line(cart, storeId, str(d, "drugId"));
                if (line == null) {
                    line = obj("cartId", nextId(server, "nextCartId"), "storeId", storeId, "drugId", str(d, "drugId"),
                            "activityType", "0", "chemistId", request.param("uuid"));
                    line.addProperty("goodsNum", 0);
                    cart.add(line);
                }
                line.addProperty("goodsNum", line.get("goodsNum").getAsInt() + Integer.parseInt(str(d, "drugNum")));
            }
            return server.ok(null);
        });

        // The app's feedback: the text, a phone and the pictures' addresses.
        server.route("UserCenter/feedback", request -> {
            if (request.param("content").isEmpty()) {
                return server.reply("1", "请填写反馈内容", null);
            }
            list(server, "feedbacks").add(obj("uuid", request.param("uuid"), "content", request.param("content"),
                    "phone", request.param("phone"), "attach", request.param("attach")));
            return server.ok(null);
        });

    }

    private static String apply(AppServer server, AppServer.Request request, boolean pharmacist) {
        if (StartRoutes.user(server, request.param("uid")) == null) {
            return server.reply("1", "请先登录", null);
        }
        for (JsonElement a : AppServer.where(list(server, "applications"), "uid", request.param("uid"))) {
            if ("1".equals(str(a, "status"))) {
                return server.reply("8", "已提交过申请", null);
            }
        }
        if (request.param("realname").isEmpty() || request.param("cellphone").isEmpty()) {
            return server.reply("6", "请填写姓名和手机号", null);
        }
        if (pharmacist) {
            // The code sent to the phone (the shared smsCodes list: cellphone, code).
            JsonObject sent = AppServer.find(list(server, "smsCodes"), "cellphone", request.param("cellphone"));
            if (sent == null || !str(sent, "code").equals(request.param("code").trim())) {
                return server.reply("15", "验证码错误", null);
            }
            list(server, "smsCodes").remove(sent);
        }
        JsonObject application = new JsonObject();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            if (!e.getKey().isEmpty()) {
                application.addProperty(e.getKey(), e.getValue());
            }
        }
        application.addProperty("status", "1");
        list(server, "applications").add(application);
        return server.ok(null);
    }

    private static JsonArray storeItems(AppServer server, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement s : list(server, "stores")) {
            if (str(s, "storeName").contains(keyword)) {
                found.add(obj("storeId", str(s, "storeId"), "storeName", str(s, "storeName"), "storePic", str(s, "img"),
                        "rank", str(s, "rank"), "distance", "", "commentNum", "0"));
            }
        }
        return found;
    }

    // The older health tab: banners, departments, classes and answered questions; my orders ------

    private static void healthRoutes(AppServer server) {
        server.route("health/healthIndex", request -> {
            JsonObject index = server.data().getAsJsonObject("healthIndex").deepCopy();
            index.add("chemistSectionsList", list(server, "chemistSections"));
            index.add("healthClassList", list(server, "healthClasses"));
            index.add("inquiryList", inquiriesByScans(server));
            JsonArray employees = new JsonArray();
            for (JsonElement p : list(server, "pharmacists")) {
                employees.add(obj("uid", str(p, "uuid"), "userName", str(p, "realname"), "avatar", str(p, "avatar"),
                        "skill", str(p, "goodAt"), "signature", str(p, "signature"), "onLine", str(p, "isOnline"), "storeId", str(p, "storeId")));
            }
            index.add("storeEmployeeList", employees);
            return server.ok(index);
        });
        server.route("health/classList", request -> pageOrNoData(server, list(server, "healthClasses"), request, 20, "healthClassList"));
        server.route("health/sortList", request -> server.ok(server.data().getAsJsonObject("inquirySorts")));

        // Questions by disease and symptom (any for an empty id); order "2" most read first.
        server.route("health/searchInquiryList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement q : "2".equals(request.param("orderType")) ? inquiriesByScans(server) : list(server, "inquiries")) {
                if ((request.param("diseaseId").isEmpty() || request.param("diseaseId").equals(str(q, "diseaseId")))
                        && (request.param("symptomId").isEmpty() || request.param("symptomId").equals(str(q, "symptomId")))) {
                    found.add(q);
                }
            }
            return pageOrNoData(server, found, request, 20, "searchInquiryList");
        });

        // One more reader of a question.
        server.route("health/updateInquiryScan", request -> {
            JsonObject q = AppServer.find(list(server, "inquiries"), "inquiryId", request.param("inquiryId"));
            if (q == null) {
                return server.noData();
            }
            q.addProperty("scanNum", String.valueOf(Integer.parseInt(str(q, "scanNum")) + 1));
            return server.ok(null);
        });
    }

    private static JsonArray inquiriesByScans(AppServer server) {
        List<JsonElement> sorted = new ArrayList<>();
        list(server, "inquiries").forEach(sorted::add);
        sorted.sort((a, b) -> Integer.parseInt(str(b, "scanNum")) - Integer.parseInt(str(a, "scanNum")));
        JsonArray array = new JsonArray();
        sorted.forEach(array::add);
        return array;
    }

    // Circles (groups) and their posts --------------------------------------------------------------

    private static void circleRoutes(AppServer server) {
        // The home feed: the pinned posts, and the posts of the user's circles (of the circles in
        // groupList, or of all when neither is known), newest first.
        server.route("group/mainFeed", request -> {
            String uuid = request.param("uuid");
            Set<String> groups = new HashSet<>(Arrays.asList(request.param("groupList").split(",")));
            for (JsonElement f : AppServer.where(list(server, "circleFocus"), "uuid", uuid)) {
                groups.add(str(f, "groupId"));
            }
            groups.remove("");
            JsonArray tops = new JsonArray(), feeds = new JsonArray();
            for (JsonElement e : newestFeeds(server)) {
                JsonObject feed = e.getAsJsonObject();
                if ("1".equals(str(feed, "isTop"))) {
                    JsonObject view = feedView(server, feed, uuid);
                    view.addProperty("isTop", "1");
                    view.addProperty("feedTime", str(feed, "feedTime"));
                    tops.add(view);
                } else if (groups.isEmpty() || groups.contains(str(feed, "groupId"))) {
                    feeds.add(feedView(server, feed, uuid));
                }
            }
            JsonArray page = AppServer.page(feeds, request.intParam("start", 0), request.intParam("rows", 20));
            if (page.size() == 0 && request.intParam("start", 0) > 0) {
                return server.noData();
            }
            JsonObject reply = AppServer.wrap("topList", tops);
            reply.add("groupFeedList", page);
            return server.ok(reply);
        });

        // The circles: those the user joined, and a page of the others.
        server.route("group/userGroup", request -> {
            JsonArray focus = new JsonArray(), others = new JsonArray();
            for (JsonElement g : list(server, "circleGroups")) {
                JsonObject view = groupView(server, g.getAsJsonObject(), request.param("uuid"));
                ("1".equals(str(view, "isFocus")) ? focus : others).add(view);
            }
            JsonObject reply = new JsonObject();
            reply.add("focusList", focus);
            reply.add("defocusList", AppServer.page(others, request.intParam("start", 0), request.intParam("rows", 20)));
            return server.ok(reply);
        });

        // One circle with its posts: type "1" newest first, "2" most liked first.
        server.route("group/feedList", request -> {
            JsonObject group = AppServer.find(list(server, "circleGroups"), "groupId", request.param("groupId"));
            if (group == null) {
                return server.reply("4", "圈子已被删除", null);
            }
            List<JsonObject> feeds = new ArrayList<>();
            for (JsonElement e : newestFeeds(server)) {
                if (str(e, "groupId").equals(str(group, "groupId"))) {
                    feeds.add(feedView(server, e.getAsJsonObject(), request.param("uuid")));
                }
            }
            if ("2".equals(request.param("type"))) {
                feeds.sort((a, b) -> Integer.parseInt(str(b, "diggNum")) - Integer.parseInt(str(a, "diggNum")));
            }
            JsonArray all = new JsonArray();
            feeds.forEach(all::add);
            JsonObject view = groupView(server, group, request.param("uuid"));
            view.add("imageUrl", view.get("image"));
            JsonObject reply = AppServer.wrap("groupDetail", view);
            reply.add("feedList", AppServer.page(all, request.intParam("start", 0), request.intParam("rows", 20)));
            return server.ok(reply);
        });

        // The circles to choose from (each with whether the user is in), and the user's choice: he
        // joins the chosen ones (groupList, comma-separated); "2" when he had chosen before.
        server.route("group/groupList", request -> {
            JsonArray groups = new JsonArray();
            for (JsonElement g : list(server, "circleGroups")) {
                JsonObject view = groupView(server, g.getAsJsonObject(), request.param("uuid"));
                groups.add(obj("groupId", str(view, "groupId"), "title", str(view, "title"), "image", str(view, "image"),
                        "isFocus", str(view, "isFocus")));
            }
            return server.ok(AppServer.wrap("groupList", groups));
        });
        server.route("group/saveGroups", request -> {
            String uuid = request.param("uuid");
            if (StartRoutes.user(server, uuid) == null) {
                return server.reply("1", "请先登录", null);
            }
            boolean chosenBefore = AppServer.where(list(server, "circleFocus"), "uuid", uuid).size() > 0;
            for (String groupId : request.param("groupList").split(",")) {
                if (AppServer.find(list(server, "circleGroups"), "groupId", groupId) != null && focusOf(server, uuid, groupId) == null) {
                    list(server, "circleFocus").add(obj("uuid", uuid, "groupId", groupId));
                }
            }
            return chosenBefore ? server.reply("2", "已选择过圈子", null) : server.ok(null);
        });

        // Join ("1") or leave ("2") a circle; "4" when the user is already in or already out.
        server.route("group/focusGroup", request -> {
            String uuid = request.param("uuid"), groupId = request.param("groupId");
            if (StartRoutes.user(server, uuid) == null) {
                return server.reply("1", "请先登录", null);
            }
            if (AppServer.find(list(server, "circleGroups"), "groupId", groupId) == null) {
                return server.reply("6", "圈子已被删除", null);
            }
            JsonObject focus = focusOf(server, uuid, groupId);
            boolean join = "1".equals(request.param("type"));
            if (join == (focus != null)) {
                return server.reply("4", join ? "已加入该圈子" : "未加入该圈子", null);
            }
            if (join) {
                list(server, "circleFocus").add(obj("uuid", uuid, "groupId", groupId));
            } else {
                list(server, "circleFocus").remove(focus);
            }
            return server.ok(null);
        });
        server.route("group/joinGroupList", request -> {
            JsonArray joined = new JsonArray();
            for (JsonElement f : AppServer.where(list(server, "circleFocus"), "uuid", request.param("uuid"))) {
                JsonObject group = AppServer.find(list(server, "circleGroups"), "groupId", str(f, "groupId"));
                if (group != null) {
                    joined.add(groupView(server, group, request.param("uuid")));
                }
            }
            return pageOrNoData(server, joined, request, 20, "focusList");
        });
        server.route("group/favoriteFeedList", request -> {
            JsonArray favorites = new JsonArray();
            for (JsonElement f : AppServer.where(list(server, "circleFavorites"), "uuid", request.param("uuid"))) {
                JsonObject feed = AppServer.find(list(server, "circleFeeds"), "feedId", str(f, "feedId"));
                if (feed != null) {
                    favorites.add(feedView(server, feed, request.param("uuid")));
                }
            }
            return pageOrNoData(server, favorites, request, 20, "feedList");
        });

        // A user's page (cid, else the user himself): his posts (type "1") or the posts he
        // commented on ("2"); code "7" keeps the user's part when there are no posts.
        server.route("group/myIndex", request -> {
            String who = request.param("cid").isEmpty() ? request.param("uuid") : request.param("cid");
            JsonObject user = StartRoutes.user(server, who);
            if (user == null) {
                return server.reply("4", "用户不存在", null);
            }
            JsonArray feeds = new JsonArray();
            for (JsonElement e : newestFeeds(server)) {
                boolean commented = false;
                for (JsonElement c : AppServer.where(list(server, "circleComments"), "feedId", str(e, "feedId"))) {
                    commented |= str(c, "uid").equals(who);
                }
                if ("2".equals(request.param("type")) ? commented : str(e, "uid").equals(who)) {
                    feeds.add(feedView(server, e.getAsJsonObject(), request.param("uuid")));
                }
            }
            JsonObject userInfo = obj("uid", who, "username", str(user, "nickname"), "avatar", str(user, "avatar"),
                    "intro", circleIntro(server, who), "focusUserNum", "0", "onFocusUserNum", "0",
                    "favoriteNum", String.valueOf(AppServer.where(list(server, "circleFavorites"), "uuid", who).size()),
                    "groupNum", String.valueOf(AppServer.where(list(server, "circleFocus"), "uuid", who).size()), "isFocus", "0");
            JsonObject reply = AppServer.wrap("userInfo", userInfo);
            JsonArray page = AppServer.page(feeds, request.intParam("start", 0), request.intParam("rows", 20));
            if (page.size() == 0) {
                return server.reply("7", "暂无数据", reply);
            }
            reply.add("feedList", page);
            return server.ok(reply);
        });
        server.route("group/updateSignature", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject entry = AppServer.find(list(server, "circleSignatures"), "uuid", request.param("uuid"));
            if (entry == null) {
                list(server, "circleSignatures").add(entry = obj("uuid", request.param("uuid")));
            }
            entry.addProperty("intro", request.param("intro"));
            return server.ok(null);
        });

        // What others did to the user's posts: likes (informList) and comments and replies
        // (commentInformList); reading them marks them seen.
        server.route("group/informList", request -> informs(server, request.param("uuid"), false));
        server.route("group/commentInformList", request -> informs(server, request.param("uuid"), true));

        // A new post in a circle; "4" when the circle is gone.
        server.route("group/sendFeed", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            if (AppServer.find(list(server, "circleGroups"), "groupId", request.param("groupId")) == null) {
                return server.reply("4", "圈子已被删除", null);
            }
            JsonObject feed = obj("feedId", nextId(server, "nextCircleId"), "groupId", request.param("groupId"),
                    "uid", request.param("uuid"), "feedTitle", request.param("title"), "intro", request.param("intro"),
                    "scanNum", "0", "isTop", "0", "isRecommend", "0");
            feed.addProperty("feedTime", System.currentTimeMillis());
            JsonArray images = new JsonArray();
            for (String url : request.param("url").split(",")) {
                if (!url.isEmpty()) {
                    images.add(obj("url", url));
                }
            }
            feed.add("imageList", images);
            list(server, "circleFeeds").add(feed);
            return server.ok(null);
        });

        // The browser's circle actions on a post (feedId) of the user cid: comment, reply, like,
        // like a comment, keep as favourite ("1") or not ("2"), report; "8" when the post is gone.
        server.route("group/commentFeed", request -> {
            String check = feedCheck(server, request);
            if (check != null) {
                return check;
            }
            list(server, "circleComments").add(obj("commentId", nextId(server, "nextCircleId"), "feedId", request.param("feedId"),
                    "uid", request.param("uuid"), "content", request.param("content"), "time", now(), "firstCommentId", "",
                    "commentUid", "", "isLook", "0"));
            return server.ok(null);
        });
        server.route("group/replyComment", request -> {
            String check = feedCheck(server, request);
            if (check != null) {
                return check;
            }
            if (AppServer.find(list(server, "circleComments"), "commentId", request.param("commentId")) == null) {
                return server.reply("8", "评论已被删除", null);
            }
            String first = request.param("firstCommentId").isEmpty() ? request.param("commentId") : request.param("firstCommentId");
            list(server, "circleComments").add(obj("commentId", nextId(server, "nextCircleId"), "feedId", request.param("feedId"),
                    "uid", request.param("uuid"), "content", request.param("content"), "time", now(), "firstCommentId", first,
                    "commentUid", request.param("commentUid"), "isLook", "0"));
            return server.ok(null);
        });
        server.route("group/diggFeed", request -> digg(server, request, ""));
        server.route("group/diggFeedComment", request -> digg(server, request, request.param("feedCommentId")));
        server.route("group/favoriteFeed", request -> {
            String check = feedCheck(server, request);
            if (check != null) {
                return check;
            }
            JsonObject favorite = null;
            for (JsonElement f : AppServer.where(list(server, "circleFavorites"), "uuid", request.param("uuid"))) {
                favorite = str(f, "feedId").equals(request.param("feedId")) ? f.getAsJsonObject() : favorite;
            }
            if ("1".equals(request.param("type")) && favorite == null) {
                list(server, "circleFavorites").add(obj("uuid", request.param("uuid"), "feedId", request.param("feedId")));
            } else if ("2".equals(request.param("type")) && favorite != null) {
                list(server, "circleFavorites").remove(favorite);
            }
            return server.ok(null);
        });
        // A report of a post (type "1") or a comment ("2", feedId holds the comment's id).
        server.route("group/denounceFeed", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            boolean comment = "2".equals(request.param("type"));
            if (AppServer.find(list(server, comment ? "circleComments" : "circleFeeds"), comment ? "commentId" : "feedId",
                    request.param("feedId")) == null) {
                return server.reply("8", "已被删除", null);
            }
            list(server, "circleReports").add(obj("uuid", request.param("uuid"), "type", request.param("type"),
                    "feedId", request.param("feedId"), "reason", request.param("reason")));
            return server.ok(null);
        });
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** Null when the user and the post are known, else the reply that says which is not. */
    private static String feedCheck(AppServer server, AppServer.Request request) {
        if (StartRoutes.user(server, request.param("uuid")) == null) {
            return server.reply("1", "请先登录", null);
        }
        return AppServer.find(list(server, "circleFeeds"), "feedId", request.param("feedId")) == null
                ? server.reply("8", "该帖子已被删除", null) : null;
    }

    /** Like ("1") or unlike (another type) a post or one of its comments; an empty type toggles. */
    private static String digg(AppServer server, AppServer.Request request, String commentId) {
        String check = feedCheck(server, request);
        if (check != null) {
            return check;
        }
        JsonObject digg = null;
        for (JsonElement d : AppServer.where(list(server, "circleDiggs"), "uuid", request.param("uuid"))) {
            if (str(d, "feedId").equals(request.param("feedId")) && str(d, "commentId").equals(commentId)) {
                digg = d.getAsJsonObject();
            }
        }
        boolean like = request.param("type").isEmpty() ? digg == null : "1".equals(request.param("type"));
        if (like && digg == null) {
            list(server, "circleDiggs").add(obj("uuid", request.param("uuid"), "feedId", request.param("feedId"),
                    "commentId", commentId, "isLook", "0"));
        } else if (!like && digg != null) {
            list(server, "circleDiggs").remove(digg);
        }
        return server.ok(null);
    }

    private static JsonArray newestFeeds(AppServer server) {
        List<JsonElement> feeds = new ArrayList<>();
        list(server, "circleFeeds").forEach(feeds::add);
        feeds.sort((a, b) -> Long.compare(b.getAsJsonObject().get("feedTime").getAsLong(), a.getAsJsonObject().get("feedTime").getAsLong()));
        JsonArray array = new JsonArray();
        feeds.forEach(array::add);
        return array;
    }

    /** A circle post as the lists show it, with its likes and comments counted for the user. */
    private static JsonObject feedView(AppServer server, JsonObject feed, String uuid) {
        JsonObject view = feed.deepCopy();
        JsonObject group = AppServer.find(list(server, "circleGroups"), "groupId", str(feed, "groupId"));
        view.addProperty("username", nickname(server, str(feed, "uid")));
        JsonObject author = StartRoutes.user(server, str(feed, "uid"));
        view.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        view.addProperty("topicId", str(feed, "groupId"));
        view.addProperty("topicTitle", group == null ? "" : str(group, "title"));
        int diggs = 0;
        boolean dug = false;
        for (JsonElement d : AppServer.where(AppServer.where(list(server, "circleDiggs"), "feedId", str(feed, "feedId")), "commentId", "")) {
            diggs++;
            dug |= str(d, "uuid").equals(uuid);
        }
        view.addProperty("diggNum", String.valueOf(diggs));
        view.addProperty("isDigg", dug ? "1" : "0");
        view.addProperty("commentNum", String.valueOf(AppServer.where(list(server, "circleComments"), "feedId", str(feed, "feedId")).size()));
        return view;
    }

    private static JsonObject groupView(AppServer server, JsonObject group, String uuid) {
        JsonObject view = group.deepCopy();
        view.addProperty("userNum", String.valueOf(AppServer.where(list(server, "circleFocus"), "groupId", str(group, "groupId")).size()));
        view.addProperty("feedNum", String.valueOf(AppServer.where(list(server, "circleFeeds"), "groupId", str(group, "groupId")).size()));
        view.addProperty("isFocus", focusOf(server, uuid, str(group, "groupId")) != null ? "1" : "0");
        return view;
    }

    private static JsonObject focusOf(AppServer server, String uuid, String groupId) {
        for (JsonElement f : AppServer.where(list(server, "circleFocus"), "uuid", uuid)) {
            if (str(f, "groupId").equals(groupId)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    private static String circleIntro(AppServer server, String uuid) {
        JsonObject entry = AppServer.find(list(server, "circleSignatures"), "uuid", uuid);
        return entry == null ? "" : str(entry, "intro");
    }

    private static String informs(AppServer server, String uuid, boolean comments) {
        if (StartRoutes.user(server, uuid) == null) {
            return server.reply("1", "请先登录", null);
        }
        JsonArray found = new JsonArray();
        int unseen = 0;
        JsonArray events = list(server, comments ? "circleComments" : "circleDiggs");
        for (int i = events.size() - 1; i >= 0; i--) {
            JsonObject event = events.get(i).getAsJsonObject();
            JsonObject feed = AppServer.find(list(server, "circleFeeds"), "feedId", str(event, "feedId"));
            String actor = comments ? str(event, "uid") : str(event, "uuid");
            boolean mine = feed != null && (str(feed, "uid").equals(uuid) || str(event, "commentUid").equals(uuid));
            if (!mine || actor.equals(uuid)) {
                continue;
            }
            JsonObject user = StartRoutes.user(server, actor);
            unseen += "0".equals(str(event, "isLook")) ? 1 : 0;
            found.add(obj("type", comments ? "2" : "1", "inform", comments ? str(event, "content") : "赞了你的帖子",
                    "informId", comments ? str(event, "commentId") : str(event, "feedId"), "feedId", str(feed, "feedId"),
                    "commentId", comments ? str(event, "commentId") : str(event, "commentId"), "time", comments ? str(event, "time") : "",
                    "title", str(feed, "feedTitle"), "intro", str(feed, "intro"), "isLook", str(event, "isLook"),
                    "commentUid", actor, "commentAvatar", user == null ? "" : str(user, "avatar"), "username", nickname(server, actor),
                    "firstCommentId", str(event, "firstCommentId"), "feedUid", str(feed, "uid")));
            event.addProperty("isLook", "1");
        }
        if (found.size() == 0) {
            return server.noData();
        }
        JsonObject reply = AppServer.wrap("informNum", obj("informNum", String.valueOf(unseen)));
        reply.add("informList", found);
        return server.ok(reply);
    }

    // The micro-community: likes, filtered lists, replies, deleting, reporting, blocking ---------

    private static void weiboRoutes(AppServer server) {
        // Like ("1") or unlike (another type) a post; an empty type toggles; "6": the post is gone.
        server.route("weibo/collectFeed", request -> {
            String uuid = request.param("uuid");
            JsonObject feed = AppServer.find(list(server, "weiboFeeds"), "feedId", request.param("feedId"));
            if (StartRoutes.user(server, uuid) == null) {
                return server.reply("1", "请先登录", null);
            }
            if (feed == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            JsonObject liked = weiboLike(server, uuid, str(feed, "feedId"));
            boolean like = request.param("type").isEmpty() ? liked == null : "1".equals(request.param("type"));
            if (like && liked == null) {
                list(server, "weiboLikes").add(obj("uuid", uuid, "feedId", str(feed, "feedId")));
                feed.addProperty("diggCount", String.valueOf(Integer.parseInt(str(feed, "diggCount")) + 1));
            } else if (!like && liked != null) {
                list(server, "weiboLikes").remove(liked);
                feed.addProperty("diggCount", String.valueOf(Integer.parseInt(str(feed, "diggCount")) - 1));
            }
            return server.ok(null);
        });

        // The lists of the filter page, newest first, page by start/rows: the posts with the most
        // comments, the chosen ones, the user's, those he commented on, those he liked.
        server.route("weibo/activeFeedList", request -> {
            List<JsonObject> feeds = visibleFeeds(server, request.param("uuid"));
            feeds.sort((a, b) -> Integer.parseInt(str(b, "commentNum")) - Integer.parseInt(str(a, "commentNum")));
            return feedPage(server, feeds, request);
        });
        server.route("weibo/essenceFeedList", request -> {
            List<JsonObject> feeds = visibleFeeds(server, request.param("uuid"));
            feeds.removeIf(f -> !"1".equals(str(f, "isEssence")));
            return feedPage(server, feeds, request);
        });
        server.route("weibo/myFeedList", request -> {
            List<JsonObject> feeds = visibleFeeds(server, request.param("uuid"));
            feeds.removeIf(f -> !str(f, "uid").equals(request.param("uuid")));
            return feedPage(server, feeds, request);
        });
        server.route("weibo/myCommentFeedList", request -> {
            List<JsonObject> feeds = visibleFeeds(server, request.param("uuid"));
            feeds.removeIf(f -> AppServer.where(f.getAsJsonArray("commentList"), "uid", request.param("uuid")).size() == 0);
            return feedPage(server, feeds, request);
        });
        server.route("weibo/collectFeedList", request -> {
            List<JsonObject> feeds = visibleFeeds(server, request.param("uuid"));
            feeds.removeIf(f -> weiboLike(server, request.param("uuid"), str(f, "feedId")) == null);
            return feedPage(server, feeds, request);
        });

        // Comments of others on the user's posts (…S: with the post's text), and their replies to
        // the user's comments.
        server.route("weibo/myFeedListS", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject feed : visibleFeeds(server, request.param("uuid"))) {
                if (!str(feed, "uid").equals(request.param("uuid"))) {
                    continue;
                }
                for (JsonElement c : feed.getAsJsonArray("commentList")) {
                    if (!str(c, "uid").equals(request.param("uuid"))) {
                        found.add(obj("feedId", str(feed, "feedId"), "nickname", str(c, "nickname"), "userName", str(c, "userName"),
                                "avatar", str(c, "avatar"), "time", str(c, "time"), "content", str(c, "content"),
                                "feedContent", str(feed, "content"), "feedUrl", firstUrl(feed)));
                    }
                }
            }
            return pageOrNoData(server, found, request, 15, "feedList");
        });
        server.route("weibo/myCommentFeedListS", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject feed : visibleFeeds(server, request.param("uuid"))) {
                for (JsonElement c : feed.getAsJsonArray("commentList")) {
                    if (str(c, "toUid").equals(request.param("uuid")) && !str(c, "uid").equals(request.param("uuid"))) {
                        JsonObject mine = AppServer.find(feed.getAsJsonArray("commentList"), "commentId", str(c, "replyTo"));
                        found.add(obj("feedId", str(feed, "feedId"), "nickname", str(c, "nickname"), "userName", str(c, "userName"),
                                "avatar", str(c, "avatar"), "time", str(c, "time"), "content", str(c, "content"),
                                "content2", mine == null ? "" : str(mine, "content"), "feedContent", str(feed, "content"),
                                "feedUrl", firstUrl(feed)));
                    }
                }
            }
            return pageOrNoData(server, found, request, 15, "feedList");
        });

        // A reply by fuid to the comment cId of euid.
        server.route("weibo/replayCommentFeed", request -> {
            JsonObject feed = AppServer.find(list(server, "weiboFeeds"), "feedId", request.param("feedId"));
            JsonObject user = StartRoutes.user(server, request.param("fuid"));
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            if (feed == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            JsonArray comments = feed.getAsJsonArray("commentList");
            JsonObject to = StartRoutes.user(server, request.param("euid"));
            comments.add(obj("commentId", String.valueOf(nextCommentId(comments)), "uid", str(user, "uuid"), "nickname", str(user, "nickname"),
                    "avatar", str(user, "avatar"), "toUid", request.param("euid"), "userName", to == null ? "" : str(to, "nickname"),
                    "replyTo", request.param("cId"), "content", request.param("content"), "time", now(), "date", LocalDate.now().toString().substring(5)));
            feed.addProperty("commentNum", String.valueOf(comments.size()));
            return server.ok(null);
        });
        server.route("weibo/deleteComment", request -> {
            JsonObject feed = AppServer.find(list(server, "weiboFeeds"), "feedId", request.param("feedId"));
            if (feed == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            JsonObject comment = AppServer.find(feed.getAsJsonArray("commentList"), "commentId", request.param("commentId"));
            if (comment == null) {
                return server.noData();
            }
            feed.getAsJsonArray("commentList").remove(comment);
            feed.addProperty("commentNum", String.valueOf(feed.getAsJsonArray("commentList").size()));
            return server.ok(null);
        });
        server.route("weibo/deleteFeed", request -> {
            JsonObject feed = AppServer.find(list(server, "weiboFeeds"), "feedId", request.param("feedId"));
            if (feed == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            list(server, "weiboFeeds").remove(feed);
            return server.ok(null);
        });

        // A report of the post aid (by fuid); "6": the post is gone.
        server.route("weibo/reportFeed", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            if (AppServer.find(list(server, "weiboFeeds"), "feedId", request.param("aid")) == null) {
                return server.reply("6", "该帖子已被删除", null);
            }
            list(server, "weiboReports").add(obj("uuid", request.param("uuid"), "feedId", request.param("aid"),
                    "fuid", request.param("fuid"), "reason", request.param("reason"), "content", request.param("content")));
            return server.ok(null);
        });

        // The user (uuid) hides the posts of fuid, lists whom he hides and shows them again.
        server.route("weibo/setBlack", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null || request.param("fuid").isEmpty()) {
                return server.reply("1", "参数错误", null);
            }
            if (weiboBlock(server, request.param("uuid"), request.param("fuid")) == null) {
                list(server, "weiboBlacklist").add(obj("uuid", request.param("uuid"), "fuid", request.param("fuid")));
            }
            return server.ok(null);
        });
        server.route("weibo/blackList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement b : AppServer.where(list(server, "weiboBlacklist"), "uuid", request.param("uuid"))) {
                JsonObject user = StartRoutes.user(server, str(b, "fuid"));
                found.add(obj("uid", str(b, "fuid"), "nickname", user == null ? "" : str(user, "nickname"),
                        "avatar", user == null ? "" : str(user, "avatar")));
            }
            return pageOrNoData(server, found, request, 15, "blackList");
        });
        server.route("weibo/cancelBlack", request -> {
            JsonObject block = weiboBlock(server, request.param("uuid"), request.param("fuid"));
            if (block == null) {
                return server.noData();
            }
            list(server, "weiboBlacklist").remove(block);
            return server.ok(null);
        });
    }

    private static JsonObject weiboLike(AppServer server, String uuid, String feedId) {
        for (JsonElement l : AppServer.where(list(server, "weiboLikes"), "uuid", uuid)) {
            if (str(l, "feedId").equals(feedId)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject weiboBlock(AppServer server, String uuid, String fuid) {
        for (JsonElement b : AppServer.where(list(server, "weiboBlacklist"), "uuid", uuid)) {
            if (str(b, "fuid").equals(fuid)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** The posts the user sees, newest first, each with whether he liked it: not those of whom he hides. */
    private static List<JsonObject> visibleFeeds(AppServer server, String uuid) {
        List<JsonObject> feeds = new ArrayList<>();
        JsonArray all = list(server, "weiboFeeds");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject feed = all.get(i).getAsJsonObject();
            if (weiboBlock(server, uuid, str(feed, "uid")) == null) {
                JsonObject view = feed.deepCopy();
                view.addProperty("isDigg", weiboLike(server, uuid, str(feed, "feedId")) != null ? "1" : "0");
                feeds.add(view);
            }
        }
        return feeds;
    }

    private static String feedPage(AppServer server, List<JsonObject> feeds, AppServer.Request request) {
        JsonArray listed = new JsonArray();
        for (JsonObject feed : feeds) {
            feed.remove("commentList");
            listed.add(feed);
        }
        return pageOrNoData(server, listed, request, 15, "feedList");
    }

    private static String firstUrl(JsonObject feed) {
        JsonArray urls = feed.getAsJsonArray("urlList");
        return urls.size() == 0 ? "" : str(urls.get(0), "url");
    }

    private static int nextCommentId(JsonArray comments) {
        int max = 0;
        for (JsonElement c : comments) {
            max = Math.max(max, Integer.parseInt(str(c, "commentId")));
        }
        return max + 1;
    }

    // Helpers ---------------------------------------------------------------------------------

    /** A list of the data in memory (made empty on first use). */
    static JsonArray list(AppServer server, String name) {
        return CommonRoutes.list(server, name);
    }

    /** An object of text members: obj("a", "1", "b", "2"). */
    static JsonObject obj(String... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    /** A member as text, "" when it is absent. */
    static String str(JsonElement element, String name) {
        JsonElement member = element.getAsJsonObject().get(name);
        return member == null || member.isJsonNull() ? "" : member.getAsString();
    }

    /** A page (start/rows) of the items under the name, or code "7" when the page is empty. */
    static String pageOrNoData(AppServer server, JsonArray items, AppServer.Request request, int rows, String name) {
        JsonArray page = AppServer.page(items, request.intParam("start", 0), request.intParam("rows", rows));
        return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap(name, page));
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The next number of a counter in the data, as text. */
    static String nextId(AppServer server, String counter) {
        int id = server.data().get(counter).getAsInt();
        server.data().addProperty(counter, id + 1);
        return String.valueOf(id);
    }

    /** The user's messages of one category, oldest first. */
    private static JsonArray messages(AppServer server, String uuid, String typeId) {
        return AppServer.where(AppServer.where(server.data().getAsJsonArray("messages"), "uuid", uuid), "typeId", typeId);
    }

    /** The entry by which owner blacklisted target (IM ids or user ids), or null. */
    private static JsonObject blacklisted(AppServer server, String owner, String target) {
        for (JsonElement e : CommonRoutes.list(server, "imBlacklist")) {
            JsonObject entry = e.getAsJsonObject();
            if (uid(str(entry, "uuid")).equals(uid(owner)) && uid(str(entry, "cuid")).equals(uid(target))) {
                return entry;
            }
        }
        return null;
    }
}
