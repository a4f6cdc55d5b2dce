// Stand-in for OkGo 3.x com.lzy.okgo.request.base.NoBodyRequest: params go into the query string.
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    protected HttpUrl generateUrl() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) builder.addQueryParameter(e.getKey(), value);
        }
        return builder.build();
    }
}
