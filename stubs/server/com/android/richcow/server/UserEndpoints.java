// Part of the stand-in for the app's backend: account, profile and wallet endpoints, and the SMS gateway stand-in.
package com.android.richcow.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class UserEndpoints implements Endpoint {
    private static final String[] PATHS = {"userInfo", "register", "addCar", "login", "logout", "buyCard",
            "updatePwd", "findPwd", "opinion", "updateUserInfo", "consumptionList", "integralItem",
            "sms/registerValidateCode", "sms/registerValidateCodeForShareCode", "sms/consumptionValidateCode",
            "sms/exchangeIntegralValidateCode", "sms/findPwdValidateCode", "sms/updatePwdValidateCode",
            "getUsersByIntroducer", "getSellersBySalesman", "bankCard/add", "bankCard/list", "updatePayPwd",
            "saveConsumption", "upload/uploadHeadImage", "updateUserHead", "updateUserNickName", "encashment",
            "cash-income-expense", "unifiedorder", "qrCodeForUser"};

    private final Store store;
    private final String path;

    private UserEndpoints(Store store, String path) {
        this.store = store;
        this.path = path;
    }

    public static void register(final StandInServer server) {
        for (String path : PATHS) server.on(path, new UserEndpoints(server.store(), path));
        // the seed users' opening balance and points as the first entries of their lists
        UserEndpoints books = new UserEndpoints(server.store(), "");
        for (Store.User u : server.store().users()) {
            double balance = u.balance;
            int integral = u.integral;
            u.balance = 0;
            u.integral = 0;
            if (balance > 0) books.cash(u, "期初余额", balance);
            if (integral > 0) books.points(u, "期初牛贝", integral);
        }
        // uploaded head pictures
        server.raw("headimg/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring("/headimg/".length());
                byte[] bytes = server.store().file(name);
                if (bytes == null) StandInServer.send(ex, 404, "text/plain", new byte[0]);
                else StandInServer.send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
            }
        });
        // the invitation page that UserBean.fdShareQRCode links to
        server.raw("share", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String code = server.call(ex).param("fdCode");
                String html = "<html><body><h3>牛沃网邀请您注册</h3><p>邀请码：" + code + "</p></body></html>";
                StandInServer.send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    @Override
    public Object answer(Call c) throws ApiError {
        if (path.startsWith("sms/")) return sms(c);
        switch (path) {
            case "register": return register(c);
            case "login": return login(c);
            case "findPwd": return findPwd(c);
        }
        Store.User u = c.user();
        switch (path) {
            case "userInfo": return userBean(c, u);
            case "logout":
                store.logout(c.param("token"));
                return null;
            case "addCar":
                u.carSeriesId = required(c, "fdSeriesId", "请选择车型");
                u.carNo = required(c, "fdCarNo", "请输入车牌号");
                return null;
            case "buyCard": return buyCard(c, u);
            case "updatePwd":
                u.pwd = newPassword(c, u.pwd);
                store.logoutAll(u.id);
                return null;
            case "updatePayPwd":
                u.payPwd = newPassword(c, u.payPwd);
                return null;
            case "opinion":
                JsonObject opinion = new JsonObject();
                opinion.addProperty("fdContent", required(c, "fdContent", "请输入反馈内容"));
                store.add("opinion", u.id, opinion);
                return null;
            case "updateUserInfo":
                u.nickName = required(c, "fdNickName", "请输入昵称");
                if (!empty(c.param("fdPicUrl"))) u.picUrl = c.param("fdPicUrl");
                return null;
            case "updateUserNickName":
                u.nickName = required(c, "fdNickName", "请输入昵称");
                return map("fdNickName", u.nickName);
            case "updateUserHead":
                u.picUrl = required(c, "fdPicUrl", "请上传头像");
                return map("fdPicUrl", u.picUrl);
            case "upload/uploadHeadImage":
                byte[] image = c.file("image");
                if (image == null || image.length == 0) throw new ApiError("请选择图片");
                return map("fdPicUrl", c.url("headimg/" + store.putFile(image)));
            case "consumptionList": return consumptionList(c, u);
            case "integralItem": return Store.page(store.list("integral", u.id), c.intParam("pageNo", 1));
            case "cash-income-expense": return Store.page(store.list("cash", u.id), c.intParam("pageNo", 1));
            case "bankCard/list": return Store.page(store.list("bankCard", u.id), c.intParam("pageNo", 1));
            case "bankCard/add": return addBankCard(c, u);
            case "getUsersByIntroducer": return usersByIntroducer(c, u);
            case "getSellersBySalesman":
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject s : sellersOf(u)) rows.add(PortEndpoints.storeRow(s, c.url("")));
                return Store.page(rows, c.intParam("pageNo", 1));
            case "saveConsumption": return saveConsumption(c, u);
            case "encashment": return encashment(c, u);
            case "unifiedorder": return unifiedOrder(c, u);
            case "qrCodeForUser":
                // MyFragment and QRCodeActivity encode "url"; a scan of it opens RegisterActivity with
                // this user's code as the introducer (MainActivity: type "11", fdCode).
                JsonObject invite = new JsonObject();
                invite.addProperty("type", "11");
                invite.addProperty("fdCode", u.phone);
                JsonObject qr = new JsonObject();
                qr.addProperty("url", new Gson().toJson(invite));
                return qr;
            default: throw new ApiError(404, "接口不存在");
        }
    }

    /** SMS gateway stand-in: stores a fresh code for the phone in the outbox (StandInServer.smsCode). */
    private Object sms(Call c) throws ApiError {
        String phone = required(c, "phone", "请输入手机号");
        boolean forRegister = path.startsWith("sms/register");
        if (forRegister && store.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        if (!forRegister && store.userByPhone(phone) == null) throw new ApiError("用户不存在");
        if (path.endsWith("ForShareCode") && !empty(c.param("fdReferenceNo"))
                && store.userByPhone(c.param("fdReferenceNo")) == null) throw new ApiError("推荐人不存在");
        store.sendSms(phone);
        return new LinkedHashMap<String, String>();
    }

    private Object register(Call c) throws ApiError {
        String phone = required(c, "fdPhone", "请输入手机号");
        String pwd = required(c, "fdPwd", "请输入密码");
        if (!pwd.equals(c.param("fdConfirmPwd"))) throw new ApiError("两次密码不一致");
        if (store.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        // the introducer is given by the code a user shares: their phone (UserBean.fdCode)
        Store.User introducer = null;
        if (!empty(c.param("introducer"))) {
            introducer = store.userByPhone(c.param("introducer").trim());
            if (introducer == null) throw new ApiError("推荐人不存在");
        }
        checkSms(phone, c.param("fdValidCode"));
        Store.User u = store.addUser(phone, pwd, introducer == null ? null : introducer.id);
        if (store.startBalance > 0) cash(u, "注册赠送", store.startBalance);
        if (store.startIntegral > 0) points(u, "注册赠送", store.startIntegral);
        return null;
    }

    private Object login(Call c) throws ApiError {
        String phone = required(c, "fdCode", "请输入手机号");
        String pwd = required(c, "fdPwd", "请输入密码");
        Store.User u = store.userByPhone(phone);
        if (u == null) throw new ApiError("用户不存在");
        if (!u.pwd.equals(pwd)) throw new ApiError("密码错误");
        Map<String, String> data = map("token", store.login(u));
        data.put("fdUserId", u.id);
        return data;
    }

    private Object findPwd(Call c) throws ApiError {
        String phone = required(c, "fdPhone", "请输入手机号");
        Store.User u = store.userByPhone(phone);
        if (u == null) throw new ApiError("用户不存在");
        String pwd = required(c, "fdPassword", "请输入新密码");
        if (!pwd.equals(c.param("confirmPwd"))) throw new ApiError("两次密码不一致");
        checkSms(phone, c.param("fdValidCode"));
        u.pwd = pwd;
        store.logoutAll(u.id);
        return null;
    }

    private static String newPassword(Call c, String current) throws ApiError {
        if (!current.equals(c.param("oldPwd"))) throw new ApiError("原密码错误");
        String pwd = required(c, "newPwd", "请输入新密码");
        if (!pwd.equals(c.param("confirmPwd"))) throw new ApiError("两次密码不一致");
        return pwd;
    }

    private Map<String, Object> userBean(Call c, Store.User u) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("fdId", u.id);
        b.put("fdCode", u.phone);
        b.put("fdNickName", u.nickName);
        b.put("fdPicUrl", u.picUrl != null ? u.picUrl : c.url("pic/avatar.png"));
        b.put("fdName", u.name);
        b.put("fdIdCard", u.idCard);
        b.put("fdCarNo", u.carNo);
        b.put("fdNo", u.cardNo);
        b.put("fdBalance", Store.money(u.balance));
        b.put("fdIntegral", u.integral);
        b.put("fdType", u.type);
        b.put("fdGrade", u.type);
        b.put("fdGradeUrl", c.url("pic/grade" + u.type + ".png"));
        b.put("fdUserCount", referred(u).size());
        b.put("fdSellerCount", sellersOf(u).size());
        b.put("fdShareQRCode", c.url("share?fdCode=" + u.phone));
        b.put("hasCard", u.hasCard);
        b.put("hasIdCard", u.idCard != null);
        b.put("hasCar", u.carNo != null);
        return b;
    }

    /** Orders a member card of the service company; the order is paid through unifiedorder. */
    private Object buyCard(Call c, Store.User u) throws ApiError {
        JsonObject company = null;
        for (JsonObject o : store.seedList("companies")) {
            if (o.get("fdCompanyId").getAsString().equals(c.param("fdCompanyId"))) company = o;
        }
        if (company == null) throw new ApiError("请选择有服务的城市");
        if (u.carNo == null) throw new ApiError("请先完善车辆信息");
        if (!empty(c.param("fdName"))) u.name = c.param("fdName");
        if (!empty(c.param("fdIdCard"))) u.idCard = c.param("fdIdCard");
        if (!empty(c.param("fdSex"))) u.sex = c.param("fdSex");
        if (!empty(c.param("fdNickName"))) u.nickName = c.param("fdNickName");
        if (u.name == null || u.idCard == null) throw new ApiError("请填写姓名和身份证");
        String price = Store.money(company.get("fdPrice").getAsDouble());
        JsonObject order = order(u, "buy_card", price, "购买会员卡", null);
        Map<String, String> data = map("orderId", order.get("fdId").getAsString());
        data.put("fdAmount", price);
        return data;
    }

    private JsonObject order(Store.User u, String type, String amount, String subject, String targetId) {
        JsonObject order = new JsonObject();
        order.addProperty("orderType", type);
        order.addProperty("fdAmount", amount);
        order.addProperty("fdTitle", subject);
        order.addProperty("targetId", targetId);
        order.addProperty("fdPayStatus", 0);
        return store.add("order", u.id, order);
    }

    private Object consumptionList(Call c, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Consumption s : store.consumptions(u.id)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("fdId", s.id);
            row.put("fdSellerName", s.sellerName);
            row.put("fdTitle", s.sellerName);
            row.put("fdSellerPicUrl", s.sellerPicUrl);
            row.put("fdPicUrl", s.sellerPicUrl);
            row.put("fdAmount", s.amount);
            row.put("fdIntegral", s.integral);
            row.put("fdType", Integer.parseInt(s.payType));
            row.put("fdPayStatus", s.payStatus);
            row.put("fdEvaluateStatus", s.evaluateStatus);
            row.put("fdCreateTime", s.createTime);
            rows.add(row);
        }
        return Store.page(rows, c.intParam("pageNo", 1));
    }

    private Object addBankCard(Call c, Store.User u) throws ApiError {
        String province = required(c, "province", "请选择开户省");
        String city = required(c, "city", "请选择开户市");
        String bank = required(c, "bankName", "请选择开户银行");
        String branch = required(c, "branchBankName", "请输入开户行支行");
        String owner = required(c, "acountName", "请输入账户");
        String no = required(c, "acountNo", "请输入银行卡号").replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw new ApiError("银行卡号格式不正确");
        for (JsonObject o : store.list("bankCard", u.id)) {
            if (o.get("cardNo").getAsString().equals(no)) throw new ApiError("该银行卡已添加");
        }
        JsonObject card = new JsonObject();
        card.addProperty("fdId", store.newId());
        card.addProperty("id", card.get("fdId").getAsString());
        card.addProperty("fdName", bank);
        card.addProperty("bankName", bank);
        card.addProperty("bankId", c.param("bankId"));
        card.addProperty("cardNo", no);
        card.addProperty("accoutName", owner);
        card.addProperty("fdAddress", province + city + branch);
        store.add("bankCard", u.id, card);
        return null;
    }

    private List<Store.User> referred(Store.User u) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User other : store.users()) {
            if (u.id.equals(other.introducer)) out.add(0, other);
        }
        return out;
    }

    private Object usersByIntroducer(Call c, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User r : referred(u)) {
            Map<String, Object> row = new LinkedHashMap<>();
            String pic = r.picUrl != null ? r.picUrl : c.url("pic/avatar.png");
            row.put("fdId", r.id);
            row.put("fdName", r.nickName);
            row.put("fdUserName", r.nickName);
            row.put("fdPhone", r.phone);
            row.put("fdPicUrl", pic);
            row.put("fdHeaderPicUrl", pic);
            row.put("fdType", r.type);
            row.put("fdCreateTime", r.createTime);
            rows.add(row);
        }
        return Store.page(rows, c.intParam("pageNo", 1));
    }

    private List<JsonObject> sellersOf(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.seedList("stores")) {
            if (s.has("salesman") && s.get("salesman").getAsString().equals(u.id)) out.add(s);
        }
        return out;
    }

    /**
     * payType 1: pay the typed amount online (answers the order to pay through unifiedorder);
     * 2: pay from the balance, confirmed by pay password or SMS code; 3: pay with points and an SMS code.
     */
    private Object saveConsumption(Call c, Store.User u) throws ApiError {
        JsonObject seller = store.seedItem("stores", c.param("fdSellerId"));
        if (seller == null) throw new ApiError("商家不存在");
        JsonObject row = PortEndpoints.storeRow(seller, c.url(""));
        Store.Consumption s = new Store.Consumption();
        s.userId = u.id;
        s.sellerId = seller.get("fdId").getAsString();
        s.sellerName = row.has("fdSellerName") ? row.get("fdSellerName").getAsString() : null;
        s.sellerPicUrl = row.has("fdSellerPicUrl") ? row.get("fdSellerPicUrl").getAsString() : null;
        s.payType = String.valueOf(c.param("payType"));
        s.amount = "0.00";
        s.integral = "0";
        Map<String, String> data = new LinkedHashMap<>();
        if ("1".equals(s.payType)) {
            double amount = amount(c, "fdAmount", "请输入正确的消费金额");
            s.amount = Store.money(amount);
            store.addConsumption(s);
            data.put("orderId", order(u, "mem_consumption", s.amount, s.sellerName, s.id).get("fdId").getAsString());
        } else if ("2".equals(s.payType)) {
            if (!empty(c.param("fdPassword"))) {
                if (!c.param("fdPassword").equals(u.payPwd)) throw new ApiError("支付密码错误");
            } else if (!empty(c.param("fdValidateCode"))) {
                checkSms(u.phone, c.param("fdValidateCode"));
            } else {
                throw new ApiError("请输入支付密码或验证码");
            }
            double amount = empty(c.param("fdAmount")) ? 0 : amount(c, "fdAmount", "请输入正确的消费金额");
            if (amount > u.balance + 0.001) throw new ApiError("余额不足");
            s.amount = Store.money(amount);
            s.payStatus = 1;
            store.addConsumption(s);
            if (amount > 0) cash(u, s.sellerName + "消费", -amount);
        } else if ("3".equals(s.payType)) {
            int points = c.intParam("fdIntegral", 0);
            if (points <= 0) throw new ApiError("请输入正确的牛贝数量");
            if (points > u.integral) throw new ApiError("牛贝不足");
            checkSms(u.phone, c.param("fdValidateCode"));
            s.integral = String.valueOf(points);
            s.payStatus = 1;
            store.addConsumption(s);
            points(u, s.sellerName + "消费", -points);
        } else {
            throw new ApiError("支付方式错误");
        }
        data.put("fdId", s.id);
        return data;
    }

    private Object encashment(Call c, Store.User u) throws ApiError {
        JsonObject card = store.find("bankCard", c.param("bankCardId"));
        if (card == null || !u.id.equals(card.get("fdUserId").getAsString())) throw new ApiError("请选择银行卡");
        double amount = amount(c, "money", "请输入正确的提现金额");
        if (amount > u.balance + 0.001) throw new ApiError("余额不足");
        if (!u.payPwd.equals(c.param("password"))) throw new ApiError("支付密码错误");
        cash(u, "提现到" + card.get("bankName").getAsString(), -amount);
        Map<String, String> data = map("fdAmount", Store.money(amount));
        data.put("fdBalance", Store.money(u.balance));
        return data;
    }

    /** The pay data for YQPayApi.doPay, signed for the gateway stand-in, for an unpaid order of the user. */
    private Object unifiedOrder(Call c, Store.User u) throws ApiError {
        String type = String.valueOf(c.param("orderType"));
        String orderId = c.param("orderId");
        String amount;
        String subject;
        if ("trip_deposit".equals(type)) {
            JsonObject apply = store.seedItem("travelApplies", orderId);
            if (apply == null || !u.id.equals(apply.get("userId").getAsString())) throw new ApiError("订单不存在");
            if (apply.has("paid") && apply.get("paid").getAsBoolean()) throw new ApiError("订单已支付");
            amount = Store.money(apply.get("fdAmount").getAsDouble());
            subject = "旅游押金";
        } else {
            JsonObject order = store.find("order", orderId);
            if (order == null || !u.id.equals(order.get("fdUserId").getAsString())
                    || !type.equals(order.get("orderType").getAsString())) throw new ApiError("订单不存在");
            if (order.get("fdPayStatus").getAsInt() == 1) throw new ApiError("订单已支付");
            amount = order.get("fdAmount").getAsString();
            subject = order.get("fdTitle").getAsString();
        }
        String bank = String.valueOf(c.param("bankCode"));
        if (!bank.equals("ALIPAY") && !bank.equals("WXPAY")) throw new ApiError("不支持的支付方式");
        Date now = new Date();
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("Version", "1.0");
        pay.put("TradeDate", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(now));
        pay.put("TradeTime", new SimpleDateFormat("HHmmss", Locale.ROOT).format(now));
        pay.put("OrderStartTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(now));
        pay.put("PartnerId", "RC0001");
        pay.put("MchId", "RC1000001");
        pay.put("AppId", "richcow");
        pay.put("InputCharset", "UTF-8");
        pay.put("DeviceType", empty(c.param("deviceType")) ? "ANDROID" : c.param("deviceType"));
        pay.put("SpbillCreateIp", c.ip);
        pay.put("SignType", "MD5");
        pay.put("TradeAmount", amount);
        pay.put("GoodsName", subject);
        pay.put("Subject", subject);
        pay.put("OutTradeNo", pay.get("OrderStartTime") + store.newId());
        pay.put("TradeType", "pay_apply");
        pay.put("BankCode", bank);
        pay.put("NotifyUrl", c.url("yqpay/notify"));
        // PayActivity hands Service on only for WeChat, so only then is it part of the signed params
        if (bank.equals("WXPAY")) pay.put("Service", "wxpay.app");
        pay.put("Sign", PayGatewayStandIn.sign(pay));
        pay.put("PAY_KEY", PayGatewayStandIn.MERCHANT_KEY);
        return pay;
    }

    private void cash(Store.User u, String title, double amount) {
        u.balance = Math.round((u.balance + amount) * 100) / 100.0;
        JsonObject item = new JsonObject();
        item.addProperty("fdTitle", title);
        item.addProperty("fdDescription", title);
        item.addProperty("fdAmount", (amount > 0 ? "+" : "") + Store.money(amount));
        item.addProperty("fdMoney", amount);
        item.addProperty("fdType", amount > 0 ? 1 : 2);
        store.add("cash", u.id, item);
    }

    private void points(Store.User u, String title, int points) {
        u.integral += points;
        JsonObject item = new JsonObject();
        item.addProperty("fdTitle", title);
        item.addProperty("fdIntegral", (points > 0 ? "+" : "") + points);
        item.addProperty("fdType", points > 0 ? 1 : 2);
        store.add("integral", u.id, item);
    }

    private void checkSms(String phone, String code) throws ApiError {
        if (!store.useSms(phone, code == null ? null : code.trim())) throw new ApiError("验证码错误");
    }

    private static double amount(Call c, String name, String msg) throws ApiError {
        String v = c.param(name) == null ? "" : c.param(name).trim();
        if (!v.matches("\\d{1,9}(\\.\\d{1,2})?") || Double.parseDouble(v) <= 0) throw new ApiError(msg);
        return Double.parseDouble(v);
    }

    private static String required(Call c, String name, String msg) throws ApiError {
        String v = c.param(name);
        if (empty(v)) throw new ApiError(msg);
        return v.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
