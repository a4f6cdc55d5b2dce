// Stand-in for WVector AppUpdate's com.vector.update_app.UpdateCallback: turns the server's JSON into an UpdateAppBean.
package com.vector.update_app;

public class UpdateCallback {
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }
}
