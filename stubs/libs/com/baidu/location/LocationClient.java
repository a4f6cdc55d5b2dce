// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient: the device position is read from
// the system properties richcow.lng, richcow.lat, richcow.addr and richcow.district.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Reports one position, once, from system properties instead of locating the device as the SDK
     * does; the context passed to the constructor is ignored.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String lng = System.getProperty("richcow.lng");
                String lat = System.getProperty("richcow.lat");
                if (lng == null || lat == null) return;
                BDLocation location = new BDLocation(Double.parseDouble(lng), Double.parseDouble(lat),
                        System.getProperty("richcow.addr"), System.getProperty("richcow.district"));
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
