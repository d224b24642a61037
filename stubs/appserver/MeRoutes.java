// Routes of the server stand-in (see AppServer) for the me part: the account (log in with a code or a
// password, register, reset the password, bind or change the phone, categories and tags, profile,
// public page, follows), addresses, orders, reviews, favourites, coupons, vouchers and red packets,
// the wallet and the distribution income, certification and consultation, a clerk's drug photos,
// a store owner's stores, clerks and fans, complaints and articles, and points (check-in, tasks,
// quiz, mall, sales tasks, cash tasks and the business card). Seed data between _meBegin and
// _meEnd of data.json. A verification code that getCellphoneCode "sends" is printed on the console
// and kept (smsCodes) until it comes back once; passwords come md5-hashed (a seed user's is kept
// plain, a changed one as its md5).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MeRoutes implements AppServer.Routes {

    private AppServer server;
    private final Random random = new Random();

    @Override
    public void register(final AppServer server) {
        this.server = server;
        account();
        points();
        addresses();
        orders();
        reviews();
        favourites();
        coupons();
        wallet();
        distribution();
        certification();
        drugPhotos();
        stores();
        staff();
        content();
        ownedByStore();
    }

    // Account ---------------------------------------------------------------------------------

    private void account() {
        // type "0" register, "1" reset password or change phone, "2" bind a phone, "4" log in.
        server.route("UserCenter/getCellphoneCode", request -> {
            String phone = request.param("cellphone"), type = request.param("type");
            if (!phone.matches("1[0-9]{10}")) {
                return server.reply("13", "手机号不合法", null);
            }
            JsonObject user = byPhone(phone);
            if (user != null && ("0".equals(type) || "2".equals(type))) {
                return server.reply("8", "手机号已被注册", null);
            }
            if (user == null && "4".equals(type)) {
                return server.reply("2", "该手机号还未注册", null);
            }
            return sendCode(phone);
        });

        // Log in with a code: "2" for an unregistered phone, "14" when no code was sent, "18" for a wrong one.
        server.route("UserCenter/login", request -> {
            JsonObject user = byPhone(request.param("cellphone"));
            if (user == null) {
                return server.reply("2", "该手机号还没有注册", null);
            }
            String checked = checkCode(request.param("cellphone"), request.param("code"));
            return checked != null ? checked : loggedIn(user);
        });

        // Log in with a phone number (or nickname) and the md5 of the password: "1" when they don't match.
        server.route("UserCenter/usernameLogin", request -> {
            JsonObject user = byPhone(request.param("username"));
            if (user == null) {
                user = AppServer.find(users(), "nickname", request.param("username"));
            }
            if (user == null || !passwordMatches(user, request.param("password"))) {
                return server.reply("1", "用户名或密码错误", null);
            }
            if (user.has("freeze")) {
                return server.reply("4", "账号已冻结", AppServer.wrap("freeze", user.get("freeze")));
            }
            return loggedIn(user);
        });

        server.route("UserCenter/reg", request -> {
            String phone = request.param("cellphone");
            if (byPhone(phone) != null) {
                return server.reply("8", "该手机号已被注册", null);
            }
            String checked = checkCode(phone, request.param("code"));
            if (checked != null) {
                return checked;
            }
            JsonObject user = new JsonObject();
            user.addProperty("uuid", nextId("nextUserId"));
            setPhone(user, phone);
            user.addProperty("password", request.param("password"));
            user.addProperty("nickname", "用户" + phone.substring(7));
            user.addProperty("realname", "");
            user.addProperty("identity", "0");
            user.addProperty("avatar", "");
            user.addProperty("openChat", "0");
            user.addProperty("jifenNum", "0");
            user.addProperty("msgNum", "0");
            user.add("identityList", new JsonArray());
            user.add("categoryIds", new JsonArray());
            users().add(user);
            return loggedIn(user);
        });

        server.route("UserCenter/resetPassword", request -> {
            JsonObject user = byPhone(request.param("cellphone"));
            if (user == null) {
                return server.reply("1", "该手机号还未注册", null);
            }
            String checked = checkCode(request.param("cellphone"), request.param("code"));
            if (checked != null) {
                return checked;
            }
            user.addProperty("password", request.param("password"));
            return server.ok(null);
        });

        // A user of a third-party sign-in gets a phone number and a password.
        server.route("UserCenter/bindingphone", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            String checked = checkCode(request.param("cellphone"), request.param("code"));
            if (checked != null) {
                return checked;
            }
            setPhone(user, request.param("cellphone"));
            user.addProperty("password", request.param("password"));
            return server.ok(null);
        });

        server.route("UserCenter/changeMobilePhone", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            if (byPhone(request.param("cellphone")) != null) {
                return server.reply("8", "该手机号已被注册", null);
            }
            String checked = checkCode(request.param("cellphone"), request.param("code"));
            if (checked != null) {
                return server.reply(JsonParser.parseString(checked).getAsJsonObject().get("code").getAsString(), "验证码错误", null);
            }
            setPhone(user, request.param("cellphone"));
            return server.ok(null);
        });

        // Third-party sign-in answers cancelled on the device, so no such user comes here; one
        // that does is unknown.
        server.route("UserCenter/loginExternal", request -> server.reply("1", "第三方账号不可用", null));
        server.route("UserCenter/checkThirdLogin", request -> isBind(user(request) != null && user(request).has("cellPhone")));

        server.route("V/checkCategory", request -> {
            JsonObject user = user(request);
            return isBind(user == null || !user.has("categoryIds") || user.getAsJsonArray("categoryIds").size() > 0);
        });

        server.route("V/categoryList", request -> server.ok(AppServer.wrap("categoryList", list("serviceCategories"))));

        // At most three categories, comma-separated ids.
        server.route("V/bindCategory", request -> {
            JsonObject user = user(request);
            JsonArray ids = ids(request.param("categoryList"));
            if (user == null || ids.size() == 0 || ids.size() > 3) {
                return server.reply("1", "请选择1到3个类目", null);
            }
            user.add("categoryIds", ids);
            return server.ok(null);
        });

        // The push token of the device and the IM token of the user (its Rong id: "c_" for a
        // certified user, "a_" for the others; the IM stand-in reads the token as the id).
        server.route("UserCenter/getToken", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            user.addProperty("pushToken", request.param("token"));
            return server.ok(null);
        });
        server.route("VIM/rongCloudGetToken", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            JsonObject rong = new JsonObject();
            rong.addProperty("userId", rongId(user));
            rong.addProperty("token", rongId(user));
            return server.ok(AppServer.wrap("rongCloud", rong));
        });

        // The tags that users can give themselves, and the ones the user picked.
        server.route("UserCenter/tagList", request -> {
            JsonObject data = AppServer.wrap("allTagList", list("userTags"));
            JsonObject user = user(request);
            data.add("userTagList", user == null ? new JsonArray() : tagsOf(user));
            return server.ok(data);
        });
        server.route("UserCenter/addTag", request -> {
            String name = request.param("tagName").trim();
            JsonObject tag = AppServer.find(list("userTags"), "tagName", name);
            if (name.isEmpty() || name.length() > 8) {
                return server.reply("1", "标签不超过8个字", null);
            }
            if (tag == null) {
                tag = obj("tagId", nextId("nextTagId"), "tagName", name, "tagSource", "1");
                list("userTags").add(tag);
            }
            return server.ok(AppServer.wrap("tagId", tag));
        });
        server.route("UserCenter/selectTag", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            user.add("tagIds", ids(request.param("tagId")));
            return server.ok(null);
        });

        // Editing the profile: every field of the form at once, or one field (keyword) at a time.
        server.route("UserCenter/modifyInfo", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            for (String field : new String[]{"avatar", "nickname", "gender", "province", "city", "birthday",
                    "constellation", "height", "weight", "summary", "goodAt"}) {
                if (request.params.containsKey(field)) {
                    user.addProperty(field, request.param(field));
                }
            }
            if (request.params.containsKey("tagId")) {
                user.add("tagIds", ids(request.param("tagId")));
            }
            return server.ok(null);
        });
        server.route("UserCenter/completeInfo", request -> {
            JsonObject user = user(request);
            if (user == null || request.param("keyword").isEmpty()) {
                return server.reply("1", "修改失败", null);
            }
            user.addProperty(request.param("keyword"), request.param("content"));
            return server.ok(null);
        });

        // Provinces with their cities (from the seed cities' provinces).
        server.route("money/cityList", request -> server.ok(AppServer.wrap("provinceList", list("regions"))));

        // The application to become a certified expert ("big V"): its status, if any.
        server.route("V/userVEnterStatus", request -> {
            JsonObject user = user(request);
            JsonObject status = user != null && user.has("bigV") ? user.getAsJsonObject("bigV")
                    : obj("status", "", "reason", "", "addTime", "");
            return server.ok(AppServer.wrap("status", status));
        });

        // Deleting the account: code "48" while an order of the user is paid and not yet received.
        server.route("UserCenter/destroyAccount", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "用户不存在", null);
            }
            for (JsonElement order : AppServer.where(list("meOrders"), "uuid", user.get("uuid").getAsString())) {
                if (RECEIVING.contains(order.getAsJsonObject().get("orderStatus").getAsString())) {
                    return server.reply("48", "您还有未完成的订单，暂不能注销", null);
                }
            }
            users().remove(user);
            return server.ok(null);
        });

        // The users whom the user blocked (the IM blacklist of V/setBlack).
        server.route("V/blackList", request -> {
            JsonArray blocked = new JsonArray();
            for (JsonElement e : AppServer.where(list("imBlacklist"), "uuid", request.param("uuid"))) {
                JsonObject other = userById(e.getAsJsonObject().get("cuid").getAsString());
                if (other != null) {
                    blocked.add(obj("uuid", other.get("uuid").getAsString(), "avatar", str(other, "avatar"),
                            "username", str(other, "nickname"), "gender", str(other, "gender")));
                }
            }
            return blocked.size() == 0 ? server.noData() : server.ok(AppServer.wrap("blackList", blocked));
        });

        // A user's public page (uuid2, seen by uuid1): profile, how many it follows and how many follow it,
        // whether uuid1 follows, the reviews received.
        server.route("UserCenter/otherIndex", request -> {
            JsonObject user = userById(request.param("uuid2"));
            if (user == null) {
                return server.noData();
            }
            String uuid = user.get("uuid").getAsString();
            JsonObject info = new JsonObject();
            for (String field : new String[]{"nickname", "realname", "avatar", "gender", "province", "city", "birthday",
                    "constellation", "height", "weight", "summary", "goodAt", "identity", "jobType"}) {
                info.addProperty(field, str(user, field));
            }
            info.addProperty("cellPhone", str(user, "cellPhone"));
            JsonArray received = AppServer.where(list("expertComments"), "darenUuid", uuid);
            info.addProperty("num1", String.valueOf(AppServer.where(list("follows"), "uuid", uuid).size()));
            info.addProperty("num2", String.valueOf(AppServer.where(list("follows"), "vid", uuid).size()));
            info.addProperty("serviceNum", String.valueOf(received.size()));
            info.addProperty("avgRank", String.valueOf(averageRank(received)));
            info.addProperty("isFocus", follow(request.param("uuid1"), uuid) != null ? "1" : "0");
            info.add("userTagList", tagsOf(user));
            info.add("commentNumList", new JsonArray());
            info.add("categoryList", new JsonArray());
            JsonArray comments = new JsonArray();
            for (JsonElement e : AppServer.page(received, request.intParam("start", 0), rows(request, 20))) {
                comments.add(receivedComment(e.getAsJsonObject()));
            }
            info.add("commentList", comments);
            info.addProperty("shareUrl", "http://phone.app-backend.example/ydzx/user/" + uuid + ".html");
            return server.ok(AppServer.wrap("otherIndex", info));
        });

        // Following ("1") and unfollowing ("2") a user.
        server.route("UserCenter/focusV", request -> {
            String me = request.param("uuid1"), other = request.param("uuid2");
            if (userById(me) == null || userById(other) == null || me.equals(other)) {
                return server.reply("1", "操作失败", null);
            }
            JsonObject follow = follow(me, other);
            if ("1".equals(request.param("type")) && follow == null) {
                list("follows").add(obj("uuid", me, "vid", other));
            } else if ("2".equals(request.param("type")) && follow != null) {
                list("follows").remove(follow);
            }
            return server.ok(null);
        });
        server.route("UserCenter/focusList", request -> {
            JsonArray focus = new JsonArray();
            for (JsonElement e : AppServer.where(list("follows"), "uuid", request.param("uuid"))) {
                JsonObject other = userById(e.getAsJsonObject().get("vid").getAsString());
                if (other != null) {
                    focus.add(obj("uuid", other.get("uuid").getAsString(), "realname", str(other, "realname"),
                            "avatar", str(other, "avatar"), "gender", str(other, "gender"),
                            "identity", str(other, "identity"), "jobType", str(other, "jobType")));
                }
            }
            return paged(request, "focusList", focus);
        });
        server.route("UserCenter/fansList", request -> {
            JsonArray fans = new JsonArray();
            for (JsonElement e : AppServer.where(list("follows"), "vid", request.param("uuid"))) {
                JsonObject other = userById(e.getAsJsonObject().get("uuid").getAsString());
                if (other != null) {
                    fans.add(obj("uuid", other.get("uuid").getAsString(), "nickname", str(other, "nickname"),
                            "avatar", str(other, "avatar"), "gender", str(other, "gender"), "summary", str(other, "summary")));
                }
            }
            return paged(request, "fansList", fans);
        });
    }

    // Addresses -------------------------------------------------------------------------------

    private void addresses() {
        // The user's addresses; with a store, those outside its delivery range are marked invalid.
        server.route("business/newUserAddress", request -> {
            JsonArray found = new JsonArray();
            JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", request.param("storeId"));
            for (JsonElement e : addressesOf(request.param("uuid"))) {
                JsonObject address = e.getAsJsonObject().deepCopy();
                address.addProperty("uid", str(address, "uuid"));
                address.addProperty("invalid", store != null && !delivers(store, address) ? "1" : "0");
                found.add(address);
            }
            if (found.size() == 0) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("addressList", found);
            data.addProperty("countNum", String.valueOf(found.size()));
            return server.ok(data);
        });
        server.route("business/historicalUserAddress", request -> {
            JsonArray found = addressesOf(request.param("uuid"));
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("addressList", found));
        });
        // Adding (no addressId) or editing an address; "49" when the store doesn't deliver there.
        server.route("business/newEditAddress", request -> {
            if (user(request) == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject[] region = region(request.param("areaId"));
            if (region == null) {
                return server.reply("1", "请选择所在地区", null);
            }
            JsonObject address = AppServer.find(addressesOf(request.param("uuid")), "addressId", request.param("addressId"));
            JsonObject changed = obj("uuid", request.param("uuid"), "userName", request.param("userName"),
                    "cellPhone", request.param("cellPhone"), "house", request.param("house"),
                    "provinceId", str(region[0], "provinceId"), "province", str(region[0], "provinceName"),
                    "cityId", str(region[1], "cityId"), "city", str(region[1], "cityName"),
                    "areaId", str(region[2], "areaId"), "area", str(region[2], "areaName"),
                    "street", address == null ? "" : str(address, "street"),
                    "lat", str(region[2], "lat"), "lng", str(region[2], "lng"), "isDefault", request.param("isDefault"));
            JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", request.param("storeId"));
            if (store != null && !delivers(store, changed)) {
                return server.reply("49", "超出配送范围", null);
            }
            if ("1".equals(request.param("isDefault")) || addressesOf(request.param("uuid")).size() == 0) {
                for (JsonElement e : addressesOf(request.param("uuid"))) {
                    e.getAsJsonObject().addProperty("isDefault", "0");
                }
                changed.addProperty("isDefault", "1");
            }
            if (address == null) {
                changed.addProperty("addressId", nextId("nextAddressId"));
                list("addresses").add(changed);
            } else {
                for (String key : changed.keySet()) {
                    address.add(key, changed.get(key));
                }
                changed = address;
            }
            return server.ok(obj("addId", str(changed, "addressId")));
        });
        server.route("business/deleteAddress", request -> {
            JsonObject address = AppServer.find(list("addresses"), "addressId", request.param("addressId"));
            if (address == null) {
                return server.reply("1", "地址不存在", null);
            }
            list("addresses").remove(address);
            JsonArray left = addressesOf(str(address, "uuid"));
            if ("1".equals(str(address, "isDefault")) && left.size() > 0) {
                left.get(0).getAsJsonObject().addProperty("isDefault", "1");
            }
            return server.ok(null);
        });
        // A pasted address split into name, phone, region and street; "59" when no region is named in it.
        server.route("business/autoRecognizeAddress", request -> {
            String text = request.param("address");
            java.util.regex.Matcher phone = java.util.regex.Pattern.compile("1[0-9]{10}").matcher(text);
            String cellPhone = phone.find() ? phone.group() : "";
            for (JsonElement p : list("regions")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                    for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areaList")) {
                        String area = str(a.getAsJsonObject(), "areaName");
                        int at = text.indexOf(area);
                        if (at < 0) {
                            continue;
                        }
                        String rest = text.substring(at + area.length()).replace(cellPhone, "").trim();
                        String name = "";
                        for (String part : text.substring(0, at).replace(cellPhone, " ").split("[\\s,，:：]+")) {
                            String word = part.replace(str(p.getAsJsonObject(), "provinceName"), "").replace(str(c.getAsJsonObject(), "cityName"), "");
                            if (word.matches("[\\u4e00-\\u9fa5]{2,4}")) {
                                name = word;
                            }
                        }
                        String[] restParts = rest.split("[\\s,，]+", 2);
                        if (name.isEmpty() && restParts.length == 2 && restParts[1].matches("[\\u4e00-\\u9fa5]{2,4}")) {
                            name = restParts[1];
                            rest = restParts[0];
                        }
                        JsonObject found = obj("userName", name, "cellPhone", cellPhone,
                                "provinceId", str(p.getAsJsonObject(), "provinceId"), "provinceName", str(p.getAsJsonObject(), "provinceName"),
                                "cityId", str(c.getAsJsonObject(), "cityId"), "cityName", str(c.getAsJsonObject(), "cityName"),
                                "areaId", str(a.getAsJsonObject(), "areaId"), "areaName", area, "street", rest.replace(name, "").trim(), "house", "");
                        return server.ok(AppServer.wrap("addressList", found));
                    }
                }
            }
            return server.reply("59", "未能识别地址", null);
        });
        // The regions: all of them (areaid "0"), or the provinces and one province's areas.
        server.route("business/getArea", request -> server.ok(AppServer.wrap("provinceList", list("regions"))));
        server.route("business/getCity", request -> {
            if (request.param("parentId").isEmpty()) {
                return server.ok(AppServer.wrap("provinceList", list("regions")));
            }
            JsonObject province = AppServer.find(list("regions"), "provinceId", request.param("parentId"));
            if (province == null) {
                return server.noData();
            }
            JsonArray areas = new JsonArray();
            for (JsonElement c : province.getAsJsonArray("cityList")) {
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areaList")) {
                    areas.add(obj("areaId", str(a.getAsJsonObject(), "areaId"), "areaName", str(a.getAsJsonObject(), "areaName")));
                }
            }
            return server.ok(AppServer.wrap("areaList", areas));
        });
    }

    private JsonArray addressesOf(String uuid) {
        return AppServer.where(list("addresses"), "uuid", uuid);
    }

    private JsonObject defaultAddress(String uuid) {
        JsonArray addresses = addressesOf(uuid);
        JsonObject found = AppServer.find(addresses, "isDefault", "1");
        return found != null || addresses.size() == 0 ? found : addresses.get(0).getAsJsonObject();
    }

    /** Province, city and area of an area id, or null. */
    private JsonObject[] region(String areaId) {
        for (JsonElement p : list("regions")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                JsonObject area = AppServer.find(c.getAsJsonObject().getAsJsonArray("areaList"), "areaId", areaId);
                if (area != null) {
                    return new JsonObject[]{p.getAsJsonObject(), c.getAsJsonObject(), area};
                }
            }
        }
        return null;
    }

    /** A store delivers within 10 km. */
    private static boolean delivers(JsonObject store, JsonObject address) {
        if (str(address, "lat").isEmpty()) {
            return true;
        }
        return StartRoutes.distance(Double.parseDouble(str(address, "lat")), Double.parseDouble(str(address, "lng")),
                store.get("lat").getAsDouble(), store.get("lng").getAsDouble()) <= 10;
    }

    // Orders ----------------------------------------------------------------------------------

    private void orders() {
        // type "1" all, "2" to receive, "3" unpaid, "4" to review; paged when start/rows come.
        server.route("business/userOrder", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("meOrders"), "uuid", request.param("uuid")))) {
                JsonObject order = e.getAsJsonObject();
                String status = str(order, "orderStatus");
                boolean wanted;
                switch (request.param("type")) {
                    case "2":
                        wanted = RECEIVING.contains(status);
                        break;
                    case "3":
                        wanted = "10".equals(status);
                        break;
                    case "4":
                        wanted = "50".equals(status) && "1".equals(str(order, "isComment"));
                        break;
                    default:
                        wanted = true;
                }
                if (wanted && !order.has("userDeleted")) {
                    found.add(orderItem(order));
                }
            }
            return paged(request, "orderList", found);
        });
        server.route("user/userOrderNumInfo", request -> {
            int unpaid = 0, receiving = 0;
            for (JsonElement e : AppServer.where(list("meOrders"), "uuid", request.param("uuid"))) {
                String status = str(e.getAsJsonObject(), "orderStatus");
                unpaid += "10".equals(status) ? 1 : 0;
                receiving += RECEIVING.contains(status) ? 1 : 0;
            }
            int coupons = AppServer.where(AppServer.where(list("couponOrders"), "uuid", request.param("uuid")), "orderStatus", "10").size();
            return server.ok(AppServer.wrap("orderNumInfo", obj("goodsFNum", String.valueOf(unpaid), "goodsSNum", String.valueOf(receiving),
                    "couponFNum", String.valueOf(coupons), "jztFNum", "0")));
        });
        // The gene-test orders show only to a user who has some.
        server.route("store/geneOrderSwitch", request -> server.ok(AppServer.wrap("geneOrderSwitch",
                obj("isShow", AppServer.where(list("gmOrders"), "uuid", request.param("uuid")).size() > 0 ? "1" : "0"))));
        server.route("store/gmOrderList", request -> {
            JsonArray found = AppServer.where(list("gmOrders"), "uuid", request.param("uuid"));
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("orderList", found));
        });
        server.route("store/gmOrderDetail", request -> {
            JsonObject order = AppServer.find(list("gmOrders"), "orderId", request.param("orderId"));
            if (order == null) {
                return server.noData();
            }
            JsonObject info = order.deepCopy();
            JsonElement log = info.remove("orderLog");
            JsonObject detail = AppServer.wrap("orderInfo", info);
            detail.add("orderLog", log == null ? new JsonArray() : log);
            return server.ok(detail);
        });

        // The user deletes ("1") a finished order from the list; the store ("2", "3") from its own.
        server.route("business/deleteOrder", request -> {
            JsonObject order = order(request.param("orderid"));
            if (order == null) {
                return server.reply("1", "订单不存在", null);
            }
            if (!"50".equals(str(order, "orderStatus")) && !"60".equals(str(order, "orderStatus"))) {
                return server.reply("1", "订单未完成，不能删除", null);
            }
            order.addProperty("1".equals(request.param("type")) ? "userDeleted" : "storeDeleted", "1");
            return server.ok(null);
        });
        // Reminding the store of an order that is paid and not yet delivered.
        server.route("store/isReminder", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !"20 30 40".contains(str(order, "orderStatus"))) {
                return server.reply("1", "订单状态不能催单", null);
            }
            order.addProperty("isReminder", "1");
            return server.ok(null);
        });
        // A red packet to share after a finished order.
        server.route("user/myOrderRed", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !str(order, "uuid").equals(request.param("uuid")) || !"50".equals(str(order, "orderStatus"))) {
                return server.reply("6", "暂无红包", null);
            }
            return server.ok(AppServer.wrap("redInfo", obj("redId", "r" + str(order, "orderId"), "redTitle", "恭喜获得分享红包",
                    "redIntro", "分享给好友，大家都可领取购药红包", "redUrl", "http://phone.app-backend.example/ydzx/red/" + str(order, "orderId") + ".html")));
        });
        server.route("business/refundStatus", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !order.has("refundStatus")) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("refundStatus", order.get("refundStatus"));
            data.add("intro", obj("money", str(order, "totalPrice"), "payment", "原路退回"));
            return server.ok(data);
        });
        // A medication list (an order's drugs, by the order's id).
        server.route("business/medicationDetail", request -> {
            JsonObject order = order(request.param("medicationId"));
            if (order == null) {
                return server.noData();
            }
            JsonArray drugs = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("drugList")) {
                JsonObject drug = e.getAsJsonObject();
                drugs.add(obj("drugId", str(drug, "drugId"), "drugName", str(drug, "drugName"), "drugNum", str(drug, "drugNum"),
                        "drugPrice", str(drug, "drugPrice"), "drugPic", str(drug, "drugPic"), "pack", str(drug, "pack"),
                        "OTC", "1", "xiyao", "1", "yibao", "0", "numberType", "1"));
            }
            return server.ok(AppServer.wrap("medicationList", drugs));
        });
        // The orders of a store (storeId) or of the clerk who handles them (uuid), by status ("" for all).
        server.route("business/orderList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : newestFirst(list("meOrders"))) {
                JsonObject order = e.getAsJsonObject();
                boolean mine = request.params.containsKey("storeId") ? str(order, "storeId").equals(request.param("storeId"))
                        : str(order, "handleId").equals(request.param("uuid"));
                if (mine && !order.has("storeDeleted") && (request.param("orderStatus").isEmpty()
                        || str(order, "orderStatus").equals(request.param("orderStatus")))) {
                    JsonObject item = orderItem(order);
                    item.addProperty("userPhone", str(order, "cellPhone"));
                    item.addProperty("userName", str(order, "userName"));
                    item.addProperty("isOnly", "0");
                    item.addProperty("isExpress", str(order, "isExpress"));
                    found.add(item);
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("orderList", found));
        });
        // The store has delivered an order on its way (70), or the user has fetched a self-pickup one (90).
        server.route("business/delivery", request -> {
            JsonObject order = order(request.param("orderId"));
            boolean pickup = order != null && "到店自提".equals(str(order, "deliverName"));
            if (order == null || !("40".equals(str(order, "orderStatus")) || pickup && "20".equals(str(order, "orderStatus")))) {
                return server.reply("37", "订单状态已变更", null);
            }
            order.addProperty("orderStatus", pickup ? "90" : "70");
            return server.ok(null);
        });
        // The store owner gives a paid order to a clerk, who prepares it (30).
        server.route("business/allotOrder", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || userById(request.param("uuid")) == null) {
                return server.reply("1", "参数错误", null);
            }
            if ("20".equals(str(order, "orderStatus"))) {
                order.addProperty("orderStatus", "30");
            }
            order.addProperty("handleId", request.param("uuid"));
            order.addProperty("handleName", request.param("userName"));
            order.addProperty("handleAvatar", request.param("avatar"));
            order.addProperty("handleType", request.param("userType"));
            return server.ok(null);
        });
        // Applying to close an order (reviewed by the platform), its state, and withdrawing it.
        server.route("business/closeOrder", request -> {
            JsonObject order = order(request.param("orderid"));
            if (order == null) {
                return server.reply("1", "订单不存在", null);
            }
            if (order.has("closeApply") && !"0".equals(str(order.getAsJsonObject("closeApply"), "states"))) {
                return server.reply("39", "订单已审核", null);
            }
            order.add("closeApply", obj("complainId", "c" + str(order, "orderId"), "reasonId", request.param("reasonid"),
                    "reasonContent", request.param("reason"), "reasonDetial", request.param("reasondetial"),
                    "image1", request.param("image1"), "image2", request.param("image2"), "image3", request.param("image3"),
                    "states", "0", "content", "审核中"));
            return server.ok(null);
        });
        server.route("business/closeOrderDetail", request -> {
            JsonObject order = order(request.param("orderid"));
            if (order == null || !order.has("closeApply")) {
                return server.noData();
            }
            if (!"0".equals(str(order.getAsJsonObject("closeApply"), "states"))) {
                return server.reply("39", "订单已审核", null);
            }
            return server.ok(AppServer.wrap("reviewOrderDetail", order.get("closeApply")));
        });
        server.route("business/cancelOrder", request -> {
            JsonObject order = order(request.param("orderid"));
            if (order == null || !order.has("closeApply")) {
                return server.reply("1", "没有关闭申请", null);
            }
            order.remove("closeApply");
            return server.ok(null);
        });
        // A clerk's allowance: the orders finished by the clerk, by month.
        server.route("business/employeeAllowanceList", request -> {
            java.util.TreeMap<String, Double> months = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
            double total = 0;
            for (JsonElement e : AppServer.where(AppServer.where(list("meOrders"), "handleId", request.param("uuid")), "orderStatus", "50")) {
                double allowance = Double.parseDouble(str(e.getAsJsonObject(), "allowance").isEmpty() ? "0" : str(e.getAsJsonObject(), "allowance"));
                String month = new SimpleDateFormat("yyyy-MM").format(new Date(Long.parseLong(str(e.getAsJsonObject(), "orderTime")) * 1000));
                months.merge(month, allowance, Double::sum);
                total += allowance;
            }
            if (months.isEmpty()) {
                return server.noData();
            }
            JsonArray list = new JsonArray();
            months.forEach((month, sum) -> list.add(obj("months", month, "allowanceSum", String.format("%.2f", sum))));
            JsonObject data = AppServer.wrap("allowanceList", list);
            data.add("totalInfo", obj("totalAllowance", String.format("%.2f", total)));
            return server.ok(data);
        });
        // An order of the older order screens as the share-order and zero-price screens show it (the store part's, that
        // business/userOrderUniteList gives, by StoreRoutes).
        forMeOrders("business/userOrderUniteInfo", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null || !str(order, "uuid").equals(request.param("uuid"))) {
                return server.noData();
            }
            String status = str(order, "orderStatus");
            JsonObject info = obj("orderId", str(order, "orderId"), "orderSn", str(order, "orderSn"), "orderStatus", status,
                    "statusText", statusText(status), "orderPrice", str(order, "totalPrice"), "goodsPrice", str(order, "goodsPrice"),
                    "deliverPrice", str(order, "deliverPrice"), "orderTime", str(order, "orderTime"), "addTime", str(order, "orderTime"),
                    "serverTime", String.valueOf(System.currentTimeMillis() / 1000), "countdownTime", "1800",
                    "payStatus", str(order, "payStatus"), "trueName", str(order, "userName"), "mobPhone", str(order, "cellPhone"),
                    "address", str(order, "address"), "storeId", str(order, "storeId"), "storeName", str(order, "storeName"),
                    "deliverName", str(order, "deliverName"), "finishedTime", str(order, "finishedTime"), "expSn", str(order, "expSn"));
            JsonObject detail = AppServer.wrap("orderInfo", info);
            JsonArray goods = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("drugList")) {
                JsonObject drug = e.getAsJsonObject();
                goods.add(obj("goodsId", str(drug, "goodsId"), "goodsName", str(drug, "drugName"), "goodsImage", str(drug, "drugPic"),
                        "goodsPrice", str(drug, "drugPrice"), "goodsNum", str(drug, "drugNum"), "specInfo", str(drug, "pack"), "showService", "0"));
            }
            detail.add("orderGoods", goods);
            detail.add("orderButtonStatus", obj("payShow", "10".equals(status) ? "1" : "0", "cancelShow", "10".equals(status) ? "1" : "0",
                    "confirmShow", RECEIVING.contains(status) ? "1" : "0", "evaluationShow", "50".equals(status) && "1".equals(str(order, "isComment")) ? "1" : "0",
                    "deleteShow", "50".equals(status) || "60".equals(status) ? "1" : "0", "logisticsShow", str(order, "expSn").isEmpty() ? "0" : "1",
                    "remindersShow", "20".equals(status) ? "1" : "0", "serviceShow", "0", "selfmentionShow", "0", "refundShow", "0"));
            return server.ok(detail);
        });
        // The advice on taking an order's medicines, as a page.
        server.route("business/orderMedicationAdvice", request -> order(request.param("orderId")) == null ? server.noData()
                : server.ok(obj("adviceUrl", "http://phone.app-backend.example/ydzx/advice/" + request.param("orderId") + ".html?type="
                + request.param("type") + "&age=" + request.param("age"))));
    }

    private static final java.util.List<String> RECEIVING = java.util.Arrays.asList("20", "30", "40", "70", "90");

    private JsonObject order(String orderId) {
        return AppServer.find(list("meOrders"), "orderId", orderId);
    }

    /** An order as the order lists show it. */
    private JsonObject orderItem(JsonObject order) {
        JsonObject item = obj("orderId", str(order, "orderId"), "storeId", str(order, "storeId"), "storeName", str(order, "storeName"),
                "storeType", "1", "orderTime", str(order, "orderTime"), "orderStatus", str(order, "orderStatus"),
                "orderPrice", str(order, "totalPrice"), "deliverPrice", str(order, "deliverPrice"), "address", str(order, "address"),
                "isComment", str(order, "isComment"), "isDelete", "50".equals(str(order, "orderStatus")) || "60".equals(str(order, "orderStatus")) ? "1" : "0",
                "shippingId", "1", "storePic", "");
        JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", str(order, "storeId"));
        if (store != null) {
            item.addProperty("storePic", str(store, "img"));
        }
        item.add("drugList", order.get("drugList"));
        return item;
    }

    private static String statusText(String status) {
        switch (status) {
            case "10":
                return "待付款";
            case "20":
                return "已付款";
            case "30":
                return "配药中";
            case "40":
                return "送药中";
            case "50":
                return "已完成";
            case "60":
                return "已关闭";
            default:
                return "处理中";
        }
    }

    // Reviews ---------------------------------------------------------------------------------

    private void reviews() {
        // What an order lets the user review: its drugs (each once) and the store.
        server.route("drugComment/orderCommentInfo", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null) {
                return server.noData();
            }
            JsonArray goods = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("drugList")) {
                JsonObject drug = e.getAsJsonObject();
                JsonObject item = obj("drugId", str(drug, "drugId"), "storeId", str(order, "storeId"), "goodsId", str(drug, "goodsId"),
                        "drugName", str(drug, "drugName"), "drugPic", str(drug, "drugPic"), "form", str(drug, "pack"),
                        "companyName", "", "OTC", "1", "yibao", "0", "xiyao", "1", "jiyao", "0", "numberType", "1");
                item.addProperty("isComment", drugComment(str(order, "uuid"), str(order, "orderId"), str(drug, "drugId")) != null ? "1" : "0");
                goods.add(item);
            }
            JsonObject data = AppServer.wrap("goodsList", goods);
            data.add("storeComment", obj("storeId", str(order, "storeId"), "isShow",
                    AppServer.where(list("storeComments"), "orderId", str(order, "orderId")).size() == 0 ? "1" : "0"));
            return server.ok(data);
        });
        // A drug of an order reviewed (rank 1-5, no text or 10-140 characters).
        server.route("drugComment/commentDrug", request -> {
            JsonObject order = order(request.param("orderId"));
            int length = request.param("content").trim().length();
            if (order == null || !str(order, "uuid").equals(request.param("uuid")) || parseDouble(request.param("rank")) < 1
                    || length > 0 && length < 10 || length > 140) {
                return server.reply("1", "评论失败", null);
            }
            if (drugComment(request.param("uuid"), request.param("orderId"), request.param("drugId")) != null) {
                return server.reply("1", "已评价", null);
            }
            String drugName = "";
            for (JsonElement e : order.getAsJsonArray("drugList")) {
                if (str(e.getAsJsonObject(), "drugId").equals(request.param("drugId"))) {
                    drugName = str(e.getAsJsonObject(), "drugName");
                }
            }
            list("drugComments").add(obj("dataId", nextId("nextCommentId"), "uuid", request.param("uuid"), "orderId", request.param("orderId"),
                    "goodsId", request.param("goodsId"), "drugId", request.param("drugId"), "drugName", drugName,
                    "storeId", str(order, "storeId"), "rank", request.param("rank"), "content", request.param("content"),
                    "addTime", now(), "status", "1", "jifen", "5"));
            markCommented(order);
            return server.ok(null);
        });
        server.route("drugComment/userCommentList", request -> paged(request, "commentList",
                withEpoch(newestFirst(AppServer.where(list("drugComments"), "uuid", request.param("uuid"))), "addTime")));
        server.route("drugComment/deleteComment", request -> {
            JsonObject comment = AppServer.find(AppServer.where(list("drugComments"), "uuid", request.param("uuid")), "dataId", request.param("dataId"));
            if (comment == null) {
                return server.reply("1", "删除失败", null);
            }
            list("drugComments").remove(comment);
            return server.ok(null);
        });
        // The user's drug reviews grouped by drug.
        server.route("DrugReview/getMyReviewList", request -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("drugComments"), "uuid", request.param("uuid")))) {
                JsonObject comment = e.getAsJsonObject();
                JsonObject group = null;
                for (JsonElement g : groups) {
                    if (str(g.getAsJsonObject().getAsJsonObject("drugInfo"), "drugId").equals(str(comment, "drugId"))) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    JsonObject drug = StartRoutes.drug(server, str(comment, "storeId"), str(comment, "drugId"));
                    group = new JsonObject();
                    group.add("drugInfo", drug != null ? drug : obj("drugId", str(comment, "drugId"), "drugName", str(comment, "drugName")));
                    group.add("reviewList", new JsonArray());
                    groups.add(group);
                }
                JsonObject review = obj("addTime", str(comment, "addTime"), "jifen", str(comment, "jifen"), "status", str(comment, "status"),
                        "reason", "", "content", str(comment, "content"));
                review.add("tagList", new JsonArray());
                group.getAsJsonArray("reviewList").add(review);
            }
            return paged(request, "list", groups);
        });
        // The user's reviews of stores.
        server.route("store/ucommentlist", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("storeComments"), "uuid", request.param("uuid")))) {
                JsonObject comment = e.getAsJsonObject().deepCopy();
                JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", str(comment, "storeId"));
                comment.addProperty("dataId", str(comment, "commentId"));
                comment.addProperty("storeName", store == null ? "" : str(store, "storeName"));
                comment.addProperty("addTime", epoch(str(comment, "addTime")));
                found.add(comment);
            }
            return paged(request, "commentList", found);
        });
        server.route("store/deletecomment", request -> {
            JsonObject comment = AppServer.find(AppServer.where(list("storeComments"), "uuid", request.param("uuid")), "commentId", request.param("dataId"));
            if (comment == null) {
                return server.reply("1", "删除失败", null);
            }
            list("storeComments").remove(comment);
            return server.ok(null);
        });
        // The user's reviews of pharmacists, and deleting one.
        server.route("employee/employeeCommentList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("expertComments"), "userUuid", request.param("uuid")))) {
                JsonObject comment = e.getAsJsonObject();
                JsonObject expert = userById(str(comment, "darenUuid"));
                found.add(obj("id", str(comment, "commentId"), "uid", str(comment, "darenUuid"),
                        "userName", expert == null ? "" : str(expert, "realname"), "rank", str(comment, "rank"),
                        "content", str(comment, "content"), "addTime", epoch(str(comment, "date"))));
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("commentList", found));
        });
        server.route("employee/delEmployeeComment", request -> {
            JsonObject comment = AppServer.find(list("expertComments"), "commentId", request.param("id"));
            if (comment == null) {
                return server.reply("1", "删除失败", null);
            }
            list("expertComments").remove(comment);
            return server.ok(null);
        });
        // The consultations the user can still rate (type "2": those rated).
        server.route("UserCenter/commentList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("consultations"), "uuid", request.param("uuid")))) {
                JsonObject consult = e.getAsJsonObject();
                boolean rated = AppServer.find(list("expertComments"), "deductionId", str(consult, "deductionId")) != null;
                if (rated == "2".equals(request.param("type"))) {
                    JsonObject expert = userById(str(consult, "chemistUuid"));
                    found.add(obj("commentId", str(consult, "deductionId"), "deductionId", str(consult, "deductionId"),
                            "chemistUuid", str(consult, "chemistUuid"), "realname", expert == null ? "" : str(expert, "realname"),
                            "avatar", expert == null ? "" : str(expert, "avatar"), "date", str(consult, "date"), "sectionList", str(consult, "sectionList")));
                }
            }
            return paged(request, "commentList", found);
        });
        // The reviews an expert received.
        server.route("UserCenter/receiveCommentList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("expertComments"), "darenUuid", request.param("uuid")))) {
                found.add(receivedComment(e.getAsJsonObject()));
            }
            return paged(request, "receiveCommentList", found);
        });
    }

    private JsonObject drugComment(String uuid, String orderId, String drugId) {
        for (JsonElement e : AppServer.where(AppServer.where(list("drugComments"), "uuid", uuid), "orderId", orderId)) {
            if (str(e.getAsJsonObject(), "drugId").equals(drugId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An order is no longer open for review ("isComment" "1") once each of its drugs is reviewed. */
    private void markCommented(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("drugList")) {
            if (drugComment(str(order, "uuid"), str(order, "orderId"), str(e.getAsJsonObject(), "drugId")) == null) {
                return;
            }
        }
        order.addProperty("isComment", "0");
    }

    // Favourites (the favourites that CommonRoutes keeps) -------------------------------------

    private void favourites() {
        server.route("user/favorStoreList", request -> {
            JsonArray found = new JsonArray();
            double lat = parseDouble(request.param("lat")), lng = parseDouble(request.param("lng"));
            for (JsonObject store : favourite(request.param("uuid"), "store", "stores", "storeId")) {
                JsonObject item = store.deepCopy();
                item.addProperty("distance", String.format("%.1fkm", StartRoutes.distance(lat, lng,
                        store.get("lat").getAsDouble(), store.get("lng").getAsDouble())));
                item.add("ydActivityList", new JsonArray());
                found.add(item);
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("storeDetail", found));
        });
        server.route("user/favorDrugList", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject drug : favourite(request.param("uuid"), "drug", "goods", "drugId")) {
                found.add(obj("drugId", str(drug, "drugId"), "storeId", str(drug, "storeId"), "drugName", str(drug, "drugName"),
                        "form", str(drug, "form"), "drugImg", str(drug, "picPath")));
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("favDrugList", found));
        });
        server.route("user/favorArticleList", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject article : favourite(request.param("uuid"), "article", "meArticles", "articleId")) {
                found.add(article);
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("articleList", found));
        });
        // The older favourite lists: stores, drugs and news.
        server.route("store/collectlist", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject store : favourite(request.param("uuid"), "store", "stores", "storeId")) {
                found.add(obj("dataId", str(store, "storeId"), "dataTitle", str(store, "storeName"), "storePic", str(store, "img"), "favTime", epoch(today())));
            }
            return paged(request, "collectList", found);
        });
        server.route("find/drugCollectList", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject drug : favourite(request.param("uuid"), "drug", "goods", "drugId")) {
                found.add(obj("dataId", str(drug, "drugId"), "dataTitle", str(drug, "drugName"), "drugPic", str(drug, "picPath"),
                        "companyName", str(drug, "companyName"), "form", str(drug, "form"), "OTC", str(drug, "OTC"), "favTime", epoch(today()),
                        "indication", "", "isWeiHu", "0", "numberType", "1", "pack", "", "xiyao", "1", "yibao", "0"));
            }
            return paged(request, "collectList", found);
        });
        server.route("news/infofavorlist", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject article : favourite(request.param("uuid"), "article", "meArticles", "articleId")) {
                found.add(obj("dataId", str(article, "articleId"), "dataTitle", str(article, "title"), "dataType", "1",
                        "albumType", "0", "favTime", epoch(str(article, "time"))));
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("infofavorList", found));
        });
    }

    /** The entries of a list that the user keeps as favourites of the type. */
    private java.util.List<JsonObject> favourite(String uuid, String type, String listName, String idKey) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : AppServer.where(AppServer.where(list("favorites"), "uuid", uuid), "type", type)) {
            JsonObject item = AppServer.find(list(listName), idKey, str(e.getAsJsonObject(), "dataId"));
            if (item != null) {
                found.add(item);
            }
        }
        return found;
    }

    private static double parseDouble(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Coupons, vouchers and red packets -------------------------------------------------------

    private void coupons() {
        server.route("user/couponlist", request -> {
            JsonArray found = withEpoch(AppServer.where(list("meCoupons"), "uuid", request.param("uuid")), "expiryDate");
            if (found.size() == 0) {
                return server.noData();
            }
            JsonObject data = AppServer.wrap("couponList", found);
            data.addProperty("couponNum", String.valueOf(found.size()));
            return server.ok(data);
        });
        // The stores where a coupon is taken, nearest first.
        server.route("user/couponStoreList", request -> {
            JsonObject coupon = AppServer.find(list("meCoupons"), "couponId", request.param("couponId"));
            if (coupon == null) {
                return server.noData();
            }
            JsonArray stores = new JsonArray();
            for (JsonElement id : coupon.getAsJsonArray("storeIds")) {
                JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", id.getAsString());
                if (store != null) {
                    stores.add(obj("storeId", str(store, "storeId"), "storeName", str(store, "storeName"), "storePic", str(store, "img"),
                            "storeType", "1", "handleStatus", "1", "keyType", "", "isDocking", "1", "fansNum", "0"));
                }
            }
            return paged(request, "storeInfoList", stores);
        });
        // Vouchers of a type ("1" exchange, "2" cash), status "1" to use, "2" used or expired.
        server.route("coupon/userCouponList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : AppServer.where(AppServer.where(list("meVouchers"), "uuid", request.param("uuid")), "type", request.param("type"))) {
                boolean open = "1".equals(str(e.getAsJsonObject(), "couponStatus"));
                if (open == "1".equals(request.param("status"))) {
                    found.add(e);
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("userCouponList", found));
        });
        // A store checks a voucher's 12-character number: it is used up there.
        server.route("coupon/verifyCoupon", request -> {
            JsonObject voucher = AppServer.find(list("meVouchers"), "couponNumber", request.param("couponNumber").trim());
            if (voucher == null || !"1".equals(str(voucher, "couponStatus"))) {
                return server.reply("7", "该券不存在或已使用", null);
            }
            if (!str(voucher, "storeId").isEmpty() && !str(voucher, "storeId").equals(request.param("storeId"))) {
                return server.reply("1", "该券不能在本店使用", null);
            }
            voucher.addProperty("couponStatus", "2");
            JsonObject info = obj("type", str(voucher, "type"), "couponNumber", str(voucher, "couponNumber"), "verifyTime", now(),
                    "couponAmount", str(voucher, "couponAmount"), "couponIntro", str(voucher, "useExplain"),
                    "couponName", str(voucher, "couponName"), "couponPic", str(voucher, "couponPic"), "storeId", request.param("storeId"));
            list("verifiedVouchers").add(info);
            return server.ok(AppServer.wrap("verifyInfo", info));
        });
        server.route("coupon/verifyCouponLog", request -> {
            JsonArray found = newestFirst(AppServer.where(list("verifiedVouchers"), "storeId", request.param("storeId")));
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("verifyInfoList", found));
        });
        // Voucher orders: type "2" all, "3" unpaid, "4" paid, "1" refunded; with the unpaid count.
        server.route("coupon/couponOrderList", request -> {
            JsonArray mine = AppServer.where(list("couponOrders"), "uuid", request.param("uuid"));
            JsonArray found = new JsonArray();
            for (JsonElement e : newestFirst(mine)) {
                JsonObject order = e.getAsJsonObject();
                String status = str(order, "status");
                if ("2".equals(request.param("type")) || "3".equals(request.param("type")) && "10".equals(status)
                        || "4".equals(request.param("type")) && "20".equals(status) || "1".equals(request.param("type")) && "30".equals(status)) {
                    found.add(couponOrderItem(order));
                }
            }
            JsonObject data = AppServer.wrap("couponList", found);
            data.add("noPaynum", obj("noPayNum", String.valueOf(AppServer.where(mine, "status", "10").size())));
            return found.size() == 0 && !"1".equals(request.param("type")) ? server.noData() : server.ok(data);
        });
        server.route("coupon/couponOrderInfo", request -> {
            JsonObject order = AppServer.find(AppServer.where(list("couponOrders"), "uuid", request.param("uuid")), "orderId", request.param("orderId"));
            if (order == null) {
                return server.noData();
            }
            JsonObject info = couponOrderItem(order);
            info.addProperty("couponId", str(order, "couponId"));
            info.addProperty("orderTime", str(order, "orderTime"));
            info.addProperty("intro", str(order, "couponIntro"));
            JsonObject data = AppServer.wrap("couponOrderInfo", info);
            data.add("voucherList", withEpoch(withEpoch(order.getAsJsonArray("voucherList"), "endDate"), "timeDate"));
            return server.ok(data);
        });
        server.route("coupon/deleteOrder", request -> {
            JsonObject order = AppServer.find(AppServer.where(list("couponOrders"), "uuid", request.param("uuid")), "orderId", request.param("orderId"));
            if (order == null || "20".equals(str(order, "status"))) {
                return server.reply("1", "该订单不能删除", null);
            }
            list("couponOrders").remove(order);
            return server.ok(null);
        });
        // Refunding the unused vouchers of an order (type "1" all of them, "2" the number num).
        server.route("coupon/couponRefund", request -> {
            JsonObject order = AppServer.find(AppServer.where(list("couponOrders"), "uuid", request.param("uuid")), "orderId", request.param("orderId"));
            if (order == null || !"1".equals(str(order, "isBack"))) {
                return server.reply("1", "该订单不支持退款", null);
            }
            int wanted = "1".equals(request.param("type")) ? Integer.MAX_VALUE : request.intParam("num", 0), refunded = 0;
            for (JsonElement e : order.getAsJsonArray("voucherList")) {
                JsonObject voucher = e.getAsJsonObject();
                if (refunded < wanted && "1".equals(str(voucher, "status"))) {
                    voucher.addProperty("status", "4");
                    voucher.add("refundStatus", refundSteps(now()));
                    refunded++;
                }
            }
            if (refunded == 0) {
                return server.reply("1", "没有可退款的券", null);
            }
            order.addProperty("status", "30");
            return server.ok(null);
        });
        server.route("coupon/couponRefundSchedule", request -> {
            for (JsonElement o : AppServer.where(list("couponOrders"), "uuid", request.param("uuid"))) {
                JsonObject voucher = AppServer.find(o.getAsJsonObject().getAsJsonArray("voucherList"), "voucherId", request.param("voucherId"));
                if (voucher != null && voucher.has("refundStatus")) {
                    JsonObject data = AppServer.wrap("refundStatus", voucher.get("refundStatus"));
                    data.add("intro", obj("money", str(voucher, "amount"), "payment", "原路退回"));
                    return server.ok(data);
                }
            }
            return server.noData();
        });

        // Red packets: type "1" the expired and used ones, otherwise those to use.
        server.route("user/newMyRedList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : AppServer.where(list("meRedPackets"), "uuid", request.param("uuid"))) {
                JsonObject red = e.getAsJsonObject();
                boolean open = "1".equals(str(red, "redStatus"));
                boolean fits = request.param("price").isEmpty() || parseDouble(request.param("price")) >= parseDouble(str(red, "minPrice"));
                if (open != "1".equals(request.param("type")) && (!open || fits)) {
                    found.add(red);
                }
            }
            return paged(request, "redList", found);
        });
        server.route("user/historyRedList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : AppServer.where(list("meRedPackets"), "uuid", request.param("uuid"))) {
                if (!"1".equals(str(e.getAsJsonObject(), "redStatus"))) {
                    found.add(e);
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("redList", found));
        });
        // Exchanging a red-packet code: once per user.
        server.route("business/newRedMoney", request -> {
            JsonObject code = AppServer.find(list("redCodes"), "code", request.param("code").trim());
            if (user(request) == null || code == null) {
                return server.reply("1", "兑换码无效", null);
            }
            for (JsonElement e : AppServer.where(list("meRedPackets"), "uuid", request.param("uuid"))) {
                if (str(e.getAsJsonObject(), "code").equals(str(code, "code"))) {
                    return server.reply("1", "您已兑换过该红包", null);
                }
            }
            JsonObject red = code.deepCopy();
            red.addProperty("redId", nextId("nextRedId"));
            red.addProperty("uuid", request.param("uuid"));
            red.addProperty("redStatus", "1");
            red.addProperty("redSource", "兑换码");
            list("meRedPackets").add(red);
            return server.ok(null);
        });
    }

    private static JsonObject couponOrderItem(JsonObject order) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"orderId", "couponName", "couponPic", "couponIntro", "couponNum", "orderAmount", "outSn", "isBack", "status"}) {
            item.addProperty(key, str(order, key));
        }
        item.addProperty("noPayNum", "10".equals(str(order, "status")) ? "1" : "0");
        item.addProperty("canDelete", "20".equals(str(order, "status")) ? "0" : "1");
        return item;
    }

    private static JsonArray refundSteps(String time) {
        JsonArray steps = new JsonArray();
        steps.add(obj("refundProcess", "1", "refundState", "申请退款", "refundTime", time, "refundDetail", "退款申请已提交", "refundOrder", "1"));
        steps.add(obj("refundProcess", "0", "refundState", "退款中", "refundTime", "", "refundDetail", "预计1-3个工作日退回", "refundOrder", "2"));
        return steps;
    }

    // Wallet: service income and its withdrawals, payout accounts, consultation income -------

    private void wallet() {
        server.route("UserCenter/userWithdrawBalance", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            if (wallet == null) {
                return server.noData();
            }
            double balance = parseDouble(str(wallet, "balance")), freeze = parseDouble(str(wallet, "freeze"));
            boolean bound = !boundAccounts(wallet).isEmpty();
            boolean can = bound && balance >= parseDouble(str(wallet, "minMoney"));
            JsonObject data = new JsonObject();
            data.add("withdrawBalance", obj("isBind", bound ? "1" : "0", "account", money(balance), "freeze", money(freeze),
                    "realAccount", money(balance + freeze), "status", can ? "1" : "0",
                    "reason", !bound ? "请先绑定收款账户" : can ? "每月可提现一次" : "可提现金额不足" + str(wallet, "minMoney") + "元"));
            data.add("todayProfit", profit(request.param("uuid"), today()));
            data.add("weekProfit", profit(request.param("uuid"), today().substring(0, 7)));
            data.add("monthProfit", profit(request.param("uuid"), today().substring(0, 7)));
            java.util.List<String> ranking = salesRanking();
            data.addProperty("number", String.valueOf(ranking.indexOf(request.param("uuid")) + 1));
            return server.ok(data);
        });
        server.route("userCenter/userSaleRank", request -> {
            JsonArray ranks = new JsonArray();
            for (String uuid : salesRanking()) {
                JsonObject total = profit(uuid, "");
                JsonObject user = userById(uuid);
                ranks.add(obj("realname", user == null ? "" : str(user, "realname"), "orderPrice", str(total, "orderPrice"),
                        "servicePrice", str(total, "servicePrice")));
            }
            return paged(request, "userRank", ranks);
        });
        // type: the account to withdraw to ("1" bank, "2" Alipay, "3" WeChat).
        server.route("UserCenter/userWithdrawInfo", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            if (wallet == null) {
                return server.noData();
            }
            JsonObject info = obj("account", str(wallet, "balance"), "minMoney", str(wallet, "minMoney"), "freeze", str(wallet, "freeze"),
                    "bindBank", wallet.has("bank") ? "1" : "0", "bindAli", wallet.has("ali") ? "1" : "0", "bindWx", wallet.has("wx") ? "1" : "0",
                    "bankId", "", "bankName", "", "bankAccount", "");
            if (wallet.has("bank")) {
                info.addProperty("cardAccount", str(wallet.getAsJsonObject("bank"), "account"));
                info.addProperty("cardName", str(wallet.getAsJsonObject("bank"), "subbranch"));
            }
            info.addProperty("aliAccount", wallet.has("ali") ? str(wallet.getAsJsonObject("ali"), "account") : "");
            info.addProperty("wxAccount", wallet.has("wx") ? str(wallet.getAsJsonObject("wx"), "account") : "");
            info.addProperty("nickname", wallet.has("wx") ? str(wallet.getAsJsonObject("wx"), "nickname") : "");
            for (JsonObject account : boundAccounts(wallet)) {
                if (str(info, "bankId").isEmpty() || str(account, "bankId").equals(request.param("type"))) {
                    info.addProperty("bankId", str(account, "bankId"));
                    info.addProperty("bankName", str(account, "bankName"));
                    info.addProperty("bankAccount", str(account, "account"));
                }
            }
            return server.ok(AppServer.wrap("withdrawInfo", info));
        });
        server.route("UserCenter/userGetAccount", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            JsonArray accounts = new JsonArray();
            if (wallet != null) {
                boundAccounts(wallet).forEach(accounts::add);
            }
            return accounts.size() == 0 ? server.noData() : server.ok(AppServer.wrap("accountInfo", accounts));
        });
        // Withdrawing service income to a bound account: at least the minimum, at most the balance.
        server.route("UserCenter/userContinueWithdraw", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            if (wallet == null) {
                return server.reply("1", "用户不存在", null);
            }
            JsonObject account = null;
            for (JsonObject a : boundAccounts(wallet)) {
                if (str(a, "bankId").equals(request.param("bankId"))) {
                    account = a;
                }
            }
            double money = parseDouble(request.param("money")), balance = parseDouble(str(wallet, "balance"));
            if (account == null) {
                return server.reply("1", "请先绑定收款账户", null);
            }
            if (money < parseDouble(str(wallet, "minMoney")) || money > balance) {
                return server.reply("1", "提现金额不得低于" + str(wallet, "minMoney") + "元且不得高于可提现金额", null);
            }
            wallet.addProperty("balance", money(balance - money));
            JsonObject withdrawal = withdrawal(request.param("uuid"), "service", str(account, "bankName"), str(account, "account"), money, "");
            withdrawal.addProperty("bankId", str(account, "bankId"));
            return server.ok(obj("withdrawId", str(withdrawal, "withdrawId")));
        });
        server.route("UserCenter/userWithdrawStatus", request -> {
            JsonObject withdrawal = AppServer.find(AppServer.where(list("withdrawals"), "uuid", request.param("uuid")), "withdrawId", request.param("withdrawId"));
            return withdrawal == null ? server.noData() : server.ok(AppServer.wrap("withdrawInfo", withdrawal));
        });
        // The withdrawals of a month (date "yyyy-MM", all when empty): as the record list and as the older list.
        server.route("UserCenter/userWithdrawLog", request -> {
            JsonArray records = new JsonArray(), older = new JsonArray(), dates = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("withdrawals"), "uuid", request.param("uuid")))) {
                JsonObject w = e.getAsJsonObject();
                if (!str(w, "withdrawTime").startsWith(request.param("date"))) {
                    continue;
                }
                JsonObject record = new JsonObject();
                record.addProperty("withdrawDate", str(w, "withdrawDate"));
                record.add("withdrawInfo", w);
                records.add(record);
                older.add(obj("withdrawId", str(w, "withdrawId"), "account", str(w, "account"), "bankName", str(w, "bankName"),
                        "date", str(w, "withdrawTime"), "money", str(w, "money"), "taxMoney", str(w, "taxMoney"), "lastMoney", str(w, "lastMoney"),
                        "status", str(w, "status"), "reason", str(w, "reason"), "jifen", str(w, "jifen")));
                if (AppServer.find(dates, "date", str(w, "withdrawDate")) == null) {
                    dates.add(obj("date", str(w, "withdrawDate")));
                }
            }
            int start = request.intParam("start", 0), rows = rows(request, 15);
            JsonObject data = AppServer.wrap("withdrawList", AppServer.page(records, start, rows));
            data.add("Record", AppServer.page(older, start, rows));
            data.add("dateList", dates);
            return data.getAsJsonArray("withdrawList").size() == 0 ? server.noData() : server.ok(data);
        });
        // Income in, withdrawals out, between two dates.
        server.route("UserCenter/userServerLog", request -> {
            String begin = request.param("beginDate"), end = request.param("endDate");
            JsonArray bills = new JsonArray();
            double income = 0, outlay = 0;
            for (JsonElement e : newestFirst(AppServer.where(list("incomeLogs"), "uuid", request.param("uuid")))) {
                JsonObject log = e.getAsJsonObject();
                if (between(str(log, "billDate"), begin, end)) {
                    income += parseDouble(str(log, "amount"));
                    bills.add(obj("icon", "", "amount", "+" + str(log, "amount"), "billDate", str(log, "billDate"), "billNote", str(log, "incomeNote"), "billType", "1"));
                }
            }
            for (JsonElement e : newestFirst(AppServer.where(list("withdrawals"), "uuid", request.param("uuid")))) {
                JsonObject w = e.getAsJsonObject();
                if (between(str(w, "withdrawTime"), begin, end)) {
                    outlay += parseDouble(str(w, "money"));
                    bills.add(obj("icon", "", "amount", "-" + str(w, "money"), "billDate", str(w, "withdrawTime"), "billNote", "提现到" + str(w, "bankName"), "billType", "2"));
                }
            }
            JsonObject data = obj("income", money(income), "outlay", money(outlay));
            data.add("list", AppServer.page(bills, request.intParam("start", 0), rows(request, 20)));
            return bills.size() == 0 ? server.noData() : server.ok(data);
        });

        // Payout accounts: "1" a bank card, "2" Alipay, "3" WeChat; the holder must be the person of the
        // approved personal certification.
        server.route("money/bindBankInfo", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            if (wallet == null) {
                return server.noData();
            }
            JsonObject info = obj("infoId", request.param("uuid"));
            if (wallet.has("bank")) {
                JsonObject bank = wallet.getAsJsonObject("bank");
                for (String key : new String[]{"name", "idCode", "subbranch", "bankPlace", "account"}) {
                    info.addProperty(key, str(bank, key));
                }
            }
            if (wallet.has("ali")) {
                info.addProperty("aliUser", str(wallet.getAsJsonObject("ali"), "name"));
                info.addProperty("aliNumber", str(wallet.getAsJsonObject("ali"), "idCode"));
                info.addProperty("aliAccount", str(wallet.getAsJsonObject("ali"), "account"));
            }
            if (wallet.has("wx")) {
                info.addProperty("wxUser", str(wallet.getAsJsonObject("wx"), "name"));
                info.addProperty("wxNumber", str(wallet.getAsJsonObject("wx"), "idCode"));
                info.addProperty("wxAccount", str(wallet.getAsJsonObject("wx"), "account"));
                info.addProperty("nickname", str(wallet.getAsJsonObject("wx"), "nickname"));
            }
            return server.ok(AppServer.wrap("bankInfo", info));
        });
        server.route("money/bindBankAccountNew", request -> {
            JsonObject user = user(request), wallet = wallet(request.param("uuid"));
            if (user == null || wallet == null) {
                return server.reply("1", "用户不存在", null);
            }
            String name = request.param("name").trim(), idCode = request.param("idCode").trim();
            JsonObject person = cert(uuidOf(user), "4");
            if (name.isEmpty() || request.param("account").trim().isEmpty() || !idCode.matches("[0-9]{17}[0-9Xx]")
                    || person != null && "0".equals(str(person, "status"))
                    && (!name.equals(str(person, "realname")) || !idCode.equalsIgnoreCase(str(person, "idCode")))) {
                return server.reply("48", "持卡人姓名与持卡人身份证号不符", null);
            }
            String kind = "2".equals(request.param("type")) ? "ali" : "3".equals(request.param("type")) ? "wx" : "bank";
            wallet.add(kind, obj("name", name, "idCode", idCode, "subbranch", request.param("subbranch"), "bankPlace", request.param("bankPlace"),
                    "account", request.param("account").replace(" ", ""), "nickname", request.param("nickname")));
            return server.ok(null);
        });
        server.route("money/untieBankAccount", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            String kind = "2".equals(request.param("type")) ? "ali" : "3".equals(request.param("type")) ? "wx" : "bank";
            if (wallet == null || !wallet.has(kind)) {
                return server.reply("1", "未绑定该账户", null);
            }
            wallet.remove(kind);
            return server.ok(null);
        });

        // Consultation income (the older wallet of experts): its balance, the monthly withdrawal.
        server.route("money/myMoney", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            if (wallet == null) {
                return server.noData();
            }
            double month = 0;
            for (JsonElement e : AppServer.where(list("consultIncomes"), "uuid", request.param("uuid"))) {
                if (str(e.getAsJsonObject(), "billDate").startsWith(today().substring(0, 7))) {
                    month += parseDouble(str(e.getAsJsonObject(), "amount"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("myMoney", obj("withdrawMoney", str(wallet, "consultBalance"), "thisMonthMoney", money(month), "freezeMoney", "0.00"));
            data.add("config", consultConfig());
            return server.ok(data);
        });
        server.route("money/withdrawIndex", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            if (wallet == null) {
                return server.noData();
            }
            JsonObject bank = wallet.has("bank") ? wallet.getAsJsonObject("bank") : new JsonObject();
            JsonObject data = new JsonObject();
            data.add("moneyIndex", obj("account", str(bank, "account"), "bankName", str(bank, "subbranch"), "idCode", str(bank, "idCode"),
                    "withdrawMoney", str(wallet, "consultBalance")));
            data.add("config", consultConfig());
            return server.ok(data);
        });
        // Withdrawing consultation income: "11" without a bank card, "9" under the minimum,
        // "10" over the balance, "8" a second time in a month.
        server.route("money/newPayCheck", request -> {
            JsonObject wallet = wallet(request.param("uuid"));
            if (wallet == null) {
                return server.reply("1", "用户不存在", null);
            }
            double amount = parseDouble(request.param("jifen")), balance = parseDouble(str(wallet, "consultBalance"));
            if (!wallet.has("bank")) {
                return server.reply("11", "先绑定银行卡再进行提现操作", null);
            }
            if (amount < parseDouble(str(consultConfig(), "withdrawMoney"))) {
                return server.reply("9", "最小提现积分为" + str(consultConfig(), "withdrawMoney"), null);
            }
            if (amount > balance) {
                return server.reply("10", "超出可提现积分", null);
            }
            for (JsonElement e : AppServer.where(AppServer.where(list("withdrawals"), "uuid", request.param("uuid")), "kind", "consult")) {
                if (str(e.getAsJsonObject(), "withdrawTime").startsWith(today().substring(0, 7))) {
                    return server.reply("8", "每月仅可提现一次", null);
                }
            }
            wallet.addProperty("consultBalance", money(balance - amount));
            JsonObject w = withdrawal(request.param("uuid"), "consult", str(wallet.getAsJsonObject("bank"), "subbranch"),
                    str(wallet.getAsJsonObject("bank"), "account"), amount / 10, request.param("jifen"));
            return server.ok(AppServer.wrap("withdrawInfo", obj("withdrawId", str(w, "withdrawId"))));
        });
        server.route("money/withdrawDetail", request -> {
            JsonObject w = AppServer.find(list("withdrawals"), "withdrawId", request.param("withdrawId"));
            if (w == null) {
                return server.noData();
            }
            return server.ok(AppServer.wrap("Record", obj("withdrawId", str(w, "withdrawId"), "account", str(w, "account"),
                    "bankName", str(w, "bankName"), "date", str(w, "withdrawTime"), "money", str(w, "money"), "taxMoney", str(w, "taxMoney"),
                    "lastMoney", str(w, "lastMoney"), "status", str(w, "status"), "reason", str(w, "reason"), "jifen", str(w, "jifen"))));
        });
        // The months with consultation income, and the income of one month (all when year/month are empty).
        server.route("money/getDate", request -> {
            JsonArray dates = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("consultIncomes"), "uuid", request.param("uuid")))) {
                String date = str(e.getAsJsonObject(), "billDate");
                JsonObject month = obj("years", date.substring(0, 4), "month", date.substring(5, 7));
                if (!dates.contains(month)) {
                    dates.add(month);
                }
            }
            return dates.size() == 0 ? server.noData() : server.ok(AppServer.wrap("dateList", dates));
        });
        server.route("money/jifenDetail", request -> {
            String prefix = request.param("year").isEmpty() ? "" : request.param("year") + "-" + request.param("month");
            JsonArray bills = new JsonArray(), dates = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("consultIncomes"), "uuid", request.param("uuid")))) {
                JsonObject income = e.getAsJsonObject();
                if (str(income, "billDate").startsWith(prefix)) {
                    String month = str(income, "billDate").substring(0, 7);
                    JsonObject bill = obj("billDate", month);
                    bill.add("billInfo", income);
                    bills.add(bill);
                    if (!dates.contains(obj("date", month))) {
                        dates.add(obj("date", month));
                    }
                }
            }
            JsonObject data = AppServer.wrap("billList", AppServer.page(bills, request.intParam("start", 0), rows(request, 20)));
            data.add("dateList", dates);
            return bills.size() == 0 ? server.noData() : server.ok(data);
        });
    }

    private JsonObject wallet(String uuid) {
        if (userById(uuid) == null) {
            return null;
        }
        JsonObject wallet = AppServer.find(list("wallets"), "uuid", uuid);
        if (wallet == null) {
            wallet = obj("uuid", uuid, "balance", "0.00", "freeze", "0.00", "minMoney", "10", "consultBalance", "0");
            list("wallets").add(wallet);
        }
        return wallet;
    }

    /** The bound payout accounts: bankId "1" bank card, "2" Alipay, "3" WeChat. */
    private static java.util.List<JsonObject> boundAccounts(JsonObject wallet) {
        java.util.List<JsonObject> accounts = new java.util.ArrayList<>();
        String[][] kinds = {{"bank", "1", ""}, {"ali", "2", "支付宝"}, {"wx", "3", "微信"}};
        for (String[] kind : kinds) {
            if (wallet.has(kind[0])) {
                JsonObject account = wallet.getAsJsonObject(kind[0]);
                accounts.add(obj("bankId", kind[1], "bankName", kind[2].isEmpty() ? str(account, "subbranch") : kind[2],
                        "account", str(account, "account")));
            }
        }
        return accounts;
    }

    /** A withdrawal being paid out, with the tax on the part over 800 yuan (20%). */
    private JsonObject withdrawal(String uuid, String kind, String bankName, String account, double money, String points) {
        double tax = money > 800 ? (money - 800) * 0.2 : 0;
        JsonObject w = obj("withdrawId", nextId("nextWithdrawId"), "uuid", uuid, "kind", kind, "bankName", bankName, "account", account,
                "money", money(money), "taxMoney", money(tax), "lastMoney", money(money - tax), "jifen", points, "status", "1",
                "reason", "", "withdrawTime", now(), "withdrawDate", today().substring(0, 7), "remitTime", "", "title", "提现", "type", "1",
                "month", today().substring(5, 7));
        list("withdrawals").add(w);
        return w;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static boolean between(String time, String begin, String end) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    /** The orders and income of a user's service income whose time starts with the prefix. */
    private JsonObject profit(String uuid, String prefix) {
        int orders = 0;
        double orderPrice = 0, income = 0;
        for (JsonElement e : AppServer.where(list("incomeLogs"), "uuid", uuid)) {
            JsonObject log = e.getAsJsonObject();
            if (str(log, "billDate").startsWith(prefix)) {
                orders++;
                orderPrice += parseDouble(str(log, "orderPrice"));
                income += parseDouble(str(log, "amount"));
            }
        }
        return obj("orderNumber", String.valueOf(orders), "orderPrice", money(orderPrice), "servicePrice", money(income));
    }

    /** The users with service income, most first. */
    private java.util.List<String> salesRanking() {
        java.util.List<String> uuids = new java.util.ArrayList<>();
        for (JsonElement e : list("incomeLogs")) {
            if (!uuids.contains(str(e.getAsJsonObject(), "uuid"))) {
                uuids.add(str(e.getAsJsonObject(), "uuid"));
            }
        }
        uuids.sort((a, b) -> Double.compare(parseDouble(str(profit(b, ""), "servicePrice")), parseDouble(str(profit(a, ""), "servicePrice"))));
        return uuids;
    }

    private static JsonObject consultConfig() {
        return obj("withdrawMoney", "100", "rate", "10", "withdrawDate", "每月1-5日", "withdrawTime", "5-7个工作日",
                "withdrawNotice", "每月仅可提现一次，10积分兑换1元", "url", "http://phone.app-backend.example/ydzx/business/apppage/withdrawRule.html");
    }

    // Distribution: the certified users' zone, referrals and their rewards --------------------

    private void distribution() {
        server.route("UserCenter/certAreaBanner", request -> {
            JsonObject data = AppServer.wrap("bannerList", list("certAreaBanners"));
            JsonArray messages = new JsonArray();
            for (JsonElement e : list("referralRewards")) {
                JsonObject who = userById(str(e.getAsJsonObject(), "uuid"));
                if (who != null) {
                    messages.add(obj("information", str(who, "realname") + " 获得推荐奖励" + str(e.getAsJsonObject(), "amount") + "元"));
                }
            }
            data.add("messageList", messages);
            return server.ok(data);
        });
        server.route("UserCenter/certAreaCode", request -> {
            JsonObject user = user(request);
            return user == null ? server.noData() : server.ok(obj("recommondCode", "ZY" + uuidOf(user)));
        });
        // A referral code is a certified user's own code.
        server.route("UserCenter/certAreaCodeVerify", request -> {
            String code = request.param("code").trim().toUpperCase();
            JsonObject referrer = code.startsWith("ZY") ? userById(code.substring(2)) : null;
            if (referrer == null || !"1".equals(str(referrer, "identity")) || code.equals("ZY" + request.param("uuid"))) {
                return server.reply("1", "推荐码有误", null);
            }
            JsonObject user = user(request);
            if (user != null) {
                user.addProperty("referrer", uuidOf(referrer));
            }
            return server.ok(null);
        });
        // The users referred: status "" all, "0" certified, "1" in review, "2" refused; with the counts.
        server.route("UserCenter/certAreaRecommendList", request -> {
            JsonArray found = new JsonArray();
            int[] counts = new int[4];
            for (JsonElement e : AppServer.where(users(), "referrer", request.param("uuid"))) {
                JsonObject user = e.getAsJsonObject();
                String status = certStatus(uuidOf(user));
                counts[0]++;
                counts["0".equals(status) ? 1 : "1".equals(status) ? 2 : 3]++;
                if ((request.param("status").isEmpty() || request.param("status").equals(status))) {
                    JsonObject item = obj("recommendId", uuidOf(user), "uid", uuidOf(user), "certStatus", status,
                            "realname", str(user, "realname"), "avatar", str(user, "avatar"));
                    JsonArray tags = new JsonArray();
                    for (JsonElement c : AppServer.where(AppServer.where(list("certifications"), "uuid", uuidOf(user)), "status", "0")) {
                        JsonObject role = AppServer.find(list("certRoles"), "tagId", str(c.getAsJsonObject(), "tagId"));
                        tags.add(obj("categoryId", str(c.getAsJsonObject(), "tagId"), "categoryName", role == null ? "" : str(role, "categoryName")));
                    }
                    item.add("showTagList", tags);
                    found.add(item);
                }
            }
            JsonObject data = AppServer.wrap("recommendList", AppServer.page(found, request.intParam("start", 0), rows(request, 10)));
            for (int i = 0; i < 4; i++) {
                data.addProperty("totalNum" + (i + 1), String.valueOf(counts[i]));
            }
            return data.getAsJsonArray("recommendList").size() == 0 && !request.param("rows").isEmpty() && request.intParam("start", 0) > 0
                    ? server.noData() : found.size() == 0 ? server.reply("7", "暂无数据", data) : server.ok(data);
        });
        // The referral rewards of a month (date "yyyy-MM"), searchable by the referred user's name.
        server.route("UserCenter/certAreaRewardDetails", request -> {
            JsonArray incomes = new JsonArray(), dates = new JsonArray();
            java.util.Map<String, Double> totals = new java.util.LinkedHashMap<>();
            for (JsonElement e : newestFirst(AppServer.where(list("referralRewards"), "uuid", request.param("uuid")))) {
                JsonObject reward = e.getAsJsonObject();
                JsonObject from = userById(str(reward, "fromUuid"));
                String name = from == null ? "" : str(from, "realname");
                if (str(reward, "billDate").startsWith(request.param("date")) && name.contains(request.param("searchName"))) {
                    String month = str(reward, "billDate").substring(0, 7);
                    JsonObject info = obj("amount", str(reward, "amount"), "fromType", str(reward, "fromType"), "realname", name,
                            "avatar", from == null ? "" : str(from, "avatar"), "enterId", str(reward, "fromUuid"), "month", month.substring(5),
                            "orderId", "", "billMonth", month, "billDate", str(reward, "billDate"), "incomeNote", str(reward, "incomeNote"),
                            "incomeId", str(reward, "incomeId"));
                    JsonObject income = obj("billMonth", month);
                    income.add("incomeInfo", info);
                    incomes.add(income);
                    totals.merge(month, parseDouble(str(reward, "amount")), Double::sum);
                }
            }
            totals.forEach((month, total) -> dates.add(obj("date", month, "totalMoney", money(total))));
            JsonObject data = AppServer.wrap("incomeList", AppServer.page(incomes, request.intParam("start", 0), rows(request, 10)));
            data.add("dateList", dates);
            return data.getAsJsonArray("incomeList").size() == 0 ? server.noData() : server.ok(data);
        });
        // Service income from orders, by month, and one of its orders.
        server.route("UserCenter/userIncomeLog", request -> {
            JsonArray incomes = new JsonArray(), dates = new JsonArray();
            java.util.Map<String, Double> totals = new java.util.LinkedHashMap<>();
            for (JsonElement e : newestFirst(AppServer.where(list("incomeLogs"), "uuid", request.param("uuid")))) {
                JsonObject log = e.getAsJsonObject();
                if (str(log, "billDate").startsWith(request.param("date"))) {
                    String month = str(log, "billDate").substring(0, 7);
                    JsonObject info = log.deepCopy();
                    info.addProperty("billMonth", month);
                    info.addProperty("month", month.substring(5));
                    JsonObject income = obj("billMonth", month);
                    income.add("incomeInfo", info);
                    incomes.add(income);
                    totals.merge(month, parseDouble(str(log, "amount")), Double::sum);
                }
            }
            totals.forEach((month, total) -> dates.add(obj("date", month, "totalMoney", money(total))));
            JsonObject data = AppServer.wrap("incomeList", AppServer.page(incomes, request.intParam("start", 0), rows(request, 10)));
            data.add("dateList", dates);
            return data.getAsJsonArray("incomeList").size() == 0 ? server.noData() : server.ok(data);
        });
        server.route("UserCenter/userOrderDetail", request -> {
            JsonObject log = AppServer.find(AppServer.where(list("incomeLogs"), "uuid", request.param("uuid")), "orderId", request.param("orderId"));
            JsonObject order = order(request.param("orderId"));
            if (log == null || order == null) {
                return server.noData();
            }
            JsonObject info = obj("orderSn", str(order, "orderSn"), "orderAmount", str(order, "totalPrice"), "servicePrice", str(log, "amount"),
                    "supplyPrice", str(order, "goodsPrice"), "addTime", str(log, "billDate"), "paymentTime", str(log, "billDate"),
                    "orderState", str(order, "orderStatus"), "payStatus", str(order, "payStatus"), "finishedTime", str(order, "finishedTime"),
                    "serviceFee", str(log, "amount"), "deliverName", str(order, "deliverName"), "serviceText", str(log, "incomeNote"));
            JsonObject detail = AppServer.wrap("orderInfo", info);
            JsonArray goods = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("drugList")) {
                JsonObject drug = e.getAsJsonObject();
                goods.add(obj("goodsId", str(drug, "goodsId"), "goodsName", str(drug, "drugName"), "goodsImage", str(drug, "drugPic"),
                        "goodsPrice", str(drug, "drugPrice"), "goodsNum", str(drug, "drugNum"), "supplyPrice", str(drug, "drugPrice"),
                        "companyName", "", "servicePrice", "", "specInfo", str(drug, "pack"), "showService", "0"));
            }
            detail.add("orderGoods", goods);
            return server.ok(detail);
        });
    }

    // Certification and consultation ----------------------------------------------------------

    private void certification() {
        // The roles to apply for (with their sub-roles), and the user's state of each:
        // "-1" none, "0" certified, "1" in review, "2" refused.
        server.route("UserCenter/roleList", request -> server.ok(AppServer.wrap("roleList", list("certRoles"))));
        server.route("UserCenter/tagInfo", request -> {
            JsonArray roles = new JsonArray();
            for (JsonElement e : list("certRoles")) {
                JsonObject role = e.getAsJsonObject().deepCopy();
                JsonObject cert = cert(request.param("uuid"), str(role, "tagId"));
                role.addProperty("status", cert == null ? "-1" : str(cert, "status"));
                role.addProperty("certText", cert == null ? "未认证" : "0".equals(str(cert, "status")) ? "已认证" : "1".equals(str(cert, "status")) ? "审核中" : "未通过");
                roles.add(role);
            }
            return server.ok(AppServer.wrap("certifiedRoleList", roles));
        });
        // The quick application: a role (with a photo of the licence where the role shows one, a store for a
        // clerk), certified at once.
        server.route("UserCenter/roleApply", request -> {
            JsonObject user = user(request);
            JsonObject role = AppServer.find(list("certRoles"), "tagId", request.param("userType"));
            if (role == null) {
                for (JsonElement e : list("certRoles")) {
                    JsonElement subRoles = e.getAsJsonObject().get("roleList");
                    if (subRoles != null && AppServer.find(subRoles.getAsJsonArray(), "tagId", request.param("userType")) != null) {
                        role = AppServer.find(subRoles.getAsJsonArray(), "tagId", request.param("userType"));
                    }
                }
            }
            if (user == null || role == null || request.param("name").trim().isEmpty()
                    || "1".equals(str(role, "certShow")) && request.param("licenseUrl").isEmpty()
                    || "3".equals(str(role, "tagId")) && request.param("storeName").isEmpty()) {
                return server.reply("1", "请填写完整的认证信息", null);
            }
            JsonObject cert = putCert(uuidOf(user), str(role, "tagId"));
            for (String key : new String[]{"avatar", "sex", "licenseUrl"}) {
                cert.addProperty(key, request.param(key));
            }
            cert.addProperty("realname", request.param("name"));
            cert.addProperty("cellphone", request.param("phone"));
            cert.addProperty("departmentName", request.param("storeName"));
            cert.addProperty("status", "0");
            certify(user, cert, str(role, "categoryName"));
            return server.ok(null);
        });
        // Those certified lately (their avatars) and how many are certified.
        server.route("UserCenter/userRoleSuccess", request -> {
            JsonArray avatars = new JsonArray();
            int count = 0;
            for (JsonElement e : users()) {
                if ("1".equals(str(e.getAsJsonObject(), "identity"))) {
                    count++;
                    avatars.add(obj("avatar", str(e.getAsJsonObject(), "avatar"), "jumpUrl", ""));
                }
            }
            JsonObject data = AppServer.wrap("avatarList", avatars);
            data.addProperty("num", String.valueOf(count));
            return server.ok(data);
        });
        server.route("UserCenter/userRoleInformation", request -> {
            JsonObject cert = cert(request.param("uuid"), request.param("userType"));
            if (cert == null) {
                for (JsonElement e : AppServer.where(list("certifications"), "uuid", request.param("uuid"))) {
                    cert = e.getAsJsonObject();
                }
            }
            return cert == null ? server.noData() : server.ok(AppServer.wrap("userCertInfo", certInfo(cert)));
        });
        // The full certification: "4" the person (first), then "1" pharmacist, "2" physician, "3" clerk; each is reviewed.
        server.route("UserCenter/userCertReviewStatus", request -> {
            JsonObject cert = cert(request.param("uuid"), request.param("userType"));
            return cert == null ? server.noData() : server.ok(AppServer.wrap("userCertInfo", certInfo(cert)));
        });
        server.route("UserCenter/userCertPersonal", request -> {
            JsonObject user = user(request);
            if (user == null || request.param("name").trim().isEmpty() || !request.param("idCode").matches("[0-9]{17}[0-9Xx]")) {
                return server.reply("1", "请填写正确的身份信息", null);
            }
            JsonObject cert = putCert(uuidOf(user), "4");
            for (String key : new String[]{"sex", "birthday", "avatar", "idCode", "idCodePhoto", "referrer", "bankName", "account", "aliAccount", "wxAccount"}) {
                cert.addProperty(key, request.param(key));
            }
            cert.addProperty("realname", request.param("name"));
            cert.addProperty("cellphone", request.param("phone"));
            cert.addProperty("workplace", request.param("workPlace"));
            return server.ok(null);
        });
        server.route("UserCenter/userCertPharmacist", request -> submitCert(request, "1"));
        server.route("UserCenter/userCertPhysician", request -> submitCert(request, "2"));
        server.route("UserCenter/userCertClerk", request -> submitCert(request, "3"));
        server.route("UserCenter/userGetPharmacist", request -> certified(request, "1"));
        server.route("UserCenter/userGetPhysician", request -> certified(request, "2"));
        server.route("UserCenter/userGetClerk", request -> certified(request, "3"));
        server.route("UserCenter/userGetPersonal", request -> certified(request, "4"));
        // The older applications: a pharmacist's licence number, a profession with a store.
        server.route("user/pharmacistAuth", request -> {
            if (user(request) == null || request.param("license").trim().isEmpty()) {
                return server.reply("1", "请填写执业药师证号", null);
            }
            putCert(request.param("uuid"), "1").addProperty("licenseUrl", request.param("license"));
            return server.ok(null);
        });
        server.route("UserCenter/updateRoleInfo", request -> {
            JsonObject user = user(request);
            if (user == null || request.param("licenseUrl").isEmpty()) {
                return server.reply("1", "请上传资格证书", null);
            }
            for (String key : new String[]{"postId", "professId"}) {
                user.addProperty(key, request.param(key));
            }
            JsonObject cert = putCert(uuidOf(user), "3");
            cert.addProperty("licenseUrl", request.param("licenseUrl"));
            cert.addProperty("departmentName", request.param("storeName"));
            return server.ok(null);
        });
        // Stores by name, for the clerk's application.
        server.route("activity/drugstoreList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (str(store, "storeName").contains(request.param("keyword").trim())) {
                    found.add(obj("sid", str(store, "storeId"), "storeName", str(store, "storeName"), "address", str(store, "info")));
                }
            }
            JsonObject data = AppServer.wrap("storeList", found);
            data.addProperty("total", String.valueOf(found.size()));
            return found.size() == 0 ? server.noData() : server.ok(data);
        });

        // A pharmacist applies to answer consultations (reviewed), sees why it was refused, switches it on and off.
        server.route("UserCenter/openAdvisory", request -> {
            JsonObject user = user(request);
            if (user == null || !"1".equals(str(user, "identity"))) {
                return server.reply("1", "请先完成认证", null);
            }
            if (ids(request.param("goodCategory")).size() == 0) {
                return server.reply("1", "请选择擅长类目", null);
            }
            JsonObject advisory = AppServer.find(list("advisories"), "uuid", uuidOf(user));
            if (advisory == null) {
                advisory = obj("uuid", uuidOf(user), "certId", nextId("nextCertId"));
                list("advisories").add(advisory);
            }
            for (String key : new String[]{"userType", "briefIntro", "skilledAt", "goodCategory"}) {
                advisory.addProperty(key, request.param(key));
            }
            advisory.addProperty("status", "1");
            advisory.addProperty("reason", "");
            return server.ok(null);
        });
        server.route("UserCenter/openAdvisoryFailure", request -> {
            JsonObject advisory = AppServer.find(list("advisories"), "uuid", request.param("uuid"));
            return advisory == null || !"2".equals(str(advisory, "status")) ? server.noData() : server.ok(AppServer.wrap("advisoryInfo", advisory));
        });
        // status "1" opens the consultation, any other closes it.
        server.route("VIM/setOnline", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "操作失败", null);
            }
            user.addProperty("isOnline", "1".equals(request.param("status")) ? "1" : "0");
            user.addProperty("employeeOnLine", str(user, "isOnline"));
            return server.ok(null);
        });
        server.route("sxp/home", request -> server.ok(obj("title", "晒小票", "url", "http://phone.app-backend.example/activity/formal/index.html#/sxp/home")));
    }

    /** A professional certification, after the personal one is approved; it waits for review. */
    private String submitCert(AppServer.Request request, String tagId) {
        JsonObject personal = cert(request.param("uuid"), "4");
        if (personal == null || !"0".equals(str(personal, "status"))) {
            return server.reply("1", "请先完成个人认证！", null);
        }
        if (request.param("licenseUrl").isEmpty() || request.param("departmentName").trim().isEmpty()) {
            return server.reply("1", "请填写完整的认证信息", null);
        }
        JsonObject cert = putCert(request.param("uuid"), tagId);
        for (String key : new String[]{"departmentName", "briefIntro", "skilledAt", "licenseUrl", "online", "goodCategory"}) {
            cert.addProperty(key, request.param(key));
        }
        return server.ok(null);
    }

    /** An approved certification. */
    private String certified(AppServer.Request request, String tagId) {
        JsonObject cert = cert(request.param("uuid"), tagId);
        return cert == null || !"0".equals(str(cert, "status")) ? server.noData() : server.ok(AppServer.wrap("userCertInfo", certInfo(cert)));
    }

    private JsonObject cert(String uuid, String tagId) {
        return AppServer.find(AppServer.where(list("certifications"), "uuid", uuid), "tagId", tagId);
    }

    /** The user's certification of the role, made if there is none; a changed one goes back to review. */
    private JsonObject putCert(String uuid, String tagId) {
        JsonObject cert = cert(uuid, tagId);
        if (cert == null) {
            cert = obj("certId", nextId("nextCertId"), "uuid", uuid, "tagId", tagId);
            list("certifications").add(cert);
        }
        cert.addProperty("status", "1");
        cert.addProperty("reason", "");
        cert.addProperty("addTime", now());
        return cert;
    }

    /** A certified user: identity "1" and the role among the roles shown. */
    private static void certify(JsonObject user, JsonObject cert, String roleName) {
        user.addProperty("identity", "1");
        if (!str(cert, "realname").isEmpty()) {
            user.addProperty("realname", str(cert, "realname"));
        }
        if (!user.has("identityList")) {
            user.add("identityList", new JsonArray());
        }
        JsonObject role = obj("categoryName", roleName);
        if (!user.getAsJsonArray("identityList").contains(role)) {
            user.getAsJsonArray("identityList").add(role);
        }
    }

    private JsonObject certInfo(JsonObject cert) {
        JsonObject info = cert.deepCopy();
        JsonObject user = userById(str(cert, "uuid"));
        if (user != null) {
            for (String key : new String[]{"realname", "avatar", "cellphone"}) {
                if (str(info, key).isEmpty()) {
                    info.addProperty(key, str(user, "cellphone".equals(key) ? "cellPhone" : key));
                }
            }
        }
        JsonArray categories = new JsonArray();
        for (JsonElement id : ids(str(cert, "goodCategory"))) {
            JsonObject category = AppServer.find(list("serviceCategories"), "categoryId", id.getAsString());
            if (category != null) {
                categories.add(category);
            }
        }
        info.add("categoryList", categories);
        JsonObject role = AppServer.find(list("certRoles"), "tagId", str(cert, "tagId"));
        info.addProperty("certType", role == null ? "" : str(role, "categoryName"));
        info.addProperty("certShow", str(cert, "licenseUrl").isEmpty() ? "0" : "1");
        return info;
    }

    /** A referred user's state: that of the personal certification, "1" while there is none. */
    private String certStatus(String uuid) {
        JsonObject cert = cert(uuid, "4");
        return cert == null ? "1" : str(cert, "status");
    }

    // A clerk's drug photos -------------------------------------------------------------------

    private static final String[] PHOTO_SLOTS = {"face", "back", "irections", "obverse", "pack", "top", "left", "right"};

    private void drugPhotos() {
        server.route("user/searchDrug", request -> {
            JsonArray mine = AppServer.where(list("drugPhotos"), "uuid", request.param("uuid"));
            return server.ok(AppServer.wrap("searchDrug", obj("approvedNum", String.valueOf(AppServer.where(mine, "isCheck", "1").size()),
                    "noapprovedNum", String.valueOf(AppServer.where(mine, "isCheck", "2").size()))));
        });
        // The catalogue's drugs by name, with how many of their photos are approved.
        server.route("user/searchDrugphotos", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : list("photoDrugs")) {
                JsonObject drug = e.getAsJsonObject();
                if (!request.param("keyword").trim().isEmpty() && str(drug, "drugName").contains(request.param("keyword").trim())) {
                    JsonObject item = drug.deepCopy();
                    item.addProperty("drugphotoNum", String.valueOf(approvedPhotos(str(drug, "drugId")).size()));
                    found.add(item);
                }
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("drugList", found));
        });
        server.route("user/returnDrugId", request -> {
            JsonObject drug = AppServer.find(list("photoDrugs"), "drugName", request.param("drugName").trim());
            if (drug == null) {
                drug = obj("drugId", "p" + nextId("nextPhotoDrugId"), "drugName", request.param("drugName").trim(), "drugNorm", "",
                        "drugFactory", "", "OTC", "1", "xiyao", "1", "yibao", "0", "jiyao", "0", "numberType", "1");
                list("photoDrugs").add(drug);
            }
            return server.ok(AppServer.wrap("drugInfo", obj("drugId", str(drug, "drugId"), "drugName", str(drug, "drugName"))));
        });
        // A drug's eight photo slots: the approved photo, else the clerk's own; type "1" all approved,
        // "2" some missing, "3" none yet.
        server.route("user/drugphotosDetail", request -> {
            JsonArray approved = approvedPhotos(request.param("did"));
            JsonArray slots = photoSlots(request.param("did"), request.param("uuid"), approved);
            JsonObject data = photoCounts(request.param("uuid"), request.param("did"));
            data.add("drugphotosDetail", slots);
            data.add("drugphotosNum", obj("isBD", photoAccount(request.param("uuid")) == null ? "0" : "1",
                    "type", approved.size() == PHOTO_SLOTS.length ? "1" : approved.size() > 0 ? "2" : "3"));
            return server.ok(data);
        });
        server.route("user/checkFail", request -> {
            JsonObject data = photoCounts(request.param("uuid"), request.param("did"));
            data.add("drugphotosDetail", photoSlots(request.param("did"), request.param("uuid"), approvedPhotos(request.param("did"))));
            data.add("drugphotosNum", obj("isBD", photoAccount(request.param("uuid")) == null ? "0" : "1", "type", ""));
            return server.ok(data);
        });
        // A photo of a slot uploaded by the clerk: it waits for review; a slot already approved takes none.
        server.route("user/uploadImage", request -> {
            String slot = request.param("type");
            if (user(request) == null || request.param("url").isEmpty() || !java.util.Arrays.asList(PHOTO_SLOTS).contains(slot)) {
                return server.reply("1", "上传失败", null);
            }
            if (AppServer.find(approvedPhotos(request.param("drugId")), "type", slot) != null) {
                return server.reply("1", "该图片已审核通过", null);
            }
            JsonObject photo = null;
            for (JsonElement e : AppServer.where(AppServer.where(list("drugPhotos"), "uuid", request.param("uuid")), "drugId", request.param("drugId"))) {
                if (str(e.getAsJsonObject(), "type").equals(slot)) {
                    photo = e.getAsJsonObject();
                }
            }
            if (photo == null) {
                photo = obj("uuid", request.param("uuid"), "drugId", request.param("drugId"), "type", slot);
                list("drugPhotos").add(photo);
            }
            photo.addProperty("drugName", request.param("drugName"));
            photo.addProperty("photoUrl", request.param("url"));
            photo.addProperty("isCheck", "0");
            photo.addProperty("imgState", "1");
            photo.addProperty("reason", "");
            photo.addProperty("money", "0.50");
            photo.addProperty("time", now());
            return server.ok(null);
        });
        server.route("user/photoAllowance", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonArray mine = AppServer.where(list("drugPhotos"), "uuid", uuidOf(user));
            JsonArray paid = new JsonArray();
            double total = 0;
            for (JsonElement e : AppServer.where(mine, "isCheck", "1")) {
                JsonObject photo = e.getAsJsonObject();
                paid.add(obj("drugName", str(photo, "drugName"), "money", str(photo, "money"), "time", str(photo, "time")));
                total += parseDouble(str(photo, "money"));
            }
            JsonObject allowance = obj("username", str(user, "realname"), "avatar", str(user, "avatar"), "photoNum", String.valueOf(mine.size()),
                    "photoMoney", money(total), "notbyNum", String.valueOf(AppServer.where(mine, "isCheck", "2").size()));
            allowance.add("drugList", paid);
            return server.ok(AppServer.wrap("photoAllowance", allowance));
        });
        // The drugs photographed (each once, its worst state), and those with refused photos.
        server.route("user/photoGraphed", request -> photoRecords(request.param("uuid"), false));
        server.route("user/notPass", request -> photoRecords(request.param("uuid"), true));
        // Where the photo allowance is paid: an account with a checked phone.
        server.route("user/getInformation", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonObject account = photoAccount(uuidOf(user));
            return server.ok(AppServer.wrap("information", obj("account", account == null ? "" : str(account, "account"),
                    "type", account == null ? "1" : str(account, "type"), "isBD", account == null ? "0" : "1",
                    "cellphone", account == null ? str(user, "cellPhone") : str(account, "cellphone"))));
        });
        server.route("user/getcellPhones", request -> request.param("cellphone").matches("1[0-9]{10}")
                ? sendCode(request.param("cellphone")) : server.reply("13", "手机号不合法", null));
        server.route("user/cellphoneCheck", request -> {
            String checked = checkCode(request.param("cellphone"), request.param("securityCode"));
            return checked != null ? checked : savePhotoAccount(request, request.param("cellphone"));
        });
        server.route("user/cellphoneChecks", request -> {
            JsonObject account = photoAccount(request.param("uuid"));
            return account == null ? server.reply("1", "请先验证手机号", null) : savePhotoAccount(request, str(account, "cellphone"));
        });
    }

    private JsonArray approvedPhotos(String drugId) {
        return AppServer.where(AppServer.where(list("drugPhotos"), "drugId", drugId), "isCheck", "1");
    }

    private JsonArray photoSlots(String drugId, String uuid, JsonArray approved) {
        JsonArray slots = new JsonArray();
        JsonArray mine = AppServer.where(AppServer.where(list("drugPhotos"), "uuid", uuid), "drugId", drugId);
        for (String slot : PHOTO_SLOTS) {
            JsonObject photo = AppServer.find(approved, "type", slot);
            if (photo == null) {
                photo = AppServer.find(mine, "type", slot);
            }
            slots.add(photo != null ? photo : obj("drugId", drugId, "type", slot, "photoUrl", "", "imgState", "0", "isCheck", "", "reason", "", "money", ""));
        }
        return slots;
    }

    private JsonObject photoCounts(String uuid, String drugId) {
        JsonArray mine = AppServer.where(AppServer.where(list("drugPhotos"), "uuid", uuid), "drugId", drugId);
        double money = 0;
        for (JsonElement e : AppServer.where(mine, "isCheck", "1")) {
            money += parseDouble(str(e.getAsJsonObject(), "money"));
        }
        int failed = AppServer.where(mine, "isCheck", "2").size();
        JsonObject data = new JsonObject();
        data.add("pendNum", obj("num", String.valueOf(AppServer.where(mine, "isCheck", "0").size())));
        data.add("checkSuccessMoney", obj("money", money(money)));
        data.add("checkFailNum", obj("num", String.valueOf(failed), "isSuccess", failed == 0 ? "1" : "0"));
        return data;
    }

    private String photoRecords(String uuid, boolean refusedOnly) {
        JsonArray records = new JsonArray();
        for (JsonElement e : newestFirst(AppServer.where(list("drugPhotos"), "uuid", uuid))) {
            JsonObject photo = e.getAsJsonObject();
            JsonObject record = AppServer.find(records, "drugId", str(photo, "drugId"));
            if (record == null) {
                record = obj("drugId", str(photo, "drugId"), "drugName", str(photo, "drugName"), "drugPic", str(photo, "photoUrl"),
                        "time", str(photo, "time"), "status", str(photo, "isCheck"));
                records.add(record);
            } else if ("2".equals(str(photo, "isCheck")) || "0".equals(str(photo, "isCheck")) && "1".equals(str(record, "status"))) {
                record.addProperty("status", str(photo, "isCheck"));
            }
        }
        JsonArray shown = refusedOnly ? AppServer.where(records, "status", "2") : records;
        return shown.size() == 0 ? server.noData() : server.ok(AppServer.wrap("photoGraphed", shown));
    }

    private JsonObject photoAccount(String uuid) {
        return AppServer.find(list("photoAccounts"), "uuid", uuid);
    }

    private String savePhotoAccount(AppServer.Request request, String cellphone) {
        if (user(request) == null || request.param("account").trim().isEmpty()) {
            return server.reply("1", "请求失败请重试", null);
        }
        JsonObject account = photoAccount(request.param("uuid"));
        if (account == null) {
            account = obj("uuid", request.param("uuid"));
            list("photoAccounts").add(account);
        }
        account.addProperty("account", request.param("account").trim());
        account.addProperty("type", request.param("type"));
        account.addProperty("cellphone", cellphone);
        return server.ok(null);
    }

    // A store owner's stores ------------------------------------------------------------------

    private void stores() {
        // The stores the user owns.
        server.route("user/myinfoindex", request -> {
            JsonArray stores = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                JsonObject owner = owner(str(store, "storeId"));
                if (owner != null && uuidOf(owner).equals(request.param("uuid"))) {
                    stores.add(obj("storeId", str(store, "storeId"), "storeName", str(store, "storeName"), "storePic", str(store, "img"),
                            "storeType", "1", "handleStatus", "1", "keyType", "1", "isDocking", "1",
                            "fansNum", String.valueOf(AppServer.where(list("storeFans"), "storeId", str(store, "storeId")).size())));
                }
            }
            return stores.size() == 0 ? server.noData() : server.ok(AppServer.wrap("storeInfoList", stores));
        });
        // The store's details as its owner edits them; storeUnPass: with the reason of the last refusal.
        server.route("boss/storeDetail", request -> storeProfile(request.param("storeId")) == null ? server.noData()
                : server.ok(AppServer.wrap("storeInfo", storeInfo(request.param("storeId")))));
        server.route("boss/storeUnPass", request -> storeProfile(request.param("storeId")) == null ? server.noData()
                : server.ok(AppServer.wrap("storeInfo", storeInfo(request.param("storeId")))));
        server.route("boss/addStoreBanner", request -> {
            JsonObject profile = storeProfile(request.param("storeId"));
            if (profile == null || request.param("url").isEmpty()) {
                return server.reply("1", "请求失败请重试", null);
            }
            profile.addProperty("storeBanner", request.param("url"));
            return server.ok(null);
        });
        server.route("store/storePicList", request -> {
            JsonArray pics = AppServer.where(list("storePics"), "storeId", request.param("storeId"));
            return pics.size() == 0 ? server.noData() : server.ok(AppServer.wrap("storePicList", pics));
        });
        server.route("boss/setCover", request -> {
            JsonArray pics = AppServer.where(list("storePics"), "storeId", request.param("storeId"));
            if (AppServer.find(pics, "picId", request.param("picId")) == null) {
                return server.reply("1", "参数错误", null);
            }
            for (JsonElement e : pics) {
                e.getAsJsonObject().addProperty("isCover", str(e.getAsJsonObject(), "picId").equals(request.param("picId")) ? "1" : "2");
            }
            return server.ok(null);
        });
        // The store's licences: state "1" approved, "2" refused, "3" in review.
        server.route("store/verifyingCerts", request -> {
            JsonArray certs = AppServer.where(list("storeCerts"), "storeId", request.param("storeId"));
            return certs.size() == 0 ? server.noData() : server.ok(AppServer.wrap("verifyingCerts", certs));
        });
        server.route("store/addVerifyingCerts", request -> {
            if (storeProfile(request.param("storeId")) == null) {
                return server.reply("1", "上传失败", null);
            }
            JsonArray imgs = JsonParser.parseString(request.param("imgs").isEmpty() ? "[]" : request.param("imgs")).getAsJsonArray();
            for (JsonElement e : imgs) {
                JsonObject posted = e.getAsJsonObject();
                JsonObject cert = AppServer.find(list("storeCerts"), "certId", str(posted, "certId"));
                if (cert == null) {
                    cert = obj("certId", nextId("nextStoreCertId"), "storeId", request.param("storeId"));
                    list("storeCerts").add(cert);
                }
                for (String key : new String[]{"slot", "name", "img", "expire"}) {
                    if (posted.has(key)) {
                        cert.addProperty(key, str(posted, key));
                    }
                }
                if (!"1".equals(str(cert, "state"))) {
                    cert.addProperty("state", "3");
                    cert.addProperty("rejectReason", "");
                }
                cert.addProperty("addTime", today());
            }
            return server.ok(null);
        });
        server.route("store/deleteRejectedCert", request -> {
            JsonObject cert = AppServer.find(list("storeCerts"), "certId", request.param("certId"));
            if (cert == null || !"2".equals(str(cert, "state"))) {
                return server.reply("1", "删除失败", null);
            }
            list("storeCerts").remove(cert);
            return server.ok(null);
        });
        // The store's accepting of orders: shipping ways with fees, the days and the hours.
        server.route("business/getStoreAcceptInfo", request -> {
            JsonObject profile = storeProfile(request.param("storeId"));
            return profile == null ? server.noData() : server.ok(profile.getAsJsonObject("accept"));
        });
        server.route("business/setStoreAcceptInfo", request -> {
            JsonObject profile = storeProfile(request.param("storeId"));
            if (profile == null) {
                return server.reply("1", "参数错误", null);
            }
            JsonObject accept = profile.getAsJsonObject("accept");
            String[] ids = request.param("shippingIds").split(","), fees = request.param("shippingFees").split(","),
                    defaults = request.param("defaults").split(","), statuses = request.param("statuses").split(",");
            for (int i = 0; i < ids.length; i++) {
                JsonObject way = AppServer.find(accept.getAsJsonArray("shipMethods"), "shippingId", ids[i]);
                if (way != null) {
                    way.addProperty("shippingFee", i < fees.length ? fees[i] : str(way, "shippingFee"));
                    way.addProperty("defaulted", i < defaults.length ? defaults[i] : str(way, "defaulted"));
                    way.addProperty("status", i < statuses.length ? statuses[i] : str(way, "status"));
                }
            }
            accept.addProperty("acceptHint", request.param("acceptHint"));
            accept.addProperty("days", request.param("days"));
            accept.addProperty("acceptBegin", request.param("acceptBegin"));
            accept.addProperty("acceptEnd", request.param("acceptEnd"));
            return server.ok(null);
        });
    }

    /** The user who owns the store (its storeInfo names it). */
    private JsonObject owner(String storeId) {
        for (JsonElement e : users()) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("storeInfo") && str(user.getAsJsonObject("storeInfo"), "drugstoreId").equals(storeId)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject storeProfile(String storeId) {
        return AppServer.find(list("storeProfiles"), "storeId", storeId);
    }

    private JsonObject storeInfo(String storeId) {
        JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", storeId);
        JsonObject info = storeProfile(storeId).deepCopy();
        info.remove("accept");
        info.addProperty("storeName", str(store, "storeName"));
        info.addProperty("storePic", str(store, "img"));
        info.addProperty("info", str(store, "info"));
        info.addProperty("rank", str(store, "rank"));
        info.addProperty("lat", str(store, "lat"));
        info.addProperty("lng", str(store, "lng"));
        info.addProperty("picNum", String.valueOf(AppServer.where(list("storePics"), "storeId", storeId).size()));
        info.addProperty("certCount", String.valueOf(AppServer.where(list("storeCerts"), "storeId", storeId).size()));
        JsonArray banners = new JsonArray();
        if (!str(info, "storeBanner").isEmpty()) {
            banners.add(obj("bannerUrl", str(info, "storeBanner")));
        }
        info.add("storeBannerList", banners);
        info.add("ydActivityList", new JsonArray());
        return info;
    }

    // A store's clerks and fans, a clerk's fans and welcome words -----------------------------

    private void staff() {
        // type "0" for a registered user to become a clerk, "1" for a new user: "12" when a new one is registered.
        server.route("user/getcellphonecode", request -> {
            String phone = request.param("cellphone");
            if (!phone.matches("1[0-9]{10}")) {
                return server.reply("13", "手机号不合法", null);
            }
            // type "1": to a registered account (a store adds it as a clerk).
            if ("1".equals(request.param("type")) && byPhone(phone) == null) {
                return server.reply("13", "该手机号未注册", null);
            }
            return sendCode(phone);
        });
        server.route("boss/addEmployee", request -> {
            JsonObject clerk = byPhone(request.param("cellPhone"));
            if (clerk == null) {
                return server.reply("13", "请输入正确的手机号", null);
            }
            if (!str(clerk, "storeId").isEmpty()) {
                return server.reply("17", "手机号已绑定", null);
            }
            String checked = checkCode(request.param("cellPhone"), request.param("code"));
            if (checked != null) {
                return checked;
            }
            makeClerk(clerk, request.param("storeId"));
            return server.ok(null);
        });
        server.route("boss/addNewEmployee", request -> {
            String phone = request.param("cellPhone");
            if (!phone.matches("1[0-9]{10}")) {
                return server.reply("13", "请输入正确的手机号", null);
            }
            if (byPhone(phone) != null) {
                return server.reply("17", "手机号已绑定", null);
            }
            String checked = checkCode(phone, request.param("code"));
            if (checked != null) {
                return checked;
            }
            JsonObject clerk = obj("uuid", nextId("nextUserId"), "cellPhone", phone, "cellphone", phone, "password", request.param("passWord"),
                    "nickname", request.param("userName"), "realname", request.param("userName"), "gender", request.param("gender"),
                    "avatar", request.param("avatar"), "identity", "1", "openChat", "1", "jifenNum", "0", "msgNum", "0");
            clerk.add("identityList", new JsonArray());
            users().add(clerk);
            makeClerk(clerk, request.param("storeId"));
            return server.ok(null);
        });
        server.route("boss/delEmployee", request -> {
            JsonObject clerk = userById(request.param("uuid"));
            if (clerk == null || !str(clerk, "storeId").equals(request.param("storeId"))) {
                return server.reply("1", "参数错误", null);
            }
            clerk.remove("storeId");
            list("employees").remove(AppServer.find(list("employees"), "uid", uuidOf(clerk)));
            return server.ok(null);
        });
        // Fans that no clerk looks after are given to one (once in 30 days).
        server.route("boss/defendFansIndex", request -> {
            String storeId = request.param("storeId");
            if (storeProfile(storeId) == null) {
                return server.reply("1", "参数错误", null);
            }
            JsonObject data = new JsonObject();
            data.add("fansInfo", obj("fansNum", String.valueOf(AppServer.where(AppServer.where(list("storeFans"), "storeId", storeId), "employeeUuid", "").size()),
                    "days", String.valueOf(defendDaysLeft(storeId))));
            data.add("storeEmployeeList", clerks(storeId));
            return server.ok(data);
        });
        server.route("boss/defendFans", request -> {
            String storeId = request.param("storeId");
            JsonObject clerk = userById(request.param("eid"));
            if (clerk == null || !str(clerk, "storeId").equals(storeId)) {
                return server.reply("1", "参数错误", null);
            }
            if (defendDaysLeft(storeId) > 0) {
                return server.reply("6", "距离下次粉丝维护还有" + defendDaysLeft(storeId) + "天", null);
            }
            for (JsonElement e : AppServer.where(AppServer.where(list("storeFans"), "storeId", storeId), "employeeUuid", "")) {
                e.getAsJsonObject().addProperty("employeeUuid", uuidOf(clerk));
            }
            storeProfile(storeId).addProperty("lastDefend", today());
            return server.ok(null);
        });
        server.route("boss/defendFansList", request -> {
            JsonArray fans = new JsonArray();
            for (JsonElement e : AppServer.where(list("storeFans"), "storeId", request.param("storeId"))) {
                JsonObject fan = fanItem(e.getAsJsonObject());
                JsonObject clerk = userById(str(e.getAsJsonObject(), "employeeUuid"));
                fan.addProperty("group", clerk == null ? "未分配" : str(clerk, "realname"));
                fans.add(fan);
            }
            return fans.size() == 0 ? server.noData() : server.ok(AppServer.wrap("fansList", fans));
        });
        // A store's fans (boss/*) and a clerk's (employee/*): all, the new ones, the groups and a group's.
        server.route("boss/fansList", request -> fansReply(request, AppServer.where(list("storeFans"), "storeId", request.param("storeId")), false));
        server.route("boss/newFansList", request -> fansReply(request, AppServer.where(list("storeFans"), "storeId", request.param("storeId")), true));
        server.route("employee/fansList", request -> fansReply(request, AppServer.where(list("storeFans"), "employeeUuid", request.param("uuid")), false));
        server.route("employee/newFansList", request -> fansReply(request, AppServer.where(list("storeFans"), "employeeUuid", request.param("uuid")), true));
        server.route("boss/fansGroupList", request -> fanGroups(AppServer.where(list("storeFans"), "storeId", request.param("storeId"))));
        server.route("employee/fansGroupList", request -> fanGroups(AppServer.where(list("storeFans"), "employeeUuid", request.param("uuid"))));
        server.route("boss/groupFansList", request -> groupFans(AppServer.where(list("storeFans"), "storeId", request.param("storeId")), request.param("groupId")));
        server.route("employee/groupFansList", request -> groupFans(AppServer.where(list("storeFans"), "employeeUuid", request.param("uuid")), request.param("groupId")));
        server.route("employee/getWelcome", request -> {
            JsonObject user = user(request);
            return user == null ? server.reply("1", "参数错误", null)
                    : server.ok(AppServer.wrap("employeeInfo", obj("welcome", str(user, "welcome"))));
        });
        server.route("employee/setWelcome", request -> {
            JsonObject user = user(request);
            if (user == null || request.param("text").trim().isEmpty()) {
                return server.reply("1", "参数错误", null);
            }
            user.addProperty("welcome", request.param("text").trim());
            return server.ok(null);
        });
    }

    private void makeClerk(JsonObject clerk, String storeId) {
        clerk.addProperty("storeId", storeId);
        clerk.addProperty("identity", "1");
        certify(clerk, new JsonObject(), "店员");
        // On the store's staff, as the store part lists it (employees).
        JsonObject staff = AppServer.find(list("employees"), "uid", uuidOf(clerk));
        if (staff == null) {
            staff = obj("uid", uuidOf(clerk), "onLine", "1", "userName", str(clerk, "realname"), "avatar", str(clerk, "avatar"), "userType", "3",
                    "userRank", "", "signature", "", "serviceNum", "0", "goodRank", "0", "province", str(clerk, "province"),
                    "city", str(clerk, "city"), "sections", "");
            list("employees").add(staff);
        }
        staff.addProperty("storeId", storeId);
    }

    /** The clerks of a store, as the clerk lists show them. */
    private JsonArray clerks(String storeId) {
        JsonArray clerks = new JsonArray();
        for (JsonElement e : AppServer.where(users(), "storeId", storeId)) {
            JsonObject clerk = e.getAsJsonObject();
            clerks.add(obj("uid", uuidOf(clerk), "userName", str(clerk, "realname"), "avatar", str(clerk, "avatar"), "userType", "3",
                    "userRank", "5", "userAccount", str(clerk, "cellPhone"), "cellPhone", str(clerk, "cellPhone"), "signature", str(clerk, "summary"),
                    "isVerify", "1", "onLine", str(clerk, "isOnline").isEmpty() ? "1" : str(clerk, "isOnline"), "isFav", "0",
                    "serviceNum", "0", "orderNum", String.valueOf(AppServer.where(list("meOrders"), "handleId", uuidOf(clerk)).size()),
                    "fansNum", String.valueOf(AppServer.where(list("storeFans"), "employeeUuid", uuidOf(clerk)).size()),
                    "storeId", storeId));
        }
        return clerks;
    }

    private int defendDaysLeft(String storeId) {
        String last = str(storeProfile(storeId), "lastDefend");
        if (last.isEmpty()) {
            return 0;
        }
        try {
            long days = (new SimpleDateFormat("yyyy-MM-dd").parse(today()).getTime() - new SimpleDateFormat("yyyy-MM-dd").parse(last).getTime()) / 86_400_000L;
            return (int) Math.max(0, 30 - days);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private JsonObject fanItem(JsonObject fan) {
        JsonObject user = userById(str(fan, "fansId"));
        JsonObject group = AppServer.find(list("fansGroups"), "groupId", str(fan, "groupId"));
        return obj("fansId", str(fan, "fansId"), "fansName", user == null ? "" : str(user, "nickname"), "avatar", user == null ? "" : str(user, "avatar"),
                "addTime", epoch(str(fan, "addTime")), "group", group == null ? "未分组" : str(group, "groupName"));
    }

    /** Fans with the number of groups; the new ones are those of the last seven days. */
    private String fansReply(AppServer.Request request, JsonArray fans, boolean newOnly) {
        JsonArray items = new JsonArray();
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 86_400_000L));
        for (JsonElement e : newestFirst(fans)) {
            if (!newOnly || str(e.getAsJsonObject(), "addTime").compareTo(weekAgo) >= 0) {
                items.add(fanItem(e.getAsJsonObject()));
            }
        }
        JsonArray page = AppServer.page(items, request.intParam("start", 0), rows(request, 20));
        if (page.size() == 0) {
            return server.noData();
        }
        JsonObject data = AppServer.wrap("fansList", page);
        data.add("fansInfo", obj("groupNum", String.valueOf(groupsOf(fans).size())));
        return server.ok(data);
    }

    private JsonArray groupsOf(JsonArray fans) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : fans) {
            JsonObject group = AppServer.find(list("fansGroups"), "groupId", str(e.getAsJsonObject(), "groupId"));
            if (group != null && !groups.contains(group)) {
                groups.add(group);
            }
        }
        return groups;
    }

    private String fanGroups(JsonArray fans) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : groupsOf(fans)) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            group.addProperty("fansNum", String.valueOf(AppServer.where(fans, "groupId", str(group, "groupId")).size()));
            groups.add(group);
        }
        return groups.size() == 0 ? server.noData() : server.ok(AppServer.wrap("fansGroupList", groups));
    }

    private String groupFans(JsonArray fans, String groupId) {
        JsonArray items = new JsonArray();
        for (JsonElement e : AppServer.where(fans, "groupId", groupId)) {
            items.add(fanItem(e.getAsJsonObject()));
        }
        return items.size() == 0 ? server.noData() : server.ok(AppServer.wrap("fansList", items));
    }

    // Complaints and articles -----------------------------------------------------------------

    private void content() {
        // A complaint to the platform, with up to three pictures (comma-separated).
        server.route("complaint/platformComplaint", request -> {
            if (user(request) == null || request.param("reason").trim().isEmpty()) {
                return server.reply("1", "请填写投诉内容", null);
            }
            list("complaints").add(obj("uuid", request.param("uuid"), "reason", request.param("reason").trim(), "pic", request.param("pic"), "time", now()));
            return server.ok(null);
        });
        // The user's articles by status ("1" published, "0" drafts, "2" in review, "3" refused).
        server.route("article/userArticleList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : AppServer.where(AppServer.where(list("meArticles"), "uuid", request.param("uuid")), "status", request.param("status"))) {
                JsonObject article = e.getAsJsonObject();
                found.add(obj("articleId", str(article, "articleId"), "title", str(article, "title"), "img", str(article, "img"),
                        "likeCount", str(article, "likeCount"), "commentCount", str(article, "commentCount"), "refuseReason", str(article, "refuseReason")));
            }
            return found.size() == 0 ? server.noData() : server.ok(AppServer.wrap("articleList", found));
        });
    }

    // Points ----------------------------------------------------------------------------------

    private void points() {
        // Checking in: the days of the current seven-day run, today's state and the balance.
        server.route("Jifen/checkList", request -> {
            JsonObject user = user(request);
            return user == null ? server.noData() : server.ok(signIn(user, false));
        });
        // Once a day: 5 points, 20 more on the seventh day of a run.
        server.route("Jifen/checkIn", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            if (checkedIn(user, today())) {
                return server.reply("1", "今日已签到", null);
            }
            list("checkIns").add(obj("uuid", uuidOf(user), "date", today()));
            int days = continuousDays(user);
            addPoints(user, 5, "签到", "t1");
            JsonObject reward = signIn(user, true);
            reward.addProperty("jifen", "5");
            if (days % 7 == 0) {
                addPoints(user, 20, "连续签到7天奖励", "");
                reward.addProperty("extraJifen", "20");
            }
            return server.ok(reward);
        });
        server.route("Jifen/jifenReceiveList", request -> {
            JsonArray records = new JsonArray();
            for (JsonObject log : pointLogs(request.param("uuid"))) {
                if (points(log) > 0) {
                    records.add(obj("content", str(log, "content"), "jifen", "+" + points(log), "addTime", str(log, "time"),
                            "expireTime", str(log, "expireTime")));
                }
            }
            return paged(request, "list", records);
        });

        server.route("jifen/getUserTotalJifen", request -> {
            JsonObject user = user(request);
            return user == null ? server.noData() : server.ok(obj("jifen", str(user, "jifenNum")));
        });
        // The points of a month (date "yyyy-MM"; all months when it is empty), newest first.
        server.route("jifen/getJifenList", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonArray items = new JsonArray();
            for (JsonObject log : pointLogs(request.param("uuid"))) {
                if (str(log, "time").startsWith(request.param("date"))) {
                    int points = points(log);
                    items.add(obj("jifen", (points > 0 ? "+" : "") + points, "type", points > 0 ? "1" : "2",
                            "time", str(log, "time"), "expireTime", str(log, "expireTime")));
                }
            }
            JsonObject reply = obj("total", str(user, "jifenNum"), "text", "积分有效期为一年，过期自动清零");
            reply.add("list", AppServer.page(items, request.intParam("start", 0), rows(request, 20)));
            return reply.getAsJsonArray("list").size() == 0 && request.intParam("start", 0) > 0 ? server.noData() : server.ok(reply);
        });
        // action "all", "add" or "consume": the points by month with the month's sums.
        server.route("jifen/getJifenLogs", request -> {
            JsonArray months = new JsonArray();
            String action = request.param("action");
            for (JsonObject log : pointLogs(request.param("uuid"))) {
                int points = points(log);
                if ("add".equals(action) && points < 0 || "consume".equals(action) && points > 0) {
                    continue;
                }
                String month = str(log, "time").substring(0, 7);
                JsonObject group = AppServer.find(months, "month", month);
                if (group == null) {
                    group = obj("month", month, "addNum", "0", "consumeNum", "0");
                    group.add("jifenList", new JsonArray());
                    months.add(group);
                }
                String sum = points > 0 ? "addNum" : "consumeNum";
                group.addProperty(sum, String.valueOf(Integer.parseInt(str(group, sum)) + Math.abs(points)));
                group.getAsJsonArray("jifenList").add(obj("act", points > 0 ? "add" : "consume", "jifen", String.valueOf(Math.abs(points)),
                        "time", str(log, "time"), "content", str(log, "content")));
            }
            return months.size() == 0 ? server.noData() : server.ok(AppServer.wrap("jifenLogList", months));
        });
        server.route("jifen/getDailyTasks", request -> missions(request, "daily"));
        server.route("jifen/getFreshmanTasks", request -> missions(request, "freshman"));
        server.route("Jifen/getTasksList", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonObject reply = obj("integralUrl", RULES_URL);
            for (String kind : new String[]{"daily", "freshman"}) {
                JsonArray tasks = new JsonArray();
                for (JsonElement e : AppServer.where(list("pointTasks"), "kind", kind)) {
                    JsonObject task = e.getAsJsonObject();
                    boolean done = taskDone(user, task);
                    tasks.add(obj("taskId", str(task, "taskId"), "name", str(task, "name"), "jifen", str(task, "jifen"),
                            "note", str(task, "note"), "button", done ? "已完成" : "去完成", "isShow", done ? "0" : "1"));
                }
                reply.add("daily".equals(kind) ? "dailyList" : "freshmanList", tasks);
            }
            return server.ok(reply);
        });

        // The points mall: the user's balance and default address, the rights to exchange, the goods bought with points.
        server.route("Jifen/jifenHome", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonObject mall = obj("jifen", str(user, "jifenNum"), "integralUrl", RULES_URL);
            JsonObject address = defaultAddress(uuidOf(user));
            mall.addProperty("isAddress", address == null ? "0" : "1");
            if (address != null) {
                mall.add("addressList", obj("addressId", str(address, "addressId"), "userName", str(address, "userName"),
                        "cellPhone", str(address, "cellPhone"), "provinceId", str(address, "provinceId"),
                        "address", str(address, "street") + str(address, "house"),
                        "areaInfo", str(address, "province") + str(address, "city") + str(address, "area")));
            }
            mall.add("functions", new JsonArray());
            JsonArray rights = new JsonArray();
            for (JsonElement e : list("pointRights")) {
                JsonObject right = e.getAsJsonObject().deepCopy();
                right.addProperty("isExchange", Integer.parseInt(str(right, "num")) > 0
                        && Integer.parseInt(str(user, "jifenNum")) >= Integer.parseInt(str(right, "jifen")) ? "1" : "0");
                rights.add(right);
            }
            mall.add("exchangeList", rights);
            JsonArray news = new JsonArray();
            for (JsonElement e : list("exchanges")) {
                JsonObject who = userById(str(e.getAsJsonObject(), "uuid"));
                news.add(obj("information", (who == null ? "用户" : str(who, "nickname")) + " 兑换了 " + str(e.getAsJsonObject(), "title")));
            }
            mall.add("messageList", news);
            JsonArray goods = new JsonArray();
            for (JsonElement e : list("pointGoods")) {
                JsonObject drug = StartRoutes.drug(server, str(e.getAsJsonObject(), "storeId"), str(e.getAsJsonObject(), "drugId"));
                if (drug != null && goods.size() < 6) {
                    goods.add(obj("drugId", str(drug, "drugId"), "storeId", str(drug, "storeId"), "drugName", str(drug, "drugName"),
                            "picPath", str(drug, "picPath"), "goodsPrice", str(drug, "goodsPrice"), "marketPrice", str(drug, "marketPrice"),
                            "jifen", str(e.getAsJsonObject(), "jifen")));
                }
            }
            mall.add("integralGoodsList", goods);
            return server.ok(mall);
        });
        // Exchanging a right for points: "1" when it is gone or the points don't reach.
        server.route("Jifen/equityExchange", request -> {
            JsonObject user = user(request);
            JsonObject right = AppServer.find(list("pointRights"), "exId", request.param("exId"));
            if (user == null || right == null) {
                return server.reply("1", "权益不存在", null);
            }
            int cost = Integer.parseInt(str(right, "jifen")), left = Integer.parseInt(str(right, "num"));
            if (left <= 0) {
                return server.reply("1", "该权益已兑完", null);
            }
            if (Integer.parseInt(str(user, "jifenNum")) < cost) {
                return server.reply("1", "积分不足", null);
            }
            if (AppServer.find(addressesOf(uuidOf(user)), "addressId", request.param("addressId")) == null) {
                return server.reply("1", "请选择收货地址", null);
            }
            right.addProperty("num", String.valueOf(left - 1));
            addPoints(user, -cost, "兑换" + str(right, "title"), "");
            list("exchanges").add(obj("uuid", uuidOf(user), "exId", str(right, "exId"), "title", str(right, "title"),
                    "jifen", String.valueOf(cost), "time", now(), "status", "1", "statusText", "待发货",
                    "expireTime", str(right, "expireTime"), "addressId", request.param("addressId")));
            return server.ok(null);
        });
        server.route("jifen/getExchangeList", request -> paged(request, "list", newestFirst(AppServer.where(list("exchanges"), "uuid", request.param("uuid")))));
        // The goods that points pay part of; keyword filters, first "1" sorts by points.
        server.route("drug/jifenGoods", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : list("pointGoods")) {
                JsonObject drug = StartRoutes.drug(server, str(e.getAsJsonObject(), "storeId"), str(e.getAsJsonObject(), "drugId"));
                if (drug != null && str(drug, "drugName").contains(request.param("keyword"))) {
                    JsonObject item = drug.deepCopy();
                    item.addProperty("jifen", str(e.getAsJsonObject(), "jifen"));
                    JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", str(drug, "storeId"));
                    item.addProperty("storeName", store == null ? "" : str(store, "storeName"));
                    found.add(item);
                }
            }
            if ("1".equals(request.param("first"))) {
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
                found.forEach(sorted::add);
                sorted.sort((a, b) -> Integer.parseInt(str(b.getAsJsonObject(), "jifen")) - Integer.parseInt(str(a.getAsJsonObject(), "jifen")));
                found = new JsonArray();
                sorted.forEach(found::add);
            }
            return paged(request, "bigSearchList", found);
        });

        // The daily quiz: one question a day (in turn), answered once.
        server.route("Jifen/answerDaily", request -> {
            JsonObject user = user(request);
            JsonObject question = todaysQuestion();
            if (user == null || question == null) {
                return server.noData();
            }
            JsonObject info = quizInfo(question);
            JsonObject answer = quizAnswer(uuidOf(user), str(question, "questionId"));
            info.addProperty("userAnswer", answer == null ? "" : str(answer, "userAnswer"));
            JsonObject daily = obj("today", today(), "isShow", "1", "isAnswer", answer == null ? "0" : "1", "integralUrl", RULES_URL);
            daily.add("questionInfo", info);
            for (String rank : new String[]{"mostQuestion", "mostAnswer", "mostCorrect"}) {
                daily.add(rank, obj("isShow", "0", "avatar", "", "title", ""));
            }
            JsonArray messages = new JsonArray();
            for (JsonElement e : AppServer.where(list("quizAnswers"), "isCorrect", "1")) {
                JsonObject who = userById(str(e.getAsJsonObject(), "uuid"));
                messages.add(obj("information", (who == null ? "用户" : str(who, "nickname")) + " 答对了题目"));
            }
            daily.add("messageList", messages);
            return server.ok(daily);
        });
        server.route("Jifen/referUserAnswer", request -> {
            JsonObject user = user(request);
            JsonObject question = AppServer.find(list("quizQuestions"), "questionId", request.param("questionId"));
            if (user == null || question == null) {
                return server.reply("1", "题目不存在", null);
            }
            if (quizAnswer(uuidOf(user), str(question, "questionId")) != null) {
                return server.reply("1", "今日已答题，明日再来", null);
            }
            boolean correct = sortedLetters(request.param("userAnswer")).equals(sortedLetters(str(question, "correctAnswer")));
            list("quizAnswers").add(obj("uuid", uuidOf(user), "questionId", str(question, "questionId"), "date", today(),
                    "userAnswer", request.param("userAnswer"), "isCorrect", correct ? "1" : "0"));
            if (correct) {
                addPoints(user, Integer.parseInt(str(question, "jifen")), "每日答题", "t2");
            }
            return server.ok(obj("isCorrect", correct ? "1" : "0", "jifen", correct ? str(question, "jifen") : "0",
                    "correctAnswer", str(question, "correctAnswer")));
        });
        // Setting questions: submitted ones wait for review (status "0").
        server.route("Jifen/putForwardQuestion", request -> {
            JsonObject set = obj("integralUrl", RULES_URL);
            JsonArray messages = new JsonArray();
            for (JsonElement e : AppServer.where(list("quizQuestions"), "status", "1")) {
                JsonObject who = userById(str(e.getAsJsonObject(), "uuid"));
                if (who != null) {
                    messages.add(obj("information", str(who, "nickname") + " 出的题目被采用，获得" + str(e.getAsJsonObject(), "jifen") + "积分"));
                }
            }
            set.add("messageList", messages);
            return server.ok(set);
        });
        server.route("Jifen/examinaQuestion", request -> {
            JsonObject user = user(request);
            if (user == null || request.param("question").trim().isEmpty() || request.param("correctAnswer").isEmpty()) {
                return server.reply("1", "请填写题目和正确答案", null);
            }
            JsonObject question = obj("questionId", nextId("nextQuestionId"), "uuid", uuidOf(user), "question", request.param("question"),
                    "type", request.param("type"), "correctAnswer", request.param("correctAnswer"), "jifen", "10",
                    "status", "0", "reason", "", "addTime", now());
            JsonArray answers = new JsonArray();
            for (String option : new String[]{"answerA", "answerB", "answerC", "answerD"}) {
                answers.add(request.param(option));
            }
            question.add("answerList", answers);
            list("quizQuestions").add(question);
            return server.ok(null);
        });
        server.route("Jifen/userQuestionList", request -> {
            JsonArray records = new JsonArray();
            for (JsonElement e : newestFirst(AppServer.where(list("quizQuestions"), "uuid", request.param("uuid")))) {
                JsonObject q = e.getAsJsonObject();
                records.add(obj("questionId", str(q, "questionId"), "question", str(q, "question"), "addTime", str(q, "addTime"),
                        "jifen", str(q, "jifen"), "status", str(q, "status")));
            }
            return paged(request, "list", records);
        });
        server.route("Jifen/userQuestionDetail", request -> {
            JsonObject q = AppServer.find(list("quizQuestions"), "questionId", request.param("questionId"));
            if (q == null || !str(q, "uuid").equals(request.param("uuid"))) {
                return server.noData();
            }
            JsonObject info = obj("type", str(q, "type"), "question", str(q, "question"), "correctAnswer", str(q, "correctAnswer"),
                    "reason", str(q, "reason"), "jifen", str(q, "jifen"), "status", str(q, "status"));
            info.add("answerList", q.get("answerList"));
            return server.ok(AppServer.wrap("questionInfo", info));
        });

        // A month's sales task bought with points, and the claims of it.
        server.route("Jifen/receiveSalesTask", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonArray tasks = new JsonArray();
            for (JsonElement e : list("salesTasks")) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                boolean claimed = salesClaim(uuidOf(user), str(task, "taskId")) != null;
                boolean affordable = Integer.parseInt(str(user, "jifenNum")) >= Integer.parseInt(str(task, "jifen"));
                task.addProperty("status", claimed ? "3" : affordable ? "1" : "4");
                task.addProperty("statusText", claimed ? "已领取" : "领取");
                task.addProperty("isShow", "1");
                tasks.add(task);
            }
            JsonObject award = obj("title", "下月销售任务", "integralUrl", RULES_URL);
            award.add("salesList", tasks);
            return server.ok(award);
        });
        server.route("Jifen/receiveUserSales", request -> {
            JsonObject user = user(request);
            JsonObject task = AppServer.find(list("salesTasks"), "taskId", request.param("taskId"));
            if (user == null || task == null) {
                return server.reply("1", "任务不存在", null);
            }
            if (salesClaim(uuidOf(user), str(task, "taskId")) != null) {
                return server.reply("1", "您已经领取过下月任务了", null);
            }
            int cost = Integer.parseInt(str(task, "jifen"));
            if (Integer.parseInt(str(user, "jifenNum")) < cost) {
                return server.reply("1", "您的积分不够啦！", null);
            }
            addPoints(user, -cost, "领取销售任务", "");
            list("salesClaims").add(obj("uuid", uuidOf(user), "taskId", str(task, "taskId"), "title", "销售" + str(task, "sales") + "元",
                    "sales", str(task, "sales"), "isComplete", "0", "addTime", now()));
            return server.ok(null);
        });
        server.route("Jifen/getSalesList", request -> paged(request, "list", newestFirst(AppServer.where(list("salesClaims"), "uuid", request.param("uuid")))));

        // Cash tasks: articles to collect and share, the earnings of the reads, the steps of the way.
        server.route("Jifen/incomeTask", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonObject total = obj("read", "0", "jifen", "0", "amount", "0.00"), yesterday = obj("read", "0", "jifen", "0", "amount", "0.00");
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
            for (JsonElement e : AppServer.where(list("cashIncomes"), "uuid", uuidOf(user))) {
                JsonObject income = e.getAsJsonObject();
                addIncome(total, income);
                if (day.equals(str(income, "date"))) {
                    addIncome(yesterday, income);
                }
            }
            JsonObject info = new JsonObject();
            info.add("total", total);
            info.add("yesterday", yesterday);
            JsonObject reply = obj("integralUrl", RULES_URL);
            reply.add("incomeInfo", info);
            JsonArray tasks = new JsonArray();
            for (JsonElement e : list("cashTasks")) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                task.addProperty("isCollect", collected(uuidOf(user), str(task, "taskId")) ? "1" : "0");
                tasks.add(task);
            }
            reply.add("taskList", tasks);
            boolean[] done = {"1".equals(str(user, "identity")), user.has("carte"), collectedTasks(uuidOf(user)).size() > 0,
                    AppServer.where(list("carteShares"), "uuid", uuidOf(user)).size() > 0, Integer.parseInt(str(total, "read")) > 0};
            String[] names = {"完成认证", "完善名片", "收录文章", "分享名片", "好友阅读"};
            String[] rewards = {"10积分", "10积分", "5积分", "5积分", "现金"};
            JsonArray steps = new JsonArray();
            for (int i = 0; i < names.length; i++) {
                steps.add(obj("stepId", String.valueOf(i + 1), "name", names[i], "reward", rewards[i], "status", done[i] ? "1" : "0",
                        "button", done[i] ? "已完成" : "去完成"));
            }
            reply.add("stepList", steps);
            reply.addProperty("isComplete", done[0] && done[1] && done[2] && done[3] ? "1" : "0");
            return server.ok(reply);
        });
        // The business card: what the user wrote on it, the articles collected, the address to share.
        server.route("UserCenter/mycarte", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.noData();
            }
            JsonObject card = new JsonObject();
            JsonObject info = user.has("carte") ? user.getAsJsonObject("carte").deepCopy()
                    : obj("careerPhoto", str(user, "avatar"), "realname", str(user, "realname"), "cellphone", str(user, "cellPhone"),
                    "jobId", "", "experience", "", "qrCode", "", "templateId", "1");
            JsonObject job = AppServer.find(list("carteJobs"), "jobId", str(info, "jobId"));
            info.addProperty("jobName", job == null ? "" : str(job, "jobName"));
            StringBuilder goodAt = new StringBuilder();
            if (!info.has("goodCategory")) {
                info.add("goodCategory", new JsonArray());
            }
            for (JsonElement id : info.getAsJsonArray("goodCategory")) {
                JsonObject category = AppServer.find(list("carteCategories"), "cateId", id.getAsString());
                if (category != null) {
                    goodAt.append(goodAt.length() == 0 ? "" : "、").append(str(category, "cateName"));
                }
            }
            info.addProperty("goodAt", goodAt.toString());
            card.add("carteInfo", info);
            card.add("taskList", collectedTasks(uuidOf(user)));
            card.addProperty("isCarte", user.has("carte") ? "1" : "0");
            card.addProperty("isCollect", card.getAsJsonArray("taskList").size() > 0 ? "1" : "0");
            card.addProperty("shareUrl", "http://phone.app-backend.example/ydzx/carte/" + uuidOf(user) + ".html");
            return server.ok(card);
        });
        // type "1" the job titles, "2" the fields one is good at.
        server.route("UserCenter/categoryList", request -> server.ok(AppServer.wrap("list",
                list("1".equals(request.param("type")) ? "carteJobs" : "carteCategories"))));
        server.route("UserCenter/saveCarte", request -> {
            JsonObject user = user(request);
            if (user == null) {
                return server.reply("1", "请先登录", null);
            }
            JsonObject card = obj("careerPhoto", request.param("careerPhoto"), "realname", request.param("realname"),
                    "cellphone", request.param("cellphone"), "jobId", request.param("jobId"), "experience", request.param("experience"),
                    "qrCode", request.param("qrCode"), "templateId", request.param("templateId"));
            card.add("goodCategory", ids(request.param("goodCategory")));
            user.add("carte", card);
            return server.ok(null);
        });
    }

    private static final String RULES_URL = "http://phone.app-backend.example/ydzx/business/apppage/jifenRule.html";

    private static String uuidOf(JsonObject user) {
        return user.get("uuid").getAsString();
    }

    /** Adds (or takes, when negative) points to the user's balance and keeps the entry. */
    private void addPoints(JsonObject user, int points, String content, String taskId) {
        user.addProperty("jifenNum", String.valueOf(Integer.parseInt(str(user, "jifenNum").isEmpty() ? "0" : str(user, "jifenNum")) + points));
        list("jifenLogs").add(obj("uuid", uuidOf(user), "jifen", String.valueOf(points), "content", content, "taskId", taskId,
                "time", now(), "expireTime", (Integer.parseInt(today().substring(0, 4)) + 1) + "-12-31"));
    }

    private static int points(JsonObject log) {
        return Integer.parseInt(str(log, "jifen").replace("+", ""));
    }

    /** The user's point entries, newest first. */
    private java.util.List<JsonObject> pointLogs(String uuid) {
        java.util.List<JsonObject> logs = new java.util.ArrayList<>();
        for (JsonElement e : newestFirst(AppServer.where(list("jifenLogs"), "uuid", uuid))) {
            logs.add(e.getAsJsonObject());
        }
        return logs;
    }

    /** The array's elements in reverse order (entries are kept oldest first). */
    private static JsonArray newestFirst(JsonArray array) {
        JsonArray reversed = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            reversed.add(array.get(i));
        }
        return reversed;
    }

    private boolean checkedIn(JsonObject user, String date) {
        for (JsonElement e : AppServer.where(list("checkIns"), "uuid", uuidOf(user))) {
            if (str(e.getAsJsonObject(), "date").equals(date)) {
                return true;
            }
        }
        return false;
    }

    /** The days checked in one after another up to today (or yesterday). */
    private int continuousDays(JsonObject user) {
        long day = System.currentTimeMillis();
        if (!checkedIn(user, today())) {
            day -= 86_400_000L;
        }
        int days = 0;
        while (checkedIn(user, new SimpleDateFormat("yyyy-MM-dd").format(new Date(day)))) {
            days++;
            day -= 86_400_000L;
        }
        return days;
    }

    private JsonObject signIn(JsonObject user, boolean reward) {
        boolean checked = checkedIn(user, today());
        int days = continuousDays(user);
        JsonObject data = obj("isCheck", checked ? "1" : "0", "continuousDays", String.valueOf(days), "jifen", str(user, "jifenNum"),
                "extraJifen", "", "integralUrl", RULES_URL,
                "checkText", checked ? "明日签到可得5积分" : "今日签到可得5积分，连续7天再得20积分");
        JsonArray dayList = new JsonArray();
        int run = days % 7 == 0 && days > 0 ? 7 : days % 7;
        for (int i = 1; i <= 7; i++) {
            dayList.add(obj("day", "第" + i + "天", "jifen", "5", "extra", i == 7 ? "+20" : "", "status", i <= run ? "1" : "0"));
        }
        data.add("dayList", dayList);
        return data;
    }

    private boolean taskDone(JsonObject user, JsonObject task) {
        switch (str(task, "taskId")) {
            case "t4":
                return !str(user, "gender").isEmpty() && !str(user, "birthday").isEmpty();
            case "t5":
                return "1".equals(str(user, "identity"));
            default:
                for (JsonObject log : pointLogs(uuidOf(user))) {
                    if (str(log, "taskId").equals(str(task, "taskId")) && str(log, "time").startsWith(today())) {
                        return true;
                    }
                }
                return false;
        }
    }

    private String missions(AppServer.Request request, String kind) {
        JsonObject user = user(request);
        if (user == null) {
            return server.noData();
        }
        JsonArray done = new JsonArray(), todo = new JsonArray();
        int sum = 0;
        for (JsonElement e : AppServer.where(list("pointTasks"), "kind", kind)) {
            JsonObject task = e.getAsJsonObject();
            boolean completed = taskDone(user, task);
            (completed ? done : todo).add(obj("taskId", str(task, "taskId"), "content", str(task, "name"), "jiFen", str(task, "jifen"),
                    "time", completed ? today() : ""));
            sum += completed ? Integer.parseInt(str(task, "jifen")) : 0;
        }
        JsonObject data = obj("sumTodayMission", String.valueOf(sum), "jifen", str(user, "jifenNum"));
        data.add("todayMissionCompleted", done);
        data.add("todayMissionNotCompleted", todo);
        return server.ok(data);
    }

    /** The reviewed questions in turn, one a day. */
    private JsonObject todaysQuestion() {
        JsonArray approved = AppServer.where(list("quizQuestions"), "status", "1");
        if (approved.size() == 0) {
            return null;
        }
        long day = System.currentTimeMillis() / 86_400_000L;
        return approved.get((int) (day % approved.size())).getAsJsonObject();
    }

    private JsonObject quizInfo(JsonObject question) {
        JsonObject examiner = userById(str(question, "uuid"));
        JsonObject info = obj("questionId", str(question, "questionId"), "question", str(question, "question"),
                "type", str(question, "type"), "jifen", str(question, "jifen"), "extraText", "", "rank", "4",
                "sourceType", examiner == null ? "1" : "0", "examiner", examiner == null ? "" : str(examiner, "nickname"),
                "avatar", examiner == null ? "" : str(examiner, "avatar"));
        info.add("answerList", question.get("answerList"));
        return info;
    }

    private JsonObject quizAnswer(String uuid, String questionId) {
        for (JsonElement e : AppServer.where(list("quizAnswers"), "uuid", uuid)) {
            if (str(e.getAsJsonObject(), "questionId").equals(questionId) && str(e.getAsJsonObject(), "date").equals(today())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sortedLetters(String answer) {
        char[] letters = answer.replace(",", "").trim().toUpperCase().toCharArray();
        java.util.Arrays.sort(letters);
        return new String(letters);
    }

    private JsonObject salesClaim(String uuid, String taskId) {
        for (JsonElement e : AppServer.where(list("salesClaims"), "uuid", uuid)) {
            if (str(e.getAsJsonObject(), "taskId").equals(taskId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void addIncome(JsonObject sum, JsonObject income) {
        sum.addProperty("read", String.valueOf(Integer.parseInt(str(sum, "read")) + Integer.parseInt(str(income, "read"))));
        sum.addProperty("jifen", String.valueOf(Integer.parseInt(str(sum, "jifen")) + Integer.parseInt(str(income, "jifen"))));
        sum.addProperty("amount", String.format("%.2f", Double.parseDouble(str(sum, "amount")) + Double.parseDouble(str(income, "amount"))));
    }

    /** Whether the user's last action on the cash task (Jifen/collectTask of CommonRoutes) collected it. */
    private boolean collected(String uuid, String taskId) {
        String type = "2";
        for (JsonElement e : AppServer.where(list("collectedTasks"), "uuid", uuid)) {
            if (str(e.getAsJsonObject(), "taskId").equals(taskId)) {
                type = str(e.getAsJsonObject(), "type");
            }
        }
        return "1".equals(type);
    }

    private JsonArray collectedTasks(String uuid) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : list("cashTasks")) {
            if (collected(uuid, str(e.getAsJsonObject(), "taskId"))) {
                tasks.add(e);
            }
        }
        return tasks;
    }

    /** A user's phone, under both names that the parts read it by (cellPhone as UserCenter/myIndex hands the user on). */
    private static void setPhone(JsonObject user, String phone) {
        user.addProperty("cellPhone", phone);
        user.addProperty("cellphone", phone);
    }

    /** The reply of a login: the user's uuid. */
    private String loggedIn(JsonObject user) {
        JsonObject info = obj("uuid", user.get("uuid").getAsString(), "uid", user.get("uuid").getAsString());
        return server.ok(AppServer.wrap("userInfo", info));
    }

    private String isBind(boolean bound) {
        return server.ok(AppServer.wrap("isBind", obj("isBind", bound ? "1" : "0")));
    }

    /** Makes a four-digit code for the phone (kept in smsCodes, the last one a phone was sent counts), prints it and answers "0". */
    private String sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        JsonObject earlier = AppServer.find(list("smsCodes"), "cellphone", phone);
        if (earlier != null) {
            list("smsCodes").remove(earlier);
        }
        list("smsCodes").add(obj("cellphone", phone, "code", code));
        System.out.println("[server] verification code for " + phone + ": " + code);
        return server.ok(null);
    }

    /** null when the code is the one sent to the phone (it is used up), else the refusal. */
    private String checkCode(String phone, String code) {
        JsonObject sent = AppServer.find(list("smsCodes"), "cellphone", phone);
        if (sent == null) {
            return server.reply("14", "验证码已过期", null);
        }
        if (!str(sent, "code").equals(code.trim())) {
            return server.reply("18", "验证码已失效", null);
        }
        list("smsCodes").remove(sent);
        return null;
    }

    private static boolean passwordMatches(JsonObject user, String md5) {
        String kept = str(user, "password");
        return kept.equalsIgnoreCase(md5) || md5(kept).equalsIgnoreCase(md5);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String rongId(JsonObject user) {
        return ("1".equals(str(user, "identity")) ? "c_" : "a_") + user.get("uuid").getAsString();
    }

    private JsonArray tagsOf(JsonObject user) {
        JsonArray tags = new JsonArray();
        if (user.has("tagIds")) {
            for (JsonElement id : user.getAsJsonArray("tagIds")) {
                JsonObject tag = AppServer.find(list("userTags"), "tagId", id.getAsString());
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    private JsonObject follow(String uuid, String vid) {
        for (JsonElement e : AppServer.where(list("follows"), "uuid", uuid)) {
            if (e.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A review that an expert received, as the review lists show it (with its author). */
    private JsonObject receivedComment(JsonObject comment) {
        JsonObject author = userById(comment.get("userUuid").getAsString());
        return obj("uuid", comment.get("userUuid").getAsString(), "nickname", author == null ? "" : str(author, "nickname"),
                "avatar", author == null ? "" : str(author, "avatar"), "content", str(comment, "content"),
                "date", str(comment, "date"), "rank", str(comment, "rank"));
    }

    private static double averageRank(JsonArray comments) {
        double sum = 0;
        for (JsonElement e : comments) {
            sum += Double.parseDouble(str(e.getAsJsonObject(), "rank"));
        }
        return comments.size() == 0 ? 0 : Math.round(sum * 10 / comments.size()) / 10.0;
    }

    // Helpers -----------------------------------------------------------------------------------

    private JsonArray users() {
        return server.data().getAsJsonArray("users");
    }

    /** The user of the request's uuid, or null. */
    private JsonObject user(AppServer.Request request) {
        return StartRoutes.user(server, request.param("uuid"));
    }

    private JsonObject userById(String uuid) {
        return StartRoutes.user(server, uuid);
    }

    private JsonObject byPhone(String phone) {
        return phone.isEmpty() ? null : AppServer.find(users(), "cellPhone", phone);
    }

    /** A list of the data in memory (made empty on first use). */
    private JsonArray list(String name) {
        return CommonRoutes.list(server, name);
    }

    /** The next number of a counter kept in the data (from 2001). */
    private String nextId(String counter) {
        int id = server.data().has(counter) ? server.data().get(counter).getAsInt() : 2001;
        server.data().addProperty(counter, id + 1);
        return String.valueOf(id);
    }

    /** A page of items (start/rows) under the name, code "7" when the page is empty. */
    private String paged(AppServer.Request request, String name, JsonArray items) {
        JsonArray page = AppServer.page(items, request.intParam("start", 0), rows(request, 20));
        return page.size() == 0 ? server.noData() : server.ok(AppServer.wrap(name, page));
    }

    /** The rows parameter; an empty one means the app's page of 20. */
    private static int rows(AppServer.Request request, int defaultRows) {
        return request.intParam("rows", defaultRows);
    }

    /** Comma-separated ids (also a JSON array of them) as an array. */
    private static JsonArray ids(String text) {
        JsonArray ids = new JsonArray();
        String trimmed = text.trim();
        if (trimmed.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(trimmed).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
            return ids;
        }
        for (String id : trimmed.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** An object of name-value pairs. */
    static JsonObject obj(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** A member as text, "" when it is absent or null. */
    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Seconds since 1970 of a "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") time, as the lists that show times relatively take it. */
    static String epoch(String time) {
        try {
            String pattern = time.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
            return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime() / 1000);
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    /** The entries with a time member given in seconds (see epoch). */
    private static JsonArray withEpoch(JsonArray entries, String member) {
        JsonArray converted = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.addProperty(member, epoch(str(entry, member)));
            converted.add(entry);
        }
        return converted;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // owned by store: its routes answer the store part's orders; those of the older order screens (meOrders) are answered here
    private void ownedByStore() {
        forMeOrders("business/orderDetail", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null) {
                return server.noData();
            }
            JsonObject info = order.deepCopy();
            for (String key : new String[]{"uuid", "userDeleted", "storeDeleted", "closeApply", "refundStatus"}) {
                info.remove(key);
            }
            JsonObject store = AppServer.find(server.data().getAsJsonArray("stores"), "storeId", str(order, "storeId"));
            if (store != null) {
                info.addProperty("lat", str(store, "lat"));
                info.addProperty("lng", str(store, "lng"));
                info.addProperty("storeAddress", str(store, "info"));
            }
            info.addProperty("servicePhone", server.data().getAsJsonObject("servicePhone").get("servicePhone").getAsString());
            info.addProperty("isShow", "1");
            JsonObject data = AppServer.wrap("orderInfo", info);
            data.addProperty("isTui", order.has("refundStatus") ? "1" : "0");
            data.addProperty("isComment", str(order, "isComment"));
            return server.ok(data);
        });
        forMeOrders("business/setOrderStatus", request -> {
            JsonObject order = order(request.param("orderId"));
            if (order == null) {
                return server.reply("1", "参数错误", null);
            }
            String from = str(order, "orderStatus"), to = request.param("status");
            boolean allowed = "60".equals(to) && ("10".equals(from) || "20".equals(from)) || "50".equals(to) && ("70".equals(from) || "90".equals(from))
                    || "30".equals(to) && "20".equals(from) || "40".equals(to) && "30".equals(from);
            if ("60".equals(to) && !str(order, "handleId").isEmpty()) {
                return server.reply("32", "订单已分配，请电话咨询药店。", null);
            }
            if (!allowed) {
                return server.reply("37", "订单状态已变更", null);
            }
            order.addProperty("orderStatus", to);
            if ("50".equals(to)) {
                order.addProperty("isComment", "1");
                order.addProperty("finishedTime", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return server.ok(null);
        });
        // A review of the store of an order (once).
        forMeOrders("store/releasecomment", request -> {
            JsonObject order = order(request.param("orderId"));
            if (!str(order, "uuid").equals(request.param("uuid")) || parseDouble(request.param("rank")) < 1) {
                return server.reply("1", "评论失败", null);
            }
            if (AppServer.find(list("storeComments"), "orderId", request.param("orderId")) != null) {
                return server.reply("1", "已评价", null);
            }
            JsonObject comment = obj("commentId", String.valueOf(list("storeComments").size() + 1), "storeId", str(order, "storeId"),
                    "uuid", request.param("uuid"), "orderId", request.param("orderId"), "rank", request.param("rank"));
            for (String rank : new String[]{"goodsRank", "speedRank", "serviceRank", "deliveryRank"}) {
                comment.addProperty(rank, request.param(rank).isEmpty() ? request.param("rank") : request.param(rank));
            }
            comment.addProperty("content", request.param("content"));
            comment.addProperty("addTime", now());
            list("storeComments").add(comment);
            return server.ok(null);
        });
    }

    /** A route of the store part's orders that answers the orders of the older order screens (meOrders) here. */
    private void forMeOrders(String route, AppServer.Handler mine) {
        AppServer.Handler store = server.handler(route);
        server.route(route, request -> store == null || order(request.param("orderId")) != null ? mine.handle(request) : store.handle(request));
    }
}
