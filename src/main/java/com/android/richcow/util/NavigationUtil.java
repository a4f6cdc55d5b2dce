/*
 * Launches installed map apps through view intents that use custom URI schemes. isPackageInstalled
 * checks for a package by name, and both launchers call it before they build a URI.
 * locationByNavigationMap tries only the AUTONAVI_PKG app, while routePlanByNavigationMap tries
 * BAIDU_PKG first and falls back to AUTONAVI_PKG. Each launcher returns true once startActivity
 * returns without throwing, and false when no matching app is installed or the launch throws.
 */
package com.android.richcow.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class NavigationUtil {
    //百度地图包名
    private static final String BAIDU_PKG = "com.baidu.BaiduMap";
    //高德地图包名
    private static final String AUTONAVI_PKG = "com.autonavi.minimap";

    //检查应用程序是否存在
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // A package that is not installed makes getPackageInfo throw NameNotFoundException,
            // which the catch turns into null and so into false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 地图定位
     *
     * @param latitude     纬度
     * @param longitude    经度
     * @param appPkgName   注册高德APP时的包名
     */
    public static boolean locationByNavigationMap(Context context, String latitude, String longitude,
                                                  String appPkgName) {
        if (isPackageInstalled(context, AUTONAVI_PKG)) {//高德地图APP
            try {
                // Coordinates are inserted as given, without encoding: latitude "39.9" and
                // longitude "116.4" give lat=39.9&lon=116.4 in the query.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewReGeo?sourceApplication="
                        + appPkgName + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 路线规划，优先使用百度地图，其次高德地图
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param appPkgName 注册高德APP时的包名
     */
    public static boolean routePlanByNavigationMap(Context context, String latitude, String longitude,
                                                   String appPkgName) {
        // If the BAIDU_PKG app is installed but its launch throws, the AUTONAVI_PKG branch is
        // skipped and the result is false.
        if (isPackageInstalled(context, BAIDU_PKG)) {//百度地图APP
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("baidumap://map/direction?destination=name:|latlng:" + latitude + "," + longitude));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isPackageInstalled(context, AUTONAVI_PKG)) {//高德地图APP
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("amapuri://route/plan/?sourceApplication=" + appPkgName + "&lat=" + latitude +
                                "&lon=" + longitude + "&dev=0&t=0"));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
