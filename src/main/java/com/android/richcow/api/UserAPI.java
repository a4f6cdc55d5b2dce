/*
 * Wraps the app's account, registration, SMS code, card, bank card and consumption server calls as
 * static methods that each fire an asynchronous OkGo POST with form fields and hand the parsed
 * LzyResponse to the caller's DialogCallback. No method returns a value; results, errors and any
 * dialog handling all come through the callback. Every request is stamped with the caller's tag so
 * it can be cancelled through OkGo together with other requests sharing that tag. The class holds
 * no fields; buyCard alone reads shared state, the stored user id from SPUtils, and buyCard and
 * updateUserInfo alone drop fields that are null or empty.
 */
package com.android.richcow.api;

import android.text.TextUtils;

import com.android.richcow.App;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.wangmq.library.utils.SPUtils;

import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static request builders, so callers never create an instance; the generic
 * type on each callback must match the response shape the endpoint returns, since the callback
 * parses the body into it.
 */
public class UserAPI {

    /**
     * 个人信息
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void userInfo(Object tag, String fdId, DialogCallback<LzyResponse<UserBean>> callback){
        // fdId is sent as given with no empty check, so a null or empty id reaches the server
        // unchanged.
        OkGo.<LzyResponse<UserBean>>post("https://api.sample-host.example/userInfo")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * 注册
     * @param tag
     * @param fdPhone
     * @param fdPwd
     * @param fdConfirmPwd
     * @param fdValidCode
     * @param introducer
     * @param fdLongitude
     * @param fdLatitude
     * @param callback
     */
    public static void register(Object tag,
                                String fdPhone,
                                String fdPwd,
                                String fdConfirmPwd,
                                String fdValidCode,
                                String introducer,
                                String fdLongitude,
                                String fdLatitude,
                                DialogCallback<LzyResponse<Object>> callback){
        // All eight registration fields are sent unconditionally, including the confirmation
        // password and coordinates as strings; no matching of fdPwd against fdConfirmPwd happens
        // on this side.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/register")
                .tag(tag)
                .params("fdPhone", fdPhone)
                .params("fdPwd", fdPwd)
                .params("fdConfirmPwd", fdConfirmPwd)
                .params("fdValidCode", fdValidCode)
                .params("introducer", introducer)
                .params("fdLongitude", fdLongitude)
                .params("fdLatitude", fdLatitude)
                .execute(callback);
    }

    /**
     * 添加车辆记录
     * @param tag
     * @param fdId
     * @param fdCarName
     * @param fdCarNo
     * @param callback
     */
    public static void addCar(Object tag,
                              String fdId,
                              String fdCarName,
                              String fdCarNo,
                              DialogCallback<LzyResponse<Object>> callback){
        // The fdCarName argument is sent under the form key fdSeriesId, so the server sees it as
        // that field; renaming the parameter alone would not change the request.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/addCar")
                .tag(tag)
                .params("fdId", fdId)
                .params("fdSeriesId", fdCarName)
                .params("fdCarNo", fdCarNo)
                .execute(callback);
    }

    /**
     * 登录
     * @param tag
     * @param fdCode
     * @param fdPwd
     * @param callback
     */
    public static void login(Object tag,
                             String fdCode,
                             String fdPwd,
                             DialogCallback<LzyResponse<Map<String, String>>> callback){
        // The callback expects a string-to-string map in the response data, which callers read to
        // get login results such as identifiers.
        OkGo.<LzyResponse<Map<String, String>>>post("https://api.sample-host.example/login")
                .tag(tag)
                .params("fdCode", fdCode)
                .params("fdPwd", fdPwd)
                .execute(callback);
    }

    /**
     * 退出
     * @param tag
     * @param fdId
     * @param callback
     */
    public static void logout(Object tag,
                              String fdId,
                              DialogCallback<LzyResponse<Object>> callback){
        // Only the user id is posted; any local cleanup after logout has to be done by the
        // caller's callback.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/logout")
                .tag(tag)
                .params("fdId", fdId)
                .execute(callback);
    }

    /**
     * 购买卡
     * @param tag
     * @param fdCompanyId
     * @param fdName
     * @param fdIdCard
     * @param fdSex
     * @param fdNickName
     * @param callback
     */
    public static void buyCard(Object tag,
                               String fdCompanyId,
                               String fdName,
                               String fdIdCard,
                               String fdSex,
                               String fdNickName,
                               DialogCallback<LzyResponse<Map<String, String>>> callback){
        // A fresh HttpParams is built here instead of chained params calls, so fields can be added
        // conditionally before the request is made.
        HttpParams params = new HttpParams();
        // TextUtils.isEmpty is true for both null and a zero-length string, so a blank fdName,
        // fdIdCard, fdNickName or fdSex is left out of the form entirely rather than sent empty.
        if(!TextUtils.isEmpty(fdName)){
            params.put("fdName", fdName);
        }
        if(!TextUtils.isEmpty(fdIdCard)){
            params.put("fdIdCard", fdIdCard);
        }
        if(!TextUtils.isEmpty(fdNickName)){
            params.put("fdNickName", fdNickName);
        }
        if(!TextUtils.isEmpty(fdSex)){
            params.put("fdSex", fdSex);
        }
        // fdCompanyId is always added, with no emptiness check, unlike the four optional fields
        // above.
        params.put("fdCompanyId", fdCompanyId);
        // The user id is not a parameter here: it is read from shared preferences under the key
        // userId through the application instance, so it reflects whatever was last stored there.
        params.put("fdId", SPUtils.getInstance(App.getInstance()).getString("userId"));
        // params(params) attaches the whole prepared set at once; for example with only fdName and
        // fdCompanyId given, the form carries fdName, fdCompanyId and fdId.
        OkGo.<LzyResponse<Map<String, String>>>post("https://api.sample-host.example/buyCard")
                .tag(tag)
                .params(params)
                .execute(callback);
    }

    /**
     * 修改密码
     * @param tag
     * @param fdId
     * @param oldPwd
     * @param newPwd
     * @param confirmPwd
     * @param callback
     */
    public static void updatePwd(Object tag,
                                 String fdId,
                                 String oldPwd,
                                 String newPwd,
                                 String confirmPwd,
                                 DialogCallback<LzyResponse<Object>> callback){
        // Old, new and confirmation passwords are all posted with the user id; comparing new and
        // confirm is left to the server or the caller.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/updatePwd")
                .tag(tag)
                .params("fdId", fdId)
                .params("oldPwd", oldPwd)
                .params("newPwd", newPwd)
                .params("confirmPwd", confirmPwd)
                .execute(callback);
    }

    /**
     * 找回密码
     * @param tag
     * @param fdPhone
     * @param fdValidCode
     * @param fdPassword
     * @param confirmPwd
     * @param callback
     */
    public static void findPwd(Object tag,
                               String fdPhone,
                               String fdValidCode,
                               String fdPassword,
                               String confirmPwd,
                               DialogCallback<LzyResponse<Object>> callback){
        // The reset password uses the key fdPassword, while the confirmation uses confirmPwd,
        // matching the server's field names rather than those in updatePwd.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/findPwd")
                .tag(tag)
                .params("fdPhone", fdPhone)
                .params("fdValidCode", fdValidCode)
                .params("fdPassword", fdPassword)
                .params("confirmPwd", confirmPwd)
                .execute(callback);
    }

    /**
     * 提交意见
     * @param tag
     * @param fdId
     * @param fdContent
     * @param callback
     */
    public static void opinion(Object tag,
                               String fdId,
                               String fdContent,
                               DialogCallback<LzyResponse<Object>> callback){
        // Feedback text is sent as is, with no length or emptiness check here.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/opinion")
                .tag(tag)
                .params("fdId", fdId)
                .params("fdContent", fdContent)
                .execute(callback);
    }

    /**
     * 修改个人信息(头像为空时只修改昵称)
     * @param tag
     * @param fdId
     * @param fdPicUrl
     * @param fdNickName
     * @param callback
     */
    public static void updateUserInfo(Object tag,
                                      String fdId,
                                      String fdPicUrl,
                                      String fdNickName,
                                      DialogCallback<LzyResponse<Object>> callback){
        // An empty or null picture URL takes this branch, which sends only fdId and fdNickName so
        // the fdPicUrl key is absent from the form.
        if(TextUtils.isEmpty(fdPicUrl)){
            OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/updateUserInfo")
                    .tag(tag)
                    .params("fdId", fdId)
                    .params("fdNickName", fdNickName)
                    .execute(callback);
        }else {
            // With a non-empty URL all three fields go to the same endpoint; both branches share
            // the tag and callback.
            OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/updateUserInfo")
                    .tag(tag)
                    .params("fdId", fdId)
                    .params("fdPicUrl", fdPicUrl)
                    .params("fdNickName", fdNickName)
                    .execute(callback);
        }
    }

    /**
     * 获取消费记录
     * @param tag
     * @param fdId
     * @param pageNo
     * @param callback
     */
    public static void consumptionList(Object tag,
                                       String fdId,
                                       int pageNo,
                                       DialogCallback<LzyResponse<List<CommonItemsBean>>> callback){
        // pageNo is an int sent as a form field; its starting value and page size are decided by
        // the caller and server, and the callback receives one page of CommonItemsBean items.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post("https://api.sample-host.example/consumptionList")
                .tag(tag)
                .params("fdId", fdId)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * 获取积分明细
     * @param tag
     * @param fdId
     * @param pageNo
     * @param callback
     */
    public static void integralItem(Object tag,
                                    String fdId,
                                    int pageNo,
                                    DialogCallback<LzyResponse<List<CommonItemsBean>>> callback){
        // Same paging shape as consumptionList, with the same item type, against the points detail
        // endpoint.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post("https://api.sample-host.example/integralItem")
                .tag(tag)
                .params("fdId", fdId)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * 注册短信验证码
     * @param tag
     * @param phone
     * @param callback
     */
    public static void smsRegisterValidateCode(Object tag,
                                               String phone,
                                               DialogCallback<LzyResponse<Map<String, String>>> callback){
        // Unlike the other SMS code calls, this callback expects a string-to-string map in the
        // response data rather than a plain Object.
        OkGo.<LzyResponse<Map<String, String>>>post("https://api.sample-host.example/sms/registerValidateCode")
                .tag(tag)
                .params("phone", phone)
                .execute(callback);
    }

    /**
     * 注册短信验证码(带介绍人)
     * @param tag
     * @param phone
     * @param fdReferenceNo
     * @param callback
     */
    public static void smsRegisterValidateCodeForShareCode(Object tag,
                                                           String phone,
                                                           String fdReferenceNo,
                                                           DialogCallback<LzyResponse<Object>> callback){
        // Adds the referrer's number as fdReferenceNo alongside the phone, for registration
        // through a shared code.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/sms/registerValidateCodeForShareCode")
                .tag(tag)
                .params("phone", phone)
                .params("fdReferenceNo", fdReferenceNo)
                .execute(callback);
    }

    /**
     * 消费验证码
     * @param tag
     * @param phone
     * @param callback
     */
    public static void smsConsumptionValidateCode(Object tag,
                                                  String phone,
                                                  DialogCallback<LzyResponse<Object>> callback){
        // Requests a code used when consuming; the code later travels as fdValidateCode in
        // saveConsumption.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/sms/consumptionValidateCode")
                .tag(tag)
                .params("phone", phone)
                .execute(callback);
    }

    /**
     * 兑换积分验证码
     * @param tag
     * @param phone
     * @param callback
     */
    public static void smsExchangeIntegralValidateCode(Object tag,
                                                       String phone,
                                                       DialogCallback<LzyResponse<Object>> callback){
        // Only the phone number is posted; the endpoint path alone selects the purpose of the
        // code.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/sms/exchangeIntegralValidateCode")
                .tag(tag)
                .params("phone", phone)
                .execute(callback);
    }

    /**
     * 找回密码验证码
     * @param tag
     * @param phone
     * @param callback
     */
    public static void smsFindPwdValidateCode(Object tag,
                                              String phone,
                                              DialogCallback<LzyResponse<Object>> callback){
        // Pairs with findPwd, which posts the received code back as fdValidCode.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/sms/findPwdValidateCode")
                .tag(tag)
                .params("phone", phone)
                .execute(callback);
    }

    /**
     * 修改密码验证码
     * @param tag
     * @param phone
     * @param callback
     */
    public static void smsUpdatePwdValidateCode(Object tag,
                                                String phone,
                                                DialogCallback<LzyResponse<Object>> callback){
        // Requests the code for the password change flow; updatePwd itself takes no code
        // parameter.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/sms/updatePwdValidateCode")
                .tag(tag)
                .params("phone", phone)
                .execute(callback);
    }

    /**
     *
     * @param tag
     * @param pageNo
     * @param callback
     * @description 根据介绍人信息查询用户列表
     */
    public static void getUsersByIntroducer(Object tag,
                                            int pageNo,
                                            DialogCallback<LzyResponse<List<CommonItemsBean>>> callback){
        // Only the page number is sent; no user or introducer id field is added by this method.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post("https://api.sample-host.example/getUsersByIntroducer")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     *  根据业务员信息查询商家列表
     * @param tag
     * @param pageNo
     * @param callback
     */
    public static void getSellersBySalesman(Object tag,
                                            int pageNo,
                                            DialogCallback<LzyResponse<List<CommonItemsBean>>> callback){
        // Paged like the other list calls, with no user or salesman id field sent from here.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post("https://api.sample-host.example/getSellersBySalesman")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * 添加银行卡
     * @param tag
     * @param province
     * @param city
     * @param bankName
     * @param branchBankName
     * @param acountNo
     * @param acountName
     * @param bankId
     * @param callback
     */
    public static void bankCardAdd(Object tag,
                                   String province,
                                   String city,
                                   String bankName,
                                   String branchBankName,
                                   String acountNo,
                                   String acountName,
                                   String bankId,
                                   DialogCallback<LzyResponse<Object>> callback){
        // All seven bank card fields are posted without checks; the keys acountNo and acountName
        // are spelled as the server expects them.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/bankCard/add")
                .tag(tag)
                .params("province", province)
                .params("city", city)
                .params("bankName", bankName)
                .params("branchBankName", branchBankName)
                .params("acountNo", acountNo)
                .params("acountName", acountName)
                .params("bankId", bankId)
                .execute(callback);
    }

    /**
     *  获取银行卡列表
     * @param tag
     * @param pageNo
     * @param callback
     */
    public static void bankCardList(Object tag,
                                    int pageNo,
                                    DialogCallback<LzyResponse<List<CommonItemsBean>>> callback){
        // Returns one page of bank cards as CommonItemsBean items; only pageNo is sent.
        OkGo.<LzyResponse<List<CommonItemsBean>>>post("https://api.sample-host.example/bankCard/list")
                .tag(tag)
                .params("pageNo", pageNo)
                .execute(callback);
    }

    /**
     * 修改支付密码
     * @param tag
     * @param oldPwd
     * @param newPwd
     * @param confirmPwd
     * @param callback
     */
    public static void updatePayPwd(Object tag,
                                    String oldPwd,
                                    String newPwd,
                                    String confirmPwd,
                                    DialogCallback<LzyResponse<Object>> callback){
        // No user id and no SMS code are sent, only the three password fields.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/updatePayPwd")
                .tag(tag)
                .params("oldPwd", oldPwd)
                .params("newPwd", newPwd)
                .params("confirmPwd", confirmPwd)
                .execute(callback);
    }

    /**
     * 用户消费
     * @param tag
     * @param fdSellerId
     * @param fdUserId
     * @param payType
     * @param fdIntegral
     * @param fdValidateCode
     * @param callback
     */
    public static void saveConsumption(Object tag,
                                       String fdSellerId,
                                       String fdUserId,
                                       String payType,
                                       String fdIntegral,
                                       String fdValidateCode,
                                       DialogCallback<LzyResponse<Object>> callback){
        // Integral amount and pay type are passed as strings, and fdValidateCode should be the
        // code obtained through smsConsumptionValidateCode.
        OkGo.<LzyResponse<Object>>post("https://api.sample-host.example/saveConsumption")
                .tag(tag)
                .params("fdSellerId", fdSellerId)
                .params("fdUserId", fdUserId)
                .params("payType", payType)
                .params("fdIntegral", fdIntegral)
                .params("fdValidateCode", fdValidateCode)
                .execute(callback);
    }
}
