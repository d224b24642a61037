// Routes of the server stand-in (see AppServer) for the drug part: drugs in stores and their
// leaflets, reviews, the stores that sell them, drug classes, symptoms and diseases with their
// relations (self-diagnosis narrows the diseases by the symptoms given), departments, test
// indicators, hospitals, articles, health tools, news channels and albums, medication records and
// the DNA test service. Seed data: the drug part of data.json; searches filter by the keyword,
// lists page by start/rows, details are found by id, and writes (reviews, a missing drug, medication
// records, tool counts, channel subscriptions) change what later reads return.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DrugRoutes implements AppServer.Routes {

    private AppServer server;

    @Override
    public void register(final AppServer server) {
        this.server = server;
        registerDrugs(server);
        registerSearch(server);
        registerEncyclopedia(server);
        registerHospitals(server);
        registerTools(server);
        registerMedication(server);
        registerNews(server);
    }

    // Drugs in stores, leaflets and reviews -------------------------------------------------------

    private void registerDrugs(final AppServer server) {
        // The drug, the store that sells it (the one asked for, else its own), its pictures and delivery.
        server.route("drug/goodsInfo", request -> {
            String storeId = request.param("storeId");
            JsonObject goods = null;
            for (JsonElement element : AppServer.where(list("goods"), "drugId", request.param("drugId"))) {
                if (goods == null || element.getAsJsonObject().get("storeId").getAsString().equals(storeId)) {
                    goods = element.getAsJsonObject();
                }
            }
            if (goods == null) {
                return server.noData();
            }
            JsonObject store = AppServer.find(list("stores"), "storeId", goods.get("storeId").getAsString());
            if (store == null) {
                return server.noData();
            }
            JsonObject drugInfo = goods.deepCopy();
            drugInfo.add("goodsPriceFinal", goods.get("goodsPrice"));
            drugInfo.addProperty("showService", "0");
            drugInfo.addProperty("isCustomer", "0");
            drugInfo.addProperty("indication", "");
            drugInfo.add("tagList", new JsonArray());
            drugInfo.addProperty("isFav", isFavorite(request.param("uuid"), goods.get("drugId").getAsString()) ? "1" : "0");
            // What the older goods page reads besides: a drug (numberType 4) with its one price.
            drugInfo.add("IsFav", drugInfo.get("isFav"));
            drugInfo.addProperty("numberType", "4");
            drugInfo.addProperty("xiyao", "0");
            drugInfo.addProperty("yibao", "0");
            drugInfo.addProperty("showPrice", "1");
            drugInfo.add("pack", goods.get("form"));
            drugInfo.add("lowestPrice", goods.get("goodsPrice"));
            drugInfo.add("highestPrice", goods.get("goodsPrice"));
            drugInfo.add("originalPrice", goods.get("marketPrice"));
            drugInfo.addProperty("commentNum", "0");
            drugInfo.addProperty("goodRank", "100%");
            drugInfo.addProperty("storeNum", String.valueOf(AppServer.where(list("goods"), "drugId", goods.get("drugId").getAsString()).size()));
            drugInfo.addProperty("pregnancyIsShow", "0");
            drugInfo.addProperty("pregnancyLevel", "");
            drugInfo.addProperty("pregnancyDetail", "");
            drugInfo.addProperty("drugNoticeShow", "0");
            drugInfo.addProperty("isGraphic", "0");
            JsonObject storeDetail = new JsonObject();
            storeDetail.add("storeId", store.get("storeId"));
            storeDetail.add("storeName", store.get("storeName"));
            storeDetail.add("storePic", store.get("img"));
            storeDetail.add("info", store.get("info"));
            storeDetail.add("rank", store.get("rank"));
            storeDetail.add("saleOnline", store.get("saleOnline"));
            storeDetail.addProperty("peratingStatus", "营业中");
            storeDetail.addProperty("ydNoticePart", "");
            storeDetail.addProperty("ydNotice", "");
            storeDetail.addProperty("city", "");
            JsonObject shipping = new JsonObject();
            shipping.addProperty("area", "");
            shipping.addProperty("delivery", store.get("info").getAsString());
            shipping.addProperty("fee", "0");
            JsonObject detail = new JsonObject();
            detail.add("drugInfo", drugInfo);
            detail.add("storeDetail", storeDetail);
            detail.add("drugPicList", pictures(goods));
            detail.add("shippingInfo", shipping);
            detail.add("treatPackList", new JsonObject());
            detail.add("matchSaleList", new JsonArray());
            return server.ok(detail);
        });

        // The leaflet of a drug (no store), with the drugs for the same symptoms.
        server.route("drug/drugInfo", request -> {
            JsonObject drug = leaflet(request.param("drugId"));
            if (drug == null) {
                return server.noData();
            }
            drug.addProperty("isFav", isFavorite(request.param("uuid"), drug.get("drugId").getAsString()) ? "1" : "0");
            drug.addProperty("shareUrl", "http://phone.app-backend.example/ydzx/drug/" + drug.get("drugId").getAsString() + ".html");
            JsonArray others = new JsonArray();
            for (JsonObject other : leaflets()) {
                if (!other.get("drugId").equals(drug.get("drugId")) && shares(other, drug, "symptomIds")) {
                    others.add(other);
                }
            }
            JsonObject detail = new JsonObject();
            detail.add("drugInfo", drug);
            detail.add("drugPicList", pictures(drug));
            detail.add("drugList", others);
            return server.ok(detail);
        });

        // Reviews of a drug, page "starts" of "row" each; "isBright" tells whether the user liked one.
        server.route("drug/drugReviewList", request -> {
            int rows = request.intParam("row", 20);
            JsonArray reviews = new JsonArray();
            for (JsonElement element : AppServer.where(list("drugReviews"), "drugId", request.param("drugId"))) {
                reviews.add(reviewRow(element.getAsJsonObject(), request.param("uuid")));
            }
            JsonArray page = AppServer.page(reviews, request.intParam("starts", 0) * rows, rows);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("reviewList", page));
        });

        // The same reviews as store comments (YdComment), paged by start/rows.
        server.route("drug/getDrugCommentList", request -> {
            JsonArray comments = new JsonArray();
            for (JsonElement element : AppServer.where(list("drugReviews"), "drugId", request.param("drugId"))) {
                JsonObject review = element.getAsJsonObject();
                JsonObject comment = new JsonObject();
                comment.add("content", review.get("content"));
                comment.add("addTime", review.get("addTime"));
                comment.add("realname", review.get("realname"));
                comment.add("userName", review.get("realname"));
                comment.add("avatar", review.get("avatar"));
                comment.addProperty("rank", "5");
                comments.add(comment);
            }
            JsonArray page = page(comments, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("commentList", page));
        });

        // Liking a review ("isBright" "0") or taking the like back ("1").
        server.route("drug/drugReviewFavor", request -> {
            JsonObject review = AppServer.find(list("drugReviews"), "reviewId", request.param("reviewId"));
            if (review == null || StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonArray users = review.getAsJsonArray("brightUsers");
            JsonPrimitive uuid = new JsonPrimitive(request.param("uuid"));
            if ("1".equals(request.param("isBright"))) {
                users.remove(uuid);
            } else if (!users.contains(uuid)) {
                users.add(uuid);
            }
            return server.ok(reviewRow(review, request.param("uuid")));
        });

        // The tags a review can carry.
        server.route("article/getTagList", request -> server.ok(AppServer.wrap("tagList", list("drugReviewTags"))));

        // A review of a registered user: its tags are the ids in "category" (comma-separated); it
        // earns 10 points.
        server.route("drug/referDrugReview", request -> {
            JsonObject user = StartRoutes.user(server, request.param("uuid"));
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            if (request.param("content").trim().isEmpty()) {
                return server.reply("1", "请填写评价内容", null);
            }
            JsonArray tags = new JsonArray();
            for (String tagId : request.param("category").split(",")) {
                JsonObject tag = AppServer.find(list("drugReviewTags"), "tagId", tagId.trim());
                if (tag != null) {
                    tags.add(tag.get("tagName"));
                }
            }
            JsonObject review = new JsonObject();
            review.addProperty("reviewId", String.valueOf(nextId("nextReviewId")));
            review.addProperty("drugId", request.param("drugId"));
            review.addProperty("uuid", request.param("uuid"));
            review.addProperty("realname", "1".equals(request.param("anonymous")) ? "匿名用户" : user.get("nickname").getAsString());
            review.add("avatar", user.get("avatar"));
            review.addProperty("content", request.param("content"));
            review.addProperty("addTime", java.time.LocalDate.now().toString());
            review.add("tagList", tags);
            review.add("brightUsers", new JsonArray());
            list("drugReviews").add(review);
            JsonObject points = new JsonObject();
            points.addProperty("jifen", "10");
            return server.ok(points);
        });

        // A points task (3: sharing a drug) finished by a registered user.
        server.route("Jifen/userFinishTask", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject task = new JsonObject();
            task.addProperty("uuid", request.param("uuid"));
            task.addProperty("taskId", request.param("taskId"));
            task.addProperty("extra", request.param("extra"));
            CommonRoutes.list(server, "finishedTasks").add(task);
            JsonObject points = new JsonObject();
            points.addProperty("jifen", "5");
            return server.ok(points);
        });

        // A missing drug is registered (content, phone, picture, name, date wanted).
        server.route("find/lackDrugAdd", request -> {
            if (request.param("mobile").trim().isEmpty() || request.param("content").trim().isEmpty()) {
                return server.reply("1", "请填写药品信息和联系电话", null);
            }
            JsonObject lack = new JsonObject();
            for (String name : new String[]{"content", "mobile", "pic", "name", "date"}) {
                lack.addProperty(name, request.param(name));
            }
            list("lackDrugs").add(lack);
            return server.ok(null);
        });

        // The stores near lat/lng that sell the drug, the asked-for store first left out.
        server.route("drug/onSaleStore", request -> {
            JsonArray stores = new JsonArray();
            for (JsonObject store : storesSelling(request.param("drugId"))) {
                if (store.get("storeId").getAsString().equals(request.param("storeId"))) {
                    continue;
                }
                JsonObject row = nearStore(store, request);
                row.addProperty("handleStatus", "1");
                row.addProperty("storeType", "1");
                row.addProperty("isDocking", "1");
                row.addProperty("fansNum", "0");
                stores.add(row);
            }
            JsonArray page = page(stores, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("storeInfoList", page));
        });

        // The drugs of one sub-class (shop classes of data.json) sold near the user.
        server.route("drug/getdruglistbycalss", request -> {
            JsonArray drugs = new JsonArray();
            for (JsonElement element : AppServer.where(list("goods"), "classId", request.param("classId"))) {
                drugs.add(leaflet(element.getAsJsonObject().get("drugId").getAsString()));
            }
            JsonArray page = page(drugs, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", page));
        });

        // The medicine hub: its tiles and the crowds of its drug helper.
        server.route("drug/medicationList", request -> server.ok(server.data().get("medicationHome")));

        // The drug classes: the shop classes with their sub-classes.
        server.route("drug/getdrugclassify", request -> {
            JsonArray classes = new JsonArray();
            for (JsonElement element : server.data().getAsJsonArray("classes")) {
                JsonObject one = element.getAsJsonObject();
                JsonArray two = new JsonArray();
                for (JsonElement sub : one.getAsJsonArray("twoClassify")) {
                    two.add(named("classId", sub.getAsJsonObject().get("classifyId"), "className",
                            sub.getAsJsonObject().get("classifyName")));
                }
                JsonObject row = named("classId", one.get("classifyId"), "className", one.get("classifyName"));
                row.add("twoType", two);
                classes.add(row);
            }
            return server.ok(AppServer.wrap("classifyList", classes));
        });

        // Searching the drugs of the classes: the drugs whose name holds the text, as rows of id and name.
        server.route("news/searchDrug", request -> {
            JsonArray drugs = new JsonArray();
            for (JsonObject goods : objects("goods")) {
                if (goodsMatches(goods, request.param("text"))) {
                    drugs.add(named("classId", goods.get("drugId"), "className", goods.get("drugName")));
                }
            }
            return drugs.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", drugs));
        });

        // The drugs of a crowd class ("1" grown-ups, "2" ...), by the diseases of that crowd.
        server.route("find/findDrugClassList", request -> {
            JsonArray classes = new JsonArray();
            for (JsonElement element : list("drugOffices")) {
                JsonObject office = element.getAsJsonObject();
                JsonArray diseases = new JsonArray();
                for (JsonObject disease : objects("diseases")) {
                    if (request.param("classId").equals(disease.get("crowd").getAsString())
                            && officeOf(disease).equals(office.get("bigOfficeId").getAsString())) {
                        diseases.add(diseaseRow(disease));
                    }
                }
                if (diseases.size() > 0) {
                    JsonObject row = named("classId", office.get("bigOfficeId"), "className", office.get("bigOfficeName"));
                    row.add("deseaseList", diseases);
                    classes.add(row);
                }
            }
            return classes.size() == 0 ? server.noData() : server.ok(AppServer.wrap("classList", classes));
        });

        // Shop goods of a class with the filters of the class page.
        server.route("drug/classGoods", request -> {
            JsonArray goods = new JsonArray();
            for (JsonObject drug : objects("goods")) {
                if (drug.get("classId").getAsString().startsWith(request.param("classId")) && matchesFilters(drug, request)) {
                    goods.add(bigSearchRow(drug, request));
                }
            }
            JsonArray page = page(goods, request);
            JsonObject result = new JsonObject();
            result.addProperty("searchType", "0");
            result.add("bigSearchList", page);
            return page.size() == 0 ? server.reply("7", "暂无数据", result) : server.ok(result);
        });

        server.route("drug/classFilter", request -> {
            JsonArray goods = new JsonArray();
            for (JsonObject drug : objects("goods")) {
                if (drug.get("classId").getAsString().startsWith(request.param("classId"))) {
                    goods.add(drug);
                }
            }
            return server.ok(filters(goods, request.param("type")));
        });

        // The best-selling goods on sale.
        server.route("drug/recommendGoods", request -> {
            JsonArray goods = new JsonArray();
            for (JsonObject drug : objects("goods")) {
                if ("1".equals(drug.get("isEnable").getAsString())) {
                    JsonObject row = drug.deepCopy();
                    row.addProperty("recommendNum", String.valueOf(50 - goods.size() * 10));
                    row.addProperty("showService", "0");
                    row.addProperty("servicePrice", "");
                    goods.add(row);
                }
            }
            JsonArray page = page(goods, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("recommendGoodsList", page));
        });

        // A store's bundles with the drug: the drug with the store's other goods, 10% off.
        server.route("drug/getBundlingGoodsList", request -> {
            JsonArray bundles = new JsonArray();
            JsonObject main = goodsIn(request.param("storeId"), request.param("drugId"));
            if (main != null) {
                for (JsonObject other : objects("goods")) {
                    if (other.get("storeId").equals(main.get("storeId")) && !other.equals(main)
                            && "1".equals(other.get("isEnable").getAsString())) {
                        double price = parse(main.get("goodsPrice")) + parse(other.get("goodsPrice"));
                        JsonObject bundle = new JsonObject();
                        bundle.addProperty("blId", main.get("drugId").getAsString() + "+" + other.get("drugId").getAsString());
                        bundle.addProperty("blName", main.get("cnName").getAsString() + "+" + other.get("cnName").getAsString());
                        bundle.addProperty("originalPrice", String.format(Locale.US, "%.2f", price));
                        bundle.addProperty("allPrice", String.format(Locale.US, "%.2f", price * 0.9));
                        bundle.addProperty("blDiscountPrice", String.format(Locale.US, "%.2f", price * 0.9));
                        bundle.addProperty("discountAmount", String.format(Locale.US, "%.2f", price * 0.1));
                        bundle.addProperty("drugNum", "2");
                        JsonArray drugs = new JsonArray();
                        drugs.add(leaflet(main.get("drugId").getAsString()));
                        drugs.add(leaflet(other.get("drugId").getAsString()));
                        bundle.add("drugList", drugs);
                        bundles.add(bundle);
                    }
                }
            }
            return bundles.size() == 0 ? server.noData() : server.ok(AppServer.wrap("bundlingGoodsList", bundles));
        });

        // A bundle goes into the cart of a registered user as its two goods.
        server.route("business/addCart", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            String[] drugIds = request.param("blId").split("\\+");
            JsonObject carts = server.data().getAsJsonObject("carts");
            if (!carts.has(request.param("uuid"))) {
                carts.add(request.param("uuid"), new JsonArray());
            }
            for (String drugId : drugIds) {
                JsonObject item = new JsonObject();
                item.addProperty("cartId", String.valueOf(nextId("nextCartId")));
                item.addProperty("storeId", request.param("storeId"));
                item.addProperty("drugId", drugId);
                item.addProperty("goodsNum", 1);
                item.addProperty("activityType", "0");
                item.addProperty("chemistId", "");
                carts.getAsJsonArray(request.param("uuid")).add(item);
            }
            return server.ok(null);
        });

        // The store's goods taking part in "full cut" (every enabled goods of the store).
        server.route("drug/fullCutGoodsList", request -> {
            JsonArray drugs = new JsonArray();
            for (JsonElement element : AppServer.where(list("goods"), "storeId", request.param("storeId"))) {
                JsonObject goods = element.getAsJsonObject();
                if ("1".equals(goods.get("isEnable").getAsString())) {
                    JsonObject row = leaflet(goods.get("drugId").getAsString());
                    row.addProperty("fullCut", "满30减5");
                    drugs.add(row);
                }
            }
            JsonArray page = page(drugs, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", page));
        });
    }

    // Searches ------------------------------------------------------------------------------

    private void registerSearch(final AppServer server) {
        // Hot words per kind.
        server.route("find/allSearchKeyWordList", request -> {
            JsonObject words = server.data().getAsJsonObject("hotWords");
            JsonObject data = new JsonObject();
            data.add("drugWordList", hotWords(words.getAsJsonArray("drug")));
            data.add("VWordList", hotWords(words.getAsJsonArray("V")));
            data.add("allWordList", hotWords(words.getAsJsonArray("all")));
            data.add("wordList", hotWords(words.getAsJsonArray("all")));
            return server.ok(data);
        });

        // Suggestions: the names of drugs, symptoms, diseases and hospitals holding the keyword.
        server.route("find/lenovoword", request -> lenovoWords(request.param("keyword")));
        server.route("news/lenovoword", request -> lenovoWords(request.param("keyword")));

        // All kinds at once, in groups (1 stores, 2 drugs, 21 articles, 40 hospitals, 41 diseases, 42 symptoms).
        server.route("find/globalSearchResult", request -> {
            String keyword = request.param("keyword");
            JsonArray groups = new JsonArray();
            addGroup(groups, "1", "storeDetail", searchStores(keyword, request));
            addGroup(groups, "2", "drugList", searchDrugs(keyword));
            addGroup(groups, "21", "articleList", searchArticles(keyword, "article"));
            addGroup(groups, "40", "hospitalList", searchHospitals(keyword, request));
            addGroup(groups, "41", "deseaseList", searchDiseases(keyword));
            addGroup(groups, "42", "symptomList", searchSymptoms(keyword));
            return groups.size() == 0 ? server.noData() : server.ok(AppServer.wrap("searchResultList", groups));
        });

        // One kind of the above in full, paged.
        server.route("find/globalSearchResultMore", request -> {
            String keyword = request.param("keyword");
            JsonObject group = new JsonObject();
            switch (request.param("type")) {
                case "1": {
                    // storeDetail for the current screen, drugStoreList (NearStoreList) for the older one.
                    group.add("storeDetail", page(searchStores(keyword, request), request));
                    JsonArray stores = new JsonArray();
                    for (JsonObject store : storesSellingMatches(keyword)) {
                        stores.add(nearStore(store, request));
                    }
                    group.add("drugStoreList", page(stores, request));
                    break;
                }
                case "2":
                    group.add("drugList", page(searchDrugs(keyword), request));
                    break;
                // The older "more" screens' kinds: 3 diseases, 4 symptoms, 12 hospitals, 20 news, 30 pharmacists.
                case "3":
                    group.add("deseaseList", page(searchDiseases(keyword), request));
                    break;
                case "4":
                    group.add("symptomList", page(searchSymptoms(keyword), request));
                    break;
                case "12":
                    group.add("hospitalList", page(searchHospitals(keyword, request), request));
                    break;
                case "20":
                    group.add("channelinfoList", page(searchArticles(keyword, "news"), request));
                    break;
                case "30":
                    group.add("chemistList", page(searchPharmacists(keyword), request));
                    break;
                case "21":
                    group.add("articleList", page(searchArticles(keyword, "article"), request));
                    break;
                case "40":
                    group.add("hospitalList", page(searchHospitals(keyword, request), request));
                    break;
                case "41":
                    group.add("deseaseList", page(searchDiseases(keyword), request));
                    break;
                case "42":
                    group.add("symptomList", page(searchSymptoms(keyword), request));
                    break;
                default:
                    return server.noData();
            }
            group.addProperty("groupValue", request.param("type"));
            return server.ok(AppServer.wrap("searchResultList", group));
        });

        // Pharmacists whose name or skills hold the keyword.
        server.route("find/globalSearchV", request -> {
            JsonArray masters = new JsonArray();
            for (JsonObject user : objects("users")) {
                if ("1".equals(user.get("identity").getAsString())
                        && (contains(user, "realname", request.param("keyword")) || request.param("keyword").contains("药"))) {
                    JsonObject master = new JsonObject();
                    master.add("uuid", user.get("uuid"));
                    master.add("realname", user.get("realname"));
                    master.add("avatar", user.get("avatar"));
                    master.add("identity", user.get("identity"));
                    master.addProperty("jobType", "执业药师");
                    master.addProperty("goodAt", "常见病用药咨询");
                    master.addProperty("avgRank", "4.9");
                    JsonArray categories = new JsonArray();
                    for (JsonElement identity : user.getAsJsonArray("identityList")) {
                        categories.add(identity);
                    }
                    master.add("categoryList", categories);
                    masters.add(master);
                }
            }
            return masters.size() == 0 ? server.noData() : server.ok(AppServer.wrap("VList", masters));
        });

        // Stores that sell goods holding the keyword, each with those goods, 10 a page.
        server.route("find/globalSearchDrugOTC", request -> {
            JsonArray stores = new JsonArray();
            for (JsonObject store : objects("stores")) {
                JsonArray drugs = new JsonArray();
                for (JsonElement element : AppServer.where(list("goods"), "storeId", store.get("storeId").getAsString())) {
                    JsonObject goods = element.getAsJsonObject();
                    if (goodsMatches(goods, request.param("keyword"))) {
                        drugs.add(shopDrug(goods));
                    }
                }
                if (drugs.size() > 0) {
                    JsonObject row = storeRow(store);
                    row.add("storePic", store.get("img"));
                    row.addProperty("drugdatasNum", String.valueOf(drugs.size()));
                    row.add("drugList", drugs);
                    stores.add(row);
                }
            }
            JsonArray page = page(stores, request);
            if (page.size() == 0) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("storeDetail", page);
            data.addProperty("queryTotal", String.valueOf(stores.size()));
            return server.ok(data);
        });

        // The goods of one store holding the keyword.
        server.route("find/globalSearchDrugMore", request -> {
            JsonArray drugs = new JsonArray();
            for (JsonElement element : AppServer.where(list("goods"), "storeId", request.param("storeId"))) {
                if (goodsMatches(element.getAsJsonObject(), request.param("keyword"))) {
                    JsonObject row = shopDrug(element.getAsJsonObject());
                    row.add("storeName", AppServer.find(list("stores"), "storeId", request.param("storeId")).get("storeName"));
                    drugs.add(row);
                }
            }
            JsonArray page = page(drugs, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", page));
        });

        // Whether the keyword names one thing exactly (then dataInfo says which page shows it).
        server.route("find/searchKeyWordType", request -> {
            JsonObject dataInfo = exactMatch(request.param("keyword"));
            return dataInfo == null ? server.noData() : server.ok(AppServer.wrap("dataInfo", dataInfo));
        });

        // The encyclopedia search: groups (1 stores, 2 drugs, 3 diseases, 4 symptoms, 12 hospitals,
        // 14 tools, 20 articles); isAutognosis "1" when a symptom is among them.
        server.route("user/globalSearchResultNew", request -> {
            String keyword = request.param("keyword");
            JsonArray groups = new JsonArray();
            JsonArray stores = new JsonArray();
            for (JsonObject store : storesSellingMatches(keyword)) {
                stores.add(nearStore(store, request));
            }
            addGroup(groups, "1", "drugStoreList", stores);
            addGroup(groups, "2", "drugList", searchDrugs(keyword));
            addGroup(groups, "3", "deseaseList", searchDiseases(keyword));
            JsonArray symptoms = searchSymptoms(keyword);
            addGroup(groups, "4", "symptomList", symptoms);
            addGroup(groups, "12", "hospitalList", searchHospitals(keyword, request));
            addGroup(groups, "14", "relationToolList", searchTools(keyword));
            addGroup(groups, "20", "channelinfoList", searchArticles(keyword, "news"));
            JsonObject data = AppServer.wrap("searchResultList", groups);
            data.addProperty("isAutognosis", symptoms.size() > 0 ? "1" : "0");
            if (symptoms.size() > 0) {
                data.add("autognosisInfo", symptoms.get(0).getAsJsonObject().get("autognosisInfo"));
            }
            return groups.size() == 0 ? server.noData() : server.ok(data);
        });

        // A search hit's detail model by its dataType: drug names (8, 9, 10, 18, 20) list their
        // drugs; departments (11, 12) their diseases and symptoms; tests (13, 14) their items.
        server.route("find/keyWordDetail", request -> {
            JsonObject dataInfo = keyword(request.param("dataId"), request.param("dataType"));
            if (dataInfo == null) {
                return server.noData();
            }
            JsonArray models = new JsonArray();
            switch (request.param("dataType")) {
                case "11":
                case "12": {
                    JsonArray diseases = new JsonArray(), symptoms = new JsonArray();
                    for (JsonObject disease : objects("diseases")) {
                        if (officeOf(disease).equals(request.param("dataId")) || disease.get("officeId").getAsString().equals(request.param("dataId"))) {
                            diseases.add(diseaseRow(disease));
                        }
                    }
                    for (JsonObject symptom : objects("symptoms")) {
                        if (symptom.get("officeId").getAsString().equals(request.param("dataId"))) {
                            symptoms.add(symptomRow(symptom));
                        }
                    }
                    models.add(model("commonDeseaseList", diseases));
                    models.add(model("commonSymptomList", symptoms));
                    break;
                }
                case "13":
                case "14": {
                    JsonArray assays = new JsonArray();
                    for (JsonObject inspect : objects("inspects")) {
                        JsonObject assay = new JsonObject();
                        assay.add("oneAssayId", inspect.get("dataId"));
                        assay.add("oneAssayName", inspect.get("name"));
                        assay.addProperty("level", "1");
                        assays.add(assay);
                    }
                    models.add(model("oneAssayList", assays));
                    break;
                }
                default: {
                    JsonArray drugs = new JsonArray();
                    for (JsonObject drug : leaflets()) {
                        if (drug.get("commonnameId").getAsString().equals(request.param("dataId"))) {
                            drugs.add(drug);
                        }
                    }
                    models.add(model("drugList", drugs));
                }
            }
            JsonObject data = AppServer.wrap("modelList", models);
            data.add("dataInfo", dataInfo);
            return server.ok(data);
        });

        // The shop search with filters (keyword, province/city, the names, maker, pack, form, price
        // range); searchType "2" when nothing at all holds the keyword.
        server.route("find/bigSearch", request -> {
            JsonArray goods = new JsonArray();
            boolean any = false;
            for (JsonObject drug : objects("goods")) {
                if (goodsMatches(drug, request.param("keyword"))) {
                    any = true;
                    if ("1".equals(drug.get("isEnable").getAsString()) && matchesFilters(drug, request)) {
                        goods.add(bigSearchRow(drug, request));
                    }
                }
            }
            JsonArray page = page(goods, request);
            JsonObject result = new JsonObject();
            result.addProperty("searchType", any ? "0" : "2");
            result.add("bigSearchList", page);
            return page.size() == 0 ? server.reply("7", "暂无数据", result) : server.ok(result);
        });

        // The values of one filter (1 name, 2 common name, 3 maker, 4 pack, 5 form) among the goods
        // holding the keyword.
        server.route("find/filterSearch", request -> {
            JsonArray goods = new JsonArray();
            for (JsonObject drug : objects("goods")) {
                if (goodsMatches(drug, request.param("keyword"))) {
                    goods.add(drug);
                }
            }
            return server.ok(filters(goods, request.param("type")));
        });

        // The promotions a search can be narrowed to.
        server.route("find/activityTag", request -> {
            JsonArray activities = new JsonArray();
            activities.add(named("actId", new JsonPrimitive("1"), "name", new JsonPrimitive("满减")));
            activities.add(named("actId", new JsonPrimitive("2"), "name", new JsonPrimitive("特价")));
            return server.ok(AppServer.wrap("activityList", activities));
        });

        // Common names of a drug search hit and their drugs.
        server.route("find/moreCommannameList", request -> {
            JsonArray names = new JsonArray();
            for (JsonObject name : objects("commonNames")) {
                JsonObject row = name.deepCopy();
                row.addProperty("drugNum", String.valueOf(drugsOfCommonName(name.get("commonId").getAsString()).size()));
                names.add(row);
            }
            JsonArray page = page(names, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("commonNameList", page));
        });
        server.route("find/moreDrugCommannameList", request -> {
            JsonArray names = new JsonArray();
            for (JsonObject name : objects("commonNames")) {
                JsonObject row = new JsonObject();
                row.add("drugCommonnameId", name.get("commonId"));
                row.add("drugCommonname", name.get("commonName"));
                row.addProperty("drugNum", String.valueOf(drugsOfCommonName(name.get("commonId").getAsString()).size()));
                names.add(row);
            }
            JsonArray page = page(names, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugsCommonNameList", page));
        });
        server.route("find/getDrugListForDrugCommanname", request -> {
            JsonArray page = page(drugsOfCommonName(request.param("dataId")), request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", page));
        });

        // The diseases (or symptoms) related to a symptom or disease.
        server.route("find/moreCommonDeseaseList", request -> {
            JsonArray diseases = new JsonArray();
            for (JsonObject disease : relatedDiseases(request.param("dataId"))) {
                diseases.add(named("deseaseId", disease.get("deseaseId"), "deseaseName", disease.get("deseaseName")));
            }
            JsonArray page = page(diseases, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("deseaseList", page));
        });
        server.route("find/moreCommonSymptomList", request -> {
            JsonArray symptoms = new JsonArray();
            for (JsonObject symptom : relatedSymptoms(request.param("dataId"))) {
                symptoms.add(named("symptomId", symptom.get("symptomId"), "symptomName", symptom.get("symptomName")));
            }
            JsonArray page = page(symptoms, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("symptomList", page));
        });

        // Articles about a symptom or disease.
        server.route("find/moreArticleList", request -> {
            JsonArray articles = new JsonArray();
            for (JsonObject article : articlesAbout(request.param("dataId"))) {
                articles.add(recommendArticle(article));
            }
            JsonArray page = page(articles, request);
            if (page.size() == 0) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("recommendArticle", page);
            data.add("recommendArticleList", page);
            return server.ok(data);
        });
        server.route("find/getMoreNewsList", request -> {
            JsonArray news = new JsonArray();
            for (JsonObject article : articlesAbout(request.param("deseaseId"))) {
                news.add(newsRow(article));
            }
            return news.size() == 0 ? server.noData() : server.ok(AppServer.wrap("newsList", news));
        });

        // The common questions about a symptom or disease.
        server.route("find/moreQuestionList", request -> {
            JsonArray types = questions(request.param("dataId"));
            return types.size() == 0 ? server.noData() : server.ok(AppServer.wrap("questionList", types));
        });
    }

    // Symptoms, diseases, self-diagnosis and the encyclopedia -----------------------------------

    private void registerEncyclopedia(final AppServer server) {
        // A symptom with its diseases, articles, tests, hospitals, questions and stores.
        server.route("find/Symptom", request -> {
            JsonObject symptom = AppServer.find(list("symptoms"), "symptomId", request.param("symptomId"));
            if (symptom == null) {
                return server.noData();
            }
            JsonObject data = sections(symptom.get("symptomId").getAsString(), symptom.get("officeId").getAsString(), request);
            JsonObject info = symptomRow(symptom);
            info.addProperty("IsFav", isFavorite(request.param("uuid"), symptom.get("symptomId").getAsString()) ? "1" : "0");
            data.add("symptomInfo", info);
            return server.ok(data);
        });
        server.route("drug/symptom", request -> {
            JsonObject symptom = AppServer.find(list("symptoms"), "symptomId", request.param("symptomId"));
            if (symptom == null) {
                return server.noData();
            }
            JsonObject data = sections(symptom.get("symptomId").getAsString(), symptom.get("officeId").getAsString(), request);
            JsonObject info = symptomRow(symptom);
            info.addProperty("IsFav", isFavorite(request.param("uuid"), symptom.get("symptomId").getAsString()) ? "1" : "0");
            data.add("symptomInfo", info);
            data.add("deseaseInfo", diseaseOfSymptom(symptom));
            return server.ok(data);
        });

        // A disease with its drugs, videos, tools, articles and hospitals.
        AppServer.Handler diseaseDetail = request -> {
            JsonObject found = AppServer.find(list("diseases"), "deseaseId", request.param("diseaseId"));
            if (found == null) {
                return server.noData();
            }
            String id = found.get("deseaseId").getAsString();
            JsonObject data = sections(id, found.get("officeId").getAsString(), request);
            JsonObject info = diseaseRow(found);
            info.addProperty("IsFav", isFavorite(request.param("uuid"), id) ? "1" : "0");
            data.add("deseaseInfo", info);
            JsonArray drugs = new JsonArray();
            for (JsonElement drugId : found.getAsJsonArray("drugIds")) {
                drugs.add(leaflet(drugId.getAsString()));
            }
            data.add("drugList", drugs);
            data.add("relationToolList", searchTools(found.get("deseaseName").getAsString()));
            JsonObject video = new JsonObject();
            video.addProperty("videoId", id + "1");
            video.addProperty("videoName", found.get("deseaseName").getAsString() + "的防治");
            video.add("videoIntro", found.get("deseaseIntro"));
            video.addProperty("videoPic", "http://img.app-backend.example/video/" + id + ".jpg");
            video.addProperty("path", "http://video.app-backend.example/video/" + id + ".mp4");
            video.addProperty("source", "掌上药店");
            JsonArray videos = new JsonArray();
            videos.add(video);
            data.add("videoList", videos);
            data.add("picList", new JsonArray());
            return server.ok(data);
        };
        server.route("find/Disease", diseaseDetail);
        server.route("tool/diseaseDetail", diseaseDetail);
        server.route("find/newDiseaseown", diseaseDetail);
        server.route("find/newSymptomown", request -> {
            JsonObject symptom = AppServer.find(list("symptoms"), "symptomId", request.param("symptomId"));
            if (symptom == null) {
                return server.noData();
            }
            JsonObject data = sections(symptom.get("symptomId").getAsString(), symptom.get("officeId").getAsString(), request);
            data.add("symptomInfo", symptomRow(symptom));
            data.add("deseaseInfo", diseaseOfSymptom(symptom));
            return server.ok(data);
        });
        // The visit entry shows for diseases a hospital department treats.
        server.route("visitexpert/visitSwitch", request -> {
            JsonObject show = new JsonObject();
            show.addProperty("is_show", AppServer.find(list("diseases"), "deseaseName", request.param("diseaseName")) != null ? "1" : "0");
            return server.ok(AppServer.wrap("show", show));
        });
        // Every seed symptom and disease has its own detail page.
        server.route("drug/checkisweihu", request -> {
            boolean known = "1".equals(request.param("type"))
                    ? AppServer.find(list("diseases"), "deseaseId", request.param("id")) != null
                    : AppServer.find(list("symptoms"), "symptomId", request.param("id")) != null;
            JsonObject weiHu = new JsonObject();
            weiHu.addProperty("isWeiHu", known ? "1" : "0");
            return server.ok(AppServer.wrap("weiHuInfo", weiHu));
        });

        // The drugs for a disease (or symptom), paged.
        server.route("drug/getmoredrugwithdiseaselist", request -> {
            JsonObject disease = AppServer.find(list("diseases"), "deseaseId", request.param("diseaseId"));
            JsonArray drugs = new JsonArray();
            if (disease != null) {
                for (JsonElement drugId : disease.getAsJsonArray("drugIds")) {
                    drugs.add(leaflet(drugId.getAsString()));
                }
            }
            JsonArray page = page(drugs, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", page));
        });
        server.route("drug/getmoredrugwithsymptomlist", request -> {
            JsonArray drugs = new JsonArray();
            for (JsonObject drug : leaflets()) {
                if (drug.getAsJsonArray("symptomIds").contains(new JsonPrimitive(request.param("symptomId")))) {
                    drugs.add(drug);
                }
            }
            JsonArray page = page(drugs, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", page));
        });

        // Common symptoms and diseases by department, and their search.
        server.route("drug/getcommondisease", request -> {
            JsonArray offices = officesWith("common", "");
            return offices.size() == 0 ? server.noData() : server.ok(AppServer.wrap("commonDiseaseList", offices));
        });
        server.route("news/searchCommonDisease", request -> {
            JsonArray found = flatOfficeItems("common", request.param("text"));
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("diseaseList", found));
        });
        server.route("drug/rareDisease", request -> {
            JsonArray offices = officesWith("rare", "");
            return offices.size() == 0 ? server.noData() : server.ok(AppServer.wrap("rareDiseaseList", offices));
        });
        server.route("news/searchRareDisease", request -> {
            JsonArray found = flatOfficeItems("rare", request.param("text"));
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("diseaseList", found));
        });

        // The departments for the disease and symptom encyclopedia (and the hospitals' filter).
        server.route("drug/getEncyclopediaDiseaseOfficeList", request -> server.ok(departments("")));
        server.route("drug/getEncyclopediaSymptomOfficeList", request -> server.ok(departments("")));
        server.route("drug/getHospitalDepartmentsScreenList", request -> server.ok(departments("")));
        // Searching the encyclopedia: the departments whose diseases (symptoms) hold the name.
        server.route("find/encyclopediaDiseaseSearch", request -> {
            JsonObject data = departments("d:" + request.param("diseaseName"));
            return data.getAsJsonArray("bigOfficeList").size() == 0 ? server.noData() : server.ok(data);
        });
        server.route("find/encyclopediaSymptomSearch", request -> {
            JsonObject data = departments("s:" + request.param("symptomName"));
            return data.getAsJsonArray("bigOfficeList").size() == 0 ? server.noData() : server.ok(data);
        });
        // A department's diseases (symptoms): its own first, then those of the other departments by letter group.
        server.route("find/getEncyclopediaDiseaseList", request -> {
            JsonArray own = new JsonArray(), others = new JsonArray();
            for (JsonObject disease : objects("diseases")) {
                (disease.get("officeId").getAsString().equals(request.param("officeId")) ? own : others).add(diseaseRow(disease));
            }
            JsonObject data = AppServer.wrap("commonDiseaseList", own);
            JsonObject other = new JsonObject();
            other.addProperty("head", "其他疾病");
            other.add("diseaseList", others);
            JsonArray otherList = new JsonArray();
            otherList.add(other);
            data.add("otherDiseaseList", otherList);
            data.add("storeEmployeeList", new JsonArray());
            return server.ok(data);
        });
        server.route("find/getEncyclopediaSymptomList", request -> {
            JsonArray own = new JsonArray(), others = new JsonArray();
            for (JsonObject symptom : objects("symptoms")) {
                (symptom.get("officeId").getAsString().equals(request.param("officeId")) ? own : others).add(symptomRow(symptom));
            }
            JsonObject data = AppServer.wrap("commonSymptomList", own);
            JsonObject other = new JsonObject();
            other.addProperty("head", "其他症状");
            other.add("symptomList", others);
            JsonArray otherList = new JsonArray();
            otherList.add(other);
            data.add("otherSymptomList", otherList);
            data.add("storeEmployeeList", new JsonArray());
            return server.ok(data);
        });

        // Self-diagnosis: the symptoms of a body part ("" for all) for a gender.
        server.route("drug/getSymptomList", request -> {
            JsonArray symptoms = new JsonArray();
            for (JsonObject symptom : objects("symptoms")) {
                if (request.param("part").isEmpty() || symptom.get("part").getAsString().equals(request.param("part"))) {
                    symptoms.add(symptomRow(symptom));
                }
            }
            return symptoms.size() == 0 ? server.noData() : server.ok(AppServer.wrap("symptomList", symptoms));
        });
        server.route("drug/bodyparts", request -> {
            JsonArray parts = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonObject symptom : objects("symptoms")) {
                String part = symptom.get("part").getAsString();
                if (!names.contains(part)) {
                    names.add(part);
                    JsonObject row = new JsonObject();
                    row.addProperty("partId", String.valueOf(names.size()));
                    row.addProperty("partName", part);
                    parts.add(row);
                }
            }
            return server.ok(AppServer.wrap("bodyPartsList", parts));
        });
        server.route("drug/checksymptomlist", request -> {
            JsonArray symptoms = new JsonArray();
            for (JsonObject symptom : objects("symptoms")) {
                if (request.param("partName").isEmpty() || symptom.get("part").getAsString().equals(request.param("partName"))) {
                    symptoms.add(named("symptomId", symptom.get("symptomId"), "symptomName", symptom.get("symptomName")));
                }
            }
            return symptoms.size() == 0 ? server.noData() : server.ok(AppServer.wrap("checkSymptomList", symptoms));
        });
        // The diseases having any of the symptoms (comma-separated ids), the likelier first: the
        // share of a disease's symptoms that were given, as a level from 1 (20%) to 5 (90%).
        server.route("find/getDiseaseResult", request -> {
            JsonArray diseases = new JsonArray();
            for (JsonObject disease : diagnose(request.param("symptomId"))) {
                JsonObject row = new JsonObject();
                row.add("diseaseId", disease.get("deseaseId"));
                row.add("diseaseName", disease.get("deseaseName"));
                row.add("intro", disease.get("deseaseIntro"));
                row.addProperty("possibility", String.valueOf(disease.get("level").getAsInt()));
                row.addProperty("isWeiHu", "1");
                diseases.add(row);
            }
            return diseases.size() == 0 ? server.noData() : server.ok(AppServer.wrap("diseaseList", diseases));
        });
        // The same, sorted into high (level 4 and 5), middle (3) and low (1, 2).
        server.route("drug/checkdiseaselist", request -> {
            JsonArray high = new JsonArray(), middle = new JsonArray(), low = new JsonArray();
            for (JsonObject disease : diagnose(request.param("symptomId"))) {
                int level = disease.get("level").getAsInt();
                JsonObject row = new JsonObject();
                row.add("diseaseId", disease.get("deseaseId"));
                row.add("diseaseName", disease.get("deseaseName"));
                row.add("diseaseIntro", disease.get("deseaseIntro"));
                row.addProperty("isWeiHu", "1");
                row.addProperty("type", level >= 4 ? "1" : level == 3 ? "2" : "3");
                (level >= 4 ? high : level == 3 ? middle : low).add(row);
            }
            JsonObject data = AppServer.wrap("highList", high);
            data.add("middleList", middle);
            data.add("lowList", low);
            return high.size() + middle.size() + low.size() == 0 ? server.noData() : server.ok(data);
        });
    }

    // Hospitals ---------------------------------------------------------------------------------

    private void registerHospitals(final AppServer server) {
        // Hospitals of a province/city with a department and level, nearest first.
        server.route("drug/changeAroundHospitalList", request -> {
            JsonArray hospitals = new JsonArray();
            for (JsonObject hospital : nearestHospitals(request)) {
                // Province and city as named, or without their 省/市 (the older screen sends "上海").
                if (!request.param("province").isEmpty() && !sameArea(hospital.get("province").getAsString(), request.param("province"))
                        || !request.param("city").isEmpty() && !sameArea(hospital.get("city").getAsString(), request.param("city"))
                        || !request.param("office").isEmpty() && !treats(hospital, request.param("office"))
                        || !request.param("level").isEmpty() && !hospital.get("level").getAsString().equals(request.param("level"))) {
                    continue;
                }
                hospitals.add(hospital);
            }
            JsonArray page = page(hospitals, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("hospitalList", page));
        });
        // The hospitals of a department's ranking.
        server.route("drug/getHospitalTopList", request -> {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject hospital : nearestHospitals(request)) {
                JsonObject ranks = AppServer.find(list("hospitals"), "hospitalId", hospital.get("hospitalId").getAsString()).getAsJsonObject("ranks");
                if (ranks.has(request.param("officeName"))) {
                    hospital.addProperty("rank", ranks.get(request.param("officeName")).getAsInt());
                    ranked.add(hospital);
                }
            }
            ranked.sort((a, b) -> a.get("rank").getAsInt() - b.get("rank").getAsInt());
            JsonArray hospitals = new JsonArray();
            ranked.forEach(hospitals::add);
            return hospitals.size() == 0 ? server.noData() : server.ok(AppServer.wrap("hospitalList", hospitals));
        });
        // The hospitals within 50 km, for the map.
        server.route("drug/getMapHospitalList", request -> {
            JsonArray hospitals = new JsonArray();
            for (JsonObject hospital : nearestHospitals(request)) {
                if (hospital.get("km").getAsDouble() <= 50) {
                    hospitals.add(hospital);
                }
            }
            JsonObject data = AppServer.wrap("hospitalList", hospitals);
            data.addProperty("distance", 50);
            return hospitals.size() == 0 ? server.noData() : server.ok(data);
        });
        // The provinces (and their cities) that have hospitals.
        server.route("drug/getHospitalAreaScreenList", request -> {
            JsonArray provinces = new JsonArray();
            for (JsonObject hospital : objects("hospitals")) {
                JsonObject province = AppServer.find(provinces, "provinceName", hospital.get("province").getAsString());
                if (province == null) {
                    province = new JsonObject();
                    province.addProperty("provinceId", String.valueOf(provinces.size() + 1));
                    province.add("provinceName", hospital.get("province"));
                    province.add("cityList", new JsonArray());
                    provinces.add(province);
                }
                if (AppServer.find(province.getAsJsonArray("cityList"), "cityName", hospital.get("city").getAsString()) == null) {
                    JsonObject city = new JsonObject();
                    city.addProperty("cityId", String.valueOf(province.getAsJsonArray("cityList").size() + 1));
                    city.add("cityName", hospital.get("city"));
                    province.getAsJsonArray("cityList").add(city);
                }
            }
            return server.ok(AppServer.wrap("provinceList", provinces));
        });
        server.route("tool/hospitalDetail", request -> {
            JsonObject hospital = AppServer.find(list("hospitals"), "hospitalId", request.param("hospitalId"));
            return hospital == null ? server.noData() : server.ok(AppServer.wrap("hospitalInfo", hospitalRow(hospital, request)));
        });
    }

    // Tools and test indicators -------------------------------------------------------------------

    private void registerTools(final AppServer server) {
        // The pocket tools, most used first; each use is counted.
        server.route("drug/medicaltool", request -> {
            List<JsonObject> tools = objects("pocketTools");
            tools.sort((a, b) -> Integer.parseInt(b.get("quizNum").getAsString()) - Integer.parseInt(a.get("quizNum").getAsString()));
            JsonArray rows = new JsonArray();
            tools.forEach(tool -> rows.add(toolRow(tool)));
            JsonArray page = page(rows, request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("medicalToolList", page));
        });
        server.route("drug/countHealthTool", request -> {
            JsonObject tool = AppServer.find(list("pocketTools"), "quizId", request.param("quizId"));
            if (tool == null) {
                return server.noData();
            }
            tool.addProperty("quizNum", String.valueOf(Integer.parseInt(tool.get("quizNum").getAsString()) + 1));
            return server.ok(null);
        });
        server.route("drug/getmoretool", request -> {
            JsonArray tools = searchTools(request.param("diseaseName"));
            return tools.size() == 0 ? server.noData() : server.ok(AppServer.wrap("relationTool", tools));
        });

        // Test indicators: the groups, one group's items, a search, one item.
        server.route("drug/getInspectsList", request -> {
            JsonArray groups = new JsonArray();
            for (JsonObject inspect : objects("inspects")) {
                JsonObject row = inspect.deepCopy();
                row.addProperty("inspectsNum", String.valueOf(row.remove("items").getAsJsonArray().size()));
                groups.add(row);
            }
            return server.ok(AppServer.wrap("inspectsList", groups));
        });
        server.route("drug/getInspectsTwoList", request -> {
            JsonObject inspect = AppServer.find(list("inspects"), "dataId", request.param("id"));
            return inspect == null ? server.noData() : server.ok(AppServer.wrap("inspectsTwoList", inspect.getAsJsonArray("items")));
        });
        server.route("drug/getInspectsName", request -> {
            JsonArray items = new JsonArray();
            for (JsonObject inspect : objects("inspects")) {
                for (JsonElement item : inspect.getAsJsonArray("items")) {
                    if (contains(item.getAsJsonObject(), "name", request.param("name"))) {
                        items.add(item);
                    }
                }
            }
            return items.size() == 0 ? server.noData() : server.ok(AppServer.wrap("inspectsTwoList", items));
        });
        server.route("find/assayLevelTwoList", request -> {
            JsonObject inspect = AppServer.find(list("inspects"), "dataId", request.param("dataId"));
            if (inspect == null) {
                return server.noData();
            }
            JsonArray items = new JsonArray();
            for (JsonElement item : inspect.getAsJsonArray("items")) {
                items.add(named("dataId", item.getAsJsonObject().get("dataId"), "dataName", item.getAsJsonObject().get("name")));
            }
            return server.ok(AppServer.wrap("twoAssayList", items));
        });
        server.route("news/assaydetail", request -> {
            for (JsonObject inspect : objects("inspects")) {
                JsonObject item = AppServer.find(inspect.getAsJsonArray("items"), "dataId", request.param("dataId"));
                if (item != null) {
                    JsonObject entity = new JsonObject();
                    entity.add("dataName", item.get("name"));
                    entity.add("jieShao", item.get("intro"));
                    entity.add("zChang", item.get("zChang"));
                    entity.add("yiYi", item.get("intro"));
                    return server.ok(AppServer.wrap("assayInfo", entity));
                }
            }
            return server.noData();
        });
        // The online self-tests by level: each group with its items.
        server.route("find/getAssayLevelList", request -> {
            JsonArray levels = new JsonArray();
            for (JsonObject inspect : objects("inspects")) {
                JsonObject level = new JsonObject();
                level.add("levelOneId", inspect.get("dataId"));
                level.add("levelOneName", inspect.get("name"));
                level.add("levelOnePic", inspect.get("img"));
                JsonArray two = new JsonArray();
                for (JsonElement element : inspect.getAsJsonArray("items")) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("levelTwoId", item.get("dataId"));
                    row.add("levelTwoName", item.get("name"));
                    row.addProperty("url", "http://phone.app-backend.example/ydzx/assay/test.html?id=" + item.get("dataId").getAsString());
                    row.add("levelTwoPic", inspect.get("img"));
                    two.add(row);
                }
                level.add("assayLevelTwoList", two);
                levels.add(level);
            }
            return server.ok(AppServer.wrap("assayLevelList", levels));
        });
        // A person taking the tests, for a registered user.
        server.route("find/addAssayPerson", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject person = new JsonObject();
            for (String name : new String[]{"uuid", "personCall", "gender", "age"}) {
                person.addProperty(name, request.param(name));
            }
            CommonRoutes.list(server, "assayPersons").add(person);
            return server.ok(null);
        });
    }

    // Medication records ---------------------------------------------------------------------------

    private void registerMedication(final AppServer server) {
        server.route("drug/medicationmanagementlist", request -> {
            JsonArray records = AppServer.where(list("medications"), "uuid", request.param("uuid"));
            return records.size() == 0 ? server.noData() : server.ok(AppServer.wrap("medicationManagementList", records));
        });
        server.route("user/getmedicationdetails", request -> {
            JsonObject record = medication(request);
            return record == null ? server.noData() : server.ok(AppServer.wrap("medicationDetails", record));
        });
        // A record with its reminder times (remindTime, comma-separated) and drugs (a JSON list).
        server.route("drug/addmedicationmanagement", request -> {
            if (StartRoutes.user(server, request.param("uuid")) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("dataId", String.valueOf(nextId("nextMedicationId")));
            record.addProperty("uuid", request.param("uuid"));
            record.addProperty("drugPeople", request.param("drugPeople"));
            record.addProperty("drugName", request.param("drugName"));
            record.addProperty("dose", request.param("dose"));
            record.addProperty("remindType", request.param("remindType"));
            record.addProperty("remindTime", request.param("remindTime"));
            record.addProperty("date", request.param("remindTime"));
            record.addProperty("beginTime", request.param("begintime"));
            record.addProperty("takeNum", request.param("takenum"));
            record.addProperty("remarks", request.param("remarks"));
            record.addProperty("status", "1");
            record.add("drugList", drugList(request.param("drugList")));
            list("medications").add(record);
            return server.ok(AppServer.wrap("medicationDetails", record));
        });
        // The edit form sends the reminder times as "date".
        server.route("user/modifymedicationmanage", request -> {
            JsonObject record = medication(request);
            if (record == null) {
                return server.noData();
            }
            record.addProperty("drugPeople", request.param("drug_people"));
            record.addProperty("drugName", request.param("drug_name"));
            record.addProperty("beginTime", request.param("begin_time"));
            record.addProperty("remindType", request.param("remind_type"));
            record.addProperty("takeNum", request.param("take_num"));
            record.addProperty("dose", request.param("dose"));
            record.addProperty("remindTime", request.param("date"));
            record.addProperty("date", request.param("date"));
            record.addProperty("remarks", request.param("remarks"));
            record.add("drugList", drugList(request.param("drugList")));
            return server.ok(AppServer.wrap("medicationDetails", record));
        });
        // The reminders switched from the status given (the current one): "1" (on) goes off ("2"), else on.
        server.route("user/modifymedicationstatus", request -> {
            JsonObject record = medication(request);
            if (record == null) {
                return server.noData();
            }
            record.addProperty("status", "1".equals(request.param("status")) ? "2" : "1");
            return server.ok(null);
        });
        server.route("drug/deletemedicationmanagement", request -> {
            JsonObject record = medication(request);
            if (record == null) {
                return server.noData();
            }
            list("medications").remove(record);
            return server.ok(null);
        });
        // The dose was taken ("1") or skipped ("2") at a reminder: kept with the record.
        server.route("drug/operatemedicationmanagement", request -> {
            JsonObject record = medication(request);
            if (record == null) {
                return server.noData();
            }
            if (!record.has("taken")) {
                record.add("taken", new JsonArray());
            }
            record.getAsJsonArray("taken").add(request.param("type"));
            return server.ok(null);
        });
        // Drugs by common name for a record.
        server.route("user/getmedicationsearch", request -> {
            JsonArray drugs = searchDrugs(request.param("cnName"));
            return drugs.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", drugs));
        });
        // Known interactions among the drugs (comma-separated ids).
        server.route("find/drugInteractions", request -> {
            List<String> ids = java.util.Arrays.asList(request.param("drugIdList").split(","));
            JsonArray found = new JsonArray();
            for (JsonObject interaction : objects("drugInteractions")) {
                boolean all = true;
                for (JsonElement id : interaction.getAsJsonArray("drugIds")) {
                    all &= ids.contains(id.getAsString());
                }
                if (all) {
                    found.add(interaction);
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugInteractionsList", found));
        });

        // The DNA test service, one of the tests that store/gmGoodsList lists.
        server.route("store/gmGoodsInfo", request -> {
            JsonObject goods = AppServer.find(list("dnaGoods"), "goodsId", request.param("goodsId"));
            return goods == null ? server.noData() : server.ok(AppServer.wrap("goodsInfo", goods));
        });
    }

    // News channels and albums -------------------------------------------------------------------

    private void registerNews(final AppServer server) {
        // The channels a user (else a device) subscribed to; the default ones before any subscription.
        server.route("news/userchannelList", request -> {
            JsonArray channels = new JsonArray();
            for (JsonElement id : subscription(request).getAsJsonArray("channelIds")) {
                JsonObject channel = channel(id.getAsInt());
                if (channel != null) {
                    channels.add(channel);
                }
            }
            return server.ok(AppServer.wrap("channelList", channels));
        });
        // The channels in the order given become the subscription of the user (else the device).
        server.route("news/channelPost", request -> {
            JsonArray ids = new JsonArray();
            for (String id : request.param("channelIds").split(",")) {
                if (!id.trim().isEmpty() && channel(Integer.parseInt(id.trim())) != null) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
            String owner = request.param("uuid").isEmpty() ? request.param("imei") : request.param("uuid");
            JsonObject subscription = AppServer.find(list("channelSubscriptions"), "owner", owner);
            if (subscription == null) {
                subscription = new JsonObject();
                subscription.addProperty("owner", owner);
                list("channelSubscriptions").add(subscription);
            }
            subscription.add("channelIds", ids);
            return server.ok(null);
        });
        // Every channel by class, with its number of subscribers.
        server.route("news/channelList", request -> {
            JsonArray classes = new JsonArray();
            for (JsonObject seed : objects("newsChannels")) {
                JsonObject channelClass = AppServer.find(classes, "className", seed.get("className").getAsString());
                if (channelClass == null) {
                    channelClass = new JsonObject();
                    channelClass.add("className", seed.get("className"));
                    channelClass.add("channelList", new JsonArray());
                    classes.add(channelClass);
                }
                channelClass.getAsJsonArray("channelList").add(channel(seed.get("channelId").getAsInt()));
            }
            return server.ok(AppServer.wrap("channelClassList", classes));
        });
        // A channel's news and albums, newest first; the head channel (topnewslist) has all of them.
        server.route("news/channelinfolist", request -> {
            JsonArray page = page(channelInfos(request.param("channelId")), request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("channelinfoList", page));
        });
        server.route("news/topnewslist", request -> {
            JsonArray page = page(channelInfos(""), request);
            return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap("channelinfoList", page));
        });
        // The banner of a channel: its albums; the head channel's banner links into the app.
        server.route("news/channelcarousel", request -> {
            JsonArray banners = new JsonArray();
            for (JsonElement info : channelInfos(request.param("channelId"))) {
                if (info.getAsJsonObject().get("isAlbum").getAsInt() == 1) {
                    banners.add(info);
                }
            }
            return server.ok(AppServer.wrap("channelinfoList", banners));
        });
        server.route("news/toplbtlist", request -> {
            JsonArray banners = new JsonArray();
            for (JsonElement element : channelInfos("")) {
                JsonObject info = element.getAsJsonObject();
                if (info.get("isAlbum").getAsInt() == 1) {
                    JsonObject album = AppServer.find(list("albums"), "albumId", info.get("dataId").getAsString());
                    JsonObject drug = goodsIn("", album.getAsJsonArray("drugIds").get(0).getAsString());
                    info.addProperty("url", "zhangyao://app.example/drug/" + drug.get("drugId").getAsString()
                            + "/store/" + drug.get("storeId").getAsString());
                    banners.add(info);
                }
            }
            return server.ok(AppServer.wrap("channelinfoList", banners));
        });
        // An album: its news, drugs, diseases and the other albums.
        server.route("news/drugalbumdetail", request -> {
            JsonObject album = AppServer.find(list("albums"), "albumId", request.param("albumId"));
            if (album == null) {
                return server.noData();
            }
            JsonObject info = new JsonObject();
            info.add("albumTitle", album.get("albumTitle"));
            info.add("albumContent", album.get("albumContent"));
            info.add("albumPic", album.get("albumPic"));
            info.addProperty("isFav", isFavorite(request.param("uuid"), album.get("albumId").getAsString()) ? 1 : 0);
            JsonArray news = new JsonArray(), drugs = new JsonArray(), diseases = new JsonArray(), similar = new JsonArray();
            for (JsonElement id : album.getAsJsonArray("newsIds")) {
                JsonObject row = newsRow(AppServer.find(list("healthArticles"), "articleId", id.getAsString()));
                row.addProperty("infoId", Long.parseLong(id.getAsString()));
                row.addProperty("infoType", 1);
                news.add(row);
            }
            for (JsonElement id : album.getAsJsonArray("drugIds")) {
                JsonObject drug = leaflet(id.getAsString());
                JsonObject row = new JsonObject();
                row.add("drugId", drug.get("drugId"));
                row.add("drugName", drug.get("drugName"));
                row.add("drugPic", drug.get("picPath"));
                row.add("promotionInfo", drug.get("indication"));
                drugs.add(row);
            }
            for (JsonElement id : album.getAsJsonArray("diseaseIds")) {
                JsonObject disease = AppServer.find(list("diseases"), "deseaseId", id.getAsString());
                JsonObject row = named("diseaseId", disease.get("deseaseId"), "diseaseName", disease.get("deseaseName"));
                row.addProperty("isWeiHu", 1);
                diseases.add(row);
            }
            for (JsonObject other : objects("albums")) {
                if (!other.equals(album)) {
                    JsonObject row = new JsonObject();
                    row.add("albumId", other.get("albumId"));
                    row.add("albumType", other.get("albumType"));
                    row.add("albumLogo", other.get("albumPic"));
                    row.add("albumTitle", other.get("albumTitle"));
                    row.add("albumContent", other.get("albumContent"));
                    similar.add(row);
                }
            }
            JsonObject data = AppServer.wrap("albumInfo", info);
            data.add("newsList", news);
            data.add("drugList", drugs);
            data.add("diseaseList", diseases);
            data.add("similarAlbumList", similar);
            return server.ok(data);
        });
    }

    // Helpers ---------------------------------------------------------------------------------

    private JsonArray list(String name) {
        return CommonRoutes.list(server, name);
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : list(name)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private int nextId(String counter) {
        int id = server.data().has(counter) ? server.data().get(counter).getAsInt() : 100;
        server.data().addProperty(counter, id + 1);
        return id;
    }

    /** rows elements from start; an empty rows means 20. */
    private static JsonArray page(JsonArray array, AppServer.Request request) {
        return AppServer.page(array, request.intParam("start", 0), request.intParam("rows", 20));
    }

    private static boolean contains(JsonObject object, String field, String keyword) {
        return object.has(field) && !keyword.isEmpty()
                && object.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static JsonObject named(String key1, JsonElement value1, String key2, JsonElement value2) {
        JsonObject object = new JsonObject();
        object.add(key1, value1);
        object.add(key2, value2);
        return object;
    }

    private static double parse(JsonElement value) {
        try {
            return Double.parseDouble(value.getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean shares(JsonObject a, JsonObject b, String field) {
        for (JsonElement element : a.getAsJsonArray(field)) {
            if (b.getAsJsonArray(field).contains(element)) {
                return true;
            }
        }
        return false;
    }

    private boolean isFavorite(String uuid, String dataId) {
        for (JsonElement element : list("favorites")) {
            JsonObject favorite = element.getAsJsonObject();
            if (favorite.get("uuid").getAsString().equals(uuid) && favorite.get("dataId").getAsString().equals(dataId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray pictures(JsonObject drug) {
        JsonArray pictures = new JsonArray();
        JsonObject picture = new JsonObject();
        picture.add("imgUrl", drug.get("picPath"));
        pictures.add(picture);
        return pictures;
    }

    private JsonObject goodsIn(String storeId, String drugId) {
        for (JsonObject goods : objects("goods")) {
            if (goods.get("drugId").getAsString().equals(drugId)
                    && (storeId.isEmpty() || goods.get("storeId").getAsString().equals(storeId))) {
                return goods;
            }
        }
        return null;
    }

    /** A drug's leaflet: its goods entry and its leaflet entry (drug.entity.DrugList fields). */
    private JsonObject leaflet(String drugId) {
        JsonObject goods = goodsIn("", drugId);
        if (goods == null) {
            return null;
        }
        JsonObject drug = goods.deepCopy();
        JsonObject extra = AppServer.find(list("drugLeaflets"), "drugId", drugId);
        if (extra != null) {
            for (String key : extra.keySet()) {
                drug.add(key, extra.get(key).deepCopy());
            }
        } else {
            drug.addProperty("indication", "");
            drug.add("symptomIds", new JsonArray());
            drug.addProperty("commonnameId", "");
        }
        drug.add("drugPic", goods.get("picPath"));
        drug.add("drugPrice", goods.get("goodsPrice"));
        drug.add("lowestPrice", goods.get("goodsPrice"));
        drug.add("highestPrice", goods.get("goodsPrice"));
        drug.addProperty("valid", goods.get("isEnable").getAsString());
        drug.addProperty("IsFav", "0");
        return drug;
    }

    private List<JsonObject> leaflets() {
        List<JsonObject> drugs = new ArrayList<>();
        for (JsonObject goods : objects("goods")) {
            drugs.add(leaflet(goods.get("drugId").getAsString()));
        }
        return drugs;
    }

    private JsonArray drugsOfCommonName(String commonId) {
        JsonArray drugs = new JsonArray();
        for (JsonObject drug : leaflets()) {
            if (drug.get("commonnameId").getAsString().equals(commonId)) {
                drugs.add(drug);
            }
        }
        return drugs;
    }

    /** A goods entry as a shop drug (store.entity.DrugList). */
    private static JsonObject shopDrug(JsonObject goods) {
        JsonObject drug = goods.deepCopy();
        drug.add("goodsPriceFinal", goods.get("goodsPrice"));
        drug.add("originalPrice", goods.get("marketPrice"));
        drug.addProperty("valid", goods.get("isEnable").getAsString());
        drug.addProperty("showService", "0");
        drug.add("promotions", new JsonArray());
        return drug;
    }

    private static boolean goodsMatches(JsonObject goods, String keyword) {
        return contains(goods, "drugName", keyword) || contains(goods, "cnName", keyword) || contains(goods, "companyName", keyword);
    }

    /** The filters of the shop search and the class page. */
    private static boolean matchesFilters(JsonObject goods, AppServer.Request request) {
        String[][] filters = {{"cnName", "drugName"}, {"commonName", "cnName"}, {"companyName", "companyName"},
                {"salePack", "drugName"}, {"dosageForm", "form"}};
        for (String[] filter : filters) {
            if (!request.param(filter[0]).isEmpty() && !contains(goods, filter[1], request.param(filter[0]))) {
                return false;
            }
        }
        double price = parse(goods.get("goodsPrice"));
        return (request.param("minPrice").isEmpty() || price >= parse(new JsonPrimitive(request.param("minPrice"))))
                && (request.param("maxPrice").isEmpty() || price <= parse(new JsonPrimitive(request.param("maxPrice"))));
    }

    private JsonObject bigSearchRow(JsonObject goods, AppServer.Request request) {
        JsonObject row = goods.deepCopy();
        JsonObject store = AppServer.find(list("stores"), "storeId", goods.get("storeId").getAsString());
        row.add("storeName", store.get("storeName"));
        row.add("storeRank", store.get("rank"));
        row.addProperty("distance", distanceText(store.get("lat").getAsDouble(), store.get("lng").getAsDouble(), request));
        row.addProperty("showService", "0");
        row.addProperty("servicePrice", "");
        row.addProperty("recommendNum", "0");
        row.add("goodsTagList", new JsonArray());
        JsonObject leaflet = AppServer.find(list("drugLeaflets"), "drugId", goods.get("drugId").getAsString());
        row.addProperty("indication", leaflet == null ? "" : leaflet.get("indication").getAsString());
        return row;
    }

    /** The values of one filter among the goods, in one group. */
    private static JsonObject filters(JsonArray goods, String type) {
        String field = new String[]{"drugName", "drugName", "cnName", "companyName", "drugName", "form"}[
                Math.max(0, Math.min(5, type.isEmpty() ? 0 : Integer.parseInt(type)))];
        JsonArray values = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement element : goods) {
            String value = element.getAsJsonObject().get(field).getAsString();
            if (!seen.contains(value)) {
                seen.add(value);
                JsonObject filter = new JsonObject();
                filter.addProperty("group", "全部");
                filter.addProperty("searchName", value);
                values.add(filter);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupName", "全部");
        group.add("groupFilterList", values);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return AppServer.wrap("filterList", groups);
    }

    private List<JsonObject> storesSelling(String drugId) {
        List<JsonObject> stores = new ArrayList<>();
        JsonObject goods = goodsIn("", drugId);
        for (JsonObject store : objects("stores")) {
            for (JsonObject other : objects("goods")) {
                if (other.get("storeId").equals(store.get("storeId")) && goods != null && other.get("cnName").equals(goods.get("cnName"))) {
                    stores.add(store);
                    break;
                }
            }
        }
        return stores;
    }

    private List<JsonObject> storesSellingMatches(String keyword) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject store : objects("stores")) {
            boolean sells = contains(store, "storeName", keyword);
            for (JsonElement goods : AppServer.where(list("goods"), "storeId", store.get("storeId").getAsString())) {
                sells |= goodsMatches(goods.getAsJsonObject(), keyword);
            }
            if (sells) {
                stores.add(store);
            }
        }
        return stores;
    }

    /** A store as NearbyStores/SearchStore. */
    private static JsonObject storeRow(JsonObject store) {
        JsonObject row = store.deepCopy();
        row.addProperty("peratingStatus", "营业中");
        row.addProperty("colorValue", "#3CB371");
        row.add("ydActivityList", new JsonArray());
        return row;
    }

    /** A store as NearStoreList (with its distance from the request's lat/lng). */
    private static JsonObject nearStore(JsonObject store, AppServer.Request request) {
        JsonObject row = storeRow(store);
        row.add("storePic", store.get("img"));
        row.add("address", store.get("info"));
        row.add("onsale", store.get("onSale"));
        row.addProperty("commentNum", "0");
        for (int tag = 1; tag <= 6; tag++) {
            row.addProperty("tag" + tag, tag == 1 ? "1" : "0");
        }
        row.addProperty("isCoupon", "0");
        row.addProperty("distance", distanceText(store.get("lat").getAsDouble(), store.get("lng").getAsDouble(), request));
        return row;
    }

    private JsonArray searchStores(String keyword, AppServer.Request request) {
        JsonArray stores = new JsonArray();
        for (JsonObject store : storesSellingMatches(keyword)) {
            JsonObject row = storeRow(store);
            row.addProperty("distance", distanceText(store.get("lat").getAsDouble(), store.get("lng").getAsDouble(), request));
            stores.add(row);
        }
        return stores;
    }

    /** Pharmacists (the store part's employees) whose name, skill or store holds the keyword, or all for a drug word. */
    private JsonArray searchPharmacists(String keyword) {
        JsonArray employees = new JsonArray();
        for (JsonObject employee : objects("employees")) {
            JsonObject store = AppServer.find(list("stores"), "storeId", employee.get("storeId").getAsString());
            String storeName = store == null ? "" : store.get("storeName").getAsString();
            if (contains(employee, "userName", keyword) || contains(employee, "skill", keyword)
                    || storeName.contains(keyword) || keyword.contains("药")) {
                JsonObject row = employee.deepCopy();
                row.addProperty("storeName", storeName);
                row.addProperty("onLine", "1");
                employees.add(row);
            }
        }
        return employees;
    }

    private JsonArray searchDrugs(String keyword) {
        JsonArray drugs = new JsonArray();
        for (JsonObject drug : leaflets()) {
            if (goodsMatches(drug, keyword) || contains(drug, "indication", keyword)) {
                drugs.add(drug);
            }
        }
        return drugs;
    }

    private JsonArray searchDiseases(String keyword) {
        JsonArray diseases = new JsonArray();
        for (JsonObject disease : objects("diseases")) {
            if (contains(disease, "deseaseName", keyword)) {
                diseases.add(diseaseRow(disease));
            }
        }
        return diseases;
    }

    private JsonArray searchSymptoms(String keyword) {
        JsonArray symptoms = new JsonArray();
        for (JsonObject symptom : objects("symptoms")) {
            if (contains(symptom, "symptomName", keyword)) {
                symptoms.add(symptomRow(symptom));
            }
        }
        return symptoms;
    }

    private JsonArray searchHospitals(String keyword, AppServer.Request request) {
        JsonArray hospitals = new JsonArray();
        for (JsonObject hospital : objects("hospitals")) {
            if (contains(hospital, "hospitalName", keyword)) {
                hospitals.add(hospitalRow(hospital, request));
            }
        }
        return hospitals;
    }

    private JsonArray searchTools(String keyword) {
        JsonArray tools = new JsonArray();
        for (JsonObject tool : objects("pocketTools")) {
            boolean hit = contains(tool, "quizTitle", keyword);
            for (JsonElement name : tool.getAsJsonArray("diseaseNames")) {
                hit |= name.getAsString().equals(keyword);
            }
            if (hit) {
                tools.add(toolRow(tool));
            }
        }
        return tools;
    }

    /** Articles whose title holds the keyword, as ArticleList ("article") or SearchNewsList ("news"). */
    private JsonArray searchArticles(String keyword, String shape) {
        JsonArray articles = new JsonArray();
        for (JsonObject article : objects("healthArticles")) {
            if (contains(article, "title", keyword) || contains(article, "content", keyword)) {
                articles.add("article".equals(shape) ? articleRow(article) : recommendArticle(article));
            }
        }
        return articles;
    }

    private static void addGroup(JsonArray groups, String value, String field, JsonArray items) {
        if (items.size() == 0) {
            return;
        }
        JsonObject doclist = AppServer.wrap(field, items);
        JsonObject group = new JsonObject();
        group.addProperty("groupValue", value);
        group.add("doclist", doclist);
        group.add(field, items);
        groups.add(group);
    }

    private static JsonArray hotWords(JsonArray words) {
        JsonArray rows = new JsonArray();
        for (JsonElement word : words) {
            rows.add(AppServer.wrap("keyword", word));
        }
        return rows;
    }

    private String lenovoWords(String keyword) {
        JsonArray words = new JsonArray();
        List<String> names = new ArrayList<>();
        String[][] sources = {{"goods", "cnName"}, {"symptoms", "symptomName"}, {"diseases", "deseaseName"}, {"hospitals", "hospitalName"}};
        for (String[] source : sources) {
            for (JsonObject item : objects(source[0])) {
                String name = item.get(source[1]).getAsString();
                if (contains(item, source[1], keyword) && !names.contains(name)) {
                    names.add(name);
                    JsonObject word = new JsonObject();
                    word.addProperty("assocWord", name);
                    word.addProperty("assoc_word", name);
                    words.add(word);
                }
            }
        }
        return words.size() == 0 ? server.noData() : server.ok(AppServer.wrap("lenovoWordList", words));
    }

    /** The seed thing named exactly by the keyword, as DataInfo. */
    private JsonObject exactMatch(String keyword) {
        String[][] sources = {{"symptoms", "symptomName", "symptomId", "3"}, {"diseases", "deseaseName", "deseaseId", "2"},
                {"hospitals", "hospitalName", "hospitalId", "6"}, {"stores", "storeName", "storeId", "5"},
                {"commonNames", "commonName", "commonId", "8"}};
        for (String[] source : sources) {
            JsonObject item = AppServer.find(list(source[0]), source[1], keyword);
            if (item != null) {
                return dataInfo(item.get(source[2]).getAsString(), keyword, source[3], "");
            }
        }
        for (JsonElement element : list("drugOffices")) {
            JsonObject office = AppServer.find(element.getAsJsonObject().getAsJsonArray("offices"), "office", keyword);
            if (office != null) {
                return dataInfo(office.get("officeId").getAsString(), keyword, "11", "");
            }
        }
        return null;
    }

    /** The DataInfo of a search hit found by id and type. */
    private JsonObject keyword(String dataId, String dataType) {
        if ("11".equals(dataType) || "12".equals(dataType)) {
            for (JsonElement element : list("drugOffices")) {
                JsonObject office = AppServer.find(element.getAsJsonObject().getAsJsonArray("offices"), "officeId", dataId);
                if (office != null) {
                    return dataInfo(dataId, office.get("office").getAsString(), dataType, office.get("office").getAsString() + "诊治的疾病与症状。");
                }
            }
            return null;
        }
        if ("13".equals(dataType) || "14".equals(dataType)) {
            JsonObject inspect = AppServer.find(list("inspects"), "dataId", dataId);
            return inspect == null ? null : dataInfo(dataId, inspect.get("name").getAsString(), dataType, "");
        }
        JsonObject name = AppServer.find(list("commonNames"), "commonId", dataId);
        return name == null ? null : dataInfo(dataId, name.get("commonName").getAsString(), dataType, name.get("commonIntro").getAsString());
    }

    private static JsonObject dataInfo(String id, String name, String type, String intro) {
        JsonObject info = new JsonObject();
        info.addProperty("dataId", id);
        info.addProperty("dataName", name);
        info.addProperty("dataType", type);
        info.addProperty("dataIntro", intro);
        info.addProperty("synonymName", "");
        info.addProperty("url", "");
        return info;
    }

    private static JsonObject model(String key, JsonArray items) {
        JsonObject model = AppServer.wrap(key, items);
        model.addProperty("key", key);
        return model;
    }

    /** A disease as DeseaseInfo. */
    private JsonObject diseaseRow(JsonObject disease) {
        JsonObject row = disease.deepCopy();
        row.remove("symptomIds");
        row.remove("drugIds");
        row.add("diseaseId", disease.get("deseaseId"));
        row.add("diseaseName", disease.get("deseaseName"));
        row.add("content", disease.get("deseaseIntro"));
        row.addProperty("office", officeName(disease.get("officeId").getAsString()));
        row.addProperty("isWeiHu", "1");
        row.addProperty("IsFav", "0");
        row.addProperty("url", "");
        row.addProperty("moreDoctorUrl", "");
        row.add("otherNameList", new JsonArray());
        return row;
    }

    /** A symptom as SymptomInfo. */
    private static JsonObject symptomRow(JsonObject symptom) {
        JsonObject row = symptom.deepCopy();
        row.add("content", symptom.get("symptomIntro"));
        row.addProperty("isAutognosis", "1");
        row.addProperty("isWeiHu", "1");
        row.addProperty("IsFav", "0");
        row.addProperty("url", "");
        row.addProperty("moreDoctorUrl", "");
        JsonObject autognosis = new JsonObject();
        autognosis.add("part", symptom.get("part"));
        autognosis.add("symptom", symptom.get("symptomName"));
        autognosis.add("symptomId", symptom.get("symptomId"));
        row.add("autognosisInfo", autognosis);
        return row;
    }

    private JsonObject diseaseOfSymptom(JsonObject symptom) {
        for (JsonObject disease : relatedDiseases(symptom.get("symptomId").getAsString())) {
            return diseaseRow(disease);
        }
        return new JsonObject();
    }

    /** The diseases having the symptom, or the disease itself. */
    private List<JsonObject> relatedDiseases(String id) {
        List<JsonObject> diseases = new ArrayList<>();
        for (JsonObject disease : objects("diseases")) {
            if (disease.get("deseaseId").getAsString().equals(id) || disease.getAsJsonArray("symptomIds").contains(new JsonPrimitive(id))) {
                diseases.add(disease);
            }
        }
        return diseases;
    }

    /** The symptoms of a disease, or of the diseases having a symptom. */
    private List<JsonObject> relatedSymptoms(String id) {
        List<JsonObject> symptoms = new ArrayList<>();
        for (JsonObject disease : relatedDiseases(id)) {
            for (JsonElement symptomId : disease.getAsJsonArray("symptomIds")) {
                JsonObject symptom = AppServer.find(list("symptoms"), "symptomId", symptomId.getAsString());
                if (symptom != null && !symptoms.contains(symptom)) {
                    symptoms.add(symptom);
                }
            }
        }
        return symptoms;
    }

    /**
     * Self-diagnosis: the diseases with at least one of the symptoms, each with a level 1 to 5
     * from the share of its symptoms given, the likelier first.
     */
    private List<JsonObject> diagnose(String symptomIds) {
        List<String> given = new ArrayList<>();
        for (String id : symptomIds.split(",")) {
            if (!id.trim().isEmpty()) {
                given.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject disease : objects("diseases")) {
            JsonArray own = disease.getAsJsonArray("symptomIds");
            int matched = 0;
            for (JsonElement id : own) {
                matched += given.contains(id.getAsString()) ? 1 : 0;
            }
            if (matched > 0) {
                JsonObject row = disease.deepCopy();
                row.addProperty("level", Math.max(1, Math.min(5, (int) Math.ceil(5.0 * matched / own.size()))));
                found.add(row);
            }
        }
        found.sort((a, b) -> b.get("level").getAsInt() - a.get("level").getAsInt());
        return found;
    }

    private String officeName(String officeId) {
        for (JsonElement element : list("drugOffices")) {
            JsonObject office = AppServer.find(element.getAsJsonObject().getAsJsonArray("offices"), "officeId", officeId);
            if (office != null) {
                return office.get("office").getAsString();
            }
        }
        return "";
    }

    /** The big department of a disease. */
    private String officeOf(JsonObject disease) {
        for (JsonElement element : list("drugOffices")) {
            JsonObject big = element.getAsJsonObject();
            if (AppServer.find(big.getAsJsonArray("offices"), "officeId", disease.get("officeId").getAsString()) != null) {
                return big.get("bigOfficeId").getAsString();
            }
        }
        return "";
    }

    /**
     * The departments (DepartmentData: both the hospital and the encyclopedia names); with a
     * filter "d:NAME" ("s:NAME") only the departments of diseases (symptoms) holding NAME.
     */
    private JsonObject departments(String filter) {
        JsonArray bigs = new JsonArray();
        for (JsonElement element : list("drugOffices")) {
            JsonObject big = element.getAsJsonObject();
            JsonArray offices = new JsonArray();
            for (JsonElement o : big.getAsJsonArray("offices")) {
                JsonObject office = o.getAsJsonObject();
                if (!filter.isEmpty() && !officeHas(office.get("officeId").getAsString(), filter)) {
                    continue;
                }
                JsonObject row = office.deepCopy();
                row.add("smallOfficeId", office.get("officeId"));
                row.add("smallOfficeName", office.get("office"));
                offices.add(row);
            }
            if (offices.size() > 0) {
                JsonObject row = new JsonObject();
                row.add("bigOfficeId", big.get("bigOfficeId"));
                row.add("bigOfficeName", big.get("bigOfficeName"));
                row.add("bigOffice", big.get("bigOfficeName"));
                row.add("officeList", offices);
                row.add("smallOfficeList", offices);
                bigs.add(row);
            }
        }
        return AppServer.wrap("bigOfficeList", bigs);
    }

    private boolean officeHas(String officeId, String filter) {
        boolean diseases = filter.startsWith("d:");
        for (JsonObject item : objects(diseases ? "diseases" : "symptoms")) {
            if (item.get("officeId").getAsString().equals(officeId) && contains(item, diseases ? "deseaseName" : "symptomName", filter.substring(2))) {
                return true;
            }
        }
        return false;
    }

    /** Per big department, its common (or rare) diseases and its symptoms as TwooType rows. */
    private JsonArray officesWith(String kind, String text) {
        JsonArray result = new JsonArray();
        for (JsonElement element : list("drugOffices")) {
            JsonObject big = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonObject row : officeItems(big, kind, text)) {
                items.add(row);
            }
            if (items.size() > 0) {
                JsonObject row = named("dataId", big.get("bigOfficeId"), "dataName", big.get("bigOfficeName"));
                row.add("twoType", items);
                result.add(row);
            }
        }
        return result;
    }

    private JsonArray flatOfficeItems(String kind, String text) {
        JsonArray result = new JsonArray();
        for (JsonElement element : list("drugOffices")) {
            for (JsonObject row : officeItems(element.getAsJsonObject(), kind, text)) {
                result.add(row);
            }
        }
        return result;
    }

    /** dataType "1" a disease, "2" a symptom; rare lists hold diseases only. */
    private List<JsonObject> officeItems(JsonObject big, String kind, String text) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject disease : objects("diseases")) {
            if (kind.equals(disease.get("kind").getAsString()) && officeOf(disease).equals(big.get("bigOfficeId").getAsString())
                    && (text.isEmpty() || contains(disease, "deseaseName", text))) {
                JsonObject row = named("dataId", disease.get("deseaseId"), "dataName", disease.get("deseaseName"));
                row.addProperty("dataType", "1");
                row.addProperty("isWeiHu", "1");
                rows.add(row);
            }
        }
        if ("common".equals(kind)) {
            for (JsonObject symptom : objects("symptoms")) {
                if (AppServer.find(big.getAsJsonArray("offices"), "officeId", symptom.get("officeId").getAsString()) != null
                        && (text.isEmpty() || contains(symptom, "symptomName", text))) {
                    JsonObject row = named("dataId", symptom.get("symptomId"), "dataName", symptom.get("symptomName"));
                    row.addProperty("dataType", "2");
                    row.addProperty("isWeiHu", "1");
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private List<JsonObject> articlesAbout(String id) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : objects("healthArticles")) {
            if (id.isEmpty() || article.getAsJsonArray("relatedIds").contains(new JsonPrimitive(id))) {
                articles.add(article);
            }
        }
        return articles;
    }

    /** An article as ArticleList. */
    private static JsonObject articleRow(JsonObject article) {
        JsonObject row = new JsonObject();
        row.add("articleId", article.get("articleId"));
        row.add("title", article.get("title"));
        row.add("img", article.get("img"));
        row.add("time", article.get("time"));
        row.add("type", article.get("articleType"));
        row.addProperty("isTop", "0");
        row.addProperty("articleUrl", "http://phone.app-backend.example/ydzx/article/" + article.get("articleId").getAsString() + ".html");
        row.add("articleTags", new JsonArray());
        return row;
    }

    /** An article as RecommendArticleList / SearchNewsList / Experience. */
    private static JsonObject recommendArticle(JsonObject article) {
        JsonObject row = new JsonObject();
        row.add("dataId", article.get("articleId"));
        row.add("dataType", article.get("articleType"));
        row.add("dataName", article.get("title"));
        row.add("dataTitle", article.get("title"));
        row.add("dataPic", article.get("img"));
        row.add("pic", article.get("img"));
        row.add("content", article.get("content"));
        row.add("articleType", article.get("articleType"));
        row.add("infoType", article.get("articleType"));
        row.add("likeCount", article.get("likeCount"));
        row.addProperty("isAlbum", "0");
        return row;
    }

    /** An article as NewsList. */
    private static JsonObject newsRow(JsonObject article) {
        JsonObject row = new JsonObject();
        row.add("infoId", article.get("articleId"));
        row.add("infoType", article.get("articleType"));
        row.add("infoTitle", article.get("title"));
        row.add("infoContent", article.get("content"));
        row.add("infoLogo", article.get("img"));
        return row;
    }

    private static JsonObject toolRow(JsonObject tool) {
        JsonObject row = tool.deepCopy();
        row.remove("diseaseNames");
        return row;
    }

    /** The common questions about a symptom or disease: one type, a question per related article. */
    private JsonArray questions(String id) {
        JsonArray questions = new JsonArray();
        for (JsonObject article : articlesAbout(id)) {
            JsonObject question = new JsonObject();
            question.add("inqueryId", article.get("articleId"));
            question.add("title", article.get("title"));
            question.addProperty("url", "http://phone.app-backend.example/ydzx/article/" + article.get("articleId").getAsString() + ".html");
            questions.add(question);
        }
        JsonArray types = new JsonArray();
        if (questions.size() > 0) {
            JsonObject type = new JsonObject();
            type.addProperty("typeId", "1");
            type.addProperty("typeName", "常见问题");
            type.add("list", questions);
            types.add(type);
        }
        return types;
    }

    /** The sections of a symptom's or disease's page. */
    private JsonObject sections(String id, String officeId, AppServer.Request request) {
        JsonObject data = new JsonObject();
        JsonArray recommend = new JsonArray(), news = new JsonArray(), articles = new JsonArray();
        for (JsonObject article : articlesAbout(id)) {
            recommend.add(recommendArticle(article));
            news.add(newsRow(article));
            articles.add(articleRow(article));
        }
        data.add("recommendArticleList", recommend);
        data.add("experienceList", recommend);
        data.add("newsList", news);
        data.add("articleList", articles);
        JsonArray hospitals = new JsonArray();
        for (JsonObject hospital : nearestHospitals(request)) {
            if (treats(hospital, officeName(officeId))) {
                hospitals.add(hospital);
            }
        }
        JsonObject hospitalDoctors = AppServer.wrap("hospitalList", hospitals);
        hospitalDoctors.add("visitDoctorList", new JsonArray());
        data.add("hospitalDoctorList", hospitalDoctors);
        data.add("hospitalList", hospitals);
        JsonArray assays = new JsonArray();
        for (JsonObject inspect : objects("inspects")) {
            if ("11".equals(officeId)) {
                JsonObject assay = new JsonObject();
                assay.add("assayId", inspect.get("dataId"));
                assay.add("assayName", inspect.get("name"));
                assay.addProperty("assayLevel", "1");
                assays.add(assay);
            }
        }
        data.add("assayList", assays);
        data.add("newAssayList", assays);
        JsonArray words = new JsonArray();
        for (JsonObject symptom : relatedSymptoms(id)) {
            if (!symptom.get("symptomId").getAsString().equals(id)) {
                words.add(AppServer.wrap("keyWord", symptom.get("symptomName")));
            }
        }
        data.add("searchWordList", words);
        data.add("questionList", questions(id));
        JsonArray stores = new JsonArray();
        for (JsonObject store : objects("stores")) {
            stores.add(nearStore(store, request));
        }
        data.add("drugStoreList", stores);
        data.add("storeEmployeeList", new JsonArray());
        data.add("visitDoctorList", new JsonArray());
        return data;
    }

    private static boolean sameArea(String name, String asked) {
        return name.equals(asked) || name.replaceAll("[省市]$", "").equals(asked.replaceAll("[省市]$", ""));
    }

    /** Whether the hospital has the department, named or by its id. */
    private boolean treats(JsonObject hospital, String officeName) {
        JsonObject seed = AppServer.find(list("hospitals"), "hospitalId", hospital.get("hospitalId").getAsString());
        for (JsonElement officeId : seed.getAsJsonArray("officeIds")) {
            if (officeName(officeId.getAsString()).equals(officeName) || officeId.getAsString().equals(officeName)) {
                return true;
            }
        }
        return false;
    }

    /** A hospital as Hospital, with its distance from the request's lat/lng. */
    private JsonObject hospitalRow(JsonObject hospital, AppServer.Request request) {
        JsonObject row = hospital.deepCopy();
        row.remove("officeIds");
        row.remove("ranks");
        JsonArray offices = new JsonArray();
        for (JsonElement officeId : hospital.getAsJsonArray("officeIds")) {
            JsonObject office = new JsonObject();
            office.add("officeId", officeId);
            office.addProperty("office", officeName(officeId.getAsString()));
            office.add("smallOfficeId", officeId);
            office.addProperty("smallOfficeName", officeName(officeId.getAsString()));
            offices.add(office);
        }
        row.add("officeList", offices);
        JsonArray words = new JsonArray();
        for (JsonElement office : offices) {
            words.add(AppServer.wrap("keyWord", office.getAsJsonObject().get("office")));
        }
        row.add("searchWordList", words);
        double km = km(parse(hospital.get("lat")), parse(hospital.get("lng")), request);
        row.addProperty("km", km);
        row.addProperty("distance", String.format(Locale.US, "%.1fkm", km));
        row.addProperty("IsFav", "0");
        row.addProperty("favNum", "0");
        row.addProperty("url", "");
        return row;
    }

    private List<JsonObject> nearestHospitals(AppServer.Request request) {
        List<JsonObject> hospitals = new ArrayList<>();
        for (JsonObject hospital : objects("hospitals")) {
            hospitals.add(hospitalRow(hospital, request));
        }
        hospitals.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
        return hospitals;
    }

    /** Kilometres from the request's lat/lng (0 when it has none). */
    private static double km(double lat, double lng, AppServer.Request request) {
        double fromLat, fromLng;
        try {
            fromLat = Double.parseDouble(request.param("lat"));
            fromLng = Double.parseDouble(request.param("lng"));
        } catch (NumberFormatException e) {
            return 0;
        }
        return StartRoutes.distance(fromLat, fromLng, lat, lng);
    }

    private static String distanceText(double lat, double lng, AppServer.Request request) {
        return String.format(Locale.US, "%.1fkm", km(lat, lng, request));
    }

    private JsonObject reviewRow(JsonObject review, String uuid) {
        JsonObject row = review.deepCopy();
        JsonArray users = row.remove("brightUsers").getAsJsonArray();
        row.addProperty("brightNum", String.valueOf(users.size()));
        row.addProperty("isBright", users.contains(new JsonPrimitive(uuid)) ? "1" : "0");
        return row;
    }

    /** A channel with its number of subscribers. */
    private JsonObject channel(int channelId) {
        for (JsonObject seed : objects("newsChannels")) {
            if (seed.get("channelId").getAsInt() == channelId) {
                JsonObject channel = seed.deepCopy();
                channel.remove("className");
                int count = 0;
                for (JsonObject subscription : objects("channelSubscriptions")) {
                    count += subscription.getAsJsonArray("channelIds").contains(new JsonPrimitive(channelId)) ? 1 : 0;
                }
                channel.addProperty("count", count);
                return channel;
            }
        }
        return null;
    }

    private JsonObject subscription(AppServer.Request request) {
        for (String owner : new String[]{request.param("uuid"), request.param("imei")}) {
            JsonObject subscription = owner.isEmpty() ? null : AppServer.find(list("channelSubscriptions"), "owner", owner);
            if (subscription != null) {
                return subscription;
            }
        }
        return AppServer.find(list("channelSubscriptions"), "owner", "");
    }

    /** The news and albums of a channel ("" for all) as ChannelInfo, newest first. */
    private JsonArray channelInfos(String channelId) {
        List<JsonObject> infos = new ArrayList<>();
        for (JsonObject album : objects("albums")) {
            if (channelId.isEmpty() || album.get("channelId").getAsString().equals(channelId)) {
                JsonObject info = new JsonObject();
                info.addProperty("dataId", Long.parseLong(album.get("albumId").getAsString()));
                info.add("dataTitle", album.get("albumTitle"));
                info.add("content", album.get("albumContent"));
                info.add("pic", album.get("albumPic"));
                info.addProperty("infoType", Integer.parseInt(album.get("albumType").getAsString()));
                info.addProperty("likeCount", 0);
                info.addProperty("isAlbum", 1);
                info.addProperty("time", "9999");
                infos.add(info);
            }
        }
        for (JsonObject article : objects("healthArticles")) {
            if (channelId.isEmpty() || article.get("channelId").getAsString().equals(channelId)) {
                JsonObject info = new JsonObject();
                info.addProperty("dataId", Long.parseLong(article.get("articleId").getAsString()));
                info.add("dataTitle", article.get("title"));
                info.add("content", article.get("content"));
                info.add("pic", article.get("img"));
                info.addProperty("infoType", Integer.parseInt(article.get("articleType").getAsString()));
                info.addProperty("likeCount", Integer.parseInt(article.get("likeCount").getAsString()));
                info.addProperty("isAlbum", 0);
                info.add("time", article.get("time"));
                info.addProperty("url", "http://phone.app-backend.example/ydzx/article/" + article.get("articleId").getAsString() + ".html");
                infos.add(info);
            }
        }
        infos.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject info : infos) {
            info.remove("time");
            rows.add(info);
        }
        return rows;
    }

    private JsonObject medication(AppServer.Request request) {
        for (JsonObject record : objects("medications")) {
            if (record.get("uuid").getAsString().equals(request.param("uuid")) && record.get("dataId").getAsString().equals(request.param("dataId"))) {
                return record;
            }
        }
        return null;
    }

    private static JsonArray drugList(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
