/*
 * Converts an OkHttp response body into T, choosing a path by target type. String, JSONObject and
 * JSONArray read the whole body as text. LzyResponse envelopes are checked by status, and any
 * other class or type is parsed directly with Convert.fromJson. A status of 100 clears the stored
 * session and opens the login screen before throwing. Other statuses that are not success throw
 * with the server message. Since failures are thrown out of convertResponse, OkGo reports them
 * through the callback's onError.
 */
package com.android.richcow.callback;

import android.content.Intent;

import com.android.richcow.App;
import com.android.richcow.activity.LoginActivity;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.wangmq.library.utils.SPUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    private Class<T> clazz;
    private Type type;

    public JsonConvert() {}

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                // Falls back to this converter's own generic superclass, which only works for a
                // subclass such as new JsonConvert<Foo>(){}.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        // Dispatch example: LzyResponse<Foo> is a ParameterizedType, Foo.class is a Class, and
        // anything else, such as a generic array type, goes to parseType.
        return type instanceof ParameterizedType ? parseParameterizedType(response, (ParameterizedType) type)
                : type instanceof Class ? parseClass(response, (Class<?>) type) : parseType(response, type);
    }

    private T parseClass(okhttp3.Response response, Class<?> rawType) throws Exception {
        T result = null;
        if (rawType == null) return result;
        ResponseBody body = response.body();
        if (body == null) return result;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // The three text targets read the whole body with string() rather than through the
        // streaming reader.
        if (rawType == String.class) {
            result = (T) body.string();
        } else if (rawType == JSONObject.class) {
            result = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            result = (T) new JSONArray(body.string());
        } else {
            result = Convert.fromJson(jsonReader, rawType);
            response.close();
        }
        return result;
    }

    private T parseType(okhttp3.Response response, Type type) throws Exception {
        T result = null;
        if (type == null) return result;
        ResponseBody body = response.body();
        if (body == null) return result;
        JsonReader jsonReader = new JsonReader(body.charStream());
        result = Convert.fromJson(jsonReader, type);
        response.close();
        return result;
    }

    @SuppressWarnings("unchecked")
    private T parseParameterizedType(okhttp3.Response response, ParameterizedType type) throws Exception {
        T result = null;
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();
        // Only the first type argument is used, e.g. Foo for LzyResponse<Foo>.
        Type typeArgument = type.getActualTypeArguments()[0];
        if (rawType == LzyResponse.class) {
            // LzyResponse<Void> is parsed as SimpleResponse and converted, with no status check on
            // this path.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                return (T) simpleResponse.toLzyResponse();
            } else {
                LzyResponse lzyResponse = (LzyResponse) Convert.fromJson(jsonReader, type);
                response.close();
                // Status 100 wipes token, userId, userInfo and the cached user bean. It then
                // starts LoginActivity with FLAG_ACTIVITY_NEW_TASK from App.getInstance() and
                // throws, so the request still ends in onError.
                if (lzyResponse.status == 100) {
                    // authorization invalid: clear the session and go back to login
                    Intent intent = new Intent(App.getInstance(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SPUtils.getInstance(App.getInstance()).putString("token", "");
                    SPUtils.getInstance(App.getInstance()).putString("userId", "");
                    SPUtils.getInstance(App.getInstance()).putString("userInfo", "");
                    App.getInstance().userBean = null;
                    App.getInstance().startActivity(intent);
                    throw new IllegalStateException("用户授权信息无效");
                } else if (lzyResponse.status == 200 || lzyResponse.status == 302) {
                    return (T) lzyResponse;
                } else {
                    throw new IllegalStateException(lzyResponse.msg);
                }
            }
        } else {
            // Other generic types, such as List<Foo>, are parsed as they are, with no status
            // handling.
            result = Convert.fromJson(jsonReader, type);
            response.close();
            return result;
        }
    }
}
