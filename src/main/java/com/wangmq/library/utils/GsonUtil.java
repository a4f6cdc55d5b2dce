/*
 * Converts JSON to and from objects with one shared Gson; null or empty input parses to null
 * instead of throwing.
 */
package com.wangmq.library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> cls) {
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
