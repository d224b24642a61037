// Routes of the server stand-in (see AppServer) for the older health-content screens (yaodian.activity, guide, doctor, health, info, plugin), keyed by mod= or act=&op=.
//
// The older data layer (yaodian.YaodianManager) asks for lists (its getList reads data.list) and records (getMap reads
// data) by mod name; those mods are answered from the seed data's "lhLists" and "lhRecords" (data.json, legacyHealth
// section), each list described by:
//   rows    the rows;
//   match   request parameter -> row field that must be equal (a parameter left out or empty matches every row);
//   top     fields that must be empty when their parameter is left out (the top level of a tree);
//   search  request parameters whose words must occur in some field of the row (a name, a category, a letter);
// a page is `rows` rows (10 unless asked) from `start`, or page `page` (from 1). A record is found by its id.
// The older screens' own URLs (station messages, a store's statistics, stores near with a drug, the drug guide's
// lists) are written out below.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class LegacyHealthRoutes implements AppServer.Routes {

    /** Mods answered by the older data layer's lists. */
    static final String[] LIST_MODS = {
            "child_first_aid", "first_aid_menu", "first_aid_list", "crude_drugs_category", "crude_drugs_search",
            "agentia_category", "agentia_search", "health_menu", "health_food_menu", "health_food_search",
            "doctor_tree", "reservation_suggest", "physical_test_menu", "physical_test_items", "physical_test_sheets",
            "disease_index", "disease_search", "disease_doctors", "disease_doctor_regions", "doctor_search",
            "hospital_list", "nearby_hospital", "nearby_doctor", "drug_search", "hospital_departments", "hospital_doctors",
            "ks_departments", "ks_doctors", "ks_menu", "ks_regions", "ks_search", "physical_list", "physical_menu", "recommend_items",
            "search_suggest", "store_comments", "drugstore_symptoms", "symptom_menu", "symptom_search", "widget_words", "yangsheng_menu", "yangsheng_search",
            "drug_explain_index", "health_ency_list", "channel_switch", "hospital_search", "home_nearby_news", "home_nearby_stores", "home_store_search",
    };

    /** Mods answered by one record (by id). */
    static final String[] RECORD_MODS = {
            "child_first_aid_detail", "first_aid_detail", "crude_drugs_detail", "agentia_detail",
            "health_food_detail", "physical_test_detail", "doctor_detail", "hospital_detail", "medicalcheck_detail",
            "physical_item", "store_detail", "store_stats", "symptom_detail", "wiki_detail", "yangsheng_detail",
            "disease_instruction", "drug_instruction", "symptom_instruction",
    };

    @Override
    public void register(final AppServer server) {
        for (final String mod : LIST_MODS) {
            server.route("mod=" + mod, request -> list(server, request, mod));
        }
        for (final String mod : RECORD_MODS) {
            server.route("mod=" + mod, request -> record(server, request, mod));
        }

        // A drug of the drug search with its record: its row (name, maker, spec, price) and what the seed adds for it.
        server.route("mod=drug_detail", request -> {
            JsonObject row = AppServer.find(server.data().getAsJsonObject("lhLists").getAsJsonObject("drug_search").getAsJsonArray("rows"),
                    "id", request.param("id"));
            if (row == null) {
                return server.noData();
            }
            JsonObject drug = new JsonObject();
            String[][] fields = { { "id", "id" }, { "ypid", "ypid" }, { "m_name", "name" }, { "m_show_factory", "factory" }, { "m_guige", "spec" }, { "m_jiage", "price" } };
            for (String[] field : fields) {
                drug.addProperty(field[0], text(row, field[1]));
            }
            JsonObject maker = new JsonObject();
            maker.addProperty("name", text(row, "factory"));
            JsonArray makers = new JsonArray();
            makers.add(maker);
            drug.add("factoryinfo", makers);
            JsonObject more = AppServer.find(server.data().getAsJsonObject("lhRecords").getAsJsonArray("drug_detail"), "id", text(row, "id"));
            if (more != null) {
                for (Map.Entry<String, JsonElement> entry : more.entrySet()) {
                    drug.add(entry.getKey(), entry.getValue());
                }
            }
            return server.ok(drug);
        });

        // A store's review from the older store page: rating (1-5) and text, kept with the store.
        server.route("mod=store_comment_add", request -> {
            if (request.param("content").trim().isEmpty() || request.intParam("rating", 0) < 1) {
                return server.reply("1", "请填写评分和内容", null);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("sid", request.param("id"));
            comment.addProperty("uid", request.param("uid"));
            comment.addProperty("rating", request.param("rating"));
            comment.addProperty("content", request.param("content"));
            server.data().getAsJsonArray("lhStoreComments").add(comment);
            return server.ok(null);
        });

        // A user's look at a drug or a store is kept among the views; a store's correction among the corrections.
        server.route("mod=drug_view", request -> keep(server, "lhViews", request));
        server.route("mod=store_view", request -> keep(server, "lhViews", request));
        server.route("mod=store_correct", request -> {
            if (request.param("store_id").isEmpty() || request.param("correct_type").isEmpty()) {
                return server.reply("1", "纠错信息不完整", null);
            }
            return keep(server, "lhStoreCorrections", request);
        });

        // Everything found for a keyword, by group (crude drugs, drugs, diseases), as the older global search reads it.
        server.route("mod=global_search", request -> {
            String key = request.param("key").trim();
            JsonArray groups = new JsonArray();
            addGroup(groups, "中药药材", server, "crude_drugs_search", key, new String[][] { { "zy_name_ik", "name" }, { "zy_efficacy_ik", "yc_efficacy" }, { "searchid_s", "id" } });
            addGroup(groups, "药品", server, "drug_search", key, new String[][] { { "m_name_ik", "name" }, { "m_usage_ik", "factory" }, { "searchid_s", "id" } });
            addGroup(groups, "疾病", server, "disease_search", key, new String[][] { { "jb_name_ik", "name" }, { "jb_sublei_ik", "name" }, { "searchid_s", "id" } });
            return groups.size() == 0 ? server.noData() : server.ok(AppServer.wrap("groups", groups));
        });

        // The favourites a user keeps on the server, by category: their ids, sending the phone's, and one record.
        server.route("mod=favorite_codes", request -> {
            JsonObject mine = favorites(server, request.param("uid"));
            JsonObject codes = new JsonObject();
            for (String cat : mine.keySet()) {
                if (request.param("cats").equals("all") || ("," + request.param("cats") + ",").contains("," + cat + ",")) {
                    StringBuilder ids = new StringBuilder();
                    for (JsonElement record : mine.getAsJsonArray(cat)) {
                        ids.append(ids.length() == 0 ? "" : ",").append(record.getAsJsonObject().get("id").getAsString());
                    }
                    codes.addProperty(cat, ids.toString());
                }
            }
            return server.ok(codes);
        });
        server.route("mod=favorite_sync", request -> {
            if (request.param("uid").isEmpty()) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject mine = favorites(server, request.param("uid"));
            JsonObject sent = com.google.gson.JsonParser.parseString(request.param("codes")).getAsJsonObject();
            for (String cat : sent.keySet()) {
                JsonArray kept = mine.has(cat) ? mine.getAsJsonArray(cat) : new JsonArray();
                for (String id : sent.get(cat).getAsString().split(",")) {
                    if (!id.isEmpty() && AppServer.find(kept, "id", id) == null) {
                        JsonObject record = new JsonObject();
                        record.addProperty("id", id);
                        kept.add(record);
                    }
                }
                mine.add(cat, kept);
            }
            return server.ok(null);
        });
        server.route("mod=favorite_item", request -> {
            JsonObject all = server.data().getAsJsonObject("lhFavorites");
            for (String uid : all.keySet()) {
                JsonObject mine = all.getAsJsonObject(uid);
                if (mine.has(request.param("cat"))) {
                    JsonObject record = AppServer.find(mine.getAsJsonArray(request.param("cat")), "id", request.param("id"));
                    if (record != null) {
                        return server.ok(record);
                    }
                }
            }
            return server.noData();
        });

        // Station messages (the audit results of stores a user added, claimed or corrected): the list of a
        // user's messages, newest first, and one message, which is then read.
        server.route("mod=station_msg_list", request -> {
            JsonArray mine = AppServer.where(server.data().getAsJsonArray("lhStationMessages"), "uid", request.param("uid"));
            JsonArray page = AppServer.page(mine, request.intParam("start", 0), 10);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });
        server.route("mod=station_msg_detail", request -> {
            JsonObject message = AppServer.find(server.data().getAsJsonArray("lhStationMessages"), "msg_id", request.param("mid"));
            if (message == null || !message.get("uid").getAsString().equals(request.param("uid"))) {
                return server.noData();
            }
            message.addProperty("is_read", "1");
            return server.ok(message);
        });

        // The statistics of a store its owner keeps (views and calls of the store and of the stores around it).
        server.route("mod=drugstore_statistics", request -> {
            JsonObject stats = AppServer.find(server.data().getAsJsonArray("lhStoreStatistics"), "sid", request.param("sid"));
            return stats == null ? server.noData() : server.ok(stats);
        });

        // Stores near a place that have drugs, nearest first.
        server.route("mod=nearby_yaodian_with_drug", request -> {
            JsonArray stores = server.data().getAsJsonArray("lhNearbyStores");
            JsonArray page = AppServer.page(stores, request.intParam("start", 0), 10);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });

        registerInfo(server);

        // A health encyclopedia article as the older screen reads it: a list of the one record ("noresult" without it).
        server.route("mod=health_ency_detail", request -> {
            JsonArray records = server.data().getAsJsonObject("lhRecords").getAsJsonArray("health_ency_detail");
            JsonObject record = AppServer.find(records, "id", request.param("id"));
            if (record == null) {
                return "noresult";
            }
            JsonArray one = new JsonArray();
            one.add(record);
            return one.toString();
        });

        // The older health news (yaodian.HealthInfor): a tab's news and those found (by words and time), as a plain
        // list ("noresult" without any), and a news item's page.
        server.route("mod=health_info", request -> {
            JsonArray page = listPage(server, request, "health_info");
            return page.size() == 0 ? "noresult" : page.toString();
        });
        server.route("mod=health_info_search", request -> {
            JsonArray page = listPage(server, request, "health_info");
            return page.size() == 0 ? "noresult" : page.toString();
        });
        server.route("mod=health_info_page", request -> {
            JsonObject item = AppServer.find(server.data().getAsJsonObject("lhLists").getAsJsonObject("health_info").getAsJsonArray("rows"),
                    "id", request.param("id"));
            return item == null ? "<html><head><meta charset=\"utf-8\"></head><body><p>暂无内容</p></body></html>"
                    : "<html><head><meta charset=\"utf-8\"></head><body><h3>" + text(item, "hc_name") + "</h3><p>" + text(item, "index_date")
                    + "</p><p>" + text(item, "content") + "</p></body></html>";
        });

        // The drug guide's drugs: of a drug type, of a type in one store, found by name in one store, the
        // leaflets of a drug, the drugs of a store's symptom and those of a disease.
        server.route("mod=drug_type_drug", request -> guideDrugs(server, request, "tid", "type_id", null));
        server.route("mod=drug_in_store", request -> guideDrugs(server, request, "tid", "type_id", "sid"));
        server.route("mod=search_drug_in_store", request -> guideDrugs(server, request, null, null, "sid"));
        server.route("mod=drug_by_drugstore_symptom_id", request -> guideDrugs(server, request, "id", "symptom_id", null));
        server.route("mod=disease_drugs", request -> guideDrugs(server, request, "did", "disease_id", null));
        // The drug guide's disease and symptom pages when the app's bundled ones are missing: the instructions as a page.
        server.route("mod=desease_page", request -> page(server, "disease_instruction", request.param("id")));
        server.route("mod=symptom_page", request -> page(server, "symptom_instruction", request.param("id")));
        // A self-test of the older health tests page (yaodian.HealthTest), by its place in the list.
        server.route("mod=health_test", request -> page(server, "health_test", request.param("type")));
        server.route("mod=drug_explain_list", request -> {
            JsonArray leaflets = AppServer.where(server.data().getAsJsonArray("lhDrugLeaflets"), "drug_id", request.param("id"));
            JsonArray page = AppServer.page(leaflets, request.intParam("start", 0), 10);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });
    }

    /** A list mod: its seed rows that match the request, one page of them. */
    static String list(AppServer server, AppServer.Request request, String mod) {
        JsonArray page = listPage(server, request, mod);
        return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
    }

    /** The page of a list mod's rows that the request asks for. */
    static JsonArray listPage(AppServer server, AppServer.Request request, String mod) {
        JsonObject spec = server.data().getAsJsonObject("lhLists").getAsJsonObject(mod);
        if (spec == null) {
            return new JsonArray();
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : spec.getAsJsonArray("rows")) {
            if (matches(spec, element.getAsJsonObject(), request)) {
                found.add(element);
            }
        }
        int rows = request.intParam("rows", 10);
        int start = request.params.containsKey("page") ? (request.intParam("page", 1) - 1) * rows : request.intParam("start", 0);
        return AppServer.page(found, start, rows);
    }

    private static boolean matches(JsonObject spec, JsonObject row, AppServer.Request request) {
        if (spec.has("match")) {
            for (Map.Entry<String, JsonElement> entry : spec.getAsJsonObject("match").entrySet()) {
                String value = request.param(entry.getKey());
                if (!value.isEmpty() && !value.equals(text(row, entry.getValue().getAsString()))) {
                    return false;
                }
            }
        }
        if (spec.has("top")) {
            for (JsonElement field : spec.getAsJsonArray("top")) {
                if (request.param(field.getAsString()).isEmpty() && !text(row, field.getAsString()).isEmpty()) {
                    return false;
                }
            }
        }
        if (spec.has("search")) {
            String all = row.toString();
            for (JsonElement name : spec.getAsJsonArray("search")) {
                for (String word : request.param(name.getAsString()).trim().split("\\s+")) {
                    if (!word.isEmpty() && !all.contains(word)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** The older news screens (info.activity): channels, news, adverts, an article, likes, favourites and comments, search. */
    private void registerInfo(final AppServer server) {
        // The news channels (the app's), those of the user (else of the device) marked is_head; before any choice the
        // first two, the first kept whatever is chosen.
        server.route("mod=info_channels", request -> {
            JsonObject subscriptions = server.data().getAsJsonObject("lhInfoSubscriptions");
            String owner = request.param("uid").isEmpty() ? request.param("device") : request.param("uid");
            String mine = subscriptions.has(owner) ? "," + subscriptions.get(owner).getAsString() + "," : null;
            JsonArray rows = new JsonArray();
            int i = 0;
            for (JsonElement element : server.data().getAsJsonArray("newsChannels")) {
                JsonObject channel = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                String id = text(channel, "channelId");
                row.addProperty("channel_id", id);
                row.addProperty("channel_name", text(channel, "channelName"));
                row.addProperty("relevant_type", text(channel, "channelType"));
                row.addProperty("web_type", text(channel, "webType"));
                row.addProperty("webview_url", text(channel, "webviewUrl"));
                row.addProperty("class_name", text(channel, "className"));
                boolean head = mine == null ? i < 2 : mine.contains("," + id + ",");
                if (head || i == 0) {
                    row.addProperty("is_head", "1");
                }
                row.addProperty("is_force", i == 0 ? "1" : "0");
                rows.add(row);
                i++;
            }
            return server.ok(AppServer.wrap("list", rows));
        });
        // A channel's news, newest first, a page from start; with since, only those newer than it.
        server.route("mod=info_news", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject article : articles(server, request.param("channel_id"), "")) {
                if (request.param("since").isEmpty() || text(article, "time").compareTo(request.param("since")) > 0) {
                    rows.add(newsRow(server, article, request.param("uid")));
                }
            }
            JsonArray page = AppServer.page(rows, request.intParam("start", 0), 10);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });
        server.route("mod=info_adverts", request -> server.ok(AppServer.wrap("list", server.data().getAsJsonArray("lhInfoAdverts"))));
        // An article with its counts, and whether the user likes and keeps it.
        server.route("mod=info_detail", request -> {
            JsonObject article = AppServer.find(server.data().getAsJsonArray("healthArticles"), "articleId", request.param("id"));
            if (article == null) {
                return server.noData();
            }
            JsonObject info = newsRow(server, article, request.param("uid"));
            info.addProperty("content", "<p>" + text(article, "content") + "</p><p><img src=\"" + text(article, "img") + "\"/></p>");
            info.addProperty("source", "http://news.example/info/" + text(article, "articleId") + ".html");
            info.addProperty("share_url", "http://news.example/info/" + text(article, "articleId") + ".html");
            return server.ok(info);
        });
        // The user likes or keeps an article, or no longer does.
        server.route("mod=info_action", request -> {
            String action = request.param("action");
            if (request.param("uid").isEmpty() || !action.matches("(un)?(like|favor)")) {
                return server.reply("1", "请先登录", null);
            }
            JsonArray actions = server.data().getAsJsonArray("lhInfoActions");
            String kind = action.replace("un", "");
            for (int i = actions.size() - 1; i >= 0; i--) {
                JsonObject done = actions.get(i).getAsJsonObject();
                if (text(done, "uid").equals(request.param("uid")) && text(done, "id").equals(request.param("id")) && text(done, "action").equals(kind)) {
                    actions.remove(i);
                }
            }
            if (!action.startsWith("un")) {
                JsonObject done = new JsonObject();
                done.addProperty("uid", request.param("uid"));
                done.addProperty("id", request.param("id"));
                done.addProperty("action", kind);
                actions.add(done);
            }
            return server.ok(null);
        });
        // An article's comments, newest first; a comment (or a reply to one) is added, one's own is deleted.
        server.route("mod=info_comments", request -> {
            JsonArray rows = new JsonArray();
            JsonArray all = AppServer.where(server.data().getAsJsonArray("lhInfoComments"), "info_id", request.param("info_id"));
            for (int i = all.size() - 1; i >= 0; i--) {
                rows.add(all.get(i));
            }
            JsonArray page = AppServer.page(rows, request.intParam("start", 0), 10);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });
        server.route("mod=info_comment_add", request -> {
            if (request.param("uid").isEmpty() || request.param("content").isEmpty()) {
                return server.reply("1", "评论内容不能为空", null);
            }
            JsonArray comments = server.data().getAsJsonArray("lhInfoComments");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "ic" + (comments.size() + 1) + "_" + System.nanoTime());
            comment.addProperty("info_id", request.param("info_id"));
            comment.addProperty("uid", request.param("uid"));
            comment.addProperty("user_name", request.param("uname"));
            comment.addProperty("avatar", "");
            comment.addProperty("status_msg", request.param("content"));
            comment.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            if (!request.param("to_uid").isEmpty()) {
                comment.addProperty("to_user_name", request.param("to_name"));
                comment.addProperty("to_user_content", request.param("to_content"));
            }
            comments.add(comment);
            return server.ok(comment);
        });
        server.route("mod=info_comment_delete", request -> {
            JsonArray comments = server.data().getAsJsonArray("lhInfoComments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject comment = comments.get(i).getAsJsonObject();
                if (text(comment, "id").equals(request.param("id")) && text(comment, "uid").equals(request.param("uid"))) {
                    comments.remove(i);
                    return server.ok(null);
                }
            }
            return server.reply("1", "不能删除这条评论", null);
        });
        // The news with the keyword in their title or text; the hot words, a page from start.
        server.route("mod=info_search", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject article : articles(server, "", request.param("keyword").trim())) {
                rows.add(newsRow(server, article, ""));
            }
            JsonArray page = AppServer.page(rows, request.intParam("start", 0), 10);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });
        server.route("mod=info_hot_words", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement word : server.data().getAsJsonArray("lhInfoHotWords")) {
                JsonObject row = new JsonObject();
                row.addProperty("word", word.getAsString());
                rows.add(row);
            }
            JsonArray page = AppServer.page(rows, request.intParam("start", 0), 80);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });
        // The channels a user (else a device) chose; which device reads the news.
        server.route("mod=info_subscribe", request -> {
            String owner = request.param("uid").isEmpty() ? request.param("device") : request.param("uid");
            server.data().getAsJsonObject("lhInfoSubscriptions").addProperty(owner, request.param("channels"));
            return server.ok(null);
        });
        server.route("mod=info_device_stats", request -> keep(server, "lhInfoDeviceStats", request));
    }

    /** The articles of a channel (all for ""), with the words (none for ""), newest first. */
    private static java.util.List<JsonObject> articles(AppServer server, String channel, String words) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("healthArticles")) {
            JsonObject article = element.getAsJsonObject();
            if ((channel.isEmpty() || channel.equals(text(article, "channelId")))
                    && (words.isEmpty() || (text(article, "title") + text(article, "content")).contains(words))) {
                found.add(article);
            }
        }
        found.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        return found;
    }

    /** An article as the older news screens list it, with its counts and the user's like and favourite. */
    private static JsonObject newsRow(AppServer server, JsonObject article, String uid) {
        String id = text(article, "articleId");
        int likes = 0;
        int favors = 0;
        boolean liked = false;
        boolean kept = false;
        for (JsonElement element : server.data().getAsJsonArray("lhInfoActions")) {
            JsonObject done = element.getAsJsonObject();
            if (text(done, "id").equals(id)) {
                boolean mine = !uid.isEmpty() && text(done, "uid").equals(uid);
                if ("like".equals(text(done, "action"))) {
                    likes++;
                    liked |= mine;
                } else {
                    favors++;
                    kept |= mine;
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", text(article, "title"));
        row.addProperty("intro", text(article, "content"));
        row.addProperty("img", text(article, "img"));
        row.addProperty("time", text(article, "time"));
        row.addProperty("like_count", String.valueOf(likes));
        row.addProperty("favor_count", String.valueOf(favors));
        row.addProperty("comment_count", String.valueOf(AppServer.where(server.data().getAsJsonArray("lhInfoComments"), "info_id", id).size()));
        row.addProperty("is_like", liked ? "1" : "0");
        row.addProperty("is_favor", kept ? "1" : "0");
        return row;
    }

    /** An instruction record (its name and sections) as a page. */
    private static String page(AppServer server, String mod, String id) {
        JsonObject record = AppServer.find(server.data().getAsJsonObject("lhRecords").getAsJsonArray(mod), "id", id);
        if (record == null) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>暂无内容</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(text(record, "name"))
                .append("</title></head><body><h3>").append(text(record, "name")).append("</h3>");
        for (JsonElement section : record.getAsJsonArray("sections")) {
            html.append("<h4>").append(text(section.getAsJsonObject(), "title")).append("</h4><p>")
                    .append(text(section.getAsJsonObject(), "content")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** A record mod: the seed record with the request's id. */
    static String record(AppServer server, AppServer.Request request, String mod) {
        JsonArray records = server.data().getAsJsonObject("lhRecords").getAsJsonArray(mod);
        JsonObject record = records == null ? null : AppServer.find(records, "id", request.param("id"));
        return record == null ? server.noData() : server.ok(record);
    }

    private static String guideDrugs(AppServer server, AppServer.Request request, String param, String field, String storeParam) {
        JsonArray found = new JsonArray();
        String key = request.param("key").trim();
        for (JsonElement element : server.data().getAsJsonArray("lhGuideDrugs")) {
            JsonObject drug = element.getAsJsonObject();
            if (param != null && !request.param(param).equals(text(drug, field))) {
                continue;
            }
            if (storeParam != null && !(" " + text(drug, "store_ids") + " ").contains(" " + request.param(storeParam) + " ")) {
                continue;
            }
            if (!key.isEmpty() && !text(drug, "name").contains(key)) {
                continue;
            }
            found.add(drug);
        }
        JsonArray page = AppServer.page(found, request.intParam("start", 0), 10);
        return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
    }

    /** Keeps the request's parameters as a row of a seed list. */
    private static String keep(AppServer server, String list, AppServer.Request request) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            if (!param.getKey().equals("mod")) {
                row.addProperty(param.getKey(), param.getValue());
            }
        }
        server.data().getAsJsonArray(list).add(row);
        return server.ok(null);
    }

    private static JsonObject favorites(AppServer server, String uid) {
        JsonObject all = server.data().getAsJsonObject("lhFavorites");
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        return all.getAsJsonObject(uid);
    }

    /** A group of the global search: the rows of a list mod that hold the key, with the group's field names. */
    private static void addGroup(JsonArray groups, String name, AppServer server, String mod, String key, String[][] fields) {
        JsonArray docs = new JsonArray();
        for (JsonElement element : server.data().getAsJsonObject("lhLists").getAsJsonObject(mod).getAsJsonArray("rows")) {
            JsonObject row = element.getAsJsonObject();
            if (key.isEmpty() || !row.toString().contains(key)) {
                continue;
            }
            JsonObject doc = new JsonObject();
            for (String[] field : fields) {
                doc.addProperty(field[0], text(row, field[1]));
            }
            docs.add(doc);
        }
        if (docs.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("groupValue", name);
            group.add("doclist", AppServer.wrap("docs", docs));
            groups.add(group);
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
