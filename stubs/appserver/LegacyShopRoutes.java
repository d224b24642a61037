// Routes of the server stand-in (see AppServer) for the older shop, mall, user and common screens and the pull client, keyed by mod= or act=&op=.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LegacyShopRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
        registerMall(server);
        registerClerk(server);
        registerPull(server);
        registerUser(server);
        registerStorePages(server);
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
            user.addProperty(request.param("phone").matches("\\d+") ? "cellPhone" : "email", request.param("phone"));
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

    // The pull client (002_pull) ---------------------------------------------------------------
    // Its message server (pull_server.php, by type) hands out the app's next message after the one
    // the client has (an object, "0" when there is none) and counts deliveries; the app server
    // answers the recommended apps and the switch rules; the analysis server keeps the events and
    // collected information it is sent. Plain replies, as the client reads them.

    private void registerPull(final AppServer server) {
        server.route("/pull_server.php", request -> {
            switch (request.param("type")) {
                case "check_msg":
                case "check_and_post_msg": {
                    if (request.params.containsKey("device_info")) {
                        keep(server, "pullDevices", "device_info", request.param("device_info"));
                    }
                    int seen = request.intParam("msg_id", 0);
                    for (JsonElement e : AppServer.where(list(server, "pullMessages"), "app_id", request.param("app_id"))) {
                        if (e.getAsJsonObject().get("msg_id").getAsInt() > seen) {
                            return e.toString();
                        }
                    }
                    return "0";
                }
                case "post_msg":
                    keep(server, "pullDevices", "device_info", request.param("device_info"));
                    return "1";
                case "add_num": {
                    JsonObject msg = AppServer.find(list(server, "pullMessages"), "msg_id", request.param("msg_id"));
                    if (msg == null) {
                        return "-1";
                    }
                    String key = request.param("sub_type");
                    msg.addProperty(key, (msg.has(key) ? msg.get(key).getAsInt() : 0) + 1);
                    return "1";
                }
                default:
                    return "-1";
            }
        });
        server.route("mod=recommend_app", request -> {
            JsonArray apps = list(server, "recommendApps");
            JsonArray page = AppServer.page(apps, request.intParam("start", 0), request.intParam("rows", 10));
            if (page.size() == 0) {
                return "-2";
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("response_num", apps.size());
            reply.add("content", page);
            return reply.toString();
        });
        // Every request gets the same empty rule list here, whatever it sends, while the app
        // server this imitates answers its switch rules.
        server.route("mod=phone_rule", request -> "{\"rule_list\":[]}");
        server.route("mod=splash_image", request -> list(server, "splashImages").toString());
        server.route("mod=post_event_msg", request -> keep(server, "pullEvents", "event_info", request.param("event_info")));
        server.route("mod=get_collected_info", request -> keep(server, "pullCollected", "collected_info", request.param("collected_info")));
    }

    /** Keeps a posted JSON text (or the text itself) in a list; "1". */
    private static String keep(AppServer server, String name, String field, String text) {
        JsonObject entry = new JsonObject();
        try {
            entry.add(field, JsonParser.parseString(text));
        } catch (RuntimeException e) {
            entry.addProperty(field, text);
        }
        list(server, name).add(entry);
        return "1";
    }

    // The clerks' drug requests (mod=clerk_fight_drugs by type) --------------------------------
    // A request is open ("10"), grabbed by a clerk ("20"), priced ("30"), paid in cash ("40") and
    // delivered ("60"); a clerk who gives it up opens it again. Replies in the app's envelope.

    private void registerClerk(final AppServer server) {
        server.route("mod=clerk_fight_drugs", request -> {
            JsonArray requests = list(server, "drugRequests");
            JsonObject one = request.param("id").isEmpty() ? null : AppServer.find(requests, "id", request.param("id"));
            String uid = request.param("uid");
            switch (request.param("type")) {
                case "order_list":
                    return server.ok(AppServer.wrap("list", AppServer.page(AppServer.where(requests, "status", "10"),
                            request.intParam("start", 0), request.intParam("rows", 20))));
                case "order":
                    return one == null ? server.noData() : server.ok(one);
                case "grab_one_start":
                    if (one == null || StartRoutes.user(server, uid) == null || !"10".equals(one.get("status").getAsString())) {
                        return server.reply("1", "订单已被抢走", null);
                    }
                    one.addProperty("clerk", uid);
                    return step(server, one, "10", "20");
                case "del": {
                    String answer = step(server, one, "20,30", "10");
                    if (one != null && "10".equals(one.get("status").getAsString())) {
                        one.addProperty("clerk", "");
                    }
                    return answer;
                }
                case "money":
                    if (one != null && request.param("price").matches("\\d+(\\.\\d+)?") && request.param("tip").matches("\\d+(\\.\\d+)?")) {
                        one.addProperty("price", request.param("price"));
                        one.addProperty("tip", request.param("tip"));
                        return step(server, one, "20", "30");
                    }
                    return server.reply("1", "价格不正确", null);
                case "cash_payment":
                    return step(server, one, "30", "40");
                case "end":
                    return step(server, one, "40", "60");
                case "payment_end":
                    return server.ok(AppServer.wrap("list", clerkRequests(requests, uid, "40")));
                case "tip_list":
                case "transaction_list": {
                    JsonArray rows = new JsonArray();
                    for (JsonElement e : clerkRequests(requests, uid, "60")) {
                        JsonObject done = e.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        row.addProperty("drugs", done.get("drugs").getAsString());
                        row.addProperty("amount", done.get("tip_list".equals(request.param("type")) ? "tip" : "price").getAsString());
                        row.addProperty("time", done.get("add_time").getAsString());
                        rows.add(row);
                    }
                    return server.ok(AppServer.wrap("list", AppServer.page(rows, request.intParam("start", 0), request.intParam("rows", 10))));
                }
                case "personal": {
                    double tips = 0, trades = 0;
                    for (JsonElement e : clerkRequests(requests, uid, "60")) {
                        tips += Double.parseDouble(e.getAsJsonObject().get("tip").getAsString());
                        trades += Double.parseDouble(e.getAsJsonObject().get("price").getAsString());
                    }
                    JsonObject personal = new JsonObject();
                    JsonObject ranges = server.data().getAsJsonObject("clerkRanges");
                    personal.addProperty("range", ranges.has(uid) ? ranges.get(uid).getAsString() : "3公里");
                    personal.addProperty("tip_total", money(tips));
                    personal.addProperty("trade_total", money(trades));
                    return server.ok(personal);
                }
                case "range":
                    if (StartRoutes.user(server, uid) == null || request.param("range").isEmpty()) {
                        return server.reply("1", "请先登录", null);
                    }
                    server.data().getAsJsonObject("clerkRanges").addProperty(uid, request.param("range"));
                    return server.ok(null);
                default:
                    return server.reply("1", "unknown type", null);
            }
        });
    }

    /** Moves a request from one of the statuses in from to status to. */
    private static String step(AppServer server, JsonObject one, String from, String to) {
        if (one == null || !("," + from + ",").contains("," + one.get("status").getAsString() + ",")) {
            return server.reply("1", "订单状态已变化", null);
        }
        one.addProperty("status", to);
        return server.ok(one);
    }

    private static JsonArray clerkRequests(JsonArray requests, String clerk, String status) {
        JsonArray found = new JsonArray();
        for (JsonElement e : AppServer.where(requests, "clerk", clerk)) {
            if (status.equals(e.getAsJsonObject().get("status").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }

    // The older mall --------------------------------------------------------------------------
    // Its replies are plain JSON as its screens read them: a list (or "noresult" when empty), an
    // object, or a number for a write (below 0: refused). Goods are the shared goods under the
    // older names; the cart is the user's shared cart.

    private String favourite(AppServer server, String mod, AppServer.Request request) {
        boolean like = mod.endsWith("like");
        String uid = request.param("uid");
        if (StartRoutes.user(server, uid) == null) {
            return server.reply("1", "请先登录", null);
        }
        String type = request.param(like ? "like_type" : "fav_type");
        JsonObject existing = favorite(server, uid, type, request.param("data_id"), like);
        JsonArray kept = list(server, like ? "likes" : "favorites");
        if (!mod.startsWith("cancel") && existing == null) {
            JsonObject f = new JsonObject();
            f.addProperty("uuid", uid);
            f.addProperty("dataId", request.param("data_id"));
            f.addProperty("type", type);
            f.addProperty("time", System.currentTimeMillis() / 1000);
            kept.add(f);
        } else if (mod.startsWith("cancel") && existing != null) {
            kept.remove(existing);
        }
        return server.ok(null);
    }

    // The older user centre --------------------------------------------------------------------

    private void registerUser(final AppServer server) {
        // The older main screen's heartbeat: the user's last beat is kept (an unknown user is refused).
        server.route("UserCenter/heartBeat", request -> {
            JsonObject user = AppServer.find(server.data().getAsJsonArray("users"), "uuid", request.param("uuid"));
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            user.addProperty("lastBeat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return server.ok(null);
        });
        // The diseases one may follow (UserCareDisActivity), grouped by department, in the envelope.
        server.route("mod=care_disease_list", request -> {
            JsonArray groups = new JsonArray();
            for (JsonElement big : list(server, "drugOffices")) {
                for (JsonElement o : big.getAsJsonObject().getAsJsonArray("offices")) {
                    JsonObject office = o.getAsJsonObject();
                    JsonArray children = new JsonArray();
                    for (JsonElement d : AppServer.where(list(server, "diseases"), "officeId", office.get("officeId").getAsString())) {
                        JsonObject child = new JsonObject();
                        child.addProperty("name", d.getAsJsonObject().get("deseaseName").getAsString());
                        children.add(child);
                    }
                    if (children.size() > 0) {
                        JsonObject group = new JsonObject();
                        group.addProperty("name", office.get("office").getAsString());
                        group.add("children", children);
                        groups.add(group);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", groups);
            return server.ok(data);
        });
        // The older profile (UserInfoEditActivity): read (action=user_info) and written
        // (action=update_user_info) as its fields; the family as a JSON list of name and birthday.
        server.route("mod=index_recommend", request -> {
            if (request.param("action").startsWith("beauty_img")) {
                return launchImage(server, request);
            }
            JsonObject user = StartRoutes.user(server, request.param("uid"));
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject profile = profile(server, user);
            if ("update_user_info".equals(request.param("action"))) {
                for (String field : PROFILE_FIELDS) {
                    if (request.params.containsKey(field)) {
                        profile.addProperty(field, request.param(field));
                    }
                }
                if (request.params.containsKey("username")) {
                    user.addProperty("nickname", request.param("username"));
                }
            }
            JsonObject data = profile.deepCopy();
            data.addProperty("avatar", user.get("avatar").getAsString());
            data.addProperty("username", profile.has("username") ? profile.get("username").getAsString() : user.get("nickname").getAsString());
            return server.ok(data);
        });
        // The family members of the profile (FamilyEditActivity), in the envelope.
        server.route("mod=user_family", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uid"));
            JsonArray members = new JsonArray();
            if (user != null && profile(server, user).has("family")) {
                try {
                    members = JsonParser.parseString(profile(server, user).get("family").getAsString()).getAsJsonArray();
                } catch (RuntimeException e) {
                    // "del" or no list: none
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", members);
            return server.ok(data);
        });
        // A new avatar (the picture is posted; the user by the uid the address carries): its address.
        server.route("mod=new", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uid"));
            if (user == null || !"update_avatar".equals(request.param("action"))) {
                return server.reply("1", "上传失败", null);
            }
            // The posted picture is never read or stored here; only an address built from the uid
            // and the current time is kept on the user and returned, while a real upload keeps the
            // picture it receives.
            String avatar = "http://img.example/avatar/" + request.param("uid") + "_" + System.currentTimeMillis() + ".png";
            user.addProperty("avatar", avatar);
            JsonObject data = new JsonObject();
            data.addProperty("avatar", avatar);
            return server.ok(data);
        });
        // The items of a kind the user looked at (MyBrowseDetailActivity): the "look_KIND" events the
        // detail screens report (value "id:name"), latest first, each once.
        server.route("mod=user_browse", request -> {
            JsonArray rows = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            JsonArray events = list(server, "pullEvents");
            for (int i = events.size() - 1; i >= 0; i--) {
                JsonElement info = events.get(i).getAsJsonObject().get("event_info");
                if (info == null || !info.isJsonObject()) {
                    continue;
                }
                JsonObject event = info.getAsJsonObject();
                String value = event.has("value") ? event.get("value").getAsString() : "";
                if (!("look_" + request.param("type")).equals(event.has("event_id") ? event.get("event_id").getAsString() : "")
                        || !request.param("uid").equals(event.has("user_id") ? event.get("user_id").getAsString() : "")
                        || !seen.add(value)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                int colon = value.indexOf(':');
                row.addProperty("id", colon < 0 ? value : value.substring(0, colon));
                row.addProperty("name", colon < 0 ? value : value.substring(colon + 1));
                row.addProperty("time", event.has("time") ? event.get("time").getAsString() : "");
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            return server.ok(data);
        });
        // The older global search: its hot words, the words that go with what is typed, the
        // results by kind (1 stores, 2 drugs, 3 diseases, 4 symptoms, 5 articles, 12 hospitals; three
        // of each, or one kind's from start with group_s) and the message about a search that
        // found nothing.
        server.route("mod=global_search_hotword", request -> words(server, list(server, "legacyHotWords")));
        server.route("mod=global_search_relate_word", request -> {
            JsonArray related = new JsonArray();
            String keyword = request.param("keyword");
            for (JsonObject found : searchAll(server, keyword)) {
                if (related.size() < 8 && !related.contains(found.get("name"))) {
                    related.add(found.get("name"));
                }
            }
            return words(server, related);
        });
        server.route("mod=new_global_search_result", request -> {
            String group = request.param("group_s");
            int start = request.intParam("start", 0);
            JsonArray groups = new JsonArray();
            for (String cat : new String[] { "1", "2", "3", "4", "5", "12" }) {
                if (!group.isEmpty() && !group.equals(cat)) {
                    continue;
                }
                JsonArray rows = new JsonArray();
                for (JsonObject found : searchAll(server, request.param("keyword"))) {
                    if (cat.equals(found.get("cat").getAsString())) {
                        rows.add(found);
                    }
                }
                JsonObject g = new JsonObject();
                g.addProperty("cat", cat);
                g.addProperty("total", rows.size());
                g.add("list", AppServer.page(rows, group.isEmpty() ? 0 : start, group.isEmpty() ? 3 : 20));
                groups.add(g);
            }
            JsonObject data = new JsonObject();
            data.add("list", groups);
            return server.ok(data);
        });
        server.route("mod=user_fbmessage", request -> {
            if (request.param("fb_content").trim().isEmpty()) {
                return server.reply("1", "留言不能为空", null);
            }
            JsonObject message = new JsonObject();
            message.addProperty("uid", request.param("uid"));
            message.addProperty("content", request.param("fb_content"));
            message.addProperty("keyword", request.param("other_info"));
            list(server, "legacyFeedback").add(message);
            return server.ok(null);
        });
        // A followed disease's symptoms (CareItemActivity): name (zz_name), body part (type) and
        // summary (gaishu), ten from start; by a disease's name or, from a search, any word of it.
        server.route("mod=care_item_list", request -> {
            String name = request.param("name");
            java.util.Set<String> ids = new java.util.HashSet<>();
            for (JsonElement d : list(server, "diseases")) {
                JsonObject disease = d.getAsJsonObject();
                if (disease.get("deseaseName").getAsString().equals(name)) {
                    for (JsonElement id : disease.getAsJsonArray("symptomIds")) {
                        ids.add(id.getAsString());
                    }
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : list(server, "symptoms")) {
                JsonObject symptom = e.getAsJsonObject();
                if (ids.contains(symptom.get("symptomId").getAsString()) || (ids.isEmpty() && name.length() > 0
                        && (symptom.get("symptomName").getAsString().contains(name) || symptom.get("symptomIntro").getAsString().contains(name)))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", symptom.get("symptomId").getAsString());
                    row.addProperty("zz_name", symptom.get("symptomName").getAsString());
                    row.addProperty("type", symptom.get("part").getAsString());
                    row.addProperty("gaishu", symptom.get("symptomIntro").getAsString());
                    rows.add(row);
                }
            }
            int start = request.intParam("start", 0);
            JsonObject data = new JsonObject();
            data.add("list", AppServer.page(rows, start, 10));
            return rows.size() == 0 ? server.noData() : server.ok(data);
        });
    }

    // A store's older pages --------------------------------------------------------------------

    private void registerStorePages(final AppServer server) {
        // Corrections of a store's page (a form): kept.
        server.route("mod=store_correct_error", request -> {
            if (request.param("store_id").isEmpty()) {
                return server.reply("1", "缺少药店", null);
            }
            JsonObject correction = new JsonObject();
            for (java.util.Map.Entry<String, String> e : request.params.entrySet()) {
                correction.addProperty(e.getKey(), e.getValue());
            }
            list(server, "legacyCorrections").add(correction);
            return server.ok(null);
        });
        // A store's pharmacists (doctors, doctor), its goods (recommend, sales, goods of a class,
        // twenty from start, by price when asked) and its classes (category), in the envelope.
        server.route("mod=drug_shop", request -> {
            String type = request.param("type");
            String storeId = request.param("id").isEmpty() ? request.param("sid") : request.param("id");
            JsonArray rows = new JsonArray();
            if ("info".equals(type)) {
                JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", storeId);
                if (store == null) {
                    return server.noData();
                }
                JsonObject info = new JsonObject();
                info.addProperty("id", storeId);
                info.addProperty("name", store.get("storeName").getAsString());
                info.addProperty("address", store.get("address").getAsString());
                info.addProperty("tel", store.get("storeTel").getAsString());
                info.addProperty("status", store.get("onSale").getAsString());
                info.addProperty("cert_type", "1".equals(store.get("saleOnline").getAsString()) ? "3" : "2");
                int favorites = 0, likes = 0;
                for (JsonElement e : list(server, "favorites")) {
                    JsonObject f = e.getAsJsonObject();
                    favorites += "mall".equals(kind(f.get("type").getAsString())) && storeId.equals(f.get("dataId").getAsString()) ? 1 : 0;
                }
                for (JsonElement e : list(server, "likes")) {
                    JsonObject f = e.getAsJsonObject();
                    likes += "mall".equals(kind(f.get("type").getAsString())) && storeId.equals(f.get("dataId").getAsString()) ? 1 : 0;
                }
                info.addProperty("favorite_count", favorites);
                info.addProperty("like_count", likes);
                String uid = request.param("uid");
                info.addProperty("favorited", favorite(server, uid, "mall", storeId, false) != null ? "1" : "0");
                info.addProperty("liked", favorite(server, uid, "mall", storeId, true) != null ? "1" : "0");
                return server.ok(info);
            }
            if ("drug".equals(type)) {
                JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", storeId);
                if (goods == null) {
                    return server.noData();
                }
                JsonObject drug = new JsonObject();
                drug.addProperty("id", storeId);
                drug.addProperty("name", goods.get("drugName").getAsString());
                drug.addProperty("summary", goods.get("cnName").getAsString() + "，" + goods.get("companyName").getAsString());
                int favorites = 0, likes = 0;
                for (JsonElement e : list(server, "favorites")) {
                    JsonObject f = e.getAsJsonObject();
                    favorites += ("drug".equals(f.get("type").getAsString()) || "goods".equals(f.get("type").getAsString()))
                            && storeId.equals(f.get("dataId").getAsString()) ? 1 : 0;
                }
                for (JsonElement e : list(server, "likes")) {
                    JsonObject f = e.getAsJsonObject();
                    likes += "drug".equals(f.get("type").getAsString()) && storeId.equals(f.get("dataId").getAsString()) ? 1 : 0;
                }
                drug.addProperty("favorite_count", favorites);
                drug.addProperty("like_count", likes);
                String uid = request.param("uid");
                drug.addProperty("favorited", favorite(server, uid, "drug", storeId, false) != null ? "1" : "0");
                drug.addProperty("liked", favorite(server, uid, "drug", storeId, true) != null ? "1" : "0");
                return server.ok(drug);
            }
            if ("doctors".equals(type) || "doctor".equals(type)) {
                for (JsonElement e : AppServer.where(list(server, "employees"), "storeId", storeId)) {
                    JsonObject employee = e.getAsJsonObject();
                    JsonObject doctor = new JsonObject();
                    doctor.addProperty("id", employee.get("uid").getAsString());
                    doctor.addProperty("name", employee.get("userName").getAsString());
                    doctor.addProperty("avatar", employee.get("avatar").getAsString());
                    doctor.addProperty("zhicheng", "执业药师");
                    doctor.addProperty("phone", employee.get("cellPhone").getAsString());
                    doctor.addProperty("info", employee.get("skill").getAsString() + "。" + employee.get("signature").getAsString());
                    if ("doctor".equals(type) && doctor.get("id").getAsString().equals(request.param("did"))) {
                        return server.ok(doctor);
                    }
                    rows.add(doctor);
                }
                if ("doctor".equals(type)) {
                    return server.noData();
                }
            } else if ("category".equals(type)) {
                rows = classTree(server);
            } else {
                java.util.List<JsonObject> goods = new java.util.ArrayList<>();
                String cid = request.param("cid");
                for (JsonElement e : list(server, "goods")) {
                    JsonObject g = e.getAsJsonObject();
                    String classId = g.has("classId") ? g.get("classId").getAsString() : "";
                    if ((storeId.isEmpty() || storeId.equals(g.get("storeId").getAsString()))
                            && (cid.isEmpty() || classId.equals(cid) || classId.startsWith(cid))) {
                        goods.add(g);
                    }
                }
                if ("price".equals(request.param("sort")) || "sales".equals(type)) {
                    goods.sort((a, b) -> Double.compare(a.get("goodsPrice").getAsDouble(), b.get("goodsPrice").getAsDouble()));
                }
                for (JsonObject g : goods) {
                    rows.add(mallGoods(server, g));
                }
                rows = AppServer.page(rows, request.intParam("start", 0), 20);
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            return server.ok(data);
        });
        // The drug classes with their sub-classes (the older drug class screens), in the envelope.
        server.route("mod=drug_type", request -> {
            JsonObject data = new JsonObject();
            data.add("list", classTree(server));
            return server.ok(data);
        });
        // A claim of a store (a multipart form with its photos; the user by the uid the address
        // carries): kept for review.
        server.route("mod=claim_yaodian", request -> {
            if (StartRoutes.user(server, request.param("uid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            // Only the uid and a fixed "reviewing" status are kept; the posted form fields and
            // photos are dropped here, while the claim this imitates carries them for review.
            JsonObject claim = new JsonObject();
            claim.addProperty("uid", request.param("uid"));
            claim.addProperty("status", "reviewing");
            list(server, "legacyClaims").add(claim);
            return server.ok(null);
        });
        // The payment's result page: as the payment stand-in answers, not paid.
        server.route("act=cart&op=pay_result", request -> "<html><head><meta charset=\"utf-8\"><title>支付结果</title></head><body>"
                + "<p>支付未完成</p></body></html>");
        // The older shop's web pages (the shop screens' web views): a goods' description, the goods
        // of a keyword, the order confirmation (step1) and the placed order (step2), adding to the
        // cart; the search screen's hot keywords and the request for goods not in stock.
        server.route("act=goods&op=cell_goods", request -> {
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", request.param("goods_id"));
            if (goods == null) {
                return page("商品详情", "<p>商品不存在</p>");
            }
            return page(goods.get("drugName").getAsString(), "<h3>" + goods.get("drugName").getAsString() + "</h3><p>通用名："
                    + goods.get("cnName").getAsString() + "</p><p>生产企业：" + goods.get("companyName").getAsString() + "</p><p>剂型："
                    + goods.get("form").getAsString() + "</p><p>价格：￥" + goods.get("goodsPrice").getAsString() + "</p>");
        });
        server.route("act=goods_class", request -> {
            StringBuilder body = new StringBuilder();
            String keyword = request.param("keyword");
            for (JsonElement e : server.data().getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!keyword.isEmpty() && (g.get("drugName").getAsString().contains(keyword) || g.get("cnName").getAsString().contains(keyword))) {
                    body.append("<p><a href=\"http://shop.example/cell/index.php?act=goods&op=index&goods_id=").append(g.get("drugId").getAsString())
                            .append("&store_id=").append(g.get("storeId").getAsString()).append("\">").append(g.get("drugName").getAsString())
                            .append(" ￥").append(g.get("goodsPrice").getAsString()).append("</a></p>");
                }
            }
            if (body.length() == 0) {
                body.append("<p>没有找到“").append(keyword).append("”</p><p><a href=\"javascript:yaodian.upload_drug()\">登记缺药</a></p>");
            }
            return page("搜索", body.toString());
        });
        server.route("act=cart&op=step1", request -> {
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", request.param("goods_id"));
            JsonObject address = null;
            for (JsonElement e : AppServer.where(list(server, "mallAddresses"), "member_id", request.param("member_id"))) {
                address = address == null || "1".equals(e.getAsJsonObject().get("default").getAsString()) ? e.getAsJsonObject() : address;
            }
            if (goods == null) {
                return page("订单确认", "<p>商品不存在</p>");
            }
            int quantity = Math.max(1, request.intParam("directbuy_quantity", 1));
            String next = "http://mall.pharmacy.example/cell/index.php?act=cart&op=step2&goods_id=" + request.param("goods_id") + "&quantity="
                    + quantity + "&member_id=" + request.param("member_id") + "&address_id=" + (address == null ? "" : address.get("address_id").getAsString());
            return page("订单确认", "<h3>" + goods.get("drugName").getAsString() + " x" + quantity + "</h3><p>金额：￥"
                    + money(goods.get("goodsPrice").getAsDouble() * quantity) + "</p><p>收货地址："
                    + (address == null ? "<a href=\"javascript:yaodian.address_manage()\">请添加收货地址</a>"
                            : address.get("true_name").getAsString() + " " + address.get("address").getAsString())
                    + "</p><p><a href=\"" + next + "\">提交订单</a></p>");
        });
        server.route("act=cart&op=step2", request -> {
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", request.param("goods_id"));
            JsonArray shipping = list(server, "mallShipping");
            if (goods == null || shipping.size() == 0 || request.param("address_id").isEmpty()) {
                return page("订单确认", "<p>订单信息不完整</p>");
            }
            java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
            params.put("addr_id", request.param("address_id"));
            params.put("shipping_id", shipping.get(0).getAsJsonObject().get("shipping_id").getAsString());
            params.put("store_id", goods.get("storeId").getAsString());
            params.put("buy_flag", "1");
            params.put("goods", "[{\"goods_id\":\"" + request.param("goods_id") + "\",\"quantity\":" + Math.max(1, request.intParam("quantity", 1)) + "}]");
            String orderSn = create(server, new AppServer.Request(request.host, request.path, params), request.param("member_id"));
            if (orderSn.startsWith("-")) {
                return page("订单确认", "<p>下单失败（库存不足或地址无效）</p>");
            }
            return page("订单已提交", "<p>订单 " + orderSn + " 已提交</p><p><a href=\"http://store.example/cell/index.php?act=cart&op=order_pay&order_id="
                    + orderSn + "\">去支付</a></p>");
        });
        server.route("act=cart&op=add", request -> {
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", request.param("goods_id"));
            if (goods == null || StartRoutes.user(server, request.param("member_id")) == null) {
                return page("购物车", "<p>加入购物车失败</p>");
            }
            JsonArray cart = StartRoutes.cart(server, request.param("member_id"));
            JsonObject line = AppServer.find(cart, "drugId", goods.get("drugId").getAsString());
            if (line == null) {
                line = new JsonObject();
                int id = server.data().get("nextCartId").getAsInt();
                server.data().addProperty("nextCartId", id + 1);
                line.addProperty("cartId", String.valueOf(id));
                line.addProperty("storeId", goods.get("storeId").getAsString());
                line.addProperty("drugId", goods.get("drugId").getAsString());
                line.addProperty("goodsNum", 0);
                line.addProperty("activityType", "0");
                line.addProperty("chemistId", "");
                cart.add(line);
            }
            line.addProperty("goodsNum", line.get("goodsNum").getAsInt() + Math.max(1, request.intParam("quantity", 1)));
            return page("购物车", "<p>已加入购物车</p>");
        });
        server.route("mod=shop_hot_keywords", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement w : list(server, "legacyHotWords")) {
                JsonObject k = new JsonObject();
                k.addProperty("keyword", w.getAsString());
                data.add(k);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("state", "0");
            reply.add("data", data);
            return reply.toString();
        });
        server.route("mod=goods_register", request -> {
            if (request.param("tel").trim().isEmpty() || request.param("name").trim().isEmpty()) {
                return server.reply("1", "请填写姓名和电话", null);
            }
            JsonObject registration = new JsonObject();
            for (String key : new String[] { "uid", "goods_id", "store_id", "amount", "name", "tel" }) {
                registration.addProperty(key, request.param(key));
            }
            list(server, "legacyGoodsRegistrations").add(registration);
            return server.ok(null);
        });
        // The older lists of actions (ActionListActivity: an app's entries, each with its jump rule).
        server.route("mod=action_list", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : list(server, "legacyActions")) {
                JsonObject action = e.getAsJsonObject();
                if (request.param("appid").isEmpty() || request.param("appid").equals(action.get("appid").getAsString())) {
                    rows.add(action);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", AppServer.page(rows, request.intParam("start", 0), 20));
            return rows.size() == 0 ? server.noData() : server.ok(data);
        });
        // Whether a city has the buying guide ({"data":[1]}: the cities with stores selling online).
        server.route("mod=show_cities", request -> {
            String city = request.param("city");
            boolean shown = false;
            for (JsonElement e : server.data().getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                shown |= !city.isEmpty() && store.get("address").getAsString().contains(city) && "1".equals(store.get("saleOnline").getAsString());
            }
            return "{\"data\":[" + (shown ? 1 : 0) + "]}";
        });
        // A store's information as a page (MallInfoPreview).
        server.route("mod=store_preview", request -> {
            JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", request.param("id"));
            if (store == null) {
                return "<html><body><p>没有这家药店</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + store.get("storeName").getAsString() + "</title></head><body>"
                    + "<h3>" + store.get("storeName").getAsString() + "</h3><p>地址：" + store.get("address").getAsString() + "</p><p>电话："
                    + store.get("storeTel").getAsString() + "</p><p>营业时间：" + store.get("openHours").getAsString() + "</p><p>"
                    + store.get("info").getAsString() + "</p></body></html>";
        });
        // The older mall's payment page for an order (OrderPay): its amount and a pay link that, as
        // the payment stand-in does, leaves it unpaid.
        server.route("act=cart&op=order_pay", request -> {
            JsonObject order = null;
            for (JsonElement e : list(server, "mallOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (request.param("order_id").equals(o.has("order_id") ? o.get("order_id").getAsString() : "")
                        || request.param("order_id").equals(o.has("order_sn") ? o.get("order_sn").getAsString() : "")) {
                    order = o;
                }
            }
            if (order == null) {
                return "<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body><p>订单不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body><h3>订单 "
                    + (order.has("order_sn") ? order.get("order_sn").getAsString() : "") + "</h3><p>应付金额：￥"
                    + money(goodsAmount(order) + (order.has("shipping_fee") ? order.get("shipping_fee").getAsDouble() : 0)) + "</p>"
                    + "<p><a href=\"http://store.example/cell/index.php?act=cart&op=pay_result&order_id=" + request.param("order_id")
                    + "&state=unpaid\">支付</a></p></body></html>";
        });
    }

    private void registerMall(final AppServer server) {
        // Favourites and likes of the older detail screens: kept with the app's favourites (uuid,
        // dataId, type), likes in their own list; the envelope's code "0" when done.
        // The user centre's favourites: by kind (get_user_collect: each kind with its latest items)
        // and one kind's pages of ten (get_user_collect_list), newest first.
        server.route("mod=get_user_collect", request -> {
            JsonArray kinds = new JsonArray();
            for (String kind : COLLECT_KINDS) {
                JsonObject section = new JsonObject();
                section.addProperty("type", kind);
                section.add("list", collected(server, request.param("uid"), kind));
                kinds.add(section);
            }
            JsonObject data = new JsonObject();
            data.add("list", kinds);
            return server.ok(data);
        });
        server.route("mod=get_user_collect_list", request -> {
            JsonArray all = collected(server, request.param("uid"), request.param("type"));
            JsonArray page = new JsonArray();
            int start = request.intParam("start", 0);
            int rows = request.intParam("rows", 10);
            for (int i = start; i < all.size() && i < start + rows; i++) {
                page.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("list", page);
            return server.ok(data);
        });
        server.route("mod=favorite", request -> favourite(server, "favorite", request));
        server.route("mod=cancel_favorite", request -> favourite(server, "cancel_favorite", request));
        server.route("mod=like", request -> favourite(server, "like", request));
        server.route("mod=cancel_like", request -> favourite(server, "cancel_like", request));

        server.route("mod=goods_info", request -> {
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", request.param("goods_id"));
            if (goods == null) {
                return "noresult";
            }
            JsonObject info = mallGoods(server, goods);
            String uid = request.param("uid");
            info.addProperty("cart_goods_count", String.valueOf(StartRoutes.cartUnits(server, uid)));
            info.addProperty("addr_count", String.valueOf(AppServer.where(list(server, "mallAddresses"), "member_id", uid).size()));
            info.addProperty("is_favorite", favorite(server, uid, "goods", request.param("goods_id"), false) != null ? "1" : "0");
            // Evaluations are always an empty list here, and the sales and comment counts below
            // are fixed at "0", whatever the goods has.
            info.add("evaluations", new JsonArray());
            return info.toString();
        });
        server.route("mod=interested_goods", request -> {
            JsonObject order = AppServer.find(list(server, "mallOrders"), "order_sn", request.param("order_sn"));
            JsonArray found = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("goods")) {
                JsonObject goods = e.getAsJsonObject();
                boolean sameStore = order != null && goods.get("storeId").getAsString().equals(order.get("store_id").getAsString());
                if ("1".equals(goods.get("isEnable").getAsString()) && ("class".equals(request.param("type")) ? sameStore : !sameStore || order == null)) {
                    found.add(mallGoods(server, goods));
                }
            }
            return rows(AppServer.page(found, request.intParam("start", 0), 10));
        });
        // The user centre's summary of the mall: the cart by store, the unfinished and the
        // completed orders, the addresses (the app's envelope, as YaodianManager reads it).
        server.route("mod=user_trade", request -> {
            String uid = request.param("uid");
            if (StartRoutes.user(server, uid) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject trade = new JsonObject();
            JsonArray stores = new JsonArray();
            for (JsonElement e : cartRows(server, StartRoutes.cart(server, uid))) {
                JsonObject goods = e.getAsJsonObject();
                JsonObject store = AppServer.find(stores, "store_id", goods.get("store_id").getAsString());
                if (store == null) {
                    store = new JsonObject();
                    store.addProperty("store_id", goods.get("store_id").getAsString());
                    store.addProperty("store_name", goods.get("store_name").getAsString());
                    store.add("goods", new JsonArray());
                    store.addProperty("cart_price", "0");
                    stores.add(store);
                }
                goods.addProperty("operation_mode", "2");
                goods.addProperty("goods_num", goods.get("quantity").getAsString());
                goods.addProperty("spec_goods_price", goods.get("price").getAsString());
                goods.addProperty("spec_goods_storage", goods.get("spec_storage").getAsString());
                store.getAsJsonArray("goods").add(goods);
                store.addProperty("cart_price", money(Double.parseDouble(store.get("cart_price").getAsString())
                        + goods.get("quantity").getAsInt() * Double.parseDouble(goods.get("price").getAsString())));
            }
            for (JsonElement e : stores) {
                e.getAsJsonObject().addProperty("cart_count", String.valueOf(StartRoutes.cartUnits(server, uid)));
            }
            trade.add("cart", stores);
            JsonArray unfinished = new JsonArray(), completed = new JsonArray();
            for (JsonElement e : AppServer.where(list(server, "mallOrders"), "uid", uid)) {
                JsonObject order = e.getAsJsonObject();
                String status = order.get("status").getAsString();
                if ("0".equals(status)) {
                    continue;
                }
                JsonObject row = orderRow(server, order);
                JsonObject bean = new JsonObject();
                bean.addProperty("orderid", order.get("order_sn").getAsString());
                bean.addProperty("ordersn", order.get("order_sn").getAsString());
                bean.addProperty("storename", row.get("storename").getAsString());
                bean.addProperty("storeid", order.get("store_id").getAsString());
                bean.addProperty("operation_mode", "2");
                bean.addProperty("shipaddr", row.get("shipaddr").getAsString());
                bean.addProperty("shipname", row.get("shipname").getAsString());
                JsonArray items = new JsonArray();
                for (JsonElement g : order.getAsJsonArray("goods")) {
                    JsonObject item = g.getAsJsonObject().deepCopy();
                    item.addProperty("order_id", order.get("order_sn").getAsString());
                    items.add(item);
                }
                bean.add("items", items);
                bean.addProperty("order_amount", row.get("payprice").getAsString());
                bean.addProperty("order_price", row.get("payprice").getAsString());
                bean.addProperty("order_count", String.valueOf(items.size()));
                bean.addProperty("order_state", status);
                bean.addProperty("is_pay", order.get("pay_time").getAsString().isEmpty() ? "0" : "1");
                bean.addProperty("add_time", order.get("add_time").getAsString());
                bean.addProperty("finished_time", order.get("finished_time").getAsString());
                ("40".equals(status) ? completed : unfinished).add(bean);
            }
            trade.add("unfinished", unfinished);
            trade.add("completed", completed);
            JsonArray addresses = new JsonArray();
            for (JsonElement e : AppServer.where(list(server, "mallAddresses"), "member_id", uid)) {
                JsonObject address = e.getAsJsonObject().deepCopy();
                address.addProperty("defaults", address.get("default").getAsString());
                addresses.add(address);
            }
            trade.add("address", addresses);
            return server.ok(trade);
        });
        server.route("mod=area_list", request -> rows(AppServer.where(list(server, "mallAreas"), "area_parent_id",
                request.param("regionid").isEmpty() ? "0" : request.param("regionid"))));
        server.route("mod=yaodian_user", request -> {
            String uid = request.param("uid");
            if (StartRoutes.user(server, uid) == null) {
                return "-1";
            }
            switch (request.param("type")) {
                case "address": return address(server, request, uid);
                case "shoppingcar": return cart(server, request, uid);
                case "order": return order(server, request, uid);
                case "shipping": return rows(list(server, "mallShipping"));
                default: return "-1";
            }
        });
    }

    private static String address(AppServer server, AppServer.Request request, String uid) {
        JsonArray addresses = list(server, "mallAddresses");
        switch (request.param("act")) {
            case "list":
                return rows(AppServer.where(addresses, "member_id", uid));
            case "add":
            case "upt": {
                JsonObject address = "add".equals(request.param("act")) ? new JsonObject() : mine(addresses, "address_id", request.param("aid"), "member_id", uid);
                if (address == null || request.param("receiver").isEmpty() || request.param("phone").isEmpty()) {
                    return "-1";
                }
                if (!address.has("address_id")) {
                    address.addProperty("address_id", nextId(server));
                    address.addProperty("member_id", uid);
                    address.addProperty("default", AppServer.where(addresses, "member_id", uid).size() == 0 ? "1" : "0");
                    addresses.add(address);
                }
                address.addProperty("true_name", request.param("receiver"));
                address.addProperty("area_id", request.param("regionid"));
                address.addProperty("area_info", request.param("region"));
                address.addProperty("address", request.param("address"));
                address.addProperty("zip_code", request.param("zipcode"));
                address.addProperty("tel_phone", "");
                address.addProperty("mob_phone", request.param("phone"));
                return address.get("address_id").getAsString();
            }
            default:
                return "-1";
        }
    }

    private static String cart(AppServer server, AppServer.Request request, String uid) {
        JsonArray lines = StartRoutes.cart(server, uid);
        switch (request.param("act")) {
            case "list":
                return rows(cartRows(server, lines));
            case "add": {
                JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", request.param("goods_id"));
                int quantity = request.intParam("quantity", 0);
                if (goods == null || quantity < 1) {
                    return "-1";
                }
                JsonObject line = AppServer.find(lines, "drugId", goods.get("drugId").getAsString());
                if (line == null) {
                    line = new JsonObject();
                    int id = server.data().get("nextCartId").getAsInt();
                    server.data().addProperty("nextCartId", id + 1);
                    line.addProperty("cartId", String.valueOf(id));
                    line.addProperty("storeId", goods.get("storeId").getAsString());
                    line.addProperty("drugId", goods.get("drugId").getAsString());
                    line.addProperty("goodsNum", 0);
                    line.addProperty("activityType", "0");
                    line.addProperty("chemistId", "");
                    lines.add(line);
                }
                line.addProperty("goodsNum", line.get("goodsNum").getAsInt() + quantity);
                return line.get("cartId").getAsString();
            }
            case "edit": {
                JsonObject line = AppServer.find(lines, "cartId", request.param("cart_id"));
                int quantity = request.intParam("quantity", 0);
                if (line == null || quantity < 1) {
                    return "-1";
                }
                line.addProperty("goodsNum", quantity);
                return "0";
            }
            case "delete": {
                JsonObject line = AppServer.find(lines, "cartId", request.param("cart_id"));
                return line != null && lines.remove(line) ? "0" : "-1";
            }
            default:
                return "-1";
        }
    }

    private static String order(AppServer server, AppServer.Request request, String uid) {
        JsonArray orders = list(server, "mallOrders");
        JsonObject order = request.param("order_sn").isEmpty() ? null : mine(orders, "order_sn", request.param("order_sn"), "uid", uid);
        switch (request.param("act")) {
            case "count": {
                JsonObject counts = new JsonObject();
                String[][] names = { { "ytj", "50" }, { "ycr", "60" }, { "dqr", "30" }, { "ywc", "40" }, { "yqx", "0" } };
                for (String[] name : names) {
                    int n = 0;
                    for (JsonElement e : AppServer.where(orders, "uid", uid)) {
                        n += name[1].equals(e.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
                    }
                    counts.addProperty(name[0], String.valueOf(n));
                }
                return counts.toString();
            }
            case "list": {
                // By status, or by the user centre's tabs (kind: all, no_pay, pay, complete, cancel).
                JsonArray rows = new JsonArray();
                for (JsonElement e : AppServer.where(orders, "uid", uid)) {
                    JsonObject o = e.getAsJsonObject();
                    String status = o.get("status").getAsString();
                    String kind = request.param("kind");
                    boolean wanted = kind.isEmpty() ? request.param("status").equals(status)
                            : "all".equals(kind) || ("no_pay".equals(kind) && "10".equals(status))
                                    || ("pay".equals(kind) && ",20,30,50,60,".contains("," + status + ","))
                                    || ("complete".equals(kind) && "40".equals(status)) || ("cancel".equals(kind) && "0".equals(status));
                    if (wanted) {
                        rows.add(orderRow(server, o));
                    }
                }
                return rows(AppServer.page(rows, request.intParam("start", 0), request.intParam("rows", 10)));
            }
            case "detail":
                return order == null ? "noresult" : orderDetail(server, order).toString();
            case "payments":
                return order == null ? "noresult" : rows(list(server, "mallPayments"));
            case "create":
                return create(server, request, uid);
            case "cancel":
                return move(order, "50,60", "0", null);
            case "receive":
                return move(order, "30", "40", "finished_time");
            case "pay":
                // Cash on delivery: the store confirms the order; online payments are told by the payment app.
                if (order != null && "offline".equals(request.param("payment_code"))) {
                    order.addProperty("payment_name", "货到付款");
                    return move(order, "50", "60", null);
                }
                return "-1";
            default:
                return "-1";
        }
    }

    /** A new order of one store's goods, to one of the user's addresses; goods ordered from the cart leave it. */
    private static String create(AppServer server, AppServer.Request request, String uid) {
        JsonObject address = mine(list(server, "mallAddresses"), "address_id", request.param("addr_id"), "member_id", uid);
        JsonObject shipping = AppServer.find(list(server, "mallShipping"), "shipping_id", request.param("shipping_id"));
        JsonArray wanted;
        try {
            wanted = JsonParser.parseString(request.param("goods")).getAsJsonArray();
        } catch (RuntimeException e) {
            return "-1";
        }
        if (address == null || shipping == null || wanted.size() == 0) {
            return "-1";
        }
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : wanted) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", item.get("goods_id").getAsString());
            int quantity = item.get("quantity").getAsInt();
            if (goods == null || quantity < 1 || quantity > goods.get("storage").getAsInt()
                    || !goods.get("storeId").getAsString().equals(request.param("store_id"))) {
                return "-1";
            }
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", goods.get("drugId").getAsString());
            line.addProperty("goods_name", goods.get("drugName").getAsString());
            line.addProperty("goods_num", String.valueOf(quantity));
            line.addProperty("goods_price", goods.get("goodsPrice").getAsString());
            line.addProperty("goods_image", goods.get("picPath").getAsString());
            line.addProperty("spec_info", "");
            goodsList.add(line);
        }
        JsonArray cart = StartRoutes.cart(server, uid);
        for (JsonElement e : wanted) {
            JsonObject line = AppServer.find(cart, "drugId", e.getAsJsonObject().get("goods_id").getAsString());
            if (line != null && !"1".equals(request.param("buy_flag"))) {
                cart.remove(line);
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + nextId(server));
        order.addProperty("uid", uid);
        order.addProperty("store_id", request.param("store_id"));
        order.addProperty("status", "50");
        order.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (String key : new String[] { "pay_time", "ship_time", "finished_time", "payment_name" }) {
            order.addProperty(key, "");
        }
        order.addProperty("shipping_name", shipping.get("shipping_name").getAsString());
        order.addProperty("shipping_fee", shipping.get("shipping_ocf_fee").getAsString());
        order.addProperty("discount", "0");
        order.addProperty("address_id", address.get("address_id").getAsString());
        order.add("goods", goodsList);
        list(server, "mallOrders").add(order);
        return order.get("order_sn").getAsString();
    }

    /** Moves an order from one of the statuses in from to status to, stamping the time field. */
    private static String move(JsonObject order, String from, String to, String timeField) {
        if (order == null || !("," + from + ",").contains("," + order.get("status").getAsString() + ",")) {
            return "-1";
        }
        order.addProperty("status", to);
        if (timeField != null) {
            order.addProperty(timeField, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        }
        return "0";
    }

    private static double goodsAmount(JsonObject order) {
        double amount = 0;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            amount += Double.parseDouble(line.get("goods_price").getAsString()) * Integer.parseInt(line.get("goods_num").getAsString());
        }
        return amount;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** An order as the order list shows it. */
    private static JsonObject orderRow(AppServer server, JsonObject order) {
        JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", order.get("store_id").getAsString());
        JsonObject address = AppServer.find(list(server, "mallAddresses"), "address_id", order.get("address_id").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("ordersn", order.get("order_sn").getAsString());
        row.addProperty("ordertime", order.get("add_time").getAsString());
        row.addProperty("paytime", order.get("pay_time").getAsString());
        row.addProperty("shiptime", order.get("ship_time").getAsString());
        row.addProperty("finishtime", order.get("finished_time").getAsString());
        row.addProperty("storename", store == null ? "" : store.get("storeName").getAsString());
        row.addProperty("payprice", money(goodsAmount(order) + Double.parseDouble(order.get("shipping_fee").getAsString())));
        row.addProperty("order_amount", row.get("payprice").getAsString());
        row.addProperty("shipname", order.get("shipping_name").getAsString());
        row.addProperty("shipaddr", address == null ? "" : address.get("address").getAsString());
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("goods_name", line.get("goods_name").getAsString());
            item.addProperty("goods_id", line.has("goods_id") ? line.get("goods_id").getAsString() : "");
            item.addProperty("goods_image", line.has("goods_image") ? line.get("goods_image").getAsString() : "");
            item.addProperty("quantity", line.get("goods_num").getAsString());
            item.addProperty("price", line.get("goods_price").getAsString());
            item.addProperty("specification", line.get("spec_info").getAsString());
            items.add(item);
        }
        row.addProperty("items", items.toString());
        return row;
    }

    /** An order with its goods, buyer (address and shipping) and store, as the order detail reads it. */
    private static JsonObject orderDetail(AppServer server, JsonObject order) {
        JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", order.get("store_id").getAsString());
        JsonObject address = AppServer.find(list(server, "mallAddresses"), "address_id", order.get("address_id").getAsString());
        JsonObject detail = new JsonObject();
        for (String key : new String[] { "order_sn", "store_id", "add_time", "pay_time", "ship_time", "finished_time", "payment_name", "discount" }) {
            detail.add(key, order.get(key));
        }
        detail.addProperty("status", order.get("status").getAsString());
        detail.add("order_goods", order.getAsJsonArray("goods"));
        detail.addProperty("goods_amount", money(goodsAmount(order)));
        detail.addProperty("order_amount", money(goodsAmount(order) + Double.parseDouble(order.get("shipping_fee").getAsString())));
        JsonObject buyer = new JsonObject();
        buyer.addProperty("area_info", address == null ? "" : address.get("area_info").getAsString().replace("中国_", "").replace("_", ""));
        buyer.addProperty("address", address == null ? "" : address.get("address").getAsString());
        buyer.addProperty("mob_phone", address == null ? "" : address.get("mob_phone").getAsString());
        buyer.addProperty("true_name", address == null || !address.has("true_name") ? "" : address.get("true_name").getAsString());
        buyer.addProperty("zip_code", address == null ? "" : address.get("zip_code").getAsString());
        buyer.addProperty("order_type", "0");
        buyer.addProperty("out_sn", order.get("order_sn").getAsString());
        buyer.addProperty("shipping_fee", order.get("shipping_fee").getAsString());
        buyer.addProperty("shipping_name", order.get("shipping_name").getAsString());
        detail.add("buyer", buyer);
        JsonObject shop = new JsonObject();
        shop.addProperty("store_id", order.get("store_id").getAsString());
        shop.addProperty("store_name", store == null ? "" : store.get("storeName").getAsString());
        shop.addProperty("description", store == null ? "" : store.get("info").getAsString());
        shop.addProperty("shop_tel", store == null ? "" : store.get("storeTel").getAsString());
        shop.addProperty("store_logo", store == null ? "" : store.get("img").getAsString());
        detail.add("store", shop);
        return detail;
    }

    /** A shared goods under the older mall's names (one spec, its stock and price). */
    static JsonObject mallGoods(AppServer server, JsonObject goods) {
        JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", goods.get("storeId").getAsString());
        String specId = goods.get("drugId").getAsString().replaceAll("\\D", "");
        JsonObject info = new JsonObject();
        info.addProperty("goods_id", goods.get("drugId").getAsString());
        info.addProperty("goods_name", goods.get("drugName").getAsString());
        info.addProperty("goods_image", goods.get("picPath").getAsString());
        info.addProperty("goods_price", goods.get("marketPrice").getAsString());
        info.addProperty("goods_store_price", goods.get("goodsPrice").getAsString());
        info.addProperty("price", goods.get("goodsPrice").getAsString());
        info.addProperty("goods_transfee_charge", "0");
        info.addProperty("goods_weight", "0.5");
        info.addProperty("salenum", "0");
        info.addProperty("commentnum", "0");
        info.addProperty("store_id", goods.get("storeId").getAsString());
        info.addProperty("store_name", store == null ? "" : store.get("storeName").getAsString());
        info.addProperty("store_tel", "");
        info.addProperty("med_manual", "");
        info.addProperty("spec_id", specId);
        info.addProperty("spec_name", "");
        info.addProperty("goods_spec", "");
        JsonObject spec = new JsonObject();
        spec.addProperty("spec_id", specId);
        spec.addProperty("spec_key_value", "");
        spec.addProperty("spec_goods_price", goods.get("goodsPrice").getAsString());
        spec.addProperty("spec_goods_storage", goods.get("storage").getAsString());
        JsonArray specs = new JsonArray();
        specs.add(spec);
        info.addProperty("goods_spec_detail", specs.toString());
        return info;
    }

    /** The user's favourite (or like) of a type and data id, or null. */
    /** Words in the envelope's list, each as {"word": ...}. */
    static String words(AppServer server, JsonArray words) {
        JsonArray rows = new JsonArray();
        for (JsonElement w : words) {
            JsonObject row = new JsonObject();
            row.addProperty("word", w.getAsString());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return server.ok(data);
    }

    /** What a keyword finds in the stores, goods, diseases, symptoms, articles and hospitals, as result rows. */
    static java.util.List<JsonObject> searchAll(AppServer server, String keyword) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String k = keyword.trim();
        Object[][] sources = { { "1", "stores", "storeId", "storeName", "address" }, { "2", "goods", "drugId", "cnName", "companyName" },
                { "3", "diseases", "deseaseId", "deseaseName", "deseaseIntro" }, { "4", "symptoms", "symptomId", "symptomName", "symptomIntro" },
                { "5", "healthArticles", "articleId", "title", "title" }, { "12", "hospitals", "hospitalId", "hospitalName", "hospitalAddress" } };
        for (Object[] source : sources) {
            for (JsonElement e : list(server, (String) source[1])) {
                JsonObject item = e.getAsJsonObject();
                String name = item.has((String) source[3]) ? item.get((String) source[3]).getAsString() : "";
                if (!name.contains(k)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("cat", (String) source[0]);
                row.addProperty("id", item.get((String) source[2]).getAsString());
                row.addProperty("name", name);
                String desc = item.has((String) source[4]) ? item.get((String) source[4]).getAsString() : "";
                row.addProperty("1".equals(source[0]) || "12".equals(source[0]) ? "address" : "summary", desc);
                if (item.has("storeTel")) {
                    row.addProperty("tel", item.get("storeTel").getAsString());
                }
                found.add(row);
            }
        }
        return found;
    }

    /** An older web page with its title and body. */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /**
     * The launch picture (launch.MainActivity): beauty_img_get gives the app's picture
     * ({"state":"0","data":[...]}, "-1" without one); the application and pop counts are counted.
     */
    static String launchImage(AppServer server, AppServer.Request request) {
        JsonArray images = list(server, "legacyLaunchImages");
        if ("beauty_img_get".equals(request.param("action"))) {
            JsonArray data = new JsonArray();
            for (JsonElement e : images) {
                if (request.param("appid").isEmpty() || request.param("appid").equals(e.getAsJsonObject().get("appid").getAsString())) {
                    data.add(e);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("state", data.size() == 0 ? "-1" : "0");
            reply.add("data", data);
            return reply.toString();
        }
        JsonObject image = AppServer.find(images, "id", request.param("id"));
        if (image == null) {
            return "0";
        }
        String counter = request.param("action").contains("application") ? "applications" : "pops";
        image.addProperty(counter, (image.has(counter) ? image.get(counter).getAsInt() : 0) + 1);
        return "1";
    }

    static final String[] PROFILE_FIELDS = { "username", "residecity", "signature", "gender", "birthyear", "birthmonth", "birthday",
            "email", "tel", "profession", "marry", "give_birth", "family_care", "family" };

    /** The older profile of a user (kept in legacyProfiles), made when first asked for. */
    static JsonObject profile(AppServer server, JsonObject user) {
        String uid = user.get("uuid").getAsString();
        JsonObject profile = AppServer.find(list(server, "legacyProfiles"), "uid", uid);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("uid", uid);
            profile.addProperty("username", user.get("nickname").getAsString());
            for (String field : PROFILE_FIELDS) {
                if (!profile.has(field)) {
                    profile.addProperty(field, "");
                }
            }
            profile.addProperty("gender", "3");
            list(server, "legacyProfiles").add(profile);
        }
        return profile;
    }

    static final String[] COLLECT_KINDS = { "mall", "store", "drug", "goods", "hospital", "doctor", "info", "symptom" };

    /**
     * A user's favourites of one kind of the user centre, newest first, as its rows: a store ("mall",
     * also the app's "store" favourites) with storename, address and tel; a drug or goods with
     * cnName; a hospital with hdf_yy_name; a doctor with hdf_name; an article ("info", also the
     * app's "article" favourites) with infoTitle; a symptom with name. Each with its id and fav_time
     * (seconds).
     */
    static JsonArray collected(AppServer server, String uid, String kind) {
        JsonArray rows = new JsonArray();
        JsonArray kept = list(server, "favorites");
        for (int i = kept.size() - 1; i >= 0; i--) {
            JsonObject f = kept.get(i).getAsJsonObject();
            String type = f.get("type").getAsString();
            if (!f.get("uuid").getAsString().equals(uid) || !kind(type).equals(kind(kind))) {
                continue;
            }
            String id = f.get("dataId").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("fav_time", f.has("time") ? f.get("time").getAsLong() : 1400000000L);
            JsonObject found;
            if ("mall".equals(kind) || "store".equals(kind)) {
                found = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", id);
                row.addProperty("storename", found == null ? id : found.get("storeName").getAsString());
                row.addProperty("address", found == null ? "" : found.get("address").getAsString());
                row.addProperty("tel", found == null ? "" : found.get("storeTel").getAsString());
            } else if ("drug".equals(kind) || "goods".equals(kind)) {
                found = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", id);
                row.addProperty("cnName", found == null ? id : found.get("cnName").getAsString());
                row.addProperty("summary", found == null ? "" : found.get("companyName").getAsString());
            } else if ("hospital".equals(kind)) {
                found = AppServer.find(list(server, "hospitals"), "hospitalId", id);
                row.addProperty("hdf_yy_name", found == null ? id : found.get("hospitalName").getAsString());
                row.addProperty("address", found == null ? "" : found.get("hospitalAddress").getAsString());
                row.addProperty("tel", found == null ? "" : found.get("hospitalTel").getAsString());
            } else if ("doctor".equals(kind)) {
                row.addProperty("hdf_name", id);
            } else if ("info".equals(kind)) {
                found = AppServer.find(list(server, "healthArticles"), "articleId", id);
                row.addProperty("infoTitle", found == null || !found.has("title") ? id : found.get("title").getAsString());
            } else {
                found = AppServer.find(list(server, "symptoms"), "symptomId", id);
                row.addProperty("name", found == null ? id : found.get("symptomName").getAsString());
            }
            rows.add(row);
        }
        return rows;
    }

    /** The user centre's kind of a favourite's type: a store is a "mall", an article "info". */
    static String kind(String type) {
        return "store".equals(type) ? "mall" : "article".equals(type) ? "info" : type;
    }

    private static JsonObject favorite(AppServer server, String uid, String type, String dataId, boolean like) {
        for (JsonElement e : list(server, like ? "likes" : "favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uuid").getAsString().equals(uid) && f.get("dataId").getAsString().equals(dataId)
                    && kind(f.get("type").getAsString()).equals(kind(type))) {
                return f;
            }
        }
        return null;
    }

    /** The lines of a cart as the older mall's cart rows. */
    private static JsonArray cartRows(AppServer server, JsonArray lines) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("goods"), "drugId", line.get("drugId").getAsString());
            if (goods == null) {
                continue;
            }
            JsonObject row = mallGoods(server, goods);
            row.addProperty("cart_id", line.get("cartId").getAsString());
            row.addProperty("quantity", line.get("goodsNum").getAsString());
            row.addProperty("price", goods.get("goodsPrice").getAsString());
            row.addProperty("goods_images", goods.get("picPath").getAsString());
            row.addProperty("spec_info", "");
            row.addProperty("spec_storage", goods.get("storage").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /** A list reply: the rows, or "noresult" when there are none. */
    static String rows(JsonArray rows) {
        return rows.size() == 0 ? "noresult" : rows.toString();
    }

    /** The element whose key has the value and whose owner key belongs to the user, or null. */
    private static JsonObject mine(JsonArray array, String key, String value, String ownerKey, String uid) {
        JsonObject found = AppServer.find(array, key, value);
        return found != null && found.get(ownerKey).getAsString().equals(uid) ? found : null;
    }

    private static String nextId(AppServer server) {
        int id = server.data().get("nextMallId").getAsInt();
        server.data().addProperty("nextMallId", id + 1);
        return String.valueOf(id);
    }

    /** The drug classes (id, name) with their sub-classes as children. */
    private static JsonArray classTree(AppServer server) {
        JsonArray tree = new JsonArray();
        for (JsonElement e : list(server, "classes")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("id", c.get("classifyId").getAsString());
            group.addProperty("name", c.get("classifyName").getAsString());
            JsonArray children = new JsonArray();
            for (JsonElement t : c.getAsJsonArray("twoClassify")) {
                JsonObject child = new JsonObject();
                child.addProperty("id", t.getAsJsonObject().get("classifyId").getAsString());
                child.addProperty("name", t.getAsJsonObject().get("classifyName").getAsString());
                children.add(child);
            }
            group.add("children", children);
            tree.add(group);
        }
        return tree;
    }

    static JsonArray list(AppServer server, String name) {
        return CommonRoutes.list(server, name);
    }

    /** The user name or mobile number is name, or null. */
    static JsonObject userByName(AppServer server, String name) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            for (String key : new String[] { "username", "cellPhone", "cellphone" }) {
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
        data.addProperty("username", user.has("username") ? user.get("username").getAsString() : (user.has("cellPhone") ? user.get("cellPhone") : user.get("cellphone")).getAsString());
        data.addProperty("nickname", user.get("nickname").getAsString());
        data.addProperty("avatar", user.get("avatar").getAsString());
        return data;
    }
}
