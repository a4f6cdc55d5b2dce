/*
 * Collects device, app and network facts as strings, with each getter reading a system service, a
 * Build field or package info on demand. Most getters answer the shared "unknown" marker instead
 * of throwing when a lookup fails, but getModel falls back to an empty string and getWifiMac may
 * return null. Nothing is kept between calls apart from the logEnabled switch, which only decides
 * whether failures are passed to LOG.logI. A few getters return fixed values, and the hasX methods
 * compare the running API level against named release constants.
 */
package com.norrovan.yqpay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {

    /**
     * 获取Tag
     */
    private static final String TAG = "DeviceUtils";

    /**
     * This is the shared fallback text returned by most getters when a value can't be read, and by
     * getNetWorkType when no type matches.
     */
    private static final String UNKNOWN = "unknown";
    /**
     * 1:WIFI
     */
    private static final int TYPE_WIFI = 1;
    /**
     * 2:2G
     */
    private static final int TYPE_2G = 2;
    /**
     * 3:3G
     */
    private static final int TYPE_3G = 3;
    /**
     * 4:4G
     */
    private static final int TYPE_4G = 4;

    /**
     * 设置日志是否可用
     */
    private static boolean logEnabled = true;

    /**
     * 获取应用的版本号,固定为1.0.0.
     *
     * @param context 以供调用方法使用的Context上下文
     * @return "1.0.0"
     */
    public static String getAPPVersion(Context context) {
        String version = "1.0.0";
        return version;
    }

    /**
     * 获取设备的Android的版本号
     *
     * @param context 以供调用方法使用的Context上下文
     * @return Android的版本号
     */
    public static String getAndroidVersion(Context context) {
        String androidVersion = UNKNOWN;
        try {
            // SDK_INT is the API level as an int, so for example 19 becomes "19".
            androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            // logEnabled defaults to true, so failures go to LOG.logI, which itself writes only
            // while LOG.DEBUG is set.
            if (logEnabled) {
                LOG.logI("Failed to get the androidVersion info." + e);
            }
        }
        return androidVersion;

    }

    /**
     * 获取IMEI码，取不到时使用android_id
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        String deviceId = UNKNOWN;
        try {
            // Reading the device id needs phone-state permission. A denial throws, lands in the
            // catch, and yields "unknown".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // The check covers both a real null and the literal text "null". If ANDROID_ID is also
            // null, the method returns null rather than "unknown".
            if (deviceId == null || "null".equals(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            if (logEnabled) {
                LOG.logI("Failed to get the hw info." + e);
            }
            deviceId = UNKNOWN;
        }
        return deviceId;

    }

    /**
     * 获取IMSI码
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        String imsi = UNKNOWN;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The subscriber id is read twice, once for the log line and once for the result. Null
            // and empty ids both end as "unknown".
            Log.i("STL", "tm.getSubscriberId：" + tm.getSubscriberId());
            imsi = tm.getSubscriberId();
            if (imsi == null || TextUtils.isEmpty(imsi)) {
                imsi = UNKNOWN;
            }
        } catch (Exception e) {
            if (logEnabled) {
                LOG.logI("Failed to get the IMSI info!" + e);
            }
            imsi = UNKNOWN;
        }
        return imsi;
    }

    /**
     * 获取设备的型号
     *
     * @param context
     * @return
     */
    public static String getModel(Context context) {

        String model;
        try {
            // Build.MODEL is a static field. If reading it fails, the fallback is an empty string,
            // not "unknown".
            model = Build.MODEL;
        } catch (Exception e) {
            model = "";
            if (logEnabled) {
                LOG.logI("failed to get the model info." + e);
            }
        }
        return model;

    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static String getNetWorkType(Context context) {

        /*不同的网络类型获取的方式并不一样，主要有以下几种类型：
        NETWORK_TYPE_CDMA      网络类型为CDMA

        NETWORK_TYPE_EDGE        网络类型为EDGE

        NETWORK_TYPE_EVDO_0      网络类型为EVDO0

        NETWORK_TYPE_EVDO_A      网络类型为EVDOA

        NETWORK_TYPE_GPRS        网络类型为GPRS

        NETWORK_TYPE_HSDPA      网络类型为HSDPA

        NETWORK_TYPE_HSPA       网络类型为HSPA

        NETWORK_TYPE_HSUPA      网络类型为HSUPA

        NETWORK_TYPE_UMTS        网络类型为UMTS*/
        int networkType = 0;//none
        // Unlike the other getters, this method has no try/catch, so exceptions from the
        // connectivity or telephony services reach the caller.
        ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmg.getActiveNetworkInfo();
        // With no active network there is no connection to classify, so the method returns
        // "unknown" at once.
        if (info == null) {
            return UNKNOWN;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 当前使用2G/3G/4G网络
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If NetworkUtils reports no network, networkType stays 0 and the final switch maps it
            // to "unknown".
            if (NetworkUtils.isNetworkAvaialble(context)) {
                // Radio types not listed, such as HSPAP or IDEN, fall to default, keep code 0 and
                // end as "unknown".
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        networkType = TYPE_2G;
                        break;
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = TYPE_3G;
                        break;
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = TYPE_4G;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // 当前使用非移动网络，按WIFI处理
            networkType = TYPE_WIFI;
        }
        // Maps the internal code to a label. For example, NETWORK_TYPE_HSDPA sets 3, which gives
        // "3G", while code 0 from any unmatched path gives "unknown".
        switch (networkType) {
            case TYPE_WIFI:
                return "WIFI";
            case TYPE_2G:
                return "2G";
            case TYPE_3G:
                return "3G";
            case TYPE_4G:
                return "4G";
            default:
                return UNKNOWN;
        }
    }


    /**
     * 获取应用包的版本号(versionCode)
     *
     * @param context
     * @return 成功时，返回真实版本号；失败时，返回“unknown”。
     */
    public static String getPkgVersionCode(Context context) {

        // getPackageInfo throws NameNotFoundException for an unknown package name. The catch below
        // handles it, so the result is then "unknown".
        try {
            String pkg = context.getPackageName();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (pinfo != null) {
                // versionCode is an int, returned as its decimal text.
                return String.valueOf(pinfo.versionCode);
            }

        } catch (Exception e) {
            if (logEnabled) {
                LOG.logI("Failed to get PkgVersionCode!" + e);
            }
        }
        return UNKNOWN;
    }

    /**
     * 获取应用包的版本名
     *
     * @param context
     * @return 成功时，返回真实版本名；失败时，返回“unknown”。
     */
    public static String getPkgVersionName(Context context) {
        try {
            String pkg = context.getPackageName();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (pinfo != null) {
                // If versionName is null, it is returned as null rather than replaced by
                // "unknown".
                return pinfo.versionName;
            }
        } catch (Exception e) {
            if (logEnabled) {
                LOG.logI("Failed to get PkgVersionName!" + e);
            }
        }
        return UNKNOWN;
    }

    /**
     * 获取数据分区的总大小(单位byte)
     *
     * @param context
     * @return 数据分区总大小
     */
    public static String getRam(Context context) {
        String ram;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Both values are held as long so their product does not overflow int. For example,
            // 4096 * 2000000 = 8192000000 bytes.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            ram = Long.toString(blockSize * totalBlocks);
        } catch (Exception e) {
            ram = UNKNOWN;
            if (logEnabled) {
                LOG.logI("Failed to get the hw info." + e);
            }
        }
        return ram;

    }

    /**
     * 获取设备的屏幕分辨率,返回短边*长边，例如：420*852
     *
     * @param context 以供调用方法使用的Context上下文
     * @return 屏幕分辨率
     */
    public static String getResolution(Context context) {
        String resolution = "";
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int width;
            int height;
            // Orders the sides so the shorter one comes first whatever the rotation. A landscape
            // reading of 1920 wide by 1080 high goes to the else branch and gives "1080*1920".
            // Equal sides also take the else branch with the same result.
            if (metrics.widthPixels < metrics.heightPixels) {
                width = metrics.widthPixels;
                height = metrics.heightPixels;
                resolution = width + "*" + height;
            } else {
                height = metrics.widthPixels;
                width = metrics.heightPixels;
                resolution = width + "*" + height;
            }

        } catch (Exception e) {
            if (logEnabled) {
                LOG.logI("Failed to get the hw info." + e);
            }
            resolution = UNKNOWN;
        }
        return resolution;
    }

    /**
     * 获取SDK的版本号，固定为1.0.0
     *
     * @param context
     * @return
     */
    public static String getSDKVersion(Context context) {
        String version = "1.0.0";
        return version;
    }

    /**
     * 获取终端类型
     *
     * @return
     */
    public static String getTerminalType() {

        // Returns a fixed identifier string; LOG uses the same literal as its log directory name.
        return "com.norrovan.auscashier";
    }

    /**
     * 获取设备的Mac地址
     *
     * @param context
     * @return
     */
    public static String getWifiMac(Context context) {
        String wifiMac;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Callers must handle two fallbacks: null when there is no connection info, and
            // "unknown" when the lookup throws.
            if (info != null) {
                wifiMac = info.getMacAddress();
            } else {
                wifiMac = null;
            }
        } catch (Exception e) {
            wifiMac = UNKNOWN;
            if (logEnabled) {
                LOG.logI("Failed to get the wifiMac info." + e);
            }
        }
        return wifiMac;
    }

    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed
        // behavior.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO);
    }

    /**
     * This and each hasX check below is true on the named release and on every later API level,
     * because the test is >=.
     */
    public static boolean hasGingerbread() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
    }

    public static boolean hasHoneycomb() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    public static boolean hasHoneycombMR1() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1);
    }

    public static boolean hasJellyBean() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * KitKat is the highest release these checks cover, so any newer device passes all of them.
     */
    public static boolean hasKitKat() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }
}
