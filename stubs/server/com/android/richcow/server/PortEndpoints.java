// Part of the stand-in for the app's backend: the content endpoints (areas, stores, mall, travel, search), its web pages and pictures.
package com.android.richcow.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class PortEndpoints implements HttpHandler {

    private static final String[] PATHS = {"index", "getProvince", "getCityByProvinceId", "getDistrictByCityId",
            "getCompanyByLongitudeAndLatitude", "getCompanyByDistrict", "getCarBrandList", "getCarSeriesList", "nearby",
            "getVersionForAndroid", "bank-list", "getServiceCompany", "faq", "getSellerActivityListByCategory",
            "activeDetail", "replyList", "reply", "fav", "qrCodeOfCashierForSeller", "mall/index",
            "mall/getGoodsListByCategory", "mall/getGoodsListByBuyType", "mall/getHotGoodsList", "mall/goodsDetail",
            "mall/goodsReplyList", "mall/superCategoryList", "mall/subCategoryList", "travel/index",
            "travel/touristRouteDetail", "travel/apply", "travel/unfinshedJourney", "travel/finshedJourney",
            "travel/expiredJourney", "travel/allJourney", "travel/applyRefund", "search"};

    private final StandInServer server;
    private final Store store;
    private final JsonObject seed;
    /** Route dates count from the day the server started (seed "startIn" days). */
    private final LocalDate opened = LocalDate.now();
    private final Map<String, Set<String>> favs = new HashMap<>();

    private PortEndpoints(StandInServer server) {
        this.server = server;
        this.store = server.store();
        this.seed = store.seed;
    }

    public static void register(StandInServer server) {
        PortEndpoints p = new PortEndpoints(server);
        for (String path : PATHS) {
            server.on(path, p.new Route(path));
        }
        for (String path : new String[]{"page/", "pic/", "download/"}) {
            server.raw(path, p);
        }
    }

    private final class Route implements Endpoint {
        private final String path;

        Route(String path) {
            this.path = path;
        }

        @Override
        public Object answer(Call call) throws ApiError {
            return PortEndpoints.this.answer(path, call);
        }
    }

    private Object answer(String path, Call c) throws ApiError {
        int pageNo = c.intParam("pageNo", 1);
        switch (path) {
            case "index": return storeIndex(c, "home", null);
            case "nearby": return storeIndex(c, "nearby", c.param("fdType"));
            case "getSellerActivityListByCategory": return storeIndex(c, "category", c.param("fdCategoryId"));
            case "getProvince":
                JsonObject cities = new JsonObject();
                cities.add("provinceList", idNames(store.seedList("provinces"), null, null));
                cities.add("hotList", idNames(store.seedList("cities"), "hot", "true"));
                cities.add("historyList", new JsonArray());
                return cities;
            case "getCityByProvinceId": return idNames(store.seedList("cities"), "province", c.param("fdProvinceId"));
            case "getDistrictByCityId": return idNames(store.seedList("districts"), "city", c.param("fdCityId"));
            case "getCompanyByLongitudeAndLatitude":
                double lng = number(c.param("fdLongitude")), lat = number(c.param("fdLatitude"));
                if (Double.isNaN(lng) || Double.isNaN(lat)) throw new ApiError("定位信息无效");
                return areaBean(nearest(lng, lat));
            case "getCompanyByDistrict":
                JsonObject d = pick(districtsIn(c.param("districtId")));
                if (d == null) throw new ApiError("地区不存在");
                return areaBean(d);
            case "getServiceCompany": return serviceCompany(c.param("districtId"));
            case "getCarBrandList": return idNames(store.seedList("carBrands"), null, null);
            case "getCarSeriesList":
                JsonObject brand = store.seedItem("carBrands", c.param("fdId"));
                if (brand == null) throw new ApiError("品牌不存在");
                return brand.getAsJsonArray("series");
            case "getVersionForAndroid":
                int latest = seed.get("latestVersion").getAsInt();
                double asked = number(c.param("version"));
                Map<String, String> version = new LinkedHashMap<>();
                // an absent version counts as the oldest one
                version.put("update", Double.isNaN(asked) || asked < latest ? "1" : "0");
                version.put("version", String.valueOf(latest));
                version.put("download", c.url("download/richcow-" + latest + ".apk"));
                version.put("版本更新", "修复已知问题，优化使用体验");
                return version;
            case "bank-list": return idNames(store.seedList("banks"), null, null);
            case "faq":
                List<JsonObject> faq = new ArrayList<>();
                for (JsonObject q : store.seedList("faq")) {
                    JsonObject row = q.deepCopy();
                    row.addProperty("fdName", str(q, "fdTitle"));
                    faq.add(row);
                }
                return Store.page(faq, pageNo);
            case "activeDetail": return storeDetail(c.param("fdId"), pageNo);
            case "replyList": return Store.page(replies(seller(c.param("fdId")).get("fdId").getAsString()), pageNo);
            case "reply": return reply(c);
            case "fav": return fav(c);
            case "qrCodeOfCashierForSeller":
                JsonObject s = seller(c.param("fdId"));
                JsonObject code = new JsonObject();
                code.addProperty("type", "20");
                code.addProperty("payType", str(s, "payType"));
                code.addProperty("fdId", str(s, "fdId"));
                JsonObject qr = new JsonObject();
                qr.addProperty("fdCode", code.toString());
                return qr;
            case "mall/index":
                JsonObject mall = new JsonObject();
                mall.add("adList", ads("mall", "banner"));
                mall.add("characterAdList", ads("mall", "notice"));
                mall.add("goodsList", goodsRows(store.seedList("goods"), pageNo));
                return mall;
            case "mall/getGoodsListByCategory":
                String category = c.param("fdGoodsCategoryId");
                List<JsonObject> inCategory = new ArrayList<>();
                for (JsonObject g : store.seedList("goods")) {
                    if (empty(category) || leavesUnder(category).contains(str(g, "cat"))) inCategory.add(g);
                }
                return goodsList(inCategory, pageNo);
            case "mall/getGoodsListByBuyType":
                List<JsonObject> ofType = new ArrayList<>();
                for (JsonObject g : store.seedList("goods")) {
                    if (g.get("buyType").getAsInt() == c.intParam("buyType", -1)) ofType.add(g);
                }
                return goodsList(ofType, pageNo);
            case "mall/getHotGoodsList":
                List<JsonObject> hot = store.seedList("goods");
                Collections.sort(hot, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("fdBuyCount").getAsInt() - a.get("fdBuyCount").getAsInt();
                    }
                });
                return goodsList(hot, pageNo);
            case "mall/goodsDetail": return goodsDetail(c.param("fdId"));
            case "mall/goodsReplyList": return Store.page(replies(c.param("fdId")), pageNo);
            case "mall/superCategoryList":
                JsonArray supers = new JsonArray();
                for (JsonObject m : store.seedList("mallCategories")) {
                    JsonObject row = idName(m);
                    row.addProperty("fdPicUrl", pic("mall-" + str(m, "fdId")));
                    supers.add(row);
                }
                return supers;
            case "mall/subCategoryList": return subCategories(c.param("fdId"));
            case "travel/index":
                JsonObject travel = new JsonObject();
                travel.add("adList", ads("travel", "banner"));
                List<JsonObject> routes = new ArrayList<>();
                for (JsonObject r : store.seedList("routes")) {
                    routes.add(routeRow(r));
                }
                travel.add("hotTouristRoute", array(Store.page(routes, pageNo)));
                return travel;
            case "travel/touristRouteDetail": return routeDetail(c.param("fdId"));
            case "travel/apply": return travelApply(c);
            case "travel/unfinshedJourney": return journeys(c.user(), 1, 2);
            case "travel/finshedJourney": return journeys(c.user(), 3, 4);
            case "travel/expiredJourney": return journeys(c.user(), 5, 5);
            case "travel/allJourney": return journeys(c.user(), 1, 5);
            case "travel/applyRefund": return applyRefund(c);
            case "search": return search(c, pageNo);
            default: throw new ApiError("接口不存在");
        }
    }

    // ---- stores ----

    /** IndexBean of a store list: the place's banners and notices, the area's company, one page of stores. */
    private JsonObject storeIndex(Call c, String place, String categoryId) {
        final double lng = number(c.param("fdLongitude")), lat = number(c.param("fdLatitude"));
        String area = c.param("fdDistrictId");
        String cat = empty(categoryId) || "1".equals(categoryId) ? null : categoryKey(categoryId);
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject s : store.seedList("stores")) {
            if ((cat == null || cat.equals(str(s, "cat"))) && (empty(area) || inArea(str(s, "district"), area))) {
                stores.add(s);
            }
        }
        if (located(lng, lat)) {
            Collections.sort(stores, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(metersTo(a, lng, lat), metersTo(b, lng, lat));
                }
            });
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : Store.page(stores, c.intParam("pageNo", 1))) {
            rows.add(sellerRow(s, lng, lat));
        }
        JsonObject data = new JsonObject();
        data.add("bannerAdList", ads(place, "banner"));
        data.add("characterAdList", ads(place, "notice"));
        data.add("activeSellerList", array(rows));
        JsonObject district = empty(area) ? (located(lng, lat) ? nearest(lng, lat) : null) : pick(districtsIn(area));
        if (district != null) data.add("company", areaBean(district));
        return data;
    }

    /** The list row of a store (also used by UserEndpoints for a salesman's stores and consumptions). */
    public static JsonObject storeRow(JsonObject s, String serverUrl) {
        String id = str(s, "fdId");
        JsonObject row = new JsonObject();
        row.addProperty("fdId", id);
        row.addProperty("fdSellerId", id);
        row.addProperty("fdSellerName", str(s, "fdSellerName"));
        row.addProperty("fdName", str(s, "fdSellerName"));
        row.addProperty("fdTitle", str(s, "fdTitle"));
        row.addProperty("fdDescription", str(s, "fdKeyWord"));
        row.addProperty("fdAddress", str(s, "fdAddress"));
        row.addProperty("fdTel", str(s, "fdTel"));
        row.addProperty("fdPicUrl", serverUrl + "pic/store-" + id + ".png");
        row.addProperty("fdSellerPicUrl", serverUrl + "pic/store-" + id + ".png");
        row.addProperty("fdLongitude", str(s, "lng"));
        row.addProperty("fdLatitude", str(s, "lat"));
        return row;
    }

    private JsonObject sellerRow(JsonObject s, double lng, double lat) {
        JsonObject row = storeRow(s, server.url());
        for (JsonObject cat : store.seedList("storeCategories")) {
            if (cat.get("key").equals(s.get("cat"))) row.addProperty("fdActiveCategoryName", str(cat, "fdName"));
        }
        row.addProperty("fdGrade", grade(str(s, "fdId")));
        if (located(lng, lat)) {
            double m = metersTo(s, lng, lat);
            row.addProperty("fdDistance", m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
        }
        return row;
    }

    private JsonObject seller(String id) throws ApiError {
        JsonObject s = store.seedItem("stores", id);
        if (s == null) throw new ApiError("商家不存在");
        return s;
    }

    private String categoryKey(String categoryId) {
        for (JsonObject cat : store.seedList("storeCategories")) {
            if (categoryId.equals(str(cat, "fdId"))) return str(cat, "key");
        }
        return categoryId;
    }

    /** StoreBean: the store's detail and one page of its evaluations. */
    private JsonObject storeDetail(String id, int pageNo) throws ApiError {
        JsonObject s = seller(id);
        id = str(s, "fdId");
        JsonObject detail = sellerRow(s, Double.NaN, Double.NaN);
        detail.addProperty("fdActiveName", str(s, "fdTitle"));
        detail.addProperty("fdKeyWord", str(s, "fdKeyWord"));
        detail.addProperty("payType", str(s, "payType"));
        detail.addProperty("fdSupermarket", s.get("fdSupermarket").getAsInt());
        detail.addProperty("fdServiceDetail", server.url() + "page/" + id);
        detail.addProperty("fdEvaluateCount", String.valueOf(replies(id).size()));
        detail.add("fdSellerPicList", pictures("store-" + id, null));
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("replyList", array(Store.page(replies(id), pageNo)));
        return data;
    }

    /** Evaluations of a store or goods, newest first. */
    private List<JsonObject> replies(String target) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.seedList("replies")) {
            if (!str(r, "target").equals(target)) continue;
            JsonObject row = r.deepCopy();
            row.remove("target");
            if (!row.has("fdHeaderPicUrl")) {
                row.addProperty("fdHeaderPicUrl", pic("user-" + Integer.toHexString(str(r, "fdUserName").hashCode())));
            }
            out.add(0, row);
        }
        return out;
    }

    private float grade(String target) {
        List<JsonObject> replies = replies(target);
        float sum = 0;
        for (JsonObject r : replies) {
            sum += r.get("fdGrade").getAsFloat();
        }
        return replies.isEmpty() ? 0 : Math.round(sum * 10 / replies.size()) / 10f;
    }

    /** Evaluates one of the user's consumptions; the evaluation joins the store's list. */
    private Object reply(Call c) throws ApiError {
        Store.User u = c.user();
        Store.Consumption con = store.consumption(c.param("fdConsumptionId"));
        if (con == null || !u.id.equals(con.userId)) throw new ApiError("消费记录不存在");
        if (con.evaluateStatus == 1) throw new ApiError("该消费已评价");
        String content = c.param("fdContent");
        if (empty(content)) throw new ApiError("请输入评价内容");
        double grade = number(c.param("fdGrade"));
        if (!(grade >= 0 && grade <= 5)) throw new ApiError("评分不正确");
        JsonObject r = new JsonObject();
        r.addProperty("target", con.sellerId);
        r.addProperty("fdUserName", empty(u.nickName) ? u.phone.replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2") : u.nickName);
        r.addProperty("fdGrade", grade);
        r.addProperty("fdContent", content.trim());
        r.addProperty("fdCreateTime", Store.now().substring(0, 16));
        if (!empty(u.picUrl)) r.addProperty("fdHeaderPicUrl", u.picUrl);
        seed.getAsJsonArray("replies").add(r);
        con.evaluateStatus = 1;
        return null;
    }

    /** Adds the store to the user's favourites, or takes it out again. */
    private Object fav(Call c) throws ApiError {
        Store.User u = c.user();
        String id = str(seller(c.param("fdId")), "fdId");
        Set<String> mine = favs.get(u.id);
        if (mine == null) favs.put(u.id, mine = new HashSet<>());
        boolean added = mine.add(id);
        if (!added) mine.remove(id);
        JsonObject data = new JsonObject();
        data.addProperty("fdId", id);
        data.addProperty("fdStatus", added ? 1 : 0);
        return data;
    }

    // ---- areas ----

    /** The districts in an area given by a district, city or province id. */
    private List<JsonObject> districtsIn(String area) {
        List<JsonObject> out = new ArrayList<>();
        if (empty(area)) return out;
        for (JsonObject d : store.seedList("districts")) {
            JsonObject city = store.seedItem("cities", str(d, "city"));
            if (area.equals(str(d, "fdId")) || area.equals(str(d, "city")) || area.equals(str(city, "province"))) out.add(d);
        }
        return out;
    }

    private boolean inArea(String districtId, String area) {
        for (JsonObject d : districtsIn(area)) {
            if (str(d, "fdId").equals(districtId)) return true;
        }
        return false;
    }

    /** The first of the districts that has a service company, else the first one. */
    private JsonObject pick(List<JsonObject> districts) {
        for (JsonObject d : districts) {
            if (companyOf(d) != null) return d;
        }
        return districts.isEmpty() ? null : districts.get(0);
    }

    private JsonObject companyOf(JsonObject district) {
        for (JsonObject co : store.seedList("companies")) {
            if (co.getAsJsonArray("districts").contains(district.get("fdId"))) return co;
        }
        return null;
    }

    private JsonObject nearest(double lng, double lat) {
        JsonObject best = null;
        for (JsonObject d : store.seedList("districts")) {
            if (best == null || metersTo(d, lng, lat) < metersTo(best, lng, lat)) best = d;
        }
        return best;
    }

    private JsonObject areaBean(JsonObject d) {
        JsonObject city = store.seedItem("cities", str(d, "city"));
        JsonObject province = store.seedItem("provinces", str(city, "province"));
        JsonObject co = companyOf(d);
        JsonObject area = new JsonObject();
        area.addProperty("name", str(d, "fdName"));
        area.addProperty("fdAreaName", str(d, "fdName"));
        area.addProperty("fdProvince", str(province, "fdName"));
        area.addProperty("fdCity", str(city, "fdName"));
        area.addProperty("fdDistrict", str(d, "fdName"));
        area.addProperty("fdAddress", str(province, "fdName") + str(city, "fdName") + str(d, "fdName"));
        area.addProperty("fdCompanyId", str(co, "fdCompanyId"));
        area.addProperty("fdCompanyName", str(co, "fdCompanyName"));
        return area;
    }

    /** The card service of an area: its name, company and card price. */
    private Object serviceCompany(String area) throws ApiError {
        JsonObject d = pick(districtsIn(area));
        JsonObject co = d == null ? null : companyOf(d);
        if (co == null) throw new ApiError("该地区暂未开通服务");
        String name = str(d, "fdName");
        for (String kind : new String[]{"cities", "provinces"}) {
            if (store.seedItem(kind, area) != null) name = str(store.seedItem(kind, area), "fdName");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("fdDistrict", name);
        data.put("fdCompanyId", str(co, "fdCompanyId"));
        data.put("fdCompanyName", str(co, "fdCompanyName"));
        data.put("fdPrice", str(co, "fdPrice"));
        return data;
    }

    // ---- mall ----

    private JsonObject goodsList(List<JsonObject> goods, int pageNo) {
        JsonObject data = new JsonObject();
        data.add("adList", ads("mall", "banner"));
        data.add("goodsList", goodsRows(goods, pageNo));
        return data;
    }

    private JsonArray goodsRows(List<JsonObject> goods, int pageNo) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : Store.page(goods, pageNo)) {
            rows.add(goodsRow(g));
        }
        return array(rows);
    }

    private JsonObject goodsRow(JsonObject g) {
        JsonObject row = idName(g);
        row.addProperty("fdPrice", str(g, "fdPrice"));
        row.addProperty("fdBuyCount", str(g, "fdBuyCount"));
        row.addProperty("fdDescription", str(g, "fdDetail"));
        row.addProperty("fdPicUrl", pic("goods-" + str(g, "fdId")));
        return row;
    }

    /** The leaf goods categories under a category id of any level. */
    private Set<String> leavesUnder(String id) {
        Set<String> out = new HashSet<>(Collections.singleton(id));
        for (JsonObject top : store.seedList("mallCategories")) {
            for (JsonElement e : top.getAsJsonArray("categoryList")) {
                JsonObject mid = e.getAsJsonObject();
                if (id.equals(str(top, "fdId")) || id.equals(str(mid, "fdId"))) {
                    for (JsonElement leaf : mid.getAsJsonArray("sub")) {
                        out.add(leaf.getAsString());
                    }
                }
            }
        }
        return out;
    }

    private JsonObject goodsDetail(String id) throws ApiError {
        JsonObject g = store.seedItem("goods", id);
        if (g == null) throw new ApiError("商品不存在");
        JsonObject detail = goodsRow(g);
        detail.remove("fdDescription");
        detail.addProperty("fdBannerPicUrl", pic("goods-" + id));
        detail.addProperty("fdDetail", html(str(g, "fdName"), "<p>" + esc(str(g, "fdDetail")) + "</p>"
                + "<img src=\"" + pic("goods-" + id + "-detail") + "\" width=\"100%\">"));
        JsonObject data = new JsonObject();
        data.add("goodsDetail", detail);
        data.add("bannerList", pictures("goods-" + id, null));
        return data;
    }

    /** GoodsBean of a top category: its banner and its middle categories with their leaf categories. */
    private JsonObject subCategories(String id) throws ApiError {
        JsonObject top = store.seedItem("mallCategories", id);
        if (top == null) throw new ApiError("分类不存在");
        JsonObject data = idName(top);
        data.addProperty("fdBannerPicUrl", pic("mall-" + id + "-banner"));
        JsonArray mids = new JsonArray();
        for (JsonElement e : top.getAsJsonArray("categoryList")) {
            JsonObject mid = idName(e.getAsJsonObject());
            JsonArray leaves = new JsonArray();
            for (JsonElement leaf : e.getAsJsonObject().getAsJsonArray("sub")) {
                JsonObject row = idName(store.seedItem("goodsCategories", leaf.getAsString()));
                row.addProperty("fdPicUrl", pic("cat-" + leaf.getAsString()));
                leaves.add(row);
            }
            mid.add("subcategory", leaves);
            mids.add(mid);
        }
        data.add("categoryList", mids);
        return data;
    }

    // ---- travel ----

    private JsonObject route(String id) throws ApiError {
        JsonObject r = store.seedItem("routes", id);
        if (r == null) throw new ApiError("线路不存在");
        return r;
    }

    private LocalDate startOf(JsonObject route) {
        return opened.plusDays(route.get("startIn").getAsLong());
    }

    private JsonObject routeRow(JsonObject r) {
        JsonObject row = idName(r);
        row.addProperty("fdPrice", str(r, "fdPrice"));
        row.addProperty("fdAmount", str(r, "fdAmount"));
        row.addProperty("fdDescription", str(r, "fdDescription"));
        row.addProperty("fdContent", str(r, "fdDescription"));
        row.addProperty("fdCreateTime", startOf(r).toString());
        row.addProperty("fdPicUrl", pic("route-" + str(r, "fdId")));
        return row;
    }

    private JsonObject routeDetail(String id) throws ApiError {
        JsonObject r = route(id);
        JsonObject detail = routeRow(r);
        detail.addProperty("fdDetail", server.url() + "page/" + str(r, "fdId"));
        detail.add("fdPicList", pictures("route-" + str(r, "fdId"), server.url() + "page/" + str(r, "fdId")));
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        return data;
    }

    /** Signs the user up for a route that has not left yet; answers the deposit order that PayActivity pays. */
    private Object travelApply(Call c) throws ApiError {
        Store.User u = c.user();
        JsonObject r = route(c.param("fdId"));
        if (!LocalDate.now().isBefore(startOf(r))) throw new ApiError("该线路已出发，报名已截止");
        String name = c.param("fdName"), idCard = c.param("fdIdCard"), phone = c.param("fdPhone");
        if (empty(name)) throw new ApiError("请输入姓名");
        if (idCard == null || !idCard.trim().matches("\\d{17}[0-9Xx]|\\d{15}")) throw new ApiError("身份证号码格式不正确");
        if (phone == null || !phone.trim().matches("1\\d{10}")) throw new ApiError("手机号码格式不正确");
        double amount = number(c.param("fdAmount") == null ? null : c.param("fdAmount").replaceAll("[^0-9.]", ""));
        if (!(amount > 0)) amount = r.get("fdAmount").getAsDouble();
        JsonObject apply = null;
        for (JsonObject a : store.seedList("travelApplies")) {
            if (u.id.equals(str(a, "userId")) && str(r, "fdId").equals(str(a, "routeId"))) {
                if (a.get("paid").getAsBoolean()) throw new ApiError("您已报名该线路");
                apply = a;
            }
        }
        if (apply == null) {
            apply = new JsonObject();
            String id = store.newId();
            apply.addProperty("fdId", id);
            apply.addProperty("orderId", id);
            apply.addProperty("userId", u.id);
            apply.addProperty("routeId", str(r, "fdId"));
            apply.addProperty("paid", false);
            apply.addProperty("fdDepositStatus", 0);
            seed.getAsJsonArray("travelApplies").add(apply);
        }
        apply.addProperty("fdAmount", Store.money(amount));
        apply.addProperty("fdName", name.trim());
        apply.addProperty("fdIdCard", idCard.trim());
        apply.addProperty("fdPhone", phone.trim());
        apply.addProperty("fdCreateTime", Store.now());
        Map<String, String> data = new LinkedHashMap<>();
        data.put("orderId", str(apply, "fdId"));
        data.put("fdAmount", Store.money(amount));
        return data;
    }

    /** 1 not left yet, 3 travelling, 4 over, 5 expired (the route left while the deposit was unpaid). */
    private int journeyStatus(JsonObject apply, JsonObject route) {
        LocalDate today = LocalDate.now(), start = startOf(route);
        if (today.isBefore(start)) return 1;
        if (!apply.get("paid").getAsBoolean()) return 5;
        return today.isAfter(start.plusDays(route.get("days").getAsLong() - 1)) ? 4 : 3;
    }

    private List<JsonObject> journeys(Store.User u, int minStatus, int maxStatus) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.seedList("travelApplies")) {
            if (!u.id.equals(str(a, "userId"))) continue;
            JsonObject r = route(str(a, "routeId"));
            int status = journeyStatus(a, r);
            if (status < minStatus || status > maxStatus) continue;
            JsonObject row = routeRow(r);
            row.addProperty("fdId", str(a, "fdId"));
            row.addProperty("fdAmount", str(a, "fdAmount"));
            row.addProperty("fdStatus", status);
            row.addProperty("fdPayStatus", a.get("paid").getAsBoolean() ? 1 : 0);
            row.addProperty("fdDepositStatus", a.get("fdDepositStatus").getAsInt());
            out.add(0, row);
        }
        return out;
    }

    private Object applyRefund(Call c) throws ApiError {
        Store.User u = c.user();
        JsonObject a = store.seedItem("travelApplies", c.param("fdId"));
        if (a == null || !u.id.equals(str(a, "userId"))) throw new ApiError("行程不存在");
        if (!a.get("paid").getAsBoolean()) throw new ApiError("定金未支付，无需退还");
        if (a.get("fdDepositStatus").getAsInt() != 0) throw new ApiError("已申请退还定金");
        a.addProperty("fdDepositStatus", 1);
        return null;
    }

    // ---- search ----

    /** fdType 1 stores, 2 goods, 3 chateau (the wine goods), 4 travel routes; by keyword. */
    private Object search(Call c, int pageNo) throws ApiError {
        String key = c.param("fdKeyWord") == null ? "" : c.param("fdKeyWord").trim();
        int type = c.intParam("fdType", 0);
        List<JsonObject> rows = new ArrayList<>();
        if (type == 1) {
            for (JsonObject s : store.seedList("stores")) {
                JsonObject row = sellerRow(s, Double.NaN, Double.NaN);
                if (matches(key, s, "fdSellerName", "fdTitle", "fdKeyWord", "fdAddress")
                        || matches(key, row, "fdActiveCategoryName")) rows.add(row);
            }
        } else if (type == 2 || type == 3) {
            String chateau = str(seed, "chateauCategory");
            for (JsonObject g : store.seedList("goods")) {
                JsonObject cat = store.seedItem("goodsCategories", str(g, "cat"));
                if (chateau.equals(str(g, "cat")) == (type == 3)
                        && (matches(key, g, "fdName", "fdDetail") || matches(key, cat, "fdName"))) rows.add(goodsRow(g));
            }
        } else if (type == 4) {
            for (JsonObject r : store.seedList("routes")) {
                if (matches(key, r, "fdName", "fdDescription")) rows.add(routeRow(r));
            }
        } else {
            throw new ApiError("搜索类型不正确");
        }
        return Store.page(rows, pageNo);
    }

    private static boolean matches(String key, JsonObject o, String... fields) {
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    // ---- banners, pictures, pages ----

    /** The banners or notices ("banner"/"notice") of a place; web ones point at page/<id>. */
    private JsonArray ads(String place, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject a : store.seedList("ads")) {
            if (!place.equals(str(a, "place")) || !kind.equals(str(a, "kind"))) continue;
            JsonObject row = a.deepCopy();
            row.remove("place");
            row.remove("kind");
            row.addProperty("fdPicUrl", pic("ad-" + str(a, "fdId")));
            int redirect = a.get("redirectType").getAsInt();
            if (redirect == 0) row.addProperty("fdUrl", server.url() + "page/" + str(a, "fdId"));
            if (redirect == 3) row.addProperty("fdId", str(a, "targetId"));
            out.add(row);
        }
        return out;
    }

    /** Three pictures of a thing, as {fdPicUrl} rows (with a web page to open, when given). */
    private JsonArray pictures(String name, String url) {
        JsonArray out = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("fdPicUrl", pic(name + "-" + i));
            if (url != null) p.addProperty("fdUrl", url);
            out.add(p);
        }
        return out;
    }

    private String pic(String name) {
        return server.url() + "pic/" + name + ".png";
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        if (path.startsWith("pic/") && path.endsWith(".png")) {
            StandInServer.send(ex, 200, "image/png", png(path));
            return;
        }
        if (path.startsWith("download/")) {
            StandInServer.send(ex, 200, "application/vnd.android.package-archive",
                    "stand-in apk".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page;
        synchronized (store) {
            page = page(path);
        }
        byte[] body = (page == null ? html("页面不存在", "") : page).getBytes(StandardCharsets.UTF_8);
        StandInServer.send(ex, page == null ? 404 : 200, "text/html;charset=utf-8", body);
    }

    /** page/<id> of a banner, notice, store or route. */
    private String page(String path) {
        String id = path.substring(path.indexOf('/') + 1);
        if (!path.startsWith("page/")) return null;
        JsonObject ad = store.seedItem("ads", id);
        if (ad != null) return html(str(ad, "fdTitle"), "<p>" + esc(str(ad, "fdContent")) + "</p>");
        JsonObject s = store.seedItem("stores", id);
        if (s != null) {
            return html(str(s, "fdTitle"), "<p>" + esc(str(s, "service")) + "</p><p>" + esc(str(s, "fdAddress"))
                    + " " + esc(str(s, "fdTel")) + "</p>");
        }
        JsonObject r = store.seedItem("routes", id);
        if (r != null) {
            return html(str(r, "fdName"), "<p>" + esc(str(r, "fdDescription")) + "</p><p>出发日期：" + startOf(r)
                    + "，行程" + str(r, "days") + "天，费用" + str(r, "fdPrice") + "元，定金" + str(r, "fdAmount") + "元</p>");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 160x100 PNG of one colour, chosen by the name's hash. */
    static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        int rgb = (96 + (h & 0x7f)) << 16 | (96 + (h >> 7 & 0x7f)) << 8 | (96 + (h >> 14 & 0x7f));
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 100];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 160, 100, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static boolean located(double lng, double lat) {
        return !Double.isNaN(lng) && !Double.isNaN(lat);
    }

    /** Haversine distance in metres from the point to an item with lng/lat. */
    private static double metersTo(JsonObject o, double lng, double lat) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(o.get("lat").getAsDouble());
        double dLng = Math.toRadians(o.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject idName(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("fdId", str(o, "fdId"));
        row.addProperty("fdName", str(o, "fdName"));
        return row;
    }

    /** {fdId, fdName} rows of the items whose `field` equals value (all items when field is null). */
    private static JsonArray idNames(List<JsonObject> items, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            if (field == null || value != null && value.equals(str(o, field))) out.add(idName(o));
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }
}
