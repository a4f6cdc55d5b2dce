/*
 * Pulls one query-parameter value out of a URL string with a regex.
 */
package com.android.richcow.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegUtils {
    public static String getQueryString(String key, String url) { // 从URL查询串中取参数值
        String value = null;
        // For "x?a=1&b=2" and key "b", group 2 is "2"; a key that is not present leaves the result
        // null.
        Pattern p = Pattern.compile("(\\?|&)" + key + "=([^&]*)(&|$)"); // 提取字符串
        Matcher m = p.matcher(url);
        if (m.find()) {
            value = m.group(2);
        }
        return value;
    }

}
