// Routes of the server stand-in (see AppServer) for the store part: pharmacies (lists by distance, tags,
// city and keyword, a store's page with its goods by class, in-store search, comments, qualification
// pictures, treatment courses, vouchers and coupons), the promotion lists (new-user benefit, navigator
// topics, quick-find, markets, articles, zero-price goods, the off-peak "auto" goods with the owner's
// own prices), placing an order (confirmation with address, express, balance and points, red packets
// and vouchers, the prescription and its users of medicine), paying (pay info, the pay request, the
// paid state: nothing is paid here until a test marks the order paid), orders (detail, status,
// cancel, refund, receipt, comments, buying again, tracking, complaints), prescription orders, the DNA
// test order, vouchers bought with an SMS code, and pharmacists (lists, detail, follow, report,
// comments by label).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StoreRoutes implements AppServer.Routes {

    private AppServer server;

    @Override
    public void register(final AppServer server) {
        this.server = server;
        registerStores();
        registerStoreGoods();
        registerPromotions();
        registerOrdering();
        registerPayment();
        registerOrders();
        registerPrescriptions();
        registerVouchers();
        registerPharmacists();
        registerOthers();
        registerOrderLists();
    }

    // Stores ----------------------------------------------------------------------------------

    private void registerStores() {
        // Stores within distance km (0: any), with the chosen service tags (tag1..tag6 "1"), online
        // sale (isGrade), pharmacists (isEmployee) or coupons (coupon); sortType 2 nearest, 3 best rank.
        server.route("store/newStoreList", request -> {
            List<JsonObject> stores = new ArrayList<>();
            int km = request.intParam("distance", 0);
            for (JsonObject store : objects(server.data().getAsJsonArray("stores"))) {
                JsonObject view = storeView(store, request);
                boolean keep = km == 0 || view.get("km").getAsDouble() <= km;
                for (int i = 1; i <= 6; i++) {
                    keep &= !"1".equals(request.param("tag" + i)) || "1".equals(s(view, "tag" + i));
                }
                keep &= !"1".equals(request.param("isGrade")) || "1".equals(s(view, "isGrade"));
                keep &= !"1".equals(request.param("isEmployee")) || "1".equals(s(view, "isEmployee"));
                keep &= !"1".equals(request.param("coupon")) || "1".equals(s(view, "isCoupon"));
                if (keep) {
                    stores.add(view);
                }
            }
            sortStores(stores, request.param("sortType"));
            return pageReply("storeInfoList", toArray(stores), request);
        });

        // Stores of a city whose name holds the keyword, nearest first.
        server.route("store/nearStoreList", request -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject store : objects(server.data().getAsJsonArray("stores"))) {
                if (s(store, "storeName").contains(request.param("keyword"))
                        && (request.param("city").isEmpty() || s(store, "address").startsWith(request.param("city")))) {
                    stores.add(storeView(store, request));
                }
            }
            sortStores(stores, "2");
            return pageReply("storeInfoList", toArray(stores), request);
        });

        // Stores nearest first, each with its goods on sale (onSale "1": stores that sell online), for
        // the nearby page (optimalStoreList) and its older version (storeDetail).
        server.route("store/cloudStoreList", request -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject store : objects(server.data().getAsJsonArray("stores"))) {
                if ("1".equals(request.param("onSale")) && !"1".equals(s(store, "saleOnline"))) {
                    continue;
                }
                JsonObject view = storeView(store, request);
                view.add("drugList", goodsOf(s(store, "storeId"), null));
                stores.add(view);
            }
            sortStores(stores, "2");
            JsonArray page = AppServer.page(toArray(stores), request.intParam("start", 0), rows(request));
            JsonObject data = AppServer.wrap("optimalStoreList", page);
            data.add("storeDetail", page);
            return page.size() == 0 ? server.noData() : server.ok(data);
        });

        // A store's page: its info, goods by class, treatment courses and promotions.
        server.route("store/storeNewEntrance", request -> {
            JsonObject store = store(request.param("storeId"));
            if (store == null) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("storeInfo", storeInfo(store, request));
            JsonArray classes = new JsonArray();
            for (JsonObject one : storeClasses(s(store, "storeId"))) {
                JsonObject classify = new JsonObject();
                classify.add("cid", one.get("classifyId"));
                classify.add("name", one.get("classifyName"));
                classify.add("drugList", goodsOf(s(store, "storeId"), one));
                classes.add(classify);
            }
            data.add("ydDrugListWrap", classes);
            data.add("class1", classes);
            data.add("activityList", AppServer.where(server.data().getAsJsonArray("storeEvents"), "storeId", s(store, "storeId")));
            data.add("bargainGoodsList", new JsonArray());
            return server.ok(data);
        });

        // The page of a store that doesn't sell online: its info and comments.
        server.route("store/storeEntrance", request -> storeWithComments(request));
        server.route("store/storeComments", request -> storeWithComments(request));

        // A store's comments, newest first, page by start/rows.
        server.route("store/scommentlist", request -> pageReply("commentList", comments(request.param("storeId")), request));

        server.route("store/certs", request -> {
            JsonArray certs = AppServer.where(server.data().getAsJsonArray("storeCerts"), "storeId", request.param("storeId"));
            return certs.size() == 0 ? server.noData() : server.ok(AppServer.wrap("certs", certs));
        });

        // The old store page: the store with its comments and goods (and the oldest page's form).
        server.route("store/storedetail", request -> {
            JsonObject store = store(request.param("storeId"));
            if (store == null) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("storeInfo", storeInfo(store, request));
            data.add("commentList", page(comments(s(store, "storeId")), 0, 3));
            data.add("drugList", goodsOf(s(store, "storeId"), null));
            // The goods tab: the store's classes, the first second-level one chosen, and its goods.
            JsonArray class1 = new JsonArray();
            String first = null;
            for (JsonObject one : storeClasses(s(store, "storeId"))) {
                JsonObject classify = new JsonObject();
                classify.add("cid", one.get("classifyId"));
                classify.add("name", one.get("classifyName"));
                classify.addProperty("type", "1");
                classify.addProperty("selected", class1.size() == 0 ? "1" : "0");
                JsonArray class2 = new JsonArray();
                for (JsonObject two : objects(one.getAsJsonArray("twoClassify"))) {
                    JsonObject sub = new JsonObject();
                    sub.add("cid", two.get("classifyId"));
                    sub.add("name", two.get("classifyName"));
                    sub.addProperty("selected", first == null ? "1" : "0");
                    first = first == null ? s(two, "classifyId") : first;
                    class2.add(sub);
                }
                classify.add("class2", class2);
                class1.add(classify);
            }
            data.add("class1", class1);
            data.add("ydDrugListWrap", goodsWrap(goodsOf(s(store, "storeId"), first == null ? null : classById(first)), ""));
            // The oldest store page reads msg "success" and content: the store, its goods, clerks,
            // coupons (as coupon/drugStoreCouponList gives them), comments and qualification pictures.
            String storeId = s(store, "storeId");
            JsonObject shop = data.getAsJsonObject("storeInfo").deepCopy();
            shop.addProperty("picNum", String.valueOf(shop.getAsJsonArray("storeBannerList").size()));
            JsonObject content = AppServer.wrap("shopDetail", shop);
            content.add("goodList", goodsOf(storeId, null));
            JsonArray clerks = new JsonArray();
            for (JsonObject employee : objects(AppServer.where(server.data().getAsJsonArray("employees"), "storeId", storeId))) {
                clerks.add(employeeView(employee, request));
            }
            content.add("clerkList", clerks);
            content.add("couponList", vouchers(AppServer.where(server.data().getAsJsonArray("vouchers"), "storeId", storeId)));
            content.add("comment", comments(storeId));
            JsonArray pics = new JsonArray();
            for (JsonObject cert : objects(AppServer.where(server.data().getAsJsonArray("storeCerts"), "storeId", storeId))) {
                pics.add(AppServer.wrap("imgUrl", cert.get("img")));
            }
            content.add("businessPics", pics);
            JsonObject reply = JsonParser.parseString(server.reply("0", "success", data)).getAsJsonObject();
            reply.add("content", content);
            return reply.toString();
        });

        // The goods of a store's class (cid, any level) on the older store page.
        server.route("store/storeGoods", request -> store(request.param("storeId")) == null ? server.noData()
                : server.ok(goodsWrap(goodsOf(request.param("storeId"), classById(request.param("cid"))), request.param("sort"))));

        // A comment on a store (rank 1-5), with the ranks of goods, speed, service and delivery; on an
        // order it marks the order commented.
        server.route("store/releasecomment", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            if (user == null) {
                return server.reply("2", "请先登录", null);
            }
            if (store(request.param("storeId")) == null || request.param("content").trim().isEmpty()) {
                return server.reply("1", "请填写评价内容", null);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", String.valueOf(server.data().getAsJsonArray("storeComments").size() + 1));
            comment.addProperty("storeId", request.param("storeId"));
            comment.addProperty("uuid", request.param("uuid"));
            comment.addProperty("orderId", request.param("orderId"));
            comment.addProperty("rank", request.param("rank"));
            for (String rank : new String[]{"goodsRank", "speedRank", "serviceRank", "deliveryRank"}) {
                comment.addProperty(rank, request.param(rank).isEmpty() ? request.param("rank") : request.param(rank));
            }
            comment.addProperty("content", request.param("content"));
            comment.addProperty("addTime", now());
            server.data().getAsJsonArray("storeComments").add(comment);
            JsonObject order = order(request.param("orderId"));
            if (order != null) {
                order.addProperty("commented", "1");
            }
            return server.ok(null);
        });

        // Reporting a store: the subjects to choose from, then the report.
        server.route("business/complainSubject", request ->
                server.ok(AppServer.wrap("complainSubject", server.data().getAsJsonArray("complainSubjects"))));
        server.route("business/reportMerchant", request -> {
            if (store(request.param("storeId")) == null || request.param("reasonid").isEmpty()) {
                return server.reply("1", "请选择举报类型", null);
            }
            JsonObject report = new JsonObject();
            for (String name : new String[]{"storeId", "reasonid", "reason", "reasondetial", "uuid", "phone", "images"}) {
                report.addProperty(name, request.param(name));
            }
            server.data().getAsJsonArray("reports").add(report);
            return server.ok(null);
        });
    }

    private String storeWithComments(AppServer.Request request) {
        JsonObject store = store(request.param("storeId"));
        if (store == null) {
            return server.noData();
        }
        JsonObject data = AppServer.wrap("storeInfo", storeInfo(store, request));
        data.add("commentList", comments(s(store, "storeId")));
        return server.ok(data);
    }

    /** A store as the lists show it, with its distance from the request's lat/lng. */
    private JsonObject storeView(JsonObject store, AppServer.Request request) {
        JsonObject view = store.deepCopy();
        String storeId = s(store, "storeId");
        double km = StartRoutes.distance(number(request.param("lat")), number(request.param("lng")),
                store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
        view.addProperty("km", km);
        view.addProperty("distance", String.format(Locale.US, "%.1fkm", km));
        view.add("storePic", store.get("img"));
        view.add("storename", store.get("storeName"));
        view.add("onsale", store.get("onSale"));
        view.add("newHint", store.get("info"));
        view.addProperty("city", "上海市");
        view.addProperty("commentNum", String.valueOf(comments(storeId).size()));
        view.addProperty("recommendNum", comments(storeId).size() + "人推荐");
        view.addProperty("storeNum", String.valueOf(goodsOf(storeId, null).size()));
        String tags = s(store, "tags");
        for (int i = 1; i <= 6; i++) {
            view.addProperty("tag" + i, tags.length() >= i ? tags.substring(i - 1, i) : "0");
        }
        view.addProperty("storeLabel", "1".equals(view.get("tag1").getAsString()) ? "医保定点" : "");
        view.addProperty("tag", s(view, "storeLabel"));
        view.addProperty("isGrade", "1".equals(s(store, "saleOnline")) ? "1" : "0");
        int employees = AppServer.where(server.data().getAsJsonArray("employees"), "storeId", storeId).size();
        view.addProperty("isEmployee", employees > 0 ? "1" : "0");
        view.addProperty("isEmployeeNum", String.valueOf(employees));
        JsonArray vouchers = AppServer.where(server.data().getAsJsonArray("vouchers"), "storeId", storeId);
        view.addProperty("isCoupon", vouchers.size() > 0 ? "1" : "0");
        view.addProperty("couponName", vouchers.size() > 0 ? s(vouchers.get(0).getAsJsonObject(), "couponName") : "");
        view.addProperty("peratingStatus", "1");
        view.addProperty("storeBuyNum", "0");
        return view;
    }

    /** A store's page header: banner, ranks, favourite state, opening hours, promotions. */
    private JsonObject storeInfo(JsonObject store, AppServer.Request request) {
        JsonObject info = storeView(store, request);
        String storeId = s(store, "storeId");
        info.add("storeBanner", store.get("img"));
        JsonArray banners = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.add("bannerUrl", store.get("img"));
        banners.add(banner);
        info.add("storeBannerList", banners);
        boolean fav = false;
        for (JsonObject f : objects(CommonRoutes.list(server, "favorites"))) {
            fav |= s(f, "uuid").equals(request.param("uuid")) && s(f, "dataId").equals(storeId);
        }
        info.addProperty("isFav", fav ? "1" : "0");
        String[] ranks = {"goodsRank", "speedRank", "serviceRank", "deliveryRank", "rank"};
        double[] sums = new double[ranks.length];
        JsonArray comments = comments(storeId);
        for (JsonObject comment : objects(comments)) {
            for (int i = 0; i < ranks.length; i++) {
                sums[i] += number(s(comment, ranks[i]));
            }
        }
        for (int i = 0; i < ranks.length - 1; i++) {
            info.addProperty(ranks[i], comments.size() == 0 ? "5.0" : String.format(Locale.US, "%.1f", sums[i] / comments.size()));
        }
        info.addProperty("storeRank", comments.size() == 0 ? "5.0" : String.format(Locale.US, "%.1f", sums[4] / comments.size()));
        int good = 0;
        for (JsonObject comment : objects(comments)) {
            good += number(s(comment, "rank")) >= 4 ? 1 : 0;
        }
        info.addProperty("goodRank", comments.size() == 0 ? "" : (100 * good / comments.size()) + "%");
        info.addProperty("ydService", "1".equals(s(store, "hasExp")) ? "送药上门 · 到店自提" : "到店自提");
        info.addProperty("storeTag", "1".equals(s(store, "saleOnline")) ? "优选商家" : "");
        info.add("recommendReason", store.get("info"));
        info.addProperty("shareUrl", "http://phone.app-backend.example/store/" + storeId + ".html");
        info.addProperty("certCount", String.valueOf(AppServer.where(server.data().getAsJsonArray("storeCerts"), "storeId", storeId).size()));
        info.addProperty("storeType", "1");
        info.addProperty("isSale", s(store, "saleOnline"));
        JsonArray activities = new JsonArray();
        for (JsonObject coupon : objects(AppServer.where(server.data().getAsJsonArray("storeCoupons"), "storeId", storeId))) {
            JsonObject activity = new JsonObject();
            activity.addProperty("icon", "http://img.app-backend.example/store/coupon.png");
            activity.add("activityName", coupon.get("useRule"));
            activity.addProperty("activityPrice", "-" + s(coupon, "costPrice"));
            activity.addProperty("activityType", "1");
            activities.add(activity);
        }
        info.add("ydActivityList", activities);
        info.addProperty("content", s(store, "notice"));
        return info;
    }

    private static void sortStores(List<JsonObject> stores, String sortType) {
        if ("3".equals(sortType)) {
            stores.sort(Comparator.comparingDouble((JsonObject o) -> -o.get("rank").getAsDouble()));
        } else if ("4".equals(sortType)) {
            stores.sort(Comparator.comparingInt((JsonObject o) -> -o.get("storeNum").getAsInt()));
        } else {
            stores.sort(Comparator.comparingDouble((JsonObject o) -> o.get("km").getAsDouble()));
        }
    }

    /** A store's comments with the commenters' names, newest first. */
    private JsonArray comments(String storeId) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : objects(AppServer.where(server.data().getAsJsonArray("storeComments"), "storeId", storeId))) {
            list.add(withUser(comment.deepCopy(), s(comment, "uuid")));
        }
        return newestFirst(list);
    }

    /** Adds the name and avatar of the user uuid as userName, avatar. */
    private JsonObject withUser(JsonObject o, String uuid) {
        JsonObject user = StartRoutes.user(server, uuid);
        o.addProperty("userName", user == null ? "匿名用户" : s(user, "nickname"));
        o.addProperty("avatar", user == null ? "" : s(user, "avatar"));
        return o;
    }

    private JsonObject store(String storeId) {
        return AppServer.find(server.data().getAsJsonArray("stores"), "storeId", storeId);
    }

    /** The classes (first level, from the shared classes) that a store sells. */
    private List<JsonObject> storeClasses(String storeId) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject byStore = server.data().getAsJsonObject("storeClasses");
        if (byStore.has(storeId)) {
            for (JsonElement id : byStore.getAsJsonArray(storeId)) {
                JsonObject one = AppServer.find(server.data().getAsJsonArray("classes"), "classifyId", id.getAsString());
                if (one != null) {
                    found.add(one);
                }
            }
        }
        return found;
    }

    // Goods of stores ------------------------------------------------------------------------

    private void registerStoreGoods() {
        // A store's goods of one class (cid, first or second level; empty: all), first "1" cheapest
        // first, "2" dearest first.
        server.route("store/storeNewClassDrug", request -> {
            JsonArray goods = goodsOf(request.param("storeId"), classById(request.param("cid")));
            return pageReply("bigSearchList", sortGoods(goods, request.param("first")), request);
        });

        // Goods of a store (or of all stores) whose name holds the keyword.
        server.route("store/storeNewSearchInfo", request -> pageReply("bigSearchList",
                sortGoods(search(request.param("storeId"), request.param("keyword"), null), request.param("first")), request));
        server.route("store/storeSearchInfo", request -> storeSearch(request, null));
        server.route("store/storeSearchInfoOTC", request -> storeSearch(request, "1"));

        // Words for the search box: the names of goods that hold the keyword.
        server.route("business/associateWord", request -> words(request.param("keyWord"), "associateWordList", null));
        server.route("store/LenovoWord", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject drug : objects(search(request.param("storeId"), request.param("keyword"), null))) {
                list.add(drug);
            }
            return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap("storeLenovoWordList", list));
        });

        // A store's classes with their second-level classes.
        server.route("store/storedrugClassify", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject one : storeClasses(request.param("storeId"))) {
                JsonObject classify = one.deepCopy();
                classify.addProperty("classifyPic", "http://img.app-backend.example/class/" + s(one, "classifyId") + ".png");
                for (JsonObject two : objects(classify.getAsJsonArray("twoClassify"))) {
                    two.addProperty("classifyPic", "http://img.app-backend.example/class/" + s(two, "classifyId") + ".png");
                }
                list.add(classify);
            }
            return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugClassifyList", list));
        });

        // Goods by class and/or text, in one store or near the user; sort 1 cheapest, 2 dearest.
        server.route("store/storedrugList", request -> drugList(request, request.param("storeId")));
        server.route("business/drugList", request -> drugList(request, ""));

        // A store's goods classes (the second level) and the goods of one of them.
        server.route("store/goodscategory", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject one : storeClasses(request.param("storeId"))) {
                for (JsonObject two : objects(one.getAsJsonArray("twoClassify"))) {
                    JsonObject product = new JsonObject();
                    product.add("typeId", two.get("classifyId"));
                    product.add("typeName", two.get("classifyName"));
                    list.add(product);
                }
            }
            return pageReply("classList", list, request);
        });
        server.route("store/goodslist", request ->
                pageReply("drugList", goodsOf(request.param("storeId"), classById(request.param("typeId"))), request));

        // Goods of the same class as drugId, in any store.
        server.route("business/drugRelateRecommend", request -> {
            JsonObject drug = drug(request.param("drugId"));
            JsonArray list = new JsonArray();
            if (drug != null) {
                for (JsonObject other : objects(goodsOf("", classById(s(drug, "classId"))))) {
                    if (!s(other, "drugId").equals(s(drug, "drugId"))) {
                        list.add(other);
                    }
                }
            }
            return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", list));
        });

        // A treatment course: its goods in the store; first "1" cheapest first.
        server.route("drug/eventGoods", request -> {
            JsonObject event = AppServer.find(server.data().getAsJsonArray("storeEvents"), "actId", request.param("actId"));
            return event == null ? server.noData()
                    : pageReply("bigSearchList", sortGoods(goodsByIds(event.getAsJsonArray("drugIds")), request.param("first")), request);
        });

        // Vouchers of a drug (type 1) or a store (type 2), and those a user can buy for a drug in a store.
        server.route("coupon/drugStoreCouponList", request -> {
            String key = "1".equals(request.param("type")) ? "drugId" : "storeId";
            JsonArray list = vouchers(AppServer.where(server.data().getAsJsonArray("vouchers"), key, request.param("dataId")));
            return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap("couponList", list));
        });
        server.route("coupon/storeDrugCouponList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject voucher : objects(vouchers(server.data().getAsJsonArray("vouchers")))) {
                if (s(voucher, "drugId").equals(request.param("drugId")) && s(voucher, "storeId").equals(request.param("storeId"))) {
                    list.add(voucher);
                }
            }
            return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap("couponList", list));
        });

        // A store's coupon taken into the user's wallet.
        server.route("store/receivecoupon", request -> {
            JsonObject coupon = AppServer.find(server.data().getAsJsonArray("storeCoupons"), "couponId", request.param("couponId"));
            if (coupon == null || StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "参数错误", null);
            }
            JsonObject taken = new JsonObject();
            taken.addProperty("uuid", request.param("uuid"));
            taken.addProperty("couponId", request.param("couponId"));
            server.data().getAsJsonArray("userCoupons").add(taken);
            return server.ok(null);
        });
    }

    private String storeSearch(AppServer.Request request, String otc) {
        JsonArray goods = search(request.param("storeId"), request.param("keyword"), otc);
        JsonArray page = AppServer.page(goods, request.intParam("start", 0), rows(request));
        if (page.size() == 0) {
            return server.noData();
        }
        JsonObject data = AppServer.wrap("ydGoodsList", page);
        data.add("filter", new JsonArray());
        return server.ok(data);
    }

    private String words(String keyword, String listName, String storeId) {
        JsonArray list = new JsonArray();
        if (!keyword.isEmpty()) {
            for (JsonObject drug : objects(search(storeId == null ? "" : storeId, keyword, null))) {
                JsonObject word = new JsonObject();
                word.add("assocWord", drug.get("cnName"));
                word.addProperty("history", "0");
                if (!list.contains(word)) {
                    list.add(word);
                }
            }
        }
        return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap(listName, list));
    }

    private String drugList(AppServer.Request request, String storeId) {
        JsonObject classify = classById(request.param("classifyId"));
        JsonArray goods = new JsonArray();
        for (JsonObject drug : objects(goodsOf(storeId, classify))) {
            if (s(drug, "drugName").contains(request.param("text"))) {
                goods.add(drug);
            }
        }
        JsonArray page = AppServer.page(sortGoods(goods, request.param("sort")), request.intParam("start", 0), rows(request));
        if (page.size() == 0) {
            return server.noData();
        }
        JsonObject data = AppServer.wrap("drugList", page);
        JsonArray classes = new JsonArray();
        for (JsonObject one : objects(server.data().getAsJsonArray("classes"))) {
            JsonObject c = new JsonObject();
            c.add("classifyId", one.get("classifyId"));
            c.add("classifyName", one.get("classifyName"));
            classes.add(c);
        }
        data.add("drugClassifyList", classes);
        return server.ok(data);
    }

    /** Goods on sale of a store ("" any store) whose name holds the keyword; otc "1" OTC goods only. */
    private JsonArray search(String storeId, String keyword, String otc) {
        JsonArray found = new JsonArray();
        for (JsonObject drug : objects(goodsOf(storeId, null))) {
            if ((s(drug, "drugName").contains(keyword) || s(drug, "companyName").contains(keyword))
                    && (otc == null || otc.equals(s(drug, "OTC")))) {
                found.add(drug);
            }
        }
        return found;
    }

    /** A class, first or second level, by id (null for none). */
    private JsonObject classById(String id) {
        for (JsonObject one : objects(server.data().getAsJsonArray("classes"))) {
            if (s(one, "classifyId").equals(id)) {
                return one;
            }
            for (JsonObject two : objects(one.getAsJsonArray("twoClassify"))) {
                if (s(two, "classifyId").equals(id)) {
                    return two;
                }
            }
        }
        return null;
    }

    /** The goods on sale of a store ("" all stores) in a class (null all, a first level: its sub-classes). */
    private JsonArray goodsOf(String storeId, JsonObject classify) {
        List<String> classIds = new ArrayList<>();
        if (classify != null) {
            classIds.add(s(classify, "classifyId"));
            if (classify.has("twoClassify")) {
                for (JsonObject two : objects(classify.getAsJsonArray("twoClassify"))) {
                    classIds.add(s(two, "classifyId"));
                }
            }
        }
        JsonArray found = new JsonArray();
        for (JsonObject drug : objects(server.data().getAsJsonArray("goods"))) {
            if ((storeId.isEmpty() || s(drug, "storeId").equals(storeId)) && "1".equals(s(drug, "isEnable"))
                    && (classify == null || classIds.contains(s(drug, "classId")))) {
                found.add(goodsView(drug));
            }
        }
        return found;
    }

    private JsonArray goodsByIds(JsonArray ids) {
        JsonArray found = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject drug = drug(id.getAsString());
            if (drug != null && "1".equals(s(drug, "isEnable"))) {
                found.add(goodsView(drug));
            }
        }
        return found;
    }

    /** "1" cheapest first, "2" dearest first, else as they are. */
    /**
     * Goods as the older store page reads them (sort "1" cheapest first, "2" dearest first), with
     * their classes to filter by (class3Id).
     */
    private JsonObject goodsWrap(JsonArray goods, String sort) {
        JsonArray list = new JsonArray();
        JsonArray filter = new JsonArray();
        List<String> classIds = new ArrayList<>();
        for (JsonObject drug : objects(sortGoods(goods, sort))) {
            JsonObject row = drug.deepCopy();
            row.add("class3Id", drug.get("classId"));
            list.add(row);
            JsonObject classify = classById(s(drug, "classId"));
            if (classify != null && !classIds.contains(s(drug, "classId"))) {
                classIds.add(s(drug, "classId"));
                JsonObject entry = new JsonObject();
                entry.add("class3Id", drug.get("classId"));
                entry.add("name", classify.get("classifyName"));
                filter.add(entry);
            }
        }
        JsonObject wrap = AppServer.wrap("ydGoodsList", list);
        wrap.add("filter", filter);
        return wrap;
    }

    private static JsonArray sortGoods(JsonArray goods, String sort) {
        List<JsonObject> list = objects(goods);
        if ("1".equals(sort)) {
            list.sort(Comparator.comparingDouble((JsonObject o) -> number(s(o, "goodsPrice"))));
        } else if ("2".equals(sort)) {
            list.sort(Comparator.comparingDouble((JsonObject o) -> -number(s(o, "goodsPrice"))));
        }
        return toArray(list);
    }

    private JsonObject drug(String drugId) {
        return AppServer.find(server.data().getAsJsonArray("goods"), "drugId", drugId);
    }

    /** A drug as the goods lists show it (the names that the several list entities read). */
    private JsonObject goodsView(JsonObject drug) {
        JsonObject view = drug.deepCopy();
        JsonObject store = store(s(drug, "storeId"));
        boolean rx = "0".equals(s(drug, "OTC"));
        view.add("drugPic", drug.get("picPath"));
        view.add("goodsPriceFinal", drug.get("goodsPrice"));
        view.add("originalPrice", drug.get("marketPrice"));
        view.add("lowestPrice", drug.get("goodsPrice"));
        view.add("highestPrice", drug.get("goodsPrice"));
        view.add("drugPrice", drug.get("goodsPrice"));
        view.addProperty("drugNoun", rx ? "处方药" : "OTC");
        view.addProperty("nounColor", rx ? "0" : "1");
        view.addProperty("drugLabel", rx ? "Rx" : "OTC");
        view.addProperty("storeName", store == null ? "" : s(store, "storeName"));
        view.addProperty("storeRank", store == null ? "" : s(store, "rank"));
        view.addProperty("storeTag", "");
        view.addProperty("indication", s(drug, "cnName"));
        view.addProperty("recommendNum", "");
        view.addProperty("showService", "0");
        view.addProperty("servicePrice", "");
        view.addProperty("tag", "");
        view.addProperty("jifen", "0");
        view.addProperty("yibao", "0");
        view.addProperty("xiyao", "1");
        view.addProperty("numberType", "1");
        view.addProperty("drugNum", "1");
        view.addProperty("pack", "盒");
        view.add("storeNum", drug.get("storage"));
        view.addProperty("goodsTag", "");
        view.addProperty("distance", "");
        view.add("goodsTagList", new JsonArray());
        view.add("promotions", new JsonArray());
        view.add("additionalGoods", new JsonArray());
        return view;
    }

    // Promotion lists ---------------------------------------------------------------------------

    private void registerPromotions() {
        // New users' benefit: goods at a welfare price; isNew "1" while the user has no order.
        server.route("drug/customerList", request -> benefit(request));
        server.route("drug/customerGoods", request -> benefit(request));

        // A navigator page: its topics and the goods of the first (navigateList) or of one topic.
        server.route("drug/navigateList", request -> {
            JsonObject nav = AppServer.find(server.data().getAsJsonArray("navigates"), "navId", request.param("navId"));
            if (nav == null) {
                return server.noData();
            }
            JsonArray topics = new JsonArray();
            for (JsonObject topic : objects(nav.getAsJsonArray("topics"))) {
                JsonObject t = new JsonObject();
                t.add("topicId", topic.get("topicId"));
                t.add("topicName", topic.get("topicName"));
                topics.add(t);
            }
            JsonObject data = AppServer.wrap("topicList", topics);
            data.add("detailImg", nav.get("detailImg"));
            data.add("bigSearchList", goodsByIds(nav.getAsJsonArray("topics").get(0).getAsJsonObject().getAsJsonArray("drugIds")));
            return server.ok(data);
        });
        server.route("drug/navigateGoods", request -> {
            for (JsonObject nav : objects(server.data().getAsJsonArray("navigates"))) {
                JsonObject topic = AppServer.find(nav.getAsJsonArray("topics"), "topicId", request.param("topicId"));
                if (topic != null) {
                    return pageReply("bigSearchList", goodsByIds(topic.getAsJsonArray("drugIds")), request);
                }
            }
            return server.noData();
        });

        // Goods of a home quick-find entry; first "1" cheapest first.
        server.route("store/quickfindDrug", request -> {
            JsonObject byId = server.data().getAsJsonObject("quickFindGoods");
            return !byId.has(request.param("qfId")) ? server.noData() : pageReply("bigSearchList",
                    sortGoods(goodsByIds(byId.getAsJsonArray(request.param("qfId"))), request.param("first")), request);
        });

        // A home market activity: its picture and goods.
        server.route("drug/marketList", request -> {
            JsonObject market = AppServer.find(server.data().getAsJsonArray("markets"), "actId", request.param("actId"));
            if (market == null) {
                return server.noData();
            }
            JsonArray page = AppServer.page(goodsByIds(market.getAsJsonArray("drugIds")), request.intParam("start", 0), rows(request));
            if (page.size() == 0) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("bigSearchList", page);
            data.add("detailImg", market.get("detailImg"));
            return server.ok(data);
        });

        // Health articles: the tags and each tag's articles.
        server.route("article/getArticleTagList", request ->
                server.ok(AppServer.wrap("articleTagList", server.data().getAsJsonArray("articleTags"))));
        server.route("article/articleList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject article : objects(AppServer.where(server.data().getAsJsonArray("storeArticles"), "tagId", request.param("tagId")))) {
                JsonObject a = article.deepCopy();
                JsonArray tags = new JsonArray();
                JsonObject tag = new JsonObject();
                tag.addProperty("name", request.param("tagName"));
                tags.add(tag);
                a.add("articleTags", tags);
                a.addProperty("type", "1");
                a.addProperty("icon", "");
                list.add(a);
            }
            return pageReply("articleList", list, request);
        });

        // Zero-price goods: the user pays only the delivery.
        server.route("drug/zeroList", request -> zeroGoods(request));
        server.route("drug/zeroGoods", request -> zeroGoods(request));

        // Ordering zero-price goods: the user's default address, the delivery to pay (from the
        // balance if the user has one), at most limitNum orders of it per user.
        server.route("coupon/zeroConfirmOrder", request -> {
            JsonObject zero = AppServer.find(server.data().getAsJsonArray("zeroGoods"), "drugId", request.param("drugId"));
            if (zero == null || StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "活动已结束", null);
            }
            JsonObject data = AppServer.wrap("drugInfo", zeroView(zero));
            JsonObject address = address(request.param("uuid"), "");
            if (address != null) {
                JsonObject a = new JsonObject();
                a.add("addressId", address.get("addressId"));
                a.add("userName", address.get("userName"));
                a.add("cellPhone", address.get("cellPhone"));
                a.addProperty("areaInfo", s(address, "province") + s(address, "area") + s(address, "street") + s(address, "house"));
                data.add("addressList", a);
            }
            String account = serverAccount(request.param("uuid"));
            data.addProperty("isBalance", account.isEmpty() ? "0" : "1");
            JsonObject balance = new JsonObject();
            balance.addProperty("serverAccount", account.isEmpty() ? "0.00" : account);
            data.add("balanceInfo", balance);
            return server.ok(data);
        });
        server.route("coupon/zeroPlaceOrder", request -> {
            JsonObject zero = AppServer.find(server.data().getAsJsonArray("zeroGoods"), "drugId", request.param("drugId"));
            if (zero == null || StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "活动已结束", null);
            }
            if (address(request.param("uuid"), request.param("addressId")) == null || request.param("addressId").isEmpty()) {
                return server.reply("1", "请填写收货地址", null);
            }
            int taken = 0;
            for (JsonObject order : objects(userOrders(request.param("uuid")))) {
                taken += "14".equals(s(order, "orderType")) && !"60".equals(s(order, "orderStatus"))
                        && s(goodsLines(order).get(0).getAsJsonObject(), "drugId").equals(request.param("drugId")) ? 1 : 0;
            }
            if (taken >= (int) number(s(zero, "limitNum"))) {
                return server.reply("1", "每人限领" + s(zero, "limitNum") + "次", null);
            }
            double fee = number(s(zero, "deliverPrice"));
            double balance = "1".equals(request.param("isBalance")) ? Math.min(fee, number(serverAccount(request.param("uuid")))) : 0;
            JsonObject order = newOrder(request.param("uuid"), s(zero, "storeId"), "14");
            JsonArray goods = new JsonArray();
            JsonObject g = new JsonObject();
            g.add("drugId", zero.get("drugId"));
            g.addProperty("goodsNum", 1);
            g.addProperty("goodsPrice", "0.00");
            goods.add(g);
            order.add("goods", goods);
            order.addProperty("deliverId", "45");
            order.addProperty("addressId", request.param("addressId"));
            order.addProperty("goodsPrice", "0.00");
            order.addProperty("deliverPrice", money(fee));
            order.addProperty("discount", money(balance));
            order.addProperty("orderPrice", money(fee - balance));
            boolean paid = fee - balance <= 0.001;
            order.addProperty("orderStatus", paid ? "20" : "10");
            if (paid) {
                order.addProperty("payTime", now());
            }
            if (balance > 0) {
                server.data().getAsJsonObject("serverAccounts").addProperty(request.param("uuid"),
                        money(number(serverAccount(request.param("uuid"))) - balance));
            }
            server.data().getAsJsonArray("orders").add(order);
            JsonObject reply = new JsonObject();
            reply.add("orderId", order.get("orderId"));
            reply.add("outSn", order.get("outSn"));
            reply.addProperty("isPay", paid ? "1" : "0");
            return server.ok(reply);
        });

        // The off-peak ("auto") goods of the shop owner's tab: navigator, classes and goods (type 3:
        // of the third-level class classId), each with the owner's own price and period if set.
        server.route("drug/autoGoodsActivity", request -> {
            JsonObject data = AppServer.wrap("bigSearchList", autoGoods(request.param("uuid"), ""));
            data.add("navList", server.data().getAsJsonArray("autoNavs"));
            JsonArray second = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("classId", "0");
            all.addProperty("className", "全部");
            all.add("childClass", new JsonArray());
            second.add(all);
            JsonArray first = new JsonArray();
            for (JsonObject one : objects(server.data().getAsJsonArray("classes"))) {
                JsonObject c = autoClass(one);
                second.add(c);
                first.add(c);
            }
            data.add("secondClassList", second);
            data.add("firstClassList", first);
            data.addProperty("integralUrl", "http://phone.app-backend.example/ydzx/business/apppage/auto_rule.html");
            return server.ok(data);
        });
        server.route("drug/thirdGoodsClass", request -> {
            JsonObject one = classById(request.param("classId"));
            return one == null || !one.has("twoClassify") ? server.noData()
                    : server.ok(AppServer.wrap("classList", autoClass(one).getAsJsonArray("childClass")));
        });
        server.route("drug/autoGoods", request -> {
            JsonArray goods = autoGoods(request.param("uuid"), "3".equals(request.param("type")) ? request.param("classId") : "");
            JsonArray page = AppServer.page(goods, request.intParam("start", 0), rows(request));
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("bigSearchList", page));
        });
        // The owner's price (not below cost) for period days.
        server.route("drug/makeGoodsPrice", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("2", "请先登录", null);
            }
            JsonObject auto = AppServer.find(server.data().getAsJsonArray("autoGoods"), "drugId", request.param("drugId"));
            if (auto == null || !s(auto, "storeId").equals(request.param("storeId"))) {
                return server.reply("1", "商品不存在", null);
            }
            if (number(request.param("customizePrice")) < number(s(auto, "costPrice")) || request.intParam("period", 0) <= 0) {
                return server.reply("1", "商品价格不能低于成本价", null);
            }
            JsonArray prices = server.data().getAsJsonArray("autoPrices");
            JsonObject price = null;
            for (JsonObject p : objects(prices)) {
                if (s(p, "uuid").equals(request.param("uuid")) && s(p, "drugId").equals(request.param("drugId"))) {
                    price = p;
                }
            }
            if (price == null) {
                price = new JsonObject();
                price.addProperty("uuid", request.param("uuid"));
                price.addProperty("drugId", request.param("drugId"));
                prices.add(price);
            }
            price.addProperty("customizePrice", request.param("customizePrice"));
            price.addProperty("period", request.param("period"));
            return server.ok(null);
        });
    }

    private String benefit(AppServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject benefit : objects(server.data().getAsJsonArray("benefitGoods"))) {
            JsonObject drug = drug(s(benefit, "drugId"));
            if (drug != null && "1".equals(s(drug, "isEnable"))) {
                JsonObject view = goodsView(drug);
                view.add("welfarePrice", benefit.get("welfarePrice"));
                list.add(view);
            }
        }
        JsonArray page = AppServer.page(list, request.intParam("start", 0), rows(request));
        if (page.size() == 0) {
            return server.noData();
        }
        JsonObject data = AppServer.wrap("bigSearchList", page);
        data.add("detailImg", server.data().get("benefitImg"));
        data.addProperty("isNew", userOrders(request.param("uuid")).size() == 0 ? "1" : "0");
        return server.ok(data);
    }

    private String zeroGoods(AppServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject zero : objects(server.data().getAsJsonArray("zeroGoods"))) {
            list.add(zeroView(zero));
        }
        JsonArray page = AppServer.page(list, request.intParam("start", 0), rows(request));
        if (page.size() == 0) {
            return server.noData();
        }
        JsonObject data = AppServer.wrap("bigSearchList", page);
        data.addProperty("detailImg", "http://img.app-backend.example/zero/top.jpg");
        return server.ok(data);
    }

    private JsonObject zeroView(JsonObject zero) {
        JsonObject view = goodsView(drug(s(zero, "drugId")));
        view.addProperty("goodsPrice", "0.00");
        view.add("limitNum", zero.get("limitNum"));
        view.add("deliverPrice", zero.get("deliverPrice"));
        return view;
    }

    private JsonObject autoClass(JsonObject one) {
        JsonObject c = new JsonObject();
        c.add("classId", one.get("classifyId"));
        c.add("className", one.get("classifyName"));
        JsonArray children = new JsonArray();
        if (one.has("twoClassify")) {
            for (JsonObject two : objects(one.getAsJsonArray("twoClassify"))) {
                children.add(autoClass(two));
            }
        }
        c.add("childClass", children);
        return c;
    }

    /** The off-peak goods (of the class classId, "" all) with the user's own prices. */
    private JsonArray autoGoods(String uuid, String classId) {
        JsonArray list = new JsonArray();
        for (JsonObject auto : objects(server.data().getAsJsonArray("autoGoods"))) {
            JsonObject drug = drug(s(auto, "drugId"));
            if (drug == null || !classId.isEmpty() && !s(drug, "classId").equals(classId)) {
                continue;
            }
            JsonObject view = goodsView(drug);
            view.add("costPrice", auto.get("costPrice"));
            view.add("period", auto.get("period"));
            view.add("feature", auto.get("feature"));
            view.addProperty("customizePrice", "");
            for (JsonObject p : objects(server.data().getAsJsonArray("autoPrices"))) {
                if (s(p, "uuid").equals(uuid) && s(p, "drugId").equals(s(drug, "drugId"))) {
                    view.add("customizePrice", p.get("customizePrice"));
                    view.add("period", p.get("period"));
                }
            }
            list.add(view);
        }
        return list;
    }

    // Placing an order ----------------------------------------------------------------------------

    private void registerOrdering() {
        // The confirmation of the cart lines cartId (comma separated) of a store: the goods, the
        // delivery address (addrId, else the default one), what the store offers (express, cash on
        // delivery, invoice), the user's balance and points, and whether a user of the medicine and
        // a prescription are needed (prescription goods).
        server.route("coupon/newConfirmOrder", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            JsonObject store = store(request.param("storeId"));
            List<JsonObject> lines = cartLines(request.param("uuid"), request.param("storeId"), request.param("cartId"));
            if (user == null || store == null || lines.isEmpty()) {
                return server.reply("1", "购物车中没有可结算的商品", null);
            }
            JsonObject data = new JsonObject();
            JsonObject cartStoreInfo = new JsonObject();
            for (String name : new String[]{"storeId", "storeName", "address", "notice", "storeTel"}) {
                cartStoreInfo.add(name, store.get(name));
            }
            JsonArray drugs = new JsonArray();
            boolean rx = false;
            for (JsonObject line : lines) {
                JsonObject view = cartDrug(line);
                rx |= "0".equals(s(view, "OTC"));
                drugs.add(view);
            }
            JsonObject cartList = AppServer.wrap("cartStoreInfo", cartStoreInfo);
            cartList.add("cartDrugList", drugs);
            data.add("cartList", cartList);
            JsonObject address = address(request.param("uuid"), request.param("addrId"));
            data.addProperty("isAddress", address == null ? "0" : "1");
            if (address != null) {
                JsonObject a = new JsonObject();
                a.add("addressId", address.get("addressId"));
                a.addProperty("areaInfo", s(address, "province") + " " + s(address, "area") + " ");
                a.add("userName", address.get("userName"));
                a.addProperty("address", s(address, "street") + s(address, "house"));
                a.add("cellPhone", address.get("cellPhone"));
                data.add("addressList", a);
                JsonObject b = new JsonObject();
                b.add("addressId", address.get("addressId"));
                b.add("trueName", address.get("userName"));
                b.add("mobPhone", address.get("cellPhone"));
                b.add("address", a.get("address"));
                data.add("addressInfo", b);
            }
            double goods = goodsTotal(lines);
            data.add("hasExp", store.get("hasExp"));
            data.add("cashDelivery", store.get("cashDelivery"));
            data.addProperty("openInvoice", "1");
            data.addProperty("isMedicate", rx ? "1" : "0");
            data.addProperty("prescriptionShow", rx ? "1" : "0");
            data.addProperty("isMinus", goods >= FREE_SHIPPING ? "1" : "0");
            String account = serverAccount(request.param("uuid"));
            data.addProperty("isBalance", account.isEmpty() ? "0" : "1");
            JsonObject balance = new JsonObject();
            balance.addProperty("serverAccount", account.isEmpty() ? "0.00" : account);
            balance.addProperty("balanceRule", "服务收入可直接抵扣订单金额");
            data.add("balanceInfo", balance);
            int jifen = (int) number(s(user, "jifenNum"));
            data.addProperty("isJifen", jifen > 0 ? "1" : "0");
            JsonObject points = new JsonObject();
            points.addProperty("jifen", String.valueOf(jifen));
            points.addProperty("deductMoney", money(pointsMoney(jifen, goods)));
            points.addProperty("jifenText", "可用" + jifen + "积分抵扣" + money(pointsMoney(jifen, goods)) + "元");
            points.addProperty("jifenRule", "每100积分抵扣1元，最多抵扣订单商品金额的10%");
            data.add("jifenInfo", points);
            data.addProperty("serverRule", "");
            data.addProperty("serviceText", "");
            return server.ok(data);
        });

        // The ways of delivery to address addrId: none when the store doesn't send; an express is
        // free from its freeFrom amount of goods.
        server.route("coupon/express", request -> {
            JsonObject store = store(request.param("storeId"));
            if (store == null || address(request.param("uuid"), request.param("addrId")) == null) {
                return server.reply("1", "请选择收货地址", null);
            }
            double goods = goodsTotal(cartLines(request.param("uuid"), request.param("storeId"), request.param("cartId")));
            JsonArray list = new JsonArray();
            if ("1".equals(s(store, "hasExp"))) {
                for (JsonObject express : objects(server.data().getAsJsonArray("expresses"))) {
                    JsonObject e = express.deepCopy();
                    e.addProperty("fee", money(expressFee(express, goods)));
                    e.addProperty("isDefault", list.size() == 0 ? "1" : "0");
                    e.addProperty("explainText", s(express, "freeText"));
                    e.add("mobile", store.get("storeTel"));
                    list.add(e);
                }
            }
            return server.ok(AppServer.wrap("expressList", list));
        });

        // Places the order of the cart lines: prescription goods need a prescription (pictures, or
        // the diseases of an online check); delivery (45) needs an address
        // and an express, pickup (49) doesn't. The total is worked out here: goods, express (free from
        // FREE_SHIPPING), less points and balance. Nothing left to pay: the order is paid (isPay "1").
        // (The user of the medicine goes under a name that the app leaves empty, so it isn't read.)
        // The older confirmations send no express: ConfirmOrderActivity a store's cart as coupon/confirmOrder quoted
        // it (the best red packet and the store's full-cut offers off), ConfirmOrderActivityOld the whole cart (of
        // its first store) as business/deliverPrice quoted it (red packet redId off); the store delivers for 5.00.
        server.route("coupon/placeOrder", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            if (user == null) {
                return server.reply("2", "请先登录", null);
            }
            boolean older = !request.params.containsKey("expId");
            boolean wholeCart = request.param("storeId").isEmpty();
            List<JsonObject> lines = cartLines(request.param("uuid"), request.param("storeId"), request.param("cartId"));
            JsonObject store = store(older && !lines.isEmpty() ? s(lines.get(0), "storeId") : request.param("storeId"));
            if (store == null || lines.isEmpty()) {
                return server.reply("1", "购物车中没有可结算的商品", null);
            }
            boolean rx = false;
            for (JsonObject line : lines) {
                rx |= "0".equals(s(drug(s(line, "drugId")), "OTC"));
            }
            String presType = request.param("presType");
            if (rx) {
                if ("2".equals(presType) ? request.param("disease").isEmpty() : request.param("recipeImg").isEmpty()) {
                    return server.reply("1", "处方药需提供处方信息", null);
                }
            }
            boolean delivery = !"49".equals(request.param("deliverId"));
            double goods = goodsTotal(lines);
            double fee = 0;
            if (delivery) {
                JsonObject express = AppServer.find(server.data().getAsJsonArray("expresses"), "expId", request.param("expId"));
                if (!older && (!"1".equals(s(store, "hasExp")) || express == null)) {
                    return server.reply("1", "本店不支持快递发货，请选择到店自提", null);
                }
                if (address(request.param("uuid"), request.param("addressId")) == null) {
                    return server.reply("1", "请完善收货地址", null);
                }
                fee = goods >= FREE_SHIPPING && !wholeCart ? 0 : older ? 5 : expressFee(express, goods);
            }
            JsonObject red = !older ? null : wholeCart ? AppServer.find(redPacketsOf(request.param("uuid"), "", goods), "redId", request.param("redId"))
                    : bestRedPacket(request.param("uuid"), s(store, "storeId"), goods);
            double cut = red == null ? 0 : number(s(red, "redAmount"));
            for (JsonObject coupon : objects(AppServer.where(server.data().getAsJsonArray("storeCoupons"), "storeId", s(store, "storeId")))) {
                cut += older && !wholeCart && goods >= number(s(coupon, "limitAmount")) ? number(s(coupon, "costPrice")) : 0;
            }
            double total = goods + fee - cut;
            int jifen = (int) number(s(user, "jifenNum"));
            double points = "1".equals(request.param("isJifen")) ? pointsMoney(jifen, goods) : 0;
            total -= points;
            double balance = 0;
            if ("1".equals(request.param("isBalance")) && !serverAccount(request.param("uuid")).isEmpty()) {
                balance = Math.min(total, number(serverAccount(request.param("uuid"))));
                total -= balance;
            }
            JsonObject order = newOrder(request.param("uuid"), s(store, "storeId"), "1");
            order.addProperty("deliverId", delivery ? "45" : "49");
            order.addProperty("expId", delivery ? request.param("expId") : "");
            order.addProperty("addressId", delivery ? request.param("addressId") : "");
            order.addProperty("payType", request.param("payType"));
            JsonArray goodsList = new JsonArray();
            for (JsonObject line : lines) {
                JsonObject g = new JsonObject();
                g.add("drugId", line.get("drugId"));
                g.addProperty("goodsNum", line.get("goodsNum").getAsInt());
                g.add("goodsPrice", drug(s(line, "drugId")).get("goodsPrice"));
                goodsList.add(g);
            }
            order.add("goods", goodsList);
            order.addProperty("goodsPrice", money(goods));
            order.addProperty("deliverPrice", money(fee));
            order.addProperty("discount", money(cut + points + balance));
            order.addProperty("orderPrice", money(total));
            order.addProperty("remarks", request.param("remarks"));
            if (rx) {
                JsonObject prescription = new JsonObject();
                for (String name : new String[]{"presType", "recipeImg", "disease", "symptom", "proofImg"}) {
                    prescription.addProperty(name, request.param(name));
                }
                order.add("prescription", prescription);
            }
            boolean paid = total <= 0.001 || "6".equals(request.param("payType"));
            order.addProperty("orderStatus", paid ? "20" : "10");
            if (total <= 0.001) {
                order.addProperty("payTime", now());
            }
            server.data().getAsJsonArray("orders").add(order);
            JsonArray cart = StartRoutes.cart(server, request.param("uuid"));
            for (JsonObject line : lines) {
                cart.remove(line);
            }
            if (red != null) {
                red.addProperty("redStatus", "1");
            }
            if (points > 0) {
                user.addProperty("jifenNum", String.valueOf(jifen - (int) Math.round(points * 100)));
            }
            if (balance > 0) {
                server.data().getAsJsonObject("serverAccounts").addProperty(request.param("uuid"),
                        money(number(serverAccount(request.param("uuid"))) - balance));
            }
            JsonObject reply = new JsonObject();
            reply.add("orderId", order.get("orderId"));
            reply.add("outSn", order.get("outSn"));
            reply.addProperty("isPay", total <= 0.001 ? "1" : "0");
            reply.add("storeName", store.get("storeName"));
            reply.add("orderPrice", order.get("orderPrice"));
            return server.ok(reply);
        });

        // The older confirmation (from buying again): the store's cart lines on the server, the best
        // red packet that the goods reach (taken off the goods, cutPrice), the store's full-cut
        // coupon as an activity, and delivery by the store or pickup (deliverId 49).
        server.route("coupon/confirmOrder", request -> {
            JsonObject store = store(request.param("storeId"));
            if (StartRoutes.user(server, request.param("uuid")) == null || store == null) {
                return server.reply("1", "请先登录", null);
            }
            List<JsonObject> lines = cartLines(request.param("uuid"), request.param("storeId"), "");
            if (lines.isEmpty()) {
                return server.reply("1", "购物车中没有可结算的商品", null);
            }
            double goods = goodsTotal(lines);
            JsonObject data = new JsonObject();
            JsonObject storePrice = new JsonObject();
            storePrice.add("storeName", store.get("storeName"));
            storePrice.add("storeAddress", store.get("address"));
            storePrice.add("storePhone", store.get("storeTel"));
            storePrice.addProperty("acceptEnd", s(store, "openHours").substring(s(store, "openHours").indexOf('-') + 1));
            data.add("storePriceList", storePrice);
            JsonObject address = address(request.param("uuid"), request.param("addId"));
            JsonObject addressInfo = new JsonObject();
            addressInfo.addProperty("addressId", address == null ? "" : s(address, "addressId"));
            addressInfo.addProperty("userName", address == null ? "" : s(address, "userName"));
            addressInfo.addProperty("cellPhone", address == null ? "" : s(address, "cellPhone"));
            addressInfo.addProperty("address", address == null ? "" : s(address, "street") + s(address, "house"));
            addressInfo.addProperty("area_info", address == null ? "" : s(address, "province") + s(address, "area"));
            data.add("addressInfo", addressInfo);
            JsonArray drugs = new JsonArray();
            for (JsonObject line : lines) {
                JsonObject view = cartDrug(line);
                view.add("drugNum", line.get("goodsNum"));
                drugs.add(view);
            }
            data.add("drugList", drugs);
            boolean pickup = "49".equals(request.param("deliverId")) || !"1".equals(s(store, "hasExp"));
            JsonArray delivers = new JsonArray();
            String[][] ways = {{"45", "送药上门", "express", "5.00"}, {"49", "到店自提", "takeown", "0.00"}};
            for (String[] way : ways) {
                if ("45".equals(way[0]) && !"1".equals(s(store, "hasExp"))) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("deliverId", way[0]);
                d.addProperty("deliverName", way[1]);
                d.addProperty("deliverType", way[2]);
                d.addProperty("deliverPrice", way[3]);
                d.addProperty("shippingMinusFee", "45".equals(way[0]) && goods >= FREE_SHIPPING ? way[3] : "0");
                d.add("notice", store.get("notice"));
                d.addProperty("deliverDefaulted", (pickup == "49".equals(way[0])) ? "1" : "0");
                delivers.add(d);
            }
            data.add("deliverList", delivers);
            JsonObject red = bestRedPacket(request.param("uuid"), s(store, "storeId"), goods);
            JsonObject discount = new JsonObject();
            discount.addProperty("redId", red == null ? "0" : s(red, "redId"));
            discount.addProperty("redAmount", red == null ? "0" : s(red, "redAmount"));
            data.add("discountInfo", discount);
            double cut = red == null ? 0 : number(s(red, "redAmount"));
            JsonArray activities = new JsonArray();
            for (JsonObject coupon : objects(AppServer.where(server.data().getAsJsonArray("storeCoupons"), "storeId", s(store, "storeId")))) {
                if (goods >= number(s(coupon, "limitAmount"))) {
                    JsonObject activity = new JsonObject();
                    activity.addProperty("icon", "http://img.app-backend.example/store/coupon.png");
                    activity.add("activityName", coupon.get("couponName"));
                    activity.addProperty("activityPrice", "-" + s(coupon, "costPrice"));
                    activities.add(activity);
                }
            }
            data.add("ydActivityList", activities);
            JsonObject control = new JsonObject();
            control.addProperty("totalDrugPrice", money(goods - cut));
            control.addProperty("totalDeliverPrice", pickup ? "0.00" : "5.00");
            control.addProperty("cutPrice", "-" + money(cut));
            control.addProperty("arrivedTime", "18:00");
            data.add("controlInfo", control);
            return server.ok(data);
        });

        // What the prescription of the cart lines needs: the diseases that their prescription goods
        // treat, the consent page.
        server.route("coupon/prescribingInfo", request -> {
            JsonArray diseases = new JsonArray();
            for (JsonObject line : cartLines(request.param("uuid"), "", request.param("cartId"))) {
                JsonObject byDrug = server.data().getAsJsonObject("goodsDiseases");
                if (byDrug.has(s(line, "drugId"))) {
                    for (JsonElement disease : byDrug.getAsJsonArray(s(line, "drugId"))) {
                        if (!diseases.contains(disease)) {
                            diseases.add(disease);
                        }
                    }
                }
            }
            JsonObject data = AppServer.wrap("diseaseList", diseases);
            data.addProperty("presType", "1");
            data.addProperty("userMedication", String.valueOf(medUsers(request.param("uuid")).size()));
            data.addProperty("consentUrl", "http://phone.app-backend.example/ydzx/business/apppage/consent.html");
            return server.ok(data);
        });

        // The users of medicine of a user: list, one (with the prescription of order orderId), keep
        // (a new one without medId), delete.
        server.route("user/userMedication", request -> {
            JsonArray list = medUsers(request.param("uuid"));
            return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap("medicationList", list));
        });
        server.route("user/medicationInfo", request -> {
            JsonObject medUser = medUser(request.param("uuid"), request.param("medId"));
            if (medUser == null) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("medicationInfo", medUser);
            JsonObject order = order(request.param("orderId"));
            if (order != null && order.has("prescription")) {
                JsonObject p = order.getAsJsonObject("prescription");
                JsonObject info = new JsonObject();
                info.add("symptom", p.get("symptom"));
                info.add("disease", split(s(p, "disease")));
                info.add("recipeImg", split(s(p, "recipeImg")));
                info.add("proofImg", split(s(p, "proofImg")));
                info.add("hospitalImg", new JsonArray());
                data.add("orderInfo", info);
            }
            return server.ok(data);
        });
        server.route("user/keepMedication", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("2", "请先登录", null);
            }
            if (!request.param("cellphone").matches("1\\d{10}")) {
                return server.reply("13", "请输入正确的手机号", null);
            }
            if (!request.param("idCode").matches("\\d{17}[\\dXx]")) {
                return server.reply("42", "请输入正确的身份证号码", null);
            }
            JsonObject medUser = medUser(request.param("uuid"), request.param("medId"));
            if (medUser == null) {
                if (!request.param("medId").isEmpty()) {
                    return server.reply("6", "保存失败", null);
                }
                medUser = new JsonObject();
                int id = server.data().get("nextMedId").getAsInt();
                server.data().addProperty("nextMedId", id + 1);
                medUser.addProperty("medId", "m" + id);
                medUser.addProperty("uuid", request.param("uuid"));
                server.data().getAsJsonArray("medUsers").add(medUser);
            }
            String[] relations = {"", "本人", "父母", "子女", "配偶", "其他"};
            int relation = request.intParam("relationId", 5);
            medUser.addProperty("relationId", request.param("relationId"));
            medUser.addProperty("relationName", relations[relation > 0 && relation < relations.length ? relation : 5]);
            for (String name : new String[]{"realname", "idCode", "cellphone", "sex", "weight"}) {
                medUser.addProperty(name, request.param(name));
            }
            medUser.add("disease", request.param("disease").isEmpty() ? new JsonObject() : JsonParser.parseString(request.param("disease")));
            return server.ok(AppServer.wrap("medicationList", medUser));
        });
        server.route("user/deleteMedication", request -> {
            JsonObject medUser = medUser(request.param("uuid"), request.param("medId"));
            if (medUser == null) {
                return server.reply("1", "用药人不存在", null);
            }
            server.data().getAsJsonArray("medUsers").remove(medUser);
            return server.ok(null);
        });

        // Names of diseases of one kind (1 history, 2 allergy, 3 family) that hold the keyword.
        server.route("drug/diseaseList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject disease : objects(AppServer.where(server.data().getAsJsonArray("medHistoryNames"), "type", request.param("type")))) {
                if (s(disease, "diseaseName").contains(request.param("keyword"))) {
                    list.add(disease);
                }
            }
            JsonArray page = AppServer.page(list, request.intParam("start", 0), rows(request));
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("diseaseList", page));
        });

        // The user's red packets that an order of amount (of store storeId) can use.
        server.route("user/userMoreRed", request -> redPackets(request.param("uuid"), "", request.param("amount"), request));
        server.route("user/newUserMoreRed", request -> redPackets(request.param("uuid"), request.param("storeId"), request.param("amount"), request));

        // The vouchers that the user holds, for a store or all.
        server.route("coupon/newOrderUseCouponList", request -> heldVouchers(request.param("uuid"), request.param("storeId")));
        server.route("coupon/orderUseCouponList", request -> heldVouchers(request.param("uuid"), ""));

        // The older pay screen (its cart, red packet, deliveries): the user's whole server cart.
        server.route("business/deliverPrice", request -> {
            List<JsonObject> lines = cartLines(request.param("uuid"), "", "");
            if (lines.isEmpty()) {
                return server.noData();
            }
            double goods = goodsTotal(lines);
            JsonObject red = request.param("redId").isEmpty() ? bestRedPacket(request.param("uuid"), "", goods)
                    : AppServer.find(redPacketsOf(request.param("uuid"), "", goods), "redId", request.param("redId"));
            if ("1".equals(request.param("notRelationRed"))) {
                red = null;
            }
            JsonObject data = new JsonObject();
            JsonObject control = new JsonObject();
            control.addProperty("control", "1");
            control.addProperty("totalDrugPrice", money(goods));
            control.addProperty("totalDeliverPrice", "5.00");
            control.addProperty("allowancePrice", "0.00");
            data.add("controlInfo", control);
            JsonObject discount = new JsonObject();
            discount.addProperty("redId", red == null ? "" : s(red, "redId"));
            discount.addProperty("redTitle", red == null ? "" : s(red, "redTitle"));
            discount.addProperty("redAmount", red == null ? "0.00" : s(red, "redAmount"));
            data.add("discountInfo", discount);
            JsonObject address = address(request.param("uuid"), "");
            JsonObject addressInfo = new JsonObject();
            addressInfo.addProperty("addressId", address == null ? "" : s(address, "addressId"));
            addressInfo.addProperty("userName", address == null ? "" : s(address, "userName"));
            addressInfo.addProperty("cellPhone", address == null ? "" : s(address, "cellPhone"));
            addressInfo.addProperty("address", address == null ? "" : s(address, "street") + s(address, "house"));
            data.add("addressInfo", addressInfo);
            data.add("deliverList", deliverList());
            JsonArray pics = new JsonArray();
            for (JsonObject line : lines) {
                JsonObject pic = new JsonObject();
                pic.add("pic", drug(s(line, "drugId")).get("picPath"));
                pics.add(pic);
            }
            data.add("drugPicList", pics);
            // The older confirmation's goods count and coupons: no exchange coupons, the user's vouchers.
            int num = 0;
            for (JsonObject line : lines) {
                num += line.get("goodsNum").getAsInt();
            }
            data.addProperty("goodsNum", String.valueOf(num));
            data.addProperty("exchangeIds", "");
            data.addProperty("exchangePrice", "0.00");
            List<String> vouchers = new ArrayList<>();
            for (JsonObject held : objects(AppServer.where(server.data().getAsJsonArray("userVouchers"), "uuid", request.param("uuid")))) {
                if ("0".equals(s(held, "status"))) {
                    vouchers.add(s(held, "couponId"));
                }
            }
            data.addProperty("voucherIds", String.join(",", vouchers));
            return server.ok(data);
        });
        server.route("business/getDeliver", request -> {
            JsonArray stores = new JsonArray();
            for (JsonObject store : objects(server.data().getAsJsonArray("stores"))) {
                List<JsonObject> lines = cartLines(request.param("uuid"), s(store, "storeId"), "");
                if (lines.isEmpty()) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.add("storeId", store.get("storeId"));
                entry.add("storeName", store.get("storeName"));
                entry.addProperty("storeType", "1");
                int num = 0;
                JsonArray pics = new JsonArray();
                for (JsonObject line : lines) {
                    num += line.get("goodsNum").getAsInt();
                    JsonObject pic = new JsonObject();
                    pic.add("pic", drug(s(line, "drugId")).get("picPath"));
                    pics.add(pic);
                }
                entry.addProperty("goodsNum", String.valueOf(num));
                entry.add("deliverList", deliverList());
                entry.add("drugPicList", pics);
                stores.add(entry);
            }
            return stores.size() == 0 ? server.noData() : server.ok(AppServer.wrap("storeList", stores));
        });
        // The older pay screen's order of the whole cart (with red packet moneyId), to be paid.
        server.route("business/balance", request -> {
            List<JsonObject> lines = cartLines(request.param("uuid"), "", "");
            if (lines.isEmpty() || address(request.param("uuid"), request.param("addressId")) == null) {
                return server.reply("1", "请填写配送地址", null);
            }
            double goods = goodsTotal(lines);
            JsonObject red = AppServer.find(redPacketsOf(request.param("uuid"), "", goods), "redId", request.param("moneyId"));
            JsonObject order = newOrder(request.param("uuid"), s(lines.get(0), "storeId"), "1");
            double total = goods + 5 - (red == null ? 0 : number(s(red, "redAmount")));
            order.addProperty("orderStatus", "10");
            order.addProperty("deliverId", "45");
            order.add("addressId", address(request.param("uuid"), request.param("addressId")).get("addressId"));
            order.addProperty("goodsPrice", money(goods));
            order.addProperty("deliverPrice", "5.00");
            order.addProperty("discount", red == null ? "0.00" : s(red, "redAmount"));
            order.addProperty("orderPrice", money(total));
            JsonArray goodsList = new JsonArray();
            for (JsonObject line : lines) {
                JsonObject g = new JsonObject();
                g.add("drugId", line.get("drugId"));
                g.addProperty("goodsNum", line.get("goodsNum").getAsInt());
                g.add("goodsPrice", drug(s(line, "drugId")).get("goodsPrice"));
                goodsList.add(g);
            }
            order.add("goods", goodsList);
            server.data().getAsJsonArray("orders").add(order);
            if (red != null) {
                red.addProperty("redStatus", "1");
            }
            return server.ok(AppServer.wrap("backInfo", backInfo(order, request.param("payType"))));
        });

        // The invoice's tax number explained (a page for the browser).
        server.route("site/taxExplain", request -> "<html><body><h3>发票税号说明</h3>"
                + "<p>企业开具发票需填写纳税人识别号，可在营业执照上查看。</p></body></html>");

        // The places the user picked (kept for the location history).
        server.route("business/historicalEditAddress", request -> {
            if (request.param("street").isEmpty() && request.param("city").isEmpty()) {
                return server.reply("1", "参数错误", null);
            }
            JsonObject place = new JsonObject();
            for (String name : new String[]{"uuid", "province", "city", "area", "street", "lat", "lng"}) {
                place.addProperty(name, request.param(name));
            }
            server.data().getAsJsonArray("locationHistory").add(place);
            return server.ok(null);
        });
    }

    private static final double FREE_SHIPPING = 99;

    /** The user's cart lines of a store ("" any) with cartId in the comma list ("" all). */
    private List<JsonObject> cartLines(String uuid, String storeId, String cartIds) {
        List<JsonObject> found = new ArrayList<>();
        if (StartRoutes.user(server, uuid) == null) {
            return found;
        }
        List<String> ids = new ArrayList<>();
        for (String id : cartIds.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        for (JsonObject line : objects(StartRoutes.cart(server, uuid))) {
            JsonObject drug = drug(s(line, "drugId"));
            if ((storeId.isEmpty() || s(line, "storeId").equals(storeId)) && (ids.isEmpty() || ids.contains(s(line, "cartId")))
                    && drug != null && StartRoutes.onSale(drug)) {
                found.add(line);
            }
        }
        return found;
    }

    private JsonObject cartDrug(JsonObject line) {
        JsonObject view = goodsView(drug(s(line, "drugId")));
        view.add("cartId", line.get("cartId"));
        view.addProperty("goodsNum", String.valueOf(line.get("goodsNum").getAsInt()));
        view.addProperty("activityType", line.has("activityType") ? s(line, "activityType") : "0");
        view.addProperty("chemistId", s(line, "chemistId"));
        view.addProperty("isReaction", "0");
        view.addProperty("isUsed", "1");
        JsonObject byDrug = server.data().getAsJsonObject("goodsDiseases");
        view.add("diseaseList", byDrug.has(s(line, "drugId")) ? byDrug.getAsJsonArray(s(line, "drugId")) : new JsonArray());
        view.add("cartDrugList", new JsonArray());
        return view;
    }

    private double goodsTotal(List<JsonObject> lines) {
        double total = 0;
        for (JsonObject line : lines) {
            total += number(s(drug(s(line, "drugId")), "goodsPrice")) * line.get("goodsNum").getAsInt();
        }
        return total;
    }

    private static double expressFee(JsonObject express, double goods) {
        return !s(express, "freeFrom").isEmpty() && goods >= number(s(express, "freeFrom")) ? 0 : number(s(express, "fee"));
    }

    /** 100 points are 1 yuan, up to a tenth of the goods. */
    private static double pointsMoney(int jifen, double goods) {
        return Math.min(Math.floor(jifen) / 100, Math.floor(goods * 10) / 100);
    }

    /** The service income that a pharmacist can pay with ("" none). */
    private String serverAccount(String uuid) {
        JsonObject accounts = server.data().getAsJsonObject("serverAccounts");
        return accounts.has(uuid) ? accounts.get(uuid).getAsString() : "";
    }

    /** The user's address addressId, else the default one; null if none. */
    private JsonObject address(String uuid, String addressId) {
        JsonObject found = null;
        for (JsonObject address : objects(AppServer.where(server.data().getAsJsonArray("addresses"), "uuid", uuid))) {
            if (addressId.isEmpty() ? found == null || "1".equals(s(address, "isDefault")) : s(address, "addressId").equals(addressId)) {
                found = address;
            }
        }
        return found;
    }

    private JsonArray medUsers(String uuid) {
        return AppServer.where(server.data().getAsJsonArray("medUsers"), "uuid", uuid);
    }

    private JsonObject medUser(String uuid, String medId) {
        return medId.isEmpty() ? null : AppServer.find(medUsers(uuid), "medId", medId);
    }

    /** The user's unused red packets for a store ("" the packets for any store) reached by amount. */
    private JsonArray redPacketsOf(String uuid, String storeId, double amount) {
        JsonArray found = new JsonArray();
        for (JsonObject red : objects(AppServer.where(server.data().getAsJsonArray("redPackets"), "uuid", uuid))) {
            if ("0".equals(s(red, "redStatus")) && amount >= number(s(red, "limitAmount"))
                    && (s(red, "storeId").isEmpty() || s(red, "storeId").equals(storeId))) {
                found.add(red);
            }
        }
        return found;
    }

    private JsonObject bestRedPacket(String uuid, String storeId, double amount) {
        JsonObject best = null;
        for (JsonObject red : objects(redPacketsOf(uuid, storeId, amount))) {
            if (best == null || number(s(red, "redAmount")) > number(s(best, "redAmount"))) {
                best = red;
            }
        }
        return best;
    }

    private String redPackets(String uuid, String storeId, String amount, AppServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject red : objects(redPacketsOf(uuid, storeId, number(amount)))) {
            list.add(redView(red));
        }
        JsonArray page = AppServer.page(list, request.intParam("start", 0), rows(request));
        return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("redList", page));
    }

    private JsonObject redView(JsonObject red) {
        JsonObject view = red.deepCopy();
        view.addProperty("useRule1", number(s(red, "limitAmount")) > 0 ? "满" + s(red, "limitAmount") + "元可用" : "无门槛");
        JsonObject store = store(s(red, "storeId"));
        view.addProperty("limitStoreText", store == null ? "全部药店可用" : "限" + s(store, "storeName") + "使用");
        view.addProperty("limitGoodsText", "全部商品可用");
        return view;
    }

    private String heldVouchers(String uuid, String storeId) {
        JsonArray list = new JsonArray();
        for (JsonObject held : objects(AppServer.where(server.data().getAsJsonArray("userVouchers"), "uuid", uuid))) {
            JsonObject voucher = AppServer.find(server.data().getAsJsonArray("vouchers"), "couponId", s(held, "couponId"));
            if (voucher != null && "0".equals(s(held, "status")) && (storeId.isEmpty() || s(voucher, "storeId").equals(storeId))) {
                JsonObject view = voucherView(voucher);
                view.add("number", held.get("number"));
                view.addProperty("drugNum", "1");
                list.add(view);
            }
        }
        return list.size() == 0 ? server.noData() : server.ok(AppServer.wrap("couponList", list));
    }

    private static JsonArray deliverList() {
        JsonArray list = new JsonArray();
        String[][] ways = {{"45", "送药上门", "5.00", "1"}, {"49", "到店自提", "0.00", "0"}};
        for (String[] way : ways) {
            JsonObject d = new JsonObject();
            d.addProperty("deliverId", way[0]);
            d.addProperty("deliverName", way[1]);
            d.addProperty("deliverPrice", way[2]);
            d.addProperty("deliverInfo", way[1]);
            d.addProperty("isDefaulted", way[3]);
            list.add(d);
        }
        return list;
    }

    // Paying -----------------------------------------------------------------------------------

    private void registerPayment() {
        // What an order costs and how it can be paid (WeChat and Alipay); code "46" when it can't be
        // paid any more (cancelled or paid).
        server.route("coupon/newPayInfo", request -> payInfo(request));
        server.route("coupon/payInfo", request -> payInfo(request));

        // The request to pay an order: the parameters for the payment app (its answer comes back to
        // the app, never to this server), code "22" when the order is paid, "40" when it is closed.
        server.route("coupon/couponPay", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !s(order, "outSn").equals(request.param("outSn"))) {
                return server.reply("1", "订单不存在", null);
            }
            if (paid(order)) {
                return server.reply("22", "订单已支付", null);
            }
            if ("60".equals(s(order, "orderStatus"))) {
                return server.reply("40", "订单已关闭", null);
            }
            return server.ok(AppServer.wrap("backInfo", backInfo(order, request.param("payType"))));
        });

        // Whether the order of outSn is paid: code "22" paid, "1" not paid.
        server.route("business/payOrderState", request -> {
            JsonObject order = AppServer.find(server.data().getAsJsonArray("orders"), "outSn", request.param("outSn"));
            if (order == null || !paid(order)) {
                return server.reply("1", "订单未支付", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", "");
            return server.reply("22", "支付成功", data);
        });

        // The pay ways of the DNA test order, and its service phone.
        server.route("business/payState", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("wxPay", "1");
            data.addProperty("aliPay", "1");
            return server.ok(data);
        });
        server.route("store/phone", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("phone", server.data().get("dnaPhone").getAsString().replace("-", ""));
            data.add("phoneNum", server.data().get("dnaPhone"));
            return server.ok(data);
        });

        // An order shared to a friend (the mini program's page of outSn).
        server.route("coupon/shareOrder", request -> {
            JsonObject order = AppServer.find(server.data().getAsJsonArray("orders"), "outSn", request.param("outSn"));
            return order == null ? server.noData() : server.ok(AppServer.wrap("orderInfo", orderListView(order)));
        });
    }

    private String payInfo(AppServer.Request request) {
        JsonObject order = order(request.param("orderId"));
        if (order == null || !s(order, "uuid").equals(request.param("uuid"))) {
            return server.noData();
        }
        if (paid(order) || "60".equals(s(order, "orderStatus"))) {
            return server.reply("46", "订单已支付或已取消", null);
        }
        JsonObject store = store(s(order, "storeId"));
        JsonObject payInfo = new JsonObject();
        payInfo.add("orderId", order.get("orderId"));
        payInfo.add("outSn", order.get("outSn"));
        payInfo.add("payPrice", order.get("orderPrice"));
        payInfo.add("addTime", order.get("addTime"));
        payInfo.addProperty("storeId", s(order, "storeId"));
        payInfo.addProperty("storeName", store == null ? "掌上药店" : s(store, "storeName"));
        payInfo.addProperty("storePic", store == null ? "" : s(store, "img"));
        int num = 0;
        JsonArray pics = new JsonArray();
        for (JsonObject g : objects(goodsLines(order))) {
            num += g.get("goodsNum").getAsInt();
            JsonObject drug = drug(s(g, "drugId"));
            if (drug != null) {
                JsonObject pic = new JsonObject();
                pic.add("pic", drug.get("picPath"));
                pic.add("imgUrl", drug.get("picPath"));
                pics.add(pic);
            }
        }
        payInfo.addProperty("goodsNum", String.valueOf(num));
        payInfo.addProperty("couponNum", String.valueOf(num));
        JsonObject data = AppServer.wrap("payInfo", payInfo);
        data.addProperty("wxPay", "1");
        data.addProperty("aliPay", "1");
        data.addProperty("showService", "0");
        data.addProperty("newOrderService", "");
        data.add("drugPicList", pics);
        JsonObject address = address(s(order, "uuid"), s(order, "addressId"));
        JsonObject addressInfo = new JsonObject();
        addressInfo.addProperty("userName", address == null ? "" : s(address, "userName"));
        addressInfo.addProperty("cellPhone", address == null ? "" : s(address, "cellPhone"));
        addressInfo.addProperty("address", address == null ? "" : s(address, "street") + s(address, "house"));
        data.add("addressInfo", addressInfo);
        JsonArray ships = new JsonArray();
        JsonObject ship = new JsonObject();
        ship.addProperty("shipName", "49".equals(s(order, "deliverId")) ? "到店自提" : "送药上门");
        ships.add(ship);
        data.add("shipInfo", ships);
        if ("2".equals(s(order, "orderType"))) {
            JsonObject voucher = AppServer.find(server.data().getAsJsonArray("vouchers"), "couponId", s(order, "couponId"));
            if (voucher != null) {
                data.add("couponInfo", voucherView(voucher));
            }
        }
        return server.ok(data);
    }

    /** What the payment app needs for the order (WeChat's prepay fields, Alipay's order string). */
    private static JsonObject backInfo(JsonObject order, String payType) {
        JsonObject back = new JsonObject();
        String outSn = s(order, "outSn");
        // The WeChat Pay fields here are fixed values or hashes of outSn, and orderString carries
        // no app id or signature. WeChat Pay issues the prepayId from its unified order and signs
        // with the merchant key, and Alipay wants a signed order string, so a payment app would
        // turn these down.
        back.addProperty("appid", "wx0000000000000000");
        back.addProperty("partnerid", "1900000001");
        back.addProperty("prepayId", "wx" + outSn);
        back.addProperty("noncestr", Integer.toHexString(outSn.hashCode()));
        back.addProperty("package", "Sign=WXPay");
        back.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        back.addProperty("sign", Integer.toHexString((outSn + payType).hashCode()));
        back.addProperty("outSn", outSn);
        back.addProperty("orderTitle", "掌上药店订单" + s(order, "orderSn"));
        back.addProperty("orderContent", "订单" + s(order, "orderSn"));
        back.add("totalPrice", order.get("orderPrice"));
        back.addProperty("orderString", "out_trade_no=" + outSn + "&total_amount=" + s(order, "orderPrice"));
        back.addProperty("callBackUrl", "http://gwc.app-backend.example/trade/notify/alipay.php");
        return back;
    }

    /**
     * Paid: a prescription order from "40" (paid) to "60" (received); another order when it has a
     * payTime, or in any state but "10" (unpaid) and "60" (cancelled unpaid).
     */
    private static boolean paid(JsonObject order) {
        String status = s(order, "orderStatus");
        if ("5".equals(s(order, "orderType"))) {
            return "40".equals(status) || "50".equals(status) || "60".equals(status);
        }
        return order.has("payTime") || !"10".equals(status) && !"60".equals(status);
    }

    // Orders -----------------------------------------------------------------------------------

    private void registerOrders() {
        // An order with its goods, delivery, the steps it went through and what may be done with it
        // now: cancel (qxdd) while unpaid or not sent, confirm receipt (qrsh) once sent, track
        // (isTrack) an express, comment (isComment 1, 2 done) once received.
        server.route("business/orderDetail", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !s(order, "uuid").equals(request.param("uuid"))) {
                return server.noData();
            }
            String status = s(order, "orderStatus");
            JsonObject data = new JsonObject();
            data.add("orderInfo", orderInfo(order));
            JsonObject deliver = new JsonObject();
            JsonObject express = AppServer.find(server.data().getAsJsonArray("expresses"), "expId", s(order, "expId"));
            deliver.add("deliverId", order.get("deliverId"));
            deliver.addProperty("deliverName", "49".equals(s(order, "deliverId")) ? "到店自提" : "送药上门");
            deliver.add("deliverPrice", order.get("deliverPrice"));
            deliver.addProperty("expName", express == null ? "" : s(express, "expName"));
            deliver.addProperty("expMobile", express == null ? "" : "95338");
            deliver.addProperty("expSn", s(order, "expSn"));
            data.add("deliverInfo", deliver);
            data.add("orderStatusList", orderSteps(order));
            data.add("ydActivityList", new JsonArray());
            data.addProperty("isTrack", s(order, "expSn").isEmpty() ? "0" : "1");
            data.addProperty("lxkf", "1");
            data.addProperty("lxsj", "1");
            data.addProperty("ts", paid(order) ? "1" : "0");
            data.addProperty("qxdd", "10".equals(status) || "20".equals(status) ? "1" : "0");
            data.addProperty("qrsh", "30".equals(status) ? "1" : "0");
            data.addProperty("isComment", !"50".equals(status) ? "0" : "1".equals(s(order, "commented")) ? "2" : "1");
            return server.ok(data);
        });

        // status "60" cancels an order not sent yet, "50" confirms the receipt of a sent one.
        server.route("business/setOrderStatus", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !s(order, "uuid").equals(request.param("uuid"))) {
                return server.reply("1", "订单不存在", null);
            }
            return changeStatus(order, request.param("status"), "");
        });

        // An action on an order: 1 cancel, 2 refund (with the reason), 3 confirm receipt, 4 picked
        // up in the store, 5 delete, 6 remind the store to send, 7 confirm the receipt of a
        // prescription order. The order lists send no type: theirs is the one action that the
        // order's state offers with (cancel, refund) or without a reason.
        server.route("business/operateOrder", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !s(order, "uuid").equals(request.param("uuid"))) {
                return server.reply("1", "订单不存在", null);
            }
            String status = s(order, "orderStatus");
            String type = request.param("type");
            if (type.isEmpty()) {
                boolean reason = !request.param("reason").isEmpty();
                type = "10".equals(status) ? "1" : "20".equals(status) ? (reason ? "1" : "49".equals(s(order, "deliverId")) ? "4" : "6")
                        : "30".equals(status) ? (reason ? "2" : "3") : "50".equals(status) || "60".equals(status) ? "5" : "";
            }
            switch (type) {
                case "1":
                    return changeStatus(order, "60", request.param("reason"));
                case "2":
                    if (!"20".equals(status) && !"30".equals(status)) {
                        return server.reply("1", "该订单不能申请退款", null);
                    }
                    order.addProperty("orderStatus", "70");
                    order.addProperty("refundReason", request.param("reason"));
                    order.addProperty("refundTime", now());
                    return server.ok(null);
                case "3":
                    return changeStatus(order, "50", "");
                case "4":
                    if (!"20".equals(status) || !"49".equals(s(order, "deliverId"))) {
                        return server.reply("1", "该订单不能确认自提", null);
                    }
                    order.addProperty("orderStatus", "50");
                    order.addProperty("finishTime", now());
                    return server.ok(null);
                case "5":
                    if (!"50".equals(status) && !"60".equals(status)) {
                        return server.reply("1", "该订单不能删除", null);
                    }
                    order.addProperty("deleted", "1");
                    return server.ok(null);
                case "6":
                    if (!"20".equals(status)) {
                        return server.reply("1", "该订单不需要催单", null);
                    }
                    order.addProperty("reminded", String.valueOf(number(s(order, "reminded")) + 1));
                    return server.ok(null);
                case "7":
                    if (!"50".equals(status) || !"5".equals(s(order, "orderType"))) {
                        return server.reply("1", "该订单不能确认收货", null);
                    }
                    order.addProperty("orderStatus", "60");
                    order.addProperty("finishTime", now());
                    return server.ok(null);
                default:
                    return server.reply("1", "未知的订单操作", null);
            }
        });

        // Buying again: the order's goods go back into the user's cart, in its numbers.
        server.route("business/orderAgain", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !s(order, "uuid").equals(request.param("uuid"))) {
                return server.reply("1", "订单不存在", null);
            }
            JsonArray cart = StartRoutes.cart(server, request.param("uuid"));
            int added = 0;
            for (JsonObject g : objects(goodsLines(order))) {
                JsonObject drug = drug(s(g, "drugId"));
                if (drug == null || !StartRoutes.onSale(drug)) {
                    continue;
                }
                JsonObject line = StartRoutes.line(cart, s(order, "storeId"), s(g, "drugId"));
                if (line == null) {
                    line = new JsonObject();
                    int id = server.data().get("nextCartId").getAsInt();
                    server.data().addProperty("nextCartId", id + 1);
                    line.addProperty("cartId", String.valueOf(id));
                    line.add("storeId", order.get("storeId"));
                    line.add("drugId", g.get("drugId"));
                    line.addProperty("activityType", "0");
                    line.addProperty("chemistId", "");
                    cart.add(line);
                }
                line.addProperty("goodsNum", Math.min(g.get("goodsNum").getAsInt(), drug.get("storage").getAsInt()));
                added++;
            }
            return added == 0 ? server.reply("1", "商品已下架或已卖光", null) : server.ok(null);
        });

        // The reasons to choose from when cancelling or asking for a refund.
        server.route("business/cancelReason", request -> server.ok(AppServer.wrap("cancelReasonList", reasons("cancel"))));
        server.route("business/refundReason", request -> server.ok(AppServer.wrap("refundReasonList", reasons("refund"))));

        // A complaint about an order.
        server.route("business/orderComplaint", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !s(order, "uuid").equals(request.param("uuid"))) {
                return server.reply("1", "订单不存在", null);
            }
            if (request.param("reasondetial").trim().isEmpty()) {
                return server.reply("1", "请填写投诉内容", null);
            }
            order.addProperty("complaint", request.param("reasondetial"));
            order.addProperty("complaintPhone", request.param("phone"));
            return server.ok(null);
        });

        // The tracking of an express (by the order's number, or its end): a page for the browser.
        server.route("express/trace", request -> {
            String sn = request.param("orderSn");
            JsonObject order = null;
            for (JsonObject o : objects(server.data().getAsJsonArray("orders"))) {
                if (!sn.isEmpty() && s(o, "orderSn").endsWith(sn)) {
                    order = o;
                }
            }
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流跟踪</title></head><body>");
            JsonObject traces = server.data().getAsJsonObject("expressTraces");
            if (order == null || !traces.has(s(order, "expSn"))) {
                page.append("<p>暂无物流信息</p>");
            } else {
                page.append("<h3>运单号 ").append(s(order, "expSn")).append("</h3><ul>");
                for (JsonObject step : objects(traces.getAsJsonArray(s(order, "expSn")))) {
                    page.append("<li>").append(s(step, "time")).append(" ").append(s(step, "context")).append("</li>");
                }
                page.append("</ul>");
            }
            return page.append("</body></html>").toString();
        });
    }

    private String changeStatus(JsonObject order, String to, String reason) {
        String status = s(order, "orderStatus");
        if ("60".equals(to) && ("10".equals(status) || "20".equals(status))) {
            order.addProperty("orderStatus", "60");
            order.addProperty("cancelReason", reason);
            order.addProperty("cancelTime", now());
            return server.ok(null);
        }
        if ("50".equals(to) && "30".equals(status)) {
            order.addProperty("orderStatus", "50");
            order.addProperty("finishTime", now());
            return server.ok(null);
        }
        return server.reply("1", "订单状态已改变，请刷新", null);
    }

    private JsonArray reasons(String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement reason : server.data().getAsJsonObject("orderReasons").getAsJsonArray(kind)) {
            JsonObject r = new JsonObject();
            r.add("content", reason);
            list.add(r);
        }
        return list;
    }

    private static final String[][] STATUS_TEXTS = {{"10", "待付款"}, {"20", "待发货"}, {"30", "已发货"},
            {"40", "已发货"}, {"50", "已完成"}, {"60", "已取消"}, {"70", "退款中"}};

    private static String statusText(JsonObject order) {
        for (String[] text : STATUS_TEXTS) {
            if (text[0].equals(s(order, "orderStatus"))) {
                return text[1];
            }
        }
        return "";
    }

    /** An order as its detail shows it. */
    private JsonObject orderInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        JsonObject store = store(s(order, "storeId"));
        JsonObject address = address(s(order, "uuid"), s(order, "addressId"));
        for (String name : new String[]{"orderId", "orderSn", "outSn", "storeId", "orderStatus", "deliverPrice", "goodsPrice", "deliverId"}) {
            info.addProperty(name, s(order, name));
        }
        info.addProperty("orderTime", String.valueOf(seconds(s(order, "addTime"))));
        info.addProperty("storeName", store == null ? "" : s(store, "storeName"));
        info.addProperty("storePic", store == null ? "" : s(store, "img"));
        info.addProperty("storeAddress", store == null ? "" : s(store, "address"));
        info.addProperty("servicePhone", store == null ? "" : s(store, "storeTel"));
        info.addProperty("customerPhone", server.data().getAsJsonObject("servicePhone").get("servicePhone").getAsString());
        info.addProperty("userName", "49".equals(s(order, "deliverId")) || address == null ? "" : s(address, "userName"));
        info.addProperty("cellPhone", address == null ? "" : s(address, "cellPhone"));
        info.addProperty("address", "49".equals(s(order, "deliverId")) || address == null ? "" : s(address, "province") + s(address, "area") + s(address, "street") + s(address, "house"));
        info.addProperty("deliverName", "49".equals(s(order, "deliverId")) ? "到店自提" : "送药上门");
        info.add("totalPrice", order.get("orderPrice"));
        info.add("orderPrice", order.get("orderPrice"));
        info.addProperty("discountKim", s(order, "discount"));
        info.addProperty("salePrice", "");
        info.addProperty("expectedTime", "0");
        info.addProperty("payStatus", !paid(order) ? "未支付" : "2".equals(s(order, "payType")) ? "2" : "1");
        info.addProperty("orderStatusContent", statusText(order));
        JsonArray drugs = new JsonArray();
        for (JsonObject g : objects(goodsLines(order))) {
            JsonObject drug = drug(s(g, "drugId"));
            if (drug != null) {
                JsonObject view = goodsView(drug);
                view.add("goodsPrice", g.get("goodsPrice"));
                view.add("goodsPriceFinal", g.get("goodsPrice"));
                view.addProperty("drugNum", String.valueOf(g.get("goodsNum").getAsInt()));
                drugs.add(view);
            }
        }
        info.add("drugList", drugs);
        return info;
    }

    /** The steps that an order went through, newest first. */
    private JsonArray orderSteps(JsonObject order) {
        JsonArray steps = new JsonArray();
        String[][] all = {{"addTime", "订单已提交", "请在30分钟内完成支付"}, {"payTime", "支付成功", "等待商家发货"},
                {"shipTime", "商家已发货", "快递单号：" + s(order, "expSn")}, {"finishTime", "订单已完成", "感谢您的信任"},
                {"cancelTime", "订单已取消", s(order, "cancelReason")}, {"refundTime", "退款申请中", s(order, "refundReason")}};
        for (String[] step : all) {
            if (!s(order, step[0]).isEmpty()) {
                JsonObject s = new JsonObject();
                s.addProperty("refundState", step[1]);
                s.addProperty("refundDetail", step[2]);
                s.addProperty("refundTime", s(order, step[0]));
                s.addProperty("refundOrder", s(order, "orderSn"));
                steps.add(s);
            }
        }
        return newestFirst(steps);
    }

    /** An order as the order lists show it (with the buttons that fit its state). */
    private JsonObject orderListView(JsonObject order) {
        JsonObject view = orderInfo(order);
        String status = s(order, "orderStatus");
        view.add("orderType", order.get("orderType"));
        view.addProperty("statusText", statusText(order));
        view.addProperty("payText", paid(order) ? "实付款" : "需付款");
        view.add("storeAddress", view.get("storeAddress"));
        int num = 0;
        JsonArray goods = new JsonArray();
        for (JsonObject g : objects(goodsLines(order))) {
            num += g.get("goodsNum").getAsInt();
            JsonObject drug = drug(s(g, "drugId"));
            if (drug != null) {
                JsonObject og = new JsonObject();
                og.add("goodsId", drug.get("drugId"));
                og.add("goodsName", drug.get("drugName"));
                og.add("goodsImage", drug.get("picPath"));
                og.add("companyName", drug.get("companyName"));
                og.add("goodsPrice", g.get("goodsPrice"));
                og.addProperty("goodsNum", String.valueOf(g.get("goodsNum").getAsInt()));
                og.add("OTC", drug.get("OTC"));
                goods.add(og);
            }
        }
        view.add("orderGoods", goods);
        view.addProperty("goodsNum", String.valueOf(num));
        JsonObject buttons = new JsonObject();
        buttons.addProperty("payShow", "10".equals(status) ? "1" : "0");
        buttons.addProperty("cancelShow", "10".equals(status) || "20".equals(status) ? "1" : "0");
        buttons.addProperty("refundShow", "30".equals(status) ? "1" : "0");
        buttons.addProperty("remindersShow", "20".equals(status) && !"49".equals(s(order, "deliverId")) ? "1" : "0");
        buttons.addProperty("selfmentionShow", "20".equals(status) && "49".equals(s(order, "deliverId")) ? "1" : "0");
        buttons.addProperty("confirmShow", "30".equals(status) ? "1" : "0");
        buttons.addProperty("logisticsShow", s(order, "expSn").isEmpty() ? "0" : "1");
        buttons.addProperty("evaluationShow", "50".equals(status) && !"1".equals(s(order, "commented")) ? "1" : "0");
        buttons.addProperty("deleteShow", "50".equals(status) || "60".equals(status) ? "1" : "0");
        buttons.addProperty("serviceShow", "1");
        view.add("orderButtonStatus", buttons);
        return view;
    }

    /** A drug order, or a prescription order, by id. */
    private JsonObject order(String orderId) {
        JsonObject order = AppServer.find(server.data().getAsJsonArray("orders"), "orderId", orderId);
        return order != null ? order : AppServer.find(server.data().getAsJsonArray("medicineOrders"), "orderId", orderId);
    }

    private JsonArray userOrders(String uuid) {
        return AppServer.where(server.data().getAsJsonArray("orders"), "uuid", uuid);
    }

    private static JsonArray goodsLines(JsonObject order) {
        return order.has("goods") ? order.getAsJsonArray("goods") : new JsonArray();
    }

    /** A new order of a user (its ids and time; the caller sets the rest and adds it). */
    private JsonObject newOrder(String uuid, String storeId, String orderType) {
        int id = server.data().get("nextOrderId").getAsInt();
        server.data().addProperty("nextOrderId", id + 1);
        JsonObject order = new JsonObject();
        String day = now().substring(0, 10).replace("-", "");
        order.addProperty("orderId", "o" + id);
        order.addProperty("orderSn", "YD" + day + id);
        order.addProperty("outSn", "P" + day + id);
        order.addProperty("uuid", uuid);
        order.addProperty("storeId", storeId);
        order.addProperty("orderType", orderType);
        order.addProperty("addTime", now());
        return order;
    }

    // Prescription orders ----------------------------------------------------------------------

    private static final String[] MEDICINE_STEPS = {"上传处方", "处方审核", "药师报价", "完成支付", "调配药品", "药品发货", "确认收货"};

    private void registerPrescriptions() {
        // A prescription to be made up by a store (its picture, decoction, pregnancy, remarks and the
        // delivery address): a new order in review ("10").
        server.route("coupon/catchMedicine", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("2", "请先登录", null);
            }
            if (request.param("presImage").isEmpty() || address(request.param("uuid"), request.param("addressId")) == null) {
                return server.reply("1", "请上传处方图片并填写收货地址", null);
            }
            JsonObject order = newOrder(request.param("uuid"), "s2", "5");
            for (String name : new String[]{"presImage", "isDecoction", "isPregnant", "remarks", "addressId"}) {
                order.addProperty(name, request.param(name));
            }
            order.addProperty("orderStatus", "10");
            order.add("goods", new JsonArray());
            order.addProperty("orderPrice", "0.00");
            server.data().getAsJsonArray("medicineOrders").add(order);
            return server.ok(AppServer.wrap("orderId", order.get("orderId")));
        });

        server.route("coupon/medicineOrderList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject order : objects(AppServer.where(server.data().getAsJsonArray("medicineOrders"), "uuid", request.param("uuid")))) {
                JsonObject view = medicineOrderInfo(order);
                view.add("orderButtonStatus", medicineButtons(order));
                list.add(view);
            }
            return pageReply("orderList", newestFirst(list), request);
        });

        server.route("coupon/medicineOrderInfo", request -> {
            JsonObject order = AppServer.find(server.data().getAsJsonArray("medicineOrders"), "orderId", request.param("orderId"));
            if (order == null || !s(order, "uuid").equals(request.param("uuid"))) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("orderInfo", medicineOrderInfo(order));
            JsonArray steps = new JsonArray();
            int lit = medicineStep(order);
            for (int i = 0; i < MEDICINE_STEPS.length; i++) {
                JsonObject step = new JsonObject();
                step.addProperty("context", MEDICINE_STEPS[i]);
                step.addProperty("isBright", i < lit ? "1" : "0");
                step.addProperty("status", String.valueOf(i));
                steps.add(step);
            }
            data.add("processList", steps);
            data.add("orderGoods", goodsLines(order));
            data.add("orderButtonStatus", medicineButtons(order));
            return server.ok(data);
        });
    }

    /** How many of the steps a prescription order has gone through. */
    private static int medicineStep(JsonObject order) {
        switch (s(order, "orderStatus")) {
            case "20":
                return 2;
            case "30":
                return 3;
            case "40":
                return 5;
            case "50":
                return 6;
            case "60":
                return 7;
            default:
                return 1;
        }
    }

    private JsonObject medicineOrderInfo(JsonObject order) {
        JsonObject info = order.deepCopy();
        info.remove("goods");
        String[][] texts = {{"10", "处方审核中", "#FF9900"}, {"20", "处方审核中", "#FF9900"}, {"30", "待支付", "#FF4E4E"},
                {"40", "调配中", "#1EC79C"}, {"50", "已发货", "#1EC79C"}, {"60", "已完成", "#999999"}, {"70", "审核失败", "#999999"}};
        for (String[] text : texts) {
            if (text[0].equals(s(order, "orderStatus"))) {
                info.addProperty("statusText", text[1]);
                info.addProperty("statusColor", text[2]);
            }
        }
        JsonObject address = address(s(order, "uuid"), s(order, "addressId"));
        info.addProperty("trueName", address == null ? "" : s(address, "userName"));
        info.addProperty("mobPhone", address == null ? "" : s(address, "cellPhone"));
        info.addProperty("address", address == null ? "" : s(address, "province") + s(address, "area") + s(address, "street") + s(address, "house"));
        info.addProperty("storePhone", s(store(s(order, "storeId")), "storeTel"));
        int num = 0;
        for (JsonObject g : objects(goodsLines(order))) {
            num += (int) number(s(g, "goodsNum"));
        }
        info.addProperty("totalNum", String.valueOf(num));
        info.addProperty("goodsText", "药材");
        info.addProperty("decoctText", "1".equals(s(order, "isDecoction")) ? "代煎费" : "不代煎");
        info.addProperty("totalNumText", "剂数");
        info.addProperty("totalGoodsText", "药材合计");
        info.addProperty("deliverText", "运费");
        info.addProperty("totalDecoctText", "代煎合计");
        info.addProperty("payText", paid(order) ? "实付款" : "需付款");
        info.addProperty("totalGoodsPrice", s(order, "goodsPrice"));
        info.addProperty("totalDecoctPrice", s(order, "decoctPrice"));
        info.addProperty("deliverName", "送药上门");
        info.addProperty("reason", s(order, "refuseReason"));
        info.addProperty("orderTime", String.valueOf(seconds(s(order, order.has("shipTime") ? "shipTime" : "addTime"))));
        info.addProperty("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("countdownTime", String.valueOf(7 * 24 * 3600));
        return info;
    }

    private JsonObject medicineButtons(JsonObject order) {
        String status = s(order, "orderStatus");
        JsonObject buttons = new JsonObject();
        buttons.addProperty("detailShow", "1");
        buttons.addProperty("payShow", "30".equals(status) ? "1" : "0");
        buttons.addProperty("confirmShow", "50".equals(status) ? "1" : "0");
        buttons.addProperty("logisticsShow", s(order, "expSn").isEmpty() ? "0" : "1");
        buttons.addProperty("serviceShow", "1");
        return buttons;
    }

    // Vouchers ---------------------------------------------------------------------------------

    private void registerVouchers() {
        // A voucher with its drug and store (distance from lat/lng) and its state: "80" sold out,
        // "50" expired, "10" on sale.
        server.route("coupon/couponInfo", request -> {
            JsonObject voucher = AppServer.find(server.data().getAsJsonArray("vouchers"), "couponId", request.param("couponId"));
            if (voucher == null) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("couponInfo", voucherView(voucher));
            JsonObject drug = drug(s(voucher, "drugId"));
            if (drug != null) {
                JsonObject view = goodsView(drug);
                view.addProperty("commentNum", "0");
                data.add("drugInfo", view);
            }
            data.add("storeInfo", storeView(store(s(voucher, "storeId")), request));
            JsonObject explain = new JsonObject();
            explain.add("useRule", voucher.get("useRule"));
            explain.add("usePeriod", voucher.get("usePeriod"));
            data.add("explainInfo", explain);
            return server.ok(data);
        });

        // The stores where a voucher can be used.
        server.route("coupon/couponUseStoreList", request -> {
            JsonObject voucher = AppServer.find(server.data().getAsJsonArray("vouchers"), "couponId", request.param("couponId"));
            if (voucher == null) {
                return server.noData();
            }
            JsonArray list = new JsonArray();
            list.add(storeView(store(s(voucher, "storeId")), request));
            return server.ok(AppServer.wrap("storeInfoList", list));
        });

        // Stores near lat/lng (within distance km, 0 any) that sell drugId or take the voucher of
        // that id, nearest first.
        server.route("drug/getmorestore", request -> {
            JsonObject voucher = AppServer.find(server.data().getAsJsonArray("vouchers"), "couponId", request.param("drugId"));
            JsonObject drug = drug(request.param("drugId"));
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject store : objects(server.data().getAsJsonArray("stores"))) {
                String storeId = s(store, "storeId");
                boolean sells = voucher != null ? s(voucher, "storeId").equals(storeId)
                        : drug != null && search(storeId, s(drug, "cnName"), null).size() > 0;
                JsonObject view = storeView(store, request);
                if (sells && (request.intParam("distance", 0) == 0 || view.get("km").getAsDouble() <= request.intParam("distance", 0))) {
                    stores.add(view);
                }
            }
            sortStores(stores, "2");
            return pageReply("storeInfoList", toArray(stores), request);
        });

        // The vouchers by class.
        server.route("coupon/couponClassList", request -> {
            JsonArray classes = new JsonArray();
            for (JsonObject one : objects(server.data().getAsJsonArray("voucherClasses"))) {
                JsonObject c = one.deepCopy();
                c.add("couponList", vouchers(AppServer.where(server.data().getAsJsonArray("vouchers"), "classId", s(one, "classId"))));
                classes.add(c);
            }
            return server.ok(AppServer.wrap("couponClassList", classes));
        });

        // The voucher to buy, with the buyer's mobile when the account has one.
        server.route("coupon/postCouponInfo", request -> {
            JsonObject voucher = AppServer.find(server.data().getAsJsonArray("vouchers"), "couponId", request.param("couponId"));
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            if (voucher == null || user == null) {
                return server.noData();
            }
            JsonObject info = voucherView(voucher);
            info.addProperty("mobile", s(user, "cellPhone"));
            return server.ok(AppServer.wrap("couponInfo", info));
        });

        // Buying num of a voucher: up to the user's limit and what is left; a user without a mobile
        // gives one with the code sent to it. A free voucher is the user's at once; else the order
        // waits for payment.
        server.route("coupon/postCouponOrder", request -> {
            JsonObject voucher = AppServer.find(server.data().getAsJsonArray("vouchers"), "couponId", request.param("couponId"));
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            if (voucher == null || user == null) {
                return server.reply("6", "提交订单失败", null);
            }
            if (s(user, "cellPhone").isEmpty()) {
                JsonObject sent = AppServer.find(CommonRoutes.list(server, "smsCodes"), "cellphone", request.param("mobile"));
                if (sent == null || !s(sent, "code").equals(request.param("code"))) {
                    return server.reply("15", "验证码错误", null);
                }
            }
            int num = request.intParam("num", 0);
            if (num <= 0 || num > (int) number(s(voucher, "userMaxNum"))) {
                return server.reply("32", "超过购买数量", null);
            }
            if (num > voucher.get("restNum").getAsInt()) {
                return server.reply("33", "库存不足", null);
            }
            JsonObject order = newOrder(request.param("uuid"), s(voucher, "storeId"), "2");
            order.add("couponId", voucher.get("couponId"));
            order.addProperty("couponNum", num);
            double total = number(s(voucher, "discountPrice")) * num;
            order.addProperty("goodsPrice", money(total));
            order.addProperty("deliverPrice", "0.00");
            order.addProperty("orderPrice", money(total));
            order.addProperty("orderStatus", total <= 0.001 ? "20" : "10");
            order.add("goods", new JsonArray());
            server.data().getAsJsonArray("orders").add(order);
            voucher.addProperty("restNum", voucher.get("restNum").getAsInt() - num);
            voucher.addProperty("soldNum", voucher.get("soldNum").getAsInt() + num);
            if (total <= 0.001) {
                order.addProperty("payTime", now());
                JsonObject held = new JsonObject();
                held.add("uuid", order.get("uuid"));
                held.add("couponId", voucher.get("couponId"));
                held.addProperty("number", String.valueOf(num));
                held.addProperty("status", "0");
                server.data().getAsJsonArray("userVouchers").add(held);
            }
            JsonObject info = new JsonObject();
            info.add("orderId", order.get("orderId"));
            info.add("outSn", order.get("outSn"));
            JsonObject reply = AppServer.wrap("orderInfo", info);
            reply.add("orderId", order.get("orderId"));
            reply.add("outSn", order.get("outSn"));
            return server.ok(reply);
        });
    }

    private JsonArray vouchers(JsonArray list) {
        JsonArray views = new JsonArray();
        for (JsonObject voucher : objects(list)) {
            views.add(voucherView(voucher));
        }
        return views;
    }

    private JsonObject voucherView(JsonObject voucher) {
        JsonObject view = voucher.deepCopy();
        view.addProperty("soldNum", String.valueOf(voucher.get("soldNum").getAsInt()));
        view.addProperty("restNum", String.valueOf(voucher.get("restNum").getAsInt()));
        view.add("couponBigPic", voucher.get("couponPic"));
        view.addProperty("isBack", "1");
        view.addProperty("status", voucher.get("restNum").getAsInt() <= 0 ? "80"
                : s(voucher, "usePeriod").compareTo(now().substring(0, 10)) < 0 ? "50" : "10");
        view.addProperty("mobile", "");
        return view;
    }

    // Pharmacists ------------------------------------------------------------------------------

    private void registerPharmacists() {
        // Pharmacists near lat/lng (nearest first), of a store, of a province/city/department (type 2:
        // most served first, 3: best rated first), or whose name, store or skill holds a keyword.
        server.route("employee/employeeList", request -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject employee : objects(server.data().getAsJsonArray("employees"))) {
                list.add(employeeView(employee, request));
            }
            list.sort(Comparator.comparingDouble((JsonObject o) -> o.get("km").getAsDouble()));
            return pageReply("storeEmployeeList", toArray(list), request);
        });
        server.route("employee/storeEmployeeList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject employee : objects(AppServer.where(server.data().getAsJsonArray("employees"), "storeId", request.param("storeId")))) {
                list.add(employeeView(employee, request));
            }
            return pageReply("storeEmployeeList", list, request);
        });
        server.route("employee/employeeListSections", request -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject employee : objects(server.data().getAsJsonArray("employees"))) {
                if ((request.param("province").isEmpty() || s(employee, "province").equals(request.param("province")))
                        && (request.param("city").isEmpty() || s(employee, "city").equals(request.param("city")))
                        && (request.param("sections").isEmpty() || "全部科室".equals(request.param("sections"))
                        || s(employee, "sections").equals(request.param("sections")))) {
                    list.add(employeeView(employee, request));
                }
            }
            if ("2".equals(request.param("type"))) {
                list.sort(Comparator.comparingDouble((JsonObject o) -> -number(s(o, "serviceNum"))));
            } else if ("3".equals(request.param("type"))) {
                list.sort(Comparator.comparingDouble((JsonObject o) -> -number(s(o, "goodRank"))));
            }
            return pageReply("storeEmployeeList", toArray(list), request);
        });
        server.route("employee/employeeListKeyword", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject employee : objects(server.data().getAsJsonArray("employees"))) {
                JsonObject view = employeeView(employee, request);
                String keyword = request.param("keyword");
                if (s(view, "userName").contains(keyword) || s(view, "storeName").contains(keyword) || s(view, "skill").contains(keyword)) {
                    list.add(view);
                }
            }
            return pageReply("storeEmployeeList", list, request);
        });

        // The provinces with their cities, departments and orders for the filters (of a province).
        server.route("employee/addressList", request -> {
            JsonArray provinces = new JsonArray();
            JsonArray sections = new JsonArray();
            for (JsonObject employee : objects(server.data().getAsJsonArray("employees"))) {
                JsonObject province = AppServer.find(provinces, "province", s(employee, "province"));
                if (province == null) {
                    province = new JsonObject();
                    province.addProperty("id", String.valueOf(provinces.size() + 1));
                    province.add("province", employee.get("province"));
                    province.add("cityList", new JsonArray());
                    provinces.add(province);
                }
                if (AppServer.find(province.getAsJsonArray("cityList"), "city", s(employee, "city")) == null) {
                    JsonObject city = new JsonObject();
                    city.addProperty("id", String.valueOf(province.getAsJsonArray("cityList").size() + 1));
                    city.add("city", employee.get("city"));
                    province.getAsJsonArray("cityList").add(city);
                }
                if (AppServer.find(sections, "sectionsName", s(employee, "sections")) == null) {
                    JsonObject section = new JsonObject();
                    section.add("sectionsName", employee.get("sections"));
                    sections.add(section);
                }
            }
            JsonObject data = AppServer.wrap("provinceList", request.param("province").isEmpty() ? provinces
                    : AppServer.where(provinces, "province", request.param("province")));
            data.add("sectionsList", sections);
            JsonArray orders = new JsonArray();
            for (String name : new String[]{"智能排序", "服务最多", "好评最多"}) {
                JsonObject order = new JsonObject();
                order.addProperty("order", name);
                orders.add(order);
            }
            data.add("orderList", orders);
            return server.ok(data);
        });

        // A pharmacist (uuid) as the user (userId) sees them: follow state, tags, comments.
        server.route("employee/employeeInfo", request -> {
            JsonObject employee = AppServer.find(server.data().getAsJsonArray("employees"), "uid", request.param("uuid"));
            if (employee == null) {
                return server.noData();
            }
            JsonObject view = employeeView(employee, request);
            view.addProperty("isFav", follow(request.param("uuid"), request.param("userId")) == null ? "0" : "1");
            JsonArray tags = new JsonArray();
            for (JsonObject label : objects(server.data().getAsJsonArray("employeeLabels"))) {
                JsonObject tag = label.deepCopy();
                tag.add("tagId", label.get("labelId"));
                int count = employeeComments(s(employee, "uid"), s(label, "labelId")).size();
                tag.addProperty("select_count", String.valueOf(count));
                // The labels his comments carry.
                if (count > 0) {
                    tags.add(tag);
                }
            }
            view.add("tagList", tags);
            view.add("commentList", page(employeeComments(s(employee, "uid"), ""), 0, 3));
            view.add("inqueryList", new JsonArray());
            JsonObject level = new JsonObject();
            level.addProperty("level_name", "5".equals(s(employee, "starLevel")) ? "明星药师" : "");
            level.addProperty("level_type", "5".equals(s(employee, "starLevel")) ? "1" : "0");
            view.add("isStarChemist", level);
            JsonObject star = new JsonObject();
            for (String name : new String[]{"profession_star", "attitude_star", "responseSpeed_star"}) {
                star.add(name, employee.get("starLevel"));
            }
            view.add("starRank", star);
            return server.ok(AppServer.wrap("employeeInfo", view));
        });

        // Following (the user userId follows the pharmacist uuid) and stopping.
        server.route("employee/focusEmployee", request -> {
            if (StartRoutes.user(server, request.param("userId")) == null
                    || AppServer.find(server.data().getAsJsonArray("employees"), "uid", request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            if (follow(request.param("uuid"), request.param("userId")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("uuid", request.param("userId"));
                f.addProperty("employeeId", request.param("uuid"));
                server.data().getAsJsonArray("employeeFollows").add(f);
            }
            return server.ok(null);
        });
        server.route("employee/cancelFocusEmployee", request -> {
            JsonObject f = follow(request.param("uuid"), request.param("userId"));
            if (f == null) {
                return server.reply("1", "未关注该药师", null);
            }
            server.data().getAsJsonArray("employeeFollows").remove(f);
            return server.ok(null);
        });

        // A report about a pharmacist (type: its reason), once per user.
        server.route("employee/reportEmployee", request -> {
            if (StartRoutes.user(server, request.param("userId")) == null) {
                return server.reply("1", "请先登录", null);
            }
            for (JsonObject report : objects(server.data().getAsJsonArray("employeeReports"))) {
                if (s(report, "employeeId").equals(request.param("uuid")) && s(report, "uuid").equals(request.param("userId"))) {
                    return server.reply("6", "您已举报过该药师", null);
                }
            }
            JsonObject report = new JsonObject();
            report.addProperty("employeeId", request.param("uuid"));
            report.addProperty("uuid", request.param("userId"));
            report.addProperty("type", request.param("type"));
            server.data().getAsJsonArray("employeeReports").add(report);
            return server.ok(null);
        });

        // A pharmacist's comments with one label (label_id, "" all), newest first.
        server.route("employee/commentByLabel", request ->
                pageReply("commentList", employeeComments(request.param("uuid"), request.param("label_id")), request));
    }

    private JsonObject employeeView(JsonObject employee, AppServer.Request request) {
        JsonObject view = employee.deepCopy();
        JsonObject store = store(s(employee, "storeId"));
        view.addProperty("storeName", store == null ? "" : s(store, "storeName"));
        double km = store == null ? 0 : StartRoutes.distance(number(request.param("lat")), number(request.param("lng")),
                store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
        view.addProperty("km", km);
        view.addProperty("lat", store == null ? "" : store.get("lat").getAsString());
        view.addProperty("lng", store == null ? "" : store.get("lng").getAsString());
        view.addProperty("distance", String.format(Locale.US, "%.1fkm", km));
        view.addProperty("fansNum", String.valueOf(AppServer.where(server.data().getAsJsonArray("employeeFollows"), "employeeId", s(employee, "uid")).size()));
        view.addProperty("commentNum", String.valueOf(employeeComments(s(employee, "uid"), "").size()));
        view.addProperty("goodRank", s(employee, "goodRank") + "%");
        view.add("sectionsList", employee.get("sections"));
        view.addProperty("subscriberType", "1");
        view.addProperty("source", "1");
        return view;
    }

    private JsonArray employeeComments(String employeeId, String labelId) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : objects(AppServer.where(server.data().getAsJsonArray("employeeComments"), "employeeId", employeeId))) {
            if (labelId.isEmpty() || s(comment, "labelId").equals(labelId)) {
                list.add(withUser(comment.deepCopy(), s(comment, "uuid")));
            }
        }
        return newestFirst(list);
    }

    private JsonObject follow(String employeeId, String uuid) {
        for (JsonObject f : objects(server.data().getAsJsonArray("employeeFollows"))) {
            if (s(f, "employeeId").equals(employeeId) && s(f, "uuid").equals(uuid)) {
                return f;
            }
        }
        return null;
    }

    // Other jobs of the part ---------------------------------------------------------------------

    private void registerOthers() {
        // The health tools that a user can put on the home page, and putting one there (status "1")
        // or taking it off ("0"; empty: the other of what it is).
        server.route("find/healthToolModelList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject tool : objects(server.data().getAsJsonArray("homeTools"))) {
                JsonObject view = tool.deepCopy();
                view.addProperty("isSub", subscription(request.param("uuid"), s(tool, "classId")) == null ? "0" : "1");
                list.add(view);
            }
            return server.ok(AppServer.wrap("healthToolModelList", list));
        });
        server.route("find/userSubHealthTool", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null
                    || AppServer.find(server.data().getAsJsonArray("homeTools"), "classId", request.param("classId")) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject sub = subscription(request.param("uuid"), request.param("classId"));
            boolean on = "1".equals(request.param("status")) || request.param("status").isEmpty() && sub == null;
            if (on && sub == null) {
                sub = new JsonObject();
                sub.addProperty("uuid", request.param("uuid"));
                sub.addProperty("classId", request.param("classId"));
                server.data().getAsJsonArray("healthToolSubs").add(sub);
            } else if (!on && sub != null) {
                server.data().getAsJsonArray("healthToolSubs").remove(sub);
            }
            return server.ok(null);
        });

        // The DNA tests by class, and the order of one (pagType "1": the deposit now, else the
        // whole price) to the given address; orderId changes an unpaid order.
        server.route("store/gmGoodsList", request -> {
            JsonArray classes = new JsonArray();
            for (JsonObject goods : objects(server.data().getAsJsonArray("dnaGoods"))) {
                if (!request.param("classId").isEmpty() && !s(goods, "classId").equals(request.param("classId"))) {
                    continue;
                }
                JsonObject c = AppServer.find(classes, "className", s(goods, "className"));
                if (c == null) {
                    c = new JsonObject();
                    c.add("className", goods.get("className"));
                    c.add("goodsList", new JsonArray());
                    classes.add(c);
                }
                c.getAsJsonArray("goodsList").add(goods);
            }
            return classes.size() == 0 ? server.noData() : server.ok(AppServer.wrap("geneGoodsList", classes));
        });
        server.route("store/confirmOrder", request -> {
            JsonObject goods = AppServer.find(server.data().getAsJsonArray("dnaGoods"), "goodsId", request.param("goodsId"));
            if (goods == null || StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "商品不存在", null);
            }
            if (request.param("name").isEmpty() || !request.param("phone").matches("1\\d{10}") || request.param("street").isEmpty()) {
                return server.reply("1", "请填写正确的收货信息", null);
            }
            JsonObject order = order(request.param("orderId"));
            if (order == null || !s(order, "uuid").equals(request.param("uuid")) || paid(order)) {
                order = newOrder(request.param("uuid"), "", "4");
                order.addProperty("orderStatus", "10");
                order.add("goods", new JsonArray());
                server.data().getAsJsonArray("orders").add(order);
            }
            String price = "1".equals(request.param("pagType")) ? s(goods, "frontMoney") : s(goods, "currentPrice");
            order.add("dnaGoodsId", goods.get("goodsId"));
            order.addProperty("orderPrice", price);
            order.addProperty("goodsPrice", price);
            order.addProperty("deliverPrice", "0.00");
            for (String name : new String[]{"name", "phone", "address", "province", "city", "area", "street"}) {
                order.addProperty("receiver_" + name, request.param(name));
            }
            JsonObject payInfo = AppServer.wrap("goodsInfo", goods);
            payInfo.add("orderId", order.get("orderId"));
            payInfo.add("outSn", order.get("outSn"));
            payInfo.addProperty("payPrice", price);
            return server.ok(AppServer.wrap("payInfo", payInfo));
        });
    }

    private JsonObject subscription(String uuid, String classId) {
        for (JsonObject sub : objects(server.data().getAsJsonArray("healthToolSubs"))) {
            if (s(sub, "uuid").equals(uuid) && s(sub, "classId").equals(classId)) {
                return sub;
            }
        }
        return null;
    }

    // Helpers ----------------------------------------------------------------------------------

    /** A page (start, rows) of the list under name; code "7" when the page is empty. */
    private String pageReply(String name, JsonArray list, AppServer.Request request) {
        JsonArray page = AppServer.page(list, request.intParam("start", 0), rows(request));
        return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap(name, page));
    }

    private static JsonArray page(JsonArray list, int start, int rows) {
        return AppServer.page(list, start, rows);
    }

    /** The rows of a page, 20 when the request doesn't say. */
    private static int rows(AppServer.Request request) {
        int rows = request.intParam("rows", 20);
        return rows > 0 ? rows : 20;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** Sorted by addTime (or refundTime), the latest first. */
    private static JsonArray newestFirst(JsonArray list) {
        List<JsonObject> sorted = objects(list);
        sorted.sort(Comparator.comparing((JsonObject o) -> o.has("addTime") ? s(o, "addTime") : s(o, "refundTime")).reversed());
        return toArray(sorted);
    }

    private static JsonArray split(String text) {
        JsonArray parts = new JsonArray();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    /** A member as text, "" when absent or null. */
    static String s(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", Math.max(amount, 0) + 1e-9);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date());
    }

    /** Seconds since 1970 of a time "yyyy-MM-dd HH:mm" (0 if it is none). */
    static long seconds(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // The order lists of the user: the message part's screen, on the store part's orders ----------

    private void registerOrderLists() {
        // The user's orders (type 2 unpaid, 3 to be sent, 4 sent, 5 received; else all), newest first.
        server.route("business/userOrderUniteList", request -> {
            String[] statuses = {"", "", "10", "20", "30", "50"};
            int type = request.intParam("type", 1);
            String wanted = type >= 2 && type <= 5 ? statuses[type] : "";
            JsonArray list = new JsonArray();
            for (JsonObject order : objects(userOrders(request.param("uuid")))) {
                if (!"1".equals(s(order, "deleted")) && (wanted.isEmpty() || wanted.equals(s(order, "orderStatus")))) {
                    list.add(orderListView(order));
                }
            }
            List<JsonObject> sorted = objects(list);
            sorted.sort(Comparator.comparing((JsonObject o) -> o.get("orderTime").getAsLong()).reversed());
            return pageReply("orderList", toArray(sorted), request);
        });
        // One of them as the share-order and zero-price screens show it.
        server.route("business/userOrderUniteInfo", request -> {
            JsonObject order = AppServer.find(userOrders(request.param("uuid")), "orderId", request.param("orderId"));
            if (order == null) {
                return server.noData();
            }
            JsonObject info = orderListView(order);
            JsonObject data = new JsonObject();
            data.add("orderGoods", info.remove("orderGoods"));
            data.add("orderButtonStatus", info.remove("orderButtonStatus"));
            for (String[] name : new String[][]{{"trueName", "userName"}, {"mobPhone", "cellPhone"}, {"storePhone", "servicePhone"}}) {
                info.add(name[0], info.get(name[1]));
            }
            for (String[] name : new String[][]{{"addTime", "addTime"}, {"finishedTime", "finishTime"}, {"expSn", "expSn"}}) {
                info.addProperty(name[0], s(order, name[1]));
            }
            info.addProperty("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
            info.addProperty("countdownTime", "1800");
            data.add("orderInfo", info);
            return server.ok(data);
        });
    }
}
