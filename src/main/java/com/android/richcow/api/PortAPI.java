/*
 * Wraps the backend's HTTP endpoints as static methods, one per endpoint. Each method builds a
 * single OkGo request from the shared base address plus a path, tags it with the caller's object,
 * adds form fields, and starts it asynchronously. Results come back only through the
 * DialogCallback, and its LzyResponse type parameter sets the shape the reply is read into. The
 * base address is the only state the methods share, though several also read the stored "userId"
 * through SPUtils at call time instead of taking it as an argument. Every call is a POST except
 * getVersionForAndroid, which is a GET.
 */
package com.android.richcow.api;

import android.text.TextUtils;

import com.android.richcow.App;
import com.android.richcow.bean.AreaBean;
import com.android.richcow.bean.CitySelectBean;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.GoodsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.bean.PayBean;
import com.android.richcow.bean.StoreBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.wangmq.library.utils.SPUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 接口地址
 */
public class PortAPI {

    /**
     * Prefix for every request URL, since each method appends a bare path such as "index" or
     * "mall/index" to it, so it must end with a slash. It is static and not final, so a
     * reassignment changes the target of every request made after it.
     */
    private static String IP_PORT = "https://api.service.example/";

    /**
     * index
     *
     * @param tag
     * @param fdDistrictId
     * @param pageNo
     * @param fdLongitude
     * @param fdLatitude
     * @param callback
     */
    public static void index(Object tag, String fdDistrictId, int pageNo, String fdLongitude, String fdLatitude, DialogCallback<LzyResponse<IndexBean>> callback) {
        // Sends all five fields on every call, fdDistrictId included even when it is null or
        // empty, unlike nearby, which drops it. OkGo sends the int pageNo as its decimal text, so
        // 2 goes out as "2". The tag lets OkGo cancel this request together with others sharing
        // the same tag.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "index")
                .tag(tag)
                .params("pageNo", pageNo)
                .params("fdDistrictId", fdDistrictId)
                .params("fdLongitude", fdLongitude)
                .params("fdLatitude", fdLatitude)
                .execute(callback);
    }

    /**
     * getProvince
     *
     * @param tag
     * @param callback
     */
    public static void getProvince(Object tag, DialogCallback<LzyResponse<CitySelectBean>> callback) {
        // Sends no form fields, only the tag, and expects one CitySelectBean rather than a list.
        OkGo.<LzyResponse<CitySelectBean>>post(IP_PORT + "getProvince")
                .tag(tag)
                .execute(callback);
    }

    /**
     * getCityByProvinceId
     *
     * @param tag
     * @param fdProvinceId
     * @param callback
     */
    public static void getCityByProvinceId(Object tag, String fdProvinceId, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Takes one id and returns a list of CommonItemsBean, the same request and reply shape as
        // getDistrictByCityId below.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "getCityByProvinceId")
                .tag(tag)
                .params("fdProvinceId", fdProvinceId)
                .execute(callback);
    }

    /**
     * getDistrictByCityId
     *
     * @param tag
     * @param fdCityId
     * @param callback
     */
    public static void getDistrictByCityId(Object tag, String fdCityId, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Sends only fdCityId and expects a list back. The callback receives whatever list the
        // server returns, so an empty one is possible.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "getDistrictByCityId")
                .tag(tag)
                .params("fdCityId", fdCityId)
                .execute(callback);
    }

    /**
     * getCompanyByLongitudeAndLatitude
     *
     * @param tag
     * @param fdLongitude
     * @param fdLatitude
     * @param callback
     */
    public static void getCompanyByLongitudeAndLatitude(Object tag, String fdLongitude, String fdLatitude, DialogCallback<LzyResponse<AreaBean>> callback) {
        // Coordinates are strings passed through unchanged, with no parsing, rounding or range
        // check, so the caller fixes their precision: "116.40" is sent as exactly "116.40".
        OkGo.<LzyResponse<AreaBean>>post(IP_PORT + "getCompanyByLongitudeAndLatitude")
                .tag(tag)
                .params("fdLongitude", fdLongitude)
                .params("fdLatitude", fdLatitude)
                .execute(callback);
    }

    /**
     * getCompanyByDistrict
     *
     * @param tag
     * @param districtId
     * @param callback
     */
    public static void getCompanyByDistrict(Object tag, String districtId, DialogCallback<LzyResponse<AreaBean>> callback) {
        // Uses the key "districtId", while index and nearby use "fdDistrictId". Each method
        // hard-codes its own key, so callers only pass the value.
        OkGo.<LzyResponse<AreaBean>>post(IP_PORT + "getCompanyByDistrict")
                .tag(tag)
                .params("districtId", districtId)
                .execute(callback);
    }

    /**
     * getCarBrandList
     *
     * @param tag
     * @param callback
     */
    public static void getCarBrandList(Object tag, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Sends no fields. The whole list comes back in one reply, since there is no pageNo.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "getCarBrandList")
                .tag(tag)
                .execute(callback);
    }

    /**
     * getCarSeriesList
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void getCarSeriesList(Object tag, String fdId, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // The id is sent under the generic key fdId, the same key several other endpoints here use
        // for their own ids.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "getCarSeriesList")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * uploadHeadImage
     *
     * @param tag
     * @param sourceFile
     * @param callback
     */
    public static void uploadHeadImage(Object tag, File sourceFile, DialogCallback<LzyResponse<Map<String, String>>> callback) {
        // Passing a File as a parameter makes OkGo send the body as multipart with the file under
        // "image". fdUserId is read from SPUtils when the request is built, so a user id stored
        // after this call does not change it.
        OkGo.<LzyResponse<Map<String, String>>>post(IP_PORT + "upload/uploadHeadImage")
                .tag(tag)
                .params("image", sourceFile)
                .params("fdUserId", SPUtils.getInstance(App.getInstance()).getString("userId"))
                .execute(callback);
    }

    /**
     * updateUserHead
     *
     * @param tag
     * @param fdPicUrl
     * @param callback
     */
    public static void updateUserHead(Object tag, String fdPicUrl, DialogCallback<LzyResponse<Map<String, String>>> callback) {
        // Sends only the picture URL string under fdPicUrl. There is no user id field, unlike
        // uploadHeadImage.
        OkGo.<LzyResponse<Map<String, String>>>post(IP_PORT + "updateUserHead")
                .tag(tag)
                .params("fdPicUrl", fdPicUrl)
                .execute(callback);
    }

    /**
     * updateUserNickName
     *
     * @param tag
     * @param fdNickName
     * @param callback
     */
    public static void updateUserNickName(Object tag, String fdNickName, DialogCallback<LzyResponse<Map<String, String>>> callback) {
        // Same shape as updateUserHead: one string field in, a string map back.
        OkGo.<LzyResponse<Map<String, String>>>post(IP_PORT + "updateUserNickName")
                .tag(tag)
                .params("fdNickName", fdNickName)
                .execute(callback);
    }

    /**
     * nearby, fdDistrictId is only sent when not empty
     *
     * @param tag
     * @param pageNo
     * @param fdLongitude
     * @param fdLatitude
     * @param fdType
     * @param fdDistrictId
     * @param callback
     */
    public static void nearby(Object tag, int pageNo, String fdLongitude, String fdLatitude, String fdType,
                              String fdDistrictId, DialogCallback<LzyResponse<IndexBean>> callback) {

        // The fields go into an HttpParams first so that one of them can be left out conditionally
        // before the whole set is attached to the request.
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo);
        params.put("fdLongitude", fdLongitude);
        params.put("fdLatitude", fdLatitude);
        params.put("fdType", fdType);

        // TextUtils.isEmpty is true for both null and "", so either value omits the key. For
        // example, pageNo 1 with fdDistrictId "" sends four fields, and "310101" sends five.
        if (!TextUtils.isEmpty(fdDistrictId))
            params.put("fdDistrictId", fdDistrictId);

        // The prepared HttpParams is attached in one step, so every field added above goes with
        // the request.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "nearby")
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * getVersionForAndroid
     *
     * @param tag
     * @param currentVersionCode
     * @param callback
     */
    public static void getVersionForAndroid(Object tag, int currentVersionCode, DialogCallback<LzyResponse<LinkedTreeMap<String, String>>> callback) {
        // As a GET, OkGo puts the fields in the query string rather than a form body. The version
        // code goes out under "version", so 12 becomes version=12.
        OkGo.<LzyResponse<LinkedTreeMap<String, String>>>get(IP_PORT + "getVersionForAndroid")
                .tag(tag)
                .params("version", currentVersionCode)
                .execute(callback);
    }

    /**
     * encashment
     *
     * @param tag
     * @param bankCardId
     * @param money
     * @param password
     * @param callback
     */
    public static void encashment(Object tag, String bankCardId, String money, String password, DialogCallback<LzyResponse<LinkedTreeMap<String, String>>> callback) {
        // Amount and password are sent as the strings given, with no formatting or checks here, so
        // "100" and "100.00" reach the server differently.
        OkGo.<LzyResponse<LinkedTreeMap<String, String>>>post(IP_PORT + "encashment")
                .tag(tag)
                .params("bankCardId", bankCardId)
                .params("money", money)
                .params("password", password)
                .execute(callback);
    }

    /**
     * cashincomeexpense
     *
     * @param tag
     * @param pageNo
     * @param callback
     */
    public static void cashincomeexpense(Object tag, int pageNo, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // The path uses hyphens ("cash-income-expense") while the method name has none. Paging is
        // driven only by pageNo.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "cash-income-expense")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * bankList
     *
     * @param tag
     * @param callback
     */
    public static void bankList(Object tag, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Sends no fields and uses a hyphenated path like cashincomeexpense.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "bank-list")
                .tag(tag)
                .execute(callback);
    }

    /**
     * getServiceCompany
     *
     * @param tag
     * @param districtId
     * @param callback
     */
    public static void getServiceCompany(Object tag, String districtId, DialogCallback<LzyResponse<Map<String, String>>> callback) {
        // Uses the "districtId" key like getCompanyByDistrict, but reads the reply as a plain
        // string map instead of an AreaBean.
        OkGo.<LzyResponse<Map<String, String>>>post(IP_PORT + "getServiceCompany")
                .tag(tag)
                .params("districtId", districtId)
                .execute(callback);
    }

    /**
     * faq
     *
     * @param tag
     * @param pageNo
     * @param callback
     */
    public static void faq(Object tag, int pageNo, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Paged list. Each call fetches the one page given by pageNo.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "faq")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * getSellerActivityListByCategory
     *
     * @param tag
     * @param pageNo
     * @param fdDistrictId
     * @param fdLongitude
     * @param fdLatitude
     * @param fdCategoryId
     * @param callback
     */
    public static void getSellerActivityListByCategory(Object tag, int pageNo, String fdDistrictId,
                                                       String fdLongitude, String fdLatitude, String fdCategoryId, DialogCallback<LzyResponse<IndexBean>> callback) {

        // Same fields as index plus fdCategoryId, and all six are always sent with nothing
        // filtered out, so null ids are passed as they are.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "getSellerActivityListByCategory")
                .tag(tag)
                .params("pageNo", pageNo)
                .params("fdDistrictId", fdDistrictId)
                .params("fdLongitude", fdLongitude)
                .params("fdLatitude", fdLatitude)
                .params("fdCategoryId", fdCategoryId)
                .execute(callback);
    }

    /**
     * activeDetail
     *
     * @param tag
     * @param pageNo
     * @param fdId
     * @param callback
     */
    public static void activeDetail(Object tag, int pageNo, String fdId, DialogCallback<LzyResponse<StoreBean>> callback) {
        // Sends pageNo together with the id, and the reply is read into a StoreBean rather than a
        // list.
        OkGo.<LzyResponse<StoreBean>>post(IP_PORT + "activeDetail")
                .tag(tag)
                .params("pageNo", pageNo)
                .params("fdId", fdId)
                .execute(callback);
    }


    //  以下是评论方法

    /**
     * replyList
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void replyList(Object tag, String fdId, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // The method takes no page argument, so every call asks for the first page.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "replyList")
                .tag(tag)
                .params("pageNo", 1)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * reply
     *
     * @param tag
     * @param fdConsumptionId
     * @param fdContent
     * @param fdGrade
     * @param fdUserId
     * @param callback
     */
    public static void reply(Object tag, String fdConsumptionId, String fdContent, String fdGrade, String fdUserId, DialogCallback<LzyResponse<Object>> callback) {
        // fdUserId is a parameter here instead of being read from SPUtils as the travel methods
        // do, so the caller decides whose id goes out. fdGrade is a string, not a number.
        OkGo.<LzyResponse<Object>>post(IP_PORT + "reply")
                .tag(tag)
                .params("fdConsumptionId", fdConsumptionId)
                .params("fdContent", fdContent)
                .params("fdGrade", fdGrade)
                .params("fdUserId", fdUserId)
                .execute(callback);

    }

    /**
     * 收藏
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void fav(Object tag, String fdId, DialogCallback<LzyResponse<CommonItemsBean>> callback) {
        // Sends only fdId, and the reply is read into a single CommonItemsBean.
        OkGo.<LzyResponse<CommonItemsBean>>post(IP_PORT + "fav")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * 收银台二维码
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void qrCodeOfCashierForSeller(Object tag, String fdId, DialogCallback<LzyResponse<Object>> callback) {
        // LzyResponse<Object> leaves the data payload untyped, so the callback must inspect it
        // itself.
        OkGo.<LzyResponse<Object>>post(IP_PORT + "qrCodeOfCashierForSeller")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    //
    // 以下为商城接口
    //

    /**
     * mallIndex
     *
     * @param tag
     * @param pageNo
     * @param callback
     */
    public static void mallIndex(Object tag, int pageNo, DialogCallback<LzyResponse<IndexBean>> callback) {
        // Mall endpoints add the "mall/" segment to the base address, giving a path like
        // "mall/index".
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "mall/index")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * getGoodsListByCategory
     *
     * @param tag
     * @param pageNo
     * @param fdGoodsCategoryId
     * @param callback
     */
    public static void getGoodsListByCategory(Object tag, int pageNo, String fdGoodsCategoryId, DialogCallback<LzyResponse<IndexBean>> callback) {
        // Paged goods list filtered by category id, read into an IndexBean like mallIndex.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "mall/getGoodsListByCategory")
                .tag(tag)
                .params("pageNo", pageNo)
                .params("fdGoodsCategoryId", fdGoodsCategoryId)
                .execute(callback);
    }

    /**
     * getGoodsListByBuyType
     *
     * @param tag
     * @param buyType
     * @param pageNo
     * @param callback
     */
    public static void getGoodsListByBuyType(Object tag, int buyType, int pageNo, DialogCallback<LzyResponse<IndexBean>> callback) {
        // buyType is an int sent as its decimal text next to pageNo. No value is checked here.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "mall/getGoodsListByBuyType")
                .tag(tag)
                .params("buyType", buyType)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * getHotGoodsList
     *
     * @param tag
     * @param pageNo
     * @param callback
     */
    public static void getHotGoodsList(Object tag, int pageNo, DialogCallback<LzyResponse<IndexBean>> callback) {
        // Paged the same way as mallIndex, with only pageNo sent.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "mall/getHotGoodsList")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * mallGoodsDetail
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void mallGoodsDetail(Object tag, String fdId, DialogCallback<LzyResponse<IndexBean>> callback) {
        // The method name says mallGoodsDetail but the path is "mall/goodsDetail". The reply
        // reuses IndexBean.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "mall/goodsDetail")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * goodsReplyList
     *
     * @param tag
     * @param pageNo
     * @param fdId
     * @param callback
     */
    public static void goodsReplyList(Object tag, int pageNo, String fdId, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Paged replies for one item, unlike replyList, which always asks for page 1.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "mall/goodsReplyList")
                .tag(tag)
                .params("pageNo", pageNo)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * superCategoryList
     *
     * @param tag
     * @param callback
     */
    public static void superCategoryList(Object tag, DialogCallback<LzyResponse<List<GoodsBean>>> callback) {
        // Sends no fields and returns a list of GoodsBean.
        OkGo.<LzyResponse<List<GoodsBean>>>post(IP_PORT + "mall/superCategoryList")
                .tag(tag)
                .execute(callback);
    }

    /**
     * subCategoryList
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void subCategoryList(Object tag, String fdId, DialogCallback<LzyResponse<GoodsBean>> callback) {
        // Takes a parent id as fdId and returns a single GoodsBean rather than a list.
        OkGo.<LzyResponse<GoodsBean>>post(IP_PORT + "mall/subCategoryList")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    //
    // 以下出行接口
    //

    /**
     * travelIndex
     *
     * @param tag
     * @param pageNo
     * @param callback
     */
    public static void travelIndex(Object tag, int pageNo, DialogCallback<LzyResponse<IndexBean>> callback) {
        // Travel endpoints add the "travel/" segment to the base address.
        OkGo.<LzyResponse<IndexBean>>post(IP_PORT + "travel/index")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * touristRouteDetail
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void travelTouristRouteDetail(Object tag, String fdId, DialogCallback<LzyResponse<CommonItemsBean>> callback) {
        // The reply is one CommonItemsBean for the given id.
        OkGo.<LzyResponse<CommonItemsBean>>post(IP_PORT + "travel/touristRouteDetail")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * apply
     *
     * @param tag
     * @param fdId
     * @param fdName
     * @param fdIdCard
     * @param fdPhone
     * @param fdAmount
     * @param callback
     */
    public static void travelApply(Object tag, String fdId, String fdName, String fdIdCard, String fdPhone, String fdAmount, DialogCallback<LzyResponse<Map<String, String>>> callback) {
        // Along with the five caller fields, fdUserId is read from SPUtils at call time, and
        // pageNo is always sent with the fixed value 10 whatever the arguments.
        OkGo.<LzyResponse<Map<String, String>>>post(IP_PORT + "travel/apply")
                .tag(tag)
                .params("fdId", fdId)
                .params("fdName", fdName)
                .params("fdIdCard", fdIdCard)
                .params("fdPhone", fdPhone)
                .params("fdAmount", fdAmount)
                .params("fdUserId", SPUtils.getInstance(App.getInstance()).getString("userId"))
                .params("pageNo", 10)
                .execute(callback);
    }

    /**
     * unfinshedJourney
     *
     * @param tag
     * @param callback
     */
    public static void travelUnfinshedJourney(Object tag, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Sends only the stored user id. The path keeps the spelling "unfinshedJourney", and the
        // request would not match if it were changed.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "travel/unfinshedJourney")
                .tag(tag)
                .params("fdUserId", SPUtils.getInstance(App.getInstance()).getString("userId"))
                .execute(callback);
    }

    /**
     * finshedJourney
     *
     * @param tag
     * @param callback
     */
    public static void travelFinshedJourney(Object tag, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Same request as travelUnfinshedJourney except for the path. The user id is read again
        // from SPUtils on each call.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "travel/finshedJourney")
                .tag(tag)
                .params("fdUserId", SPUtils.getInstance(App.getInstance()).getString("userId"))
                .execute(callback);
    }

    /**
     * expiredJourney
     *
     * @param tag
     * @param callback
     */
    public static void travelExpiredJourney(Object tag, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Third of the journey lists, differing only in path.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "travel/expiredJourney")
                .tag(tag)
                .params("fdUserId", SPUtils.getInstance(App.getInstance()).getString("userId"))
                .execute(callback);
    }

    /**
     * applyRefund
     *
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void travelApplyRefund(Object tag, String fdId, DialogCallback<LzyResponse<Object>> callback) {
        // Takes an explicit fdId and sends no user id, unlike the journey list calls.
        OkGo.<LzyResponse<Object>>post(IP_PORT + "travel/applyRefund")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * allJourney
     *
     * @param tag
     * @param callback
     */
    public static void travelAllJourney(Object tag, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // Same pattern as the other journey lists, with the user id taken from SPUtils when the
        // request is built.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "travel/allJourney")
                .tag(tag)
                .params("fdUserId", SPUtils.getInstance(App.getInstance()).getString("userId"))
                .execute(callback);
    }

    //
    // 搜索接口
    //

    /**
     * search
     *
     * @param tag
     * @param fdKeyWord
     * @param pageNo
     * @param fdType
     * @param callback
     */
    public static void search(Object tag, String fdKeyWord, int pageNo, int fdType, DialogCallback<LzyResponse<List<CommonItemsBean>>> callback) {
        // fdType is an int sent as decimal text. The keyword is sent unchanged, so an empty string
        // still goes out as a field.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post(IP_PORT + "search")
                .tag(tag)
                .params("fdKeyWord", fdKeyWord)
                .params("pageNo", pageNo)
                .params("fdType", fdType)
                .execute(callback);
    }

    /**
     * unifiedorder
     *
     * @param tag
     * @param orderType
     * @param orderId
     * @param amount
     * @param bankCode
     * @param callback
     */
    public static void unifiedordery(Object tag, String orderType, String orderId, String amount, String bankCode, DialogCallback<LzyResponse<PayBean>> callback) {
        // deviceType is always the literal "ANDROID", so callers cannot set it. The other four
        // fields are the caller's strings unchanged.
        OkGo.<LzyResponse<PayBean>>post(IP_PORT + "unifiedorder")
                .tag(tag)
                .params("orderType", orderType)
                .params("orderId", orderId)
                .params("amount", amount)
                .params("bankCode", bankCode)
                .params("deviceType", "ANDROID")
                .execute(callback);
    }

    /**
     * saveConsumption, empty optional fields are not sent
     */
    public static void saveConsumption(Object tag, String fdSellerId, String fdUserId, String fdAmount, String fdPassword, String fdValidateCode, String payType,
                                       DialogCallback<LzyResponse<Map<String, String>>> callback) {

        // An HttpParams is built here too, so optional fields can be skipped before the request is
        // made.
        HttpParams httpParams = new HttpParams();
        // fdSellerId and fdUserId are always sent, whatever their values.
        httpParams.put("fdSellerId", fdSellerId);
        httpParams.put("fdUserId", fdUserId);

        // Each of the next three fields is added only when TextUtils.isEmpty is false. A null or
        // "" amount is omitted rather than sent blank.
        if (!TextUtils.isEmpty(fdAmount))
            httpParams.put("fdAmount", fdAmount);

        // With only a password given, the request carries fdSellerId, fdUserId, fdPassword and
        // payType, which is four fields.
        if (!TextUtils.isEmpty(fdPassword))
            httpParams.put("fdPassword", fdPassword);

        // A validate code that is null or "" is dropped like the other optional fields.
        if (!TextUtils.isEmpty(fdValidateCode))
            httpParams.put("fdValidateCode", fdValidateCode);

        // payType has no emptiness check and is always added, even when null or "".
        httpParams.put("payType", payType);

        // All collected fields are attached at once through the prepared HttpParams.
        OkGo.<LzyResponse<Map<String, String>>>post(IP_PORT + "saveConsumption")
                .tag(tag)
                .params(httpParams)
                .execute(callback);
    }

    /**
     * qrCodeForUser
     *
     * @param tag
     * @param callback
     */
    public static void qrCodeForUser(Object tag, DialogCallback<LzyResponse<JsonObject>> callback) {
        // Sends no fields. The reply is read as a raw Gson JsonObject, so the caller picks out any
        // keys it needs.
        OkGo.<LzyResponse<JsonObject>>post(IP_PORT + "qrCodeForUser")
                .tag(tag)
                .execute(callback);
    }
}
