// Stand-in for WVector AppUpdate's com.vector.update_app.HttpManager: the app's HTTP access for the update check.
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
