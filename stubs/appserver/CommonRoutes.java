// Routes of the server stand-in (see AppServer) for the common layer: favourites of stores, drugs
// and articles, the red-dot counts, the chat blacklist check, the medicine-box flag, the business
// card share report, points tasks, circle likes, comments and favourites, image upload, the app
// package download and the city list.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

public class CommonRoutes implements AppServer.Routes {

    @Override
    public void register(final AppServer server) {
        // Favourites: store/collect and news/newsfavor (and user/favor for articles) add one,
        // their cancel routes remove it; article/articleIsFav tells whether one is kept.
        server.route("store/collect", request -> favor(server, request.param("uuid"), request.param("dataId"),
                request.param("favType"), true));
        server.route("store/cancelcollect", request -> favor(server, request.param("uuid"), request.param("dataId"),
                request.param("favType"), false));
        server.route("news/newsfavor", request -> favor(server, request.param("uuid"), request.param("dataId"),
                request.param("dataType"), true));
        server.route("news/cancelfavor", request -> favor(server, request.param("uuid"), request.param("dataId"),
                request.param("dataType"), false));
        server.route("user/favor", request -> favor(server, request.param("uuid"), request.param("dataId"),
                request.param("dataType"), true));
        server.route("user/cancelFavor", request -> favor(server, request.param("uuid"), request.param("dataId"),
                request.param("dataType"), false));
        server.route("article/articleIsFav", request -> {
            JsonObject fav = new JsonObject();
            fav.addProperty("isFav", findFavorite(server, request.param("uuid"), request.param("articleId"), "article") != null ? "1" : "0");
            return server.ok(fav);
        });

        // The red dots: no marked section has a newer version; the counts are those of the user.
        server.route("store/markRed", request -> {
            JsonObject info = new JsonObject();
            info.addProperty("goodsNum", String.valueOf(StartRoutes.cartUnits(server, request.param("uuid"))));
            info.addProperty("employeeOnLine", "1");
            info.addProperty("employeeFansNum", "0");
            info.addProperty("employeeOrderNum", "0");
            info.addProperty("storeFansSum", "0");
            info.addProperty("storeOrderNum", "0");
            info.add("storeFansList", new JsonArray());
            JsonObject red = new JsonObject();
            red.add("markList", new JsonArray());
            red.add("markInfo", info);
            return server.ok(red);
        });

        // Code "0" when one of the two blocked the other (the IM blacklist that V/setBlack of
        // MessageRoutes keeps), "7" otherwise.
        server.route("employee/checkBlack", request -> {
            for (JsonElement pair : list(server, "imBlacklist")) {
                JsonObject p = pair.getAsJsonObject();
                String a = p.get("uuid").getAsString(), b = p.get("cuid").getAsString();
                if ((a.equals(request.param("uuid")) && b.equals(request.param("cid")))
                        || (a.equals(request.param("cid")) && b.equals(request.param("uuid")))) {
                    return server.ok(null);
                }
            }
            return server.noData();
        });

        // The medicine box is shown for the user's device from now on.
        server.route("business/insertMedicineBox", request -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("uuid", request.param("uuid"));
            entry.addProperty("deviceId", request.param("deviceId"));
            list(server, "medicineBox").add(entry);
            return server.ok(null);
        });

        server.route("UserCenter/shareCarte", request -> count(server, "carteShares", request.param("uuid")));
        server.route("article/shareArticleJifenUp", request -> count(server, "articleShares", request.param("uuid")));

        // A points task is collected ("1") or let go ("2").
        server.route("Jifen/collectTask", request -> {
            JsonObject task = new JsonObject();
            task.addProperty("uuid", request.param("uuid"));
            task.addProperty("taskId", request.param("taskId"));
            task.addProperty("type", request.param("type"));
            list(server, "collectedTasks").add(task);
            return server.ok(null);
        });

        // The cities by first letter, and the hot ones, from the seed list.
        server.route("global/appCityList", request -> {
            TreeMap<String, JsonArray> byLetter = new TreeMap<>();
            JsonArray hot = new JsonArray();
            for (JsonElement element : server.data().getAsJsonArray("cities")) {
                JsonObject city = element.getAsJsonObject().deepCopy();
                if (city.remove("hot").getAsBoolean()) {
                    JsonObject hotCity = new JsonObject();
                    hotCity.add("cityId", city.get("fdId"));
                    hotCity.add("cityName", city.get("fdName"));
                    hotCity.add("cityJianPin", city.get("fdDaAcronym"));
                    hotCity.add("cityQuanPin", city.get("fdPinyin"));
                    hotCity.add("cityFirstLetter", city.get("firstLetter"));
                    hot.add(hotCity);
                }
                byLetter.computeIfAbsent(city.get("firstLetter").getAsString(), letter -> new JsonArray()).add(city);
            }
            JsonArray cityList = new JsonArray();
            for (Map.Entry<String, JsonArray> letter : byLetter.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("firstLetter", letter.getKey());
                group.add("cityInfoList", letter.getValue());
                cityList.add(group);
            }
            JsonObject data = new JsonObject();
            data.add("hotCityList", hot);
            data.add("cityList", cityList);
            return server.ok(data);
        });

        // The package of the newest version (see the version of StartRoutes).
        server.route("/app/yaodian.apk", request -> "yaodian " + server.data().getAsJsonObject("version").get("versionNumber").getAsString());

        // An uploaded image gets its address on the image host.
        server.route("/image/upload.php", request -> {
            JsonArray uploads = list(server, "uploads");
            JsonObject pic = new JsonObject();
            pic.addProperty("imgUrl", "http://img.app-backend.example/upload/" + (uploads.size() + 1) + ".jpg");
            uploads.add(pic);
            return server.ok(pic);
        });
    }

    /** A list of the data in memory (made empty on first use). */
    static JsonArray list(AppServer server, String name) {
        if (!server.data().has(name)) {
            server.data().add(name, new JsonArray());
        }
        return server.data().getAsJsonArray(name);
    }

    private static String count(AppServer server, String name, String uuid) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uuid", uuid);
        list(server, name).add(entry);
        return server.ok(null);
    }

    private static JsonObject findFavorite(AppServer server, String uuid, String dataId, String type) {
        for (JsonElement e : list(server, "favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uuid").getAsString().equals(uuid) && f.get("dataId").getAsString().equals(dataId)
                    && f.get("type").getAsString().equals(type)) {
                return f;
            }
        }
        return null;
    }

    /** Adds or removes a favourite of a registered user; "1" for an unknown user. */
    private static String favor(AppServer server, String uuid, String dataId, String type, boolean add) {
        if (StartRoutes.user(server, uuid) == null) {
            return server.reply("1", "请先登录", null);
        }
        JsonObject existing = findFavorite(server, uuid, dataId, type);
        if (add && existing == null) {
            JsonObject f = new JsonObject();
            f.addProperty("uuid", uuid);
            f.addProperty("dataId", dataId);
            f.addProperty("type", type);
            list(server, "favorites").add(f);
        } else if (!add && existing != null) {
            list(server, "favorites").remove(existing);
        }
        return server.ok(null);
    }
}
