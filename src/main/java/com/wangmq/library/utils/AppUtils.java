/*
 * Reads the app's own version code from the package manager, returning -1 if the package lookup
 * fails.
 */
package com.wangmq.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
