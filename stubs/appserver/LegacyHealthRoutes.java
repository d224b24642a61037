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
    };

    /** Mods answered by one record (by id). */
    static final String[] RECORD_MODS = {
            "child_first_aid_detail", "first_aid_detail", "crude_drugs_detail", "agentia_detail",
            "health_food_detail", "physical_test_detail", "doctor_detail", "drug_detail", "hospital_detail", "medicalcheck_detail",
            "physical_item", "store_detail", "store_stats", "symptom_detail", "wiki_detail", "yangsheng_detail",
    };

    @Override
    public void register(final AppServer server) {
        for (final String mod : LIST_MODS) {
            server.route("mod=" + mod, request -> list(server, request, mod));
        }
        for (final String mod : RECORD_MODS) {
            server.route("mod=" + mod, request -> record(server, request, mod));
        }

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

        // The drug guide's drugs: of a drug type, of a type in one store, found by name in one store, the
        // leaflets of a drug, and the drugs of a store's symptom.
        server.route("mod=drug_type_drug", request -> guideDrugs(server, request, "tid", "type_id", null));
        server.route("mod=drug_in_store", request -> guideDrugs(server, request, "tid", "type_id", "sid"));
        server.route("mod=search_drug_in_store", request -> guideDrugs(server, request, null, null, "sid"));
        server.route("mod=drug_by_drugstore_symptom_id", request -> guideDrugs(server, request, "id", "symptom_id", null));
        server.route("mod=drug_explain_list", request -> {
            JsonArray leaflets = AppServer.where(server.data().getAsJsonArray("lhDrugLeaflets"), "drug_id", request.param("id"));
            JsonArray page = AppServer.page(leaflets, request.intParam("start", 0), 10);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
        });
    }

    /** A list mod: its seed rows that match the request, one page of them. */
    static String list(AppServer server, AppServer.Request request, String mod) {
        JsonObject spec = server.data().getAsJsonObject("lhLists").getAsJsonObject(mod);
        if (spec == null) {
            return server.noData();
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : spec.getAsJsonArray("rows")) {
            if (matches(spec, element.getAsJsonObject(), request)) {
                found.add(element);
            }
        }
        int rows = request.intParam("rows", 10);
        int start = request.params.containsKey("page") ? (request.intParam("page", 1) - 1) * rows : request.intParam("start", 0);
        JsonArray page = AppServer.page(found, start, rows);
        return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("list", page));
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
