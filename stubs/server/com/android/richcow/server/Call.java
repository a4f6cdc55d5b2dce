// Part of the stand-in for the app's backend: one parsed request (form, multipart and query).
package com.android.richcow.server;

import java.util.Collections;
import java.util.Map;

public final class Call {
    private final StandInServer server;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;
    /** The caller's address. */
    public final String ip;

    Call(StandInServer server, Map<String, String> params, Map<String, byte[]> files, String ip) {
        this.server = server;
        this.params = params;
        this.files = files;
        this.ip = ip;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** Every text parameter, read-only. */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public int intParam(String name, int dflt) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    public double doubleParam(String name, double dflt) {
        try {
            return Double.parseDouble(params.get(name).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public Store.User user() throws ApiError {
        Store.User user = server.store().userByToken(params.get("token"));
        if (user == null) throw new ApiError(100, "用户授权信息无效");
        return user;
    }

    public String url(String path) {
        return server.url() + path;
    }
}
