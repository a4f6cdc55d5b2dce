/*
 * Sets up process-wide services when the app starts and serves as the shared access point for
 * them. onCreate stores the instance for getInstance and installs an OkHttp client on OkGo. That
 * client's interceptor can rewrite each request's scheme, host and port. onCreate then starts the
 * location client, whose listener saves every fix to preferences and posts the address on
 * EventBus. getUserBean restores the logged-in user from the saved JSON on first need and caches
 * it in a public field.
 */
package com.android.richcow;

import android.app.Application;
import android.text.TextUtils;

import com.android.richcow.bean.UserBean;
import com.android.richcow.even.AddrEven;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lzy.okgo.OkGo;
import com.wangmq.library.utils.BaseAppManager;
import com.wangmq.library.utils.GsonUtil;
import com.wangmq.library.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: keeps the logged-in user, sets up OkGo and the location client.
 */
public class App extends Application {

    /**
     * Set in onCreate; getInstance returns null before the framework has created the Application.
     */
    private static App instance;

    public UserBean userBean;
    public LocationClient mLocationClient;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Setting richcow.server (e.g. http://127.0.0.1:8080/) sends every request to that server,
        // keeping its path and query.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When the property is unset or is not a well-formed http or https URL,
                // HttpUrl.parse gives null and the request goes out unchanged.
                HttpUrl server = HttpUrl.parse(System.getProperty("richcow.server", ""));
                if (server == null) {
                    return chain.proceed(request);
                }
                HttpUrl url = request.url().newBuilder().scheme(server.scheme())
                        .host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
        // OkGo is initialised with this client, so every OkGo request passes through the
        // interceptor above.
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each fix overwrites the stored values; coordinates are saved as decimal strings,
                // so readers have to parse them back into numbers.
                SPUtils sp = SPUtils.getInstance(App.this);
                sp.putString("lng", String.valueOf(location.getLongitude()));
                sp.putString("lat", String.valueOf(location.getLatitude()));
                sp.putString("addr", location.getAddrStr());
                sp.putString("district", location.getDistrict());
                AddrEven even = new AddrEven();
                even.addr = location.getAddrStr();
                // Subscribers on the default bus receive only the address text of the fix;
                // coordinates are read from preferences.
                EventBus.getDefault().post(even);
            }
        });
        mLocationClient.start();
    }

    /**
     * The logged-in user, read back from the "userInfo" preference when not cached; null when
     * logged out.
     */
    public UserBean getUserBean() {
        // Once cached, the field is returned without rereading the preference, so a later change
        // to "userInfo" is seen only after userBean is set back to null. An empty or missing
        // preference leaves it null, and the read is retried on the next call.
        if (userBean == null) {
            String userInfo = SPUtils.getInstance(this).getString("userInfo");
            if (!TextUtils.isEmpty(userInfo)) {
                userBean = GsonUtil.parse(userInfo, UserBean.class);
            }
        }
        return userBean;
    }

    public void exitApplication() {
        // Finishes every activity that BaseAppManager tracks.
        BaseAppManager.getInstance().finishAllActivity();
    }
}
