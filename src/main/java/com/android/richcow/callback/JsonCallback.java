/*
 * Base OkGo callback that adds session and device parameters to each request in onStart: company
 * id, token, IMEI, build model and picture size. It then converts the OkHttp response into T by
 * handing JsonConvert the explicit Type, the explicit Class, or the type argument read from the
 * subclass.
 */
package com.android.richcow.callback;

import android.os.Build;

import com.android.richcow.App;
import com.blankj.utilcode.util.PhoneUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.wangmq.library.utils.SPUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {}

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        String token = SPUtils.getInstance(App.getInstance()).getString("token");
        String fdCompanyId = SPUtils.getInstance(App.getInstance()).getString("fdCompanyId");
        HttpParams params = new HttpParams();
        // A caller's own fdCompanyId URL param is kept; the stored value is added only when that
        // key is absent.
        if (!request.getParams().urlParamsMap.containsKey("fdCompanyId"))
            params.put("fdCompanyId", fdCompanyId);
        params.put("fdUniqueCode", PhoneUtils.getIMEI());
        params.put("fdModel", android.os.Build.MODEL);
        params.put("fdPicSize", "2x");
        params.put("token", token);
        request.params(params);
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // Needs a subclass with a concrete type argument. For example, new
                // DialogCallback<LzyResponse<String>>(activity){} yields LzyResponse<String>. The
                // result is cached in type, so reflection runs once per instance.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                JsonConvert<T> convert = new JsonConvert<>(clazz);
                return convert.convertResponse(response);
            }
        }
        JsonConvert<T> convert = new JsonConvert<>(type);
        return convert.convertResponse(response);
    }
}
