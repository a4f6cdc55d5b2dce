/*
 * Server endpoint addresses, each built by appending a path to SERVER, plus two fixed image
 * addresses and one int. Being compile-time constants, they are inlined into callers, so changing
 * SERVER means recompiling every user.
 */
package com.android.richcow.constant;

public class Urls {

    /**
     * Ends with a slash, so each path appended below starts without one; LOGIN, for example, is
     * SERVER followed directly by login.
     */
    public static final String SERVER = "https://api.shop-server.example/";
    public static final String LOGIN = SERVER + "login";
    public static final String INDEX = SERVER + "index";
    public static final String NEARBY = SERVER + "nearby";
    /**
     * The only int constant here; it is not built from SERVER.
     */
    public static final int LIMIT = 10;
    public static final String REGISTER = SERVER + "register";
    public static final String USERINFO = SERVER + "userInfo";
    public static final String UPDATEPWD = SERVER + "updatePwd";
    public static final String OPINION = SERVER + "opinion";
    public static final String UPDATEUSERHEAD = SERVER + "updateUserHead";
    public static final String QRCODEFORUSER = SERVER + "qrCodeForUser";
    public static final String STARTCHARGEOFALIPAY = SERVER + "startChargeOfAlipay";
    public static final String STARTCHARGEOFWEIXIN = SERVER + "startChargeOfWeiXin";
    public static final String SEARCH = SERVER + "search";
    public static final String QRCODEOFCASHIERFORSELLER = SERVER + "qrCodeOfCashierForSeller";
    public static final String SAVECONSUMPTION = SERVER + "saveConsumption";
    public static final String UPDATEPAYPWD = SERVER + "updatePayPwd";
    public static final String ABOUT = SERVER + "about";
    /**
     * Unlike the others, this path ends with a slash, so anything appended to it lands as a
     * sub-path of question/.
     */
    public static final String QUESTION = SERVER + "question/";
    /**
     * Nested paths such as upload/, mall/, sms/, bankCard/ and travel/ are grouped only by their
     * prefix string, and SERVER is still their single base.
     */
    public static final String UPLOADUPLOADHEADIMAGE = SERVER + "upload/uploadHeadImage";
    public static final String UPDATEUSERNICKNAME = SERVER + "updateUserNickName";
    public static final String LOGOUT = SERVER + "logout";
    public static final String ADDCAR = SERVER + "addCar";
    /**
     * An absolute address not built on SERVER. BANNER_URL holds the identical string, so changing
     * one does not change the other.
     */
    public static final String IMAGE_URL = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498804411&di=e213d42eb657fd7c37e7f967bad44969&imgtype=jpg&er=1&src=http%3A%2F%2Fimg3.redocn.com%2Ftupian%2F20150430%2Fmantenghuawenmodianshiliangbeijing_3924704.jpg";
    public static final String UPDATEUSERINFO = SERVER + "updateUserInfo";
    public static final String SUPERCATEGORYLIST = SERVER + "mall/superCategoryList";
    public static final String SUBCATEGORYLIST = SERVER + "mall/subCategoryList";
    public static final String MALLGETGOODSLISTBYCATEGORY = SERVER + "mall/getGoodsListByCategory";
    public static final String MALLINDEX = SERVER + "mall/index";
    public static final String GOODSDETAIL = SERVER + "mall/goodsDetail";
    public static final String SMS_FINDPWDVALIDATECODE = SERVER + "sms/findPwdValidateCode";
    public static final String FINDPWD = SERVER + "findPwd";
    public static final String BUYCARD = SERVER + "buyCard";
    public static final String SMS_REGISTERVALIDATECODE = SERVER + "sms/registerValidateCode";
    public static final String CONSUMPTIONLIST = SERVER + "consumptionList";
    public static final String INTEGRALITEM = SERVER + "integralItem";
    public static final String SMS_UPDATEPWDVALIDATECODE = SERVER + "sms/updatePwdValidateCode";
    public static final String SMS_CONSUMPTIONVALIDATECODE = SERVER + "sms/consumptionValidateCode";
    public static final String SMS_EXCHANGEINTEGRALVALIDATECODE = SERVER + "sms/exchangeIntegralValidateCode";
    public static final String SMS_REGISTERVALIDATECODEFORSHARECODE = SERVER + "sms/registerValidateCodeForShareCode";
    /**
     * The same string as IMAGE_URL, kept as a separate constant.
     */
    public static final String BANNER_URL = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1498804411&di=e213d42eb657fd7c37e7f967bad44969&imgtype=jpg&er=1&src=http%3A%2F%2Fimg3.redocn.com%2Ftupian%2F20150430%2Fmantenghuawenmodianshiliangbeijing_3924704.jpg";
    public static final String GOODSREPLYLIST = SERVER + "mall/goodsReplyList";
    public static final String REPLYLIST = SERVER + "replyList";
    /**
     * bankCard/list and bankCard/add share a camel-case prefix, while BANK_LIST below uses the
     * hyphenated bank-list path; they are separate endpoints.
     */
    public static final String BANKCARD_LIST = SERVER + "bankCard/list";
    public static final String MEMBERINTRODUCTION = SERVER + "memberIntroduction";
    public static final String REPLY = SERVER + "reply";
    public static final String GETSERVICECOMPANY = SERVER + "getServiceCompany";
    public static final String FAV = SERVER + "fav";
    public static final String ENCASHMENT = SERVER + "encashment";//提现
    public static final String UNIFIEDORDERY = SERVER + "unifiedorder";
    public static final String BANKCARD_ADD = SERVER + "bankCard/add";
    public static final String GETVERSIONFORANDROID = SERVER + "getVersionForAndroid";
    public static final String GETPROVINCE = SERVER + "getProvince";
    public static final String GETCITYBYPROVINCEID = SERVER + "getCityByProvinceId";
    public static final String GETDISTRICTBYCITYID = SERVER + "getDistrictByCityId";
    public static final String GETCOMPANYBYDISTRICT = SERVER + "getCompanyByDistrict";
    public static final String GETCOMPANYBYLONGITUDEANDLATITUDE = SERVER + "getCompanyByLongitudeAndLatitude";
    public static final String GETUSERSBYINTRODUCER = SERVER + "getUsersByIntroducer";
    /**
     * A hyphenated path, like BANK_LIST. Values are sent exactly as written, so this one cannot be
     * switched to camel case to match the others.
     */
    public static final String CASH_INCOME_EXPENSE = SERVER + "cash-income-expense";//账户流水收入支出/体现列表信息接口(用于列表数据渲染)
    public static final String BANK_LIST = SERVER + "bank-list";//常用银行列表
    public static final String QRCODEOFPAYFORUSER = SERVER + "qrCodeOfPayForUser";
    public static final String FAQ = SERVER + "faq";
    public static final String GETSELLERSBYSALESMAN = SERVER + "getSellersBySalesman";
    /**
     * TRAVEL-prefixed constants with and without an underscore all point under the same travel/
     * path.
     */
    public static final String TRAVELINDEX = SERVER + "travel/index";
    public static final String TRAVELAPPLY = SERVER + "travel/apply";
    public static final String TRAVELFINSHEDJOURNEY = SERVER + "travel/finshedJourney";
    public static final String TRAVELUNFINSHEDJOURNEY = SERVER + "travel/unfinshedJourney";
    public static final String TRAVELTOURISTROUTEDETAIL = SERVER + "travel/touristRouteDetail";
    public static final String TRAVEL_ALLJOURNEY = SERVER + "travel/allJourney";
    public static final String TRAVEL_APPLYREFUND = SERVER + "travel/applyRefund";
    public static final String TRAVEL_EXPIREDJOURNEY = SERVER + "travel/expiredJourney";
    /**
     * GETHOTGOODSLIST and GETGOODSLISTBYBUYTYPE sit under mall/ even though their names carry no
     * MALL prefix.
     */
    public static final String GETHOTGOODSLIST = SERVER + "mall/getHotGoodsList";
    public static final String GETGOODSLISTBYBUYTYPE = SERVER + "mall/getGoodsListByBuyType";
    /**
     * Like ACTIVEDETAIL below, this path sits directly under SERVER with no subfolder.
     */
    public static final String GETSELLERACTIVITYLISTBYCATEGORY = SERVER + "getSellerActivityListByCategory";
    public static final String ACTIVEDETAIL = SERVER + "activeDetail";
}
