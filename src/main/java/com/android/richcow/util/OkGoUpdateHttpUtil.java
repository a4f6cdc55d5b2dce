/*
 * Adapts the update library's HttpManager to OkGo: asyncGet builds a GET with the given query
 * params, reads the body as text and reports it, or an error message, to the callback.
 */
package com.android.richcow.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.vector.update_app.HttpManager;

import java.util.Map;

/**
 * The update check's HTTP access, through OkGo.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callback) {
        GetRequest<String> request = OkGo.<String>get(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.params(entry.getKey(), entry.getValue());
            }
        }
        request.execute(new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // Reads the whole body as one string, which is the value onSuccess hands on.
                return response.body().string();
            }

            @Override
            public void onSuccess(Response<String> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                Throwable e = response.getException();
                // The callback always gets a non-null message: "error" when there is no exception,
                // and String.valueOf turns a null message into "null".
                callback.onError(e == null ? "error" : String.valueOf(e.getMessage()));
            }
        });
    }
}
