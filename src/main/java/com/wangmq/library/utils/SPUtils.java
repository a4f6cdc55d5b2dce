/*
 * Wraps the app's private preferences file named richcow; each getInstance call builds a new
 * wrapper over the same file.
 */
package com.wangmq.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String FILE_NAME = "richcow";
    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so a stored empty value and an absent key look
        // the same.
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the value is saved by the time this returns.
        mSp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).commit();
    }
}
