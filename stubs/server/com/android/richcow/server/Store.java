// Part of the stand-in for the app's backend: its in-memory data, seeded from seed.json and users.json.
package com.android.richcow.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** Page size of every list, as Urls.LIMIT. */
    public static final int LIMIT = 10;

    public final JsonObject seed;
    /** What a new user starts with (users.json "defaults"), so that wallet jobs can run at once. */
    public final double startBalance;
    public final int startIntegral;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Consumption> consumptions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    Store() {
        seed = load("seed.json");
        JsonObject u = load("users.json");
        JsonObject defaults = u.has("defaults") ? u.getAsJsonObject("defaults") : new JsonObject();
        startBalance = defaults.has("balance") ? defaults.get("balance").getAsDouble() : 0;
        startIntegral = defaults.has("integral") ? defaults.get("integral").getAsInt() : 0;
        if (u.has("users")) {
            for (JsonElement e : u.getAsJsonArray("users")) {
                User user = new Gson().fromJson(e, User.class);
                if (user.createTime == null) user.createTime = now();
                users.put(user.id, user);
            }
        }
    }

    private static JsonObject load(String name) {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) return new JsonObject();
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static final class User {
        public String id, phone, pwd, payPwd, nickName, picUrl, sex, introducer;
        public String name, idCard, carSeriesId, carNo, cardNo, createTime;
        public double balance;
        public int integral;
        /** 1 member, 2 VIP, 3 partner, 4 shareholder (the badges of MyFragment). */
        public int type = 1;
        public boolean hasCard;
    }

    /** A consumption at a store (the "刷卡记录" list); payStatus 1 once paid, evaluateStatus 1 once evaluated. */
    public static final class Consumption {
        public String id, userId, sellerId, sellerName, sellerPicUrl, amount, integral, payType, createTime;
        public int payStatus, evaluateStatus;
    }

    public synchronized Consumption addConsumption(Consumption c) {
        c.id = newId();
        c.createTime = now();
        consumptions.add(0, c);
        return c;
    }

    public synchronized Consumption consumption(String id) {
        for (Consumption c : consumptions) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** The user's consumptions, newest first. */
    public synchronized List<Consumption> consumptions(String userId) {
        List<Consumption> out = new ArrayList<>();
        for (Consumption c : consumptions) {
            if (c.userId.equals(userId)) out.add(c);
        }
        return out;
    }

    public synchronized User userById(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** A new user, with no balance or points yet (registration credits startBalance and startIntegral). */
    public synchronized User addUser(String phone, String pwd, String introducerId) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.pwd = pwd;
        u.payPwd = pwd;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.introducer = introducerId;
        u.createTime = now();
        users.put(u.id, u);
        return u;
    }

    public synchronized String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : userById(tokens.get(token));
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the user (after a password change). */
    public synchronized void logoutAll(String userId) {
        for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().equals(userId)) it.remove();
        }
    }

    /** SMS gateway stand-in: "sends" a fresh 6-digit code to the phone. */
    public synchronized String sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        outbox.put(phone, code);
        return code;
    }

    public synchronized String smsCode(String phone) {
        return outbox.get(phone);
    }

    /** True when code is the last one sent to phone; a matching code is used up. */
    public synchronized boolean useSms(String phone, String code) {
        if (code == null || !code.equals(outbox.get(phone))) return false;
        outbox.remove(phone);
        return true;
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /**
     * Records an item of a kind ("cash", "integral", "bankCard", "opinion", "order", ...):
     * sets fdId (unless given), fdUserId and fdCreateTime; lists show the newest first.
     */
    public synchronized JsonObject add(String kind, String userId, JsonObject item) {
        if (!item.has("fdId")) item.addProperty("fdId", newId());
        item.addProperty("fdUserId", userId);
        item.addProperty("fdCreateTime", now());
        List<JsonObject> list = records.get(kind);
        if (list == null) records.put(kind, list = new ArrayList<>());
        list.add(0, item);
        return item;
    }

    /** The items of a kind, newest first; userId null gives every user's. */
    public synchronized List<JsonObject> list(String kind, String userId) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> list = records.get(kind);
        if (list == null) return out;
        for (JsonObject o : list) {
            if (userId == null || userId.equals(o.get("fdUserId").getAsString())) out.add(o);
        }
        return out;
    }

    public synchronized JsonObject find(String kind, String fdId) {
        for (JsonObject o : list(kind, null)) {
            if (o.get("fdId").getAsString().equals(fdId)) return o;
        }
        return null;
    }

    /** The element of seed array `array` whose fdId is fdId, or null. */
    public JsonObject seedItem(String array, String fdId) {
        for (JsonObject o : seedList(array)) {
            if (o.has("fdId") && o.get("fdId").getAsString().equals(fdId)) return o;
        }
        return null;
    }

    public List<JsonObject> seedList(String array) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(array) && seed.get(array).isJsonArray()) {
            JsonArray a = seed.getAsJsonArray(array);
            for (JsonElement e : a) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized String putFile(byte[] bytes) {
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = newId() + (png ? ".png" : ".jpg");
        files.put(name, bytes);
        return name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public static <T> List<T> page(List<T> all, int pageNo) {
        int from = (Math.max(pageNo, 1) - 1) * LIMIT;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + LIMIT)));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
