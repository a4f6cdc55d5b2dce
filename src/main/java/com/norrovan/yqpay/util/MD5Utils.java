/*
 * Computes the MD5 of a string in a chosen charset and returns it as 32 lowercase hex characters,
 * two per digest byte, via the HEX_DIGITS table. MD5Encode is the only public method, and the
 * private constructor keeps the class to static use.
 */
package com.norrovan.yqpay.util;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 构造函数
     */
    private MD5Utils() {
    }

    // 用来将字节转换成 16 进制表示的字符
    private static final String HEX_DIGITS[] = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * MD5 加密
     *
     * @param origin   要处理的原始字符串
     * @param encoding 字符集，为空时采用默认字符集
     * @return String 返回处理后字符串，如果处理失败返回 null.
     */
    public static String MD5Encode(String origin, String encoding) {
        String resultString = null;

        try {
            // A null origin or an unsupported encoding name throws here or below, and the catch
            // returns null instead.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (encoding == null || "".equals(encoding)) {
                resultString = bytesToHex(md.digest(resultString.getBytes()));
            } else {
                resultString = bytesToHex(md.digest(resultString
                        .getBytes(encoding)));
            }
        } catch (Exception ex) {
            resultString = null;
        }

        return resultString;
    }


    /**
     * byte转换为16进制的字符
     *
     * @param b byte类型
     * @return String
     */
    private static String byteToHex(byte b) {

        int ret = b;
        if (ret < 0) {
            ret += 256;
        }

        // m is the high nibble and n the low one. For example, 171 gives 10 and 11, which renders
        // as "ab".
        int m = ret / 16;
        int n = ret % 16;
        return HEX_DIGITS[m] + HEX_DIGITS[n];
    }


    /**
     * 转换字节数组为16进制字符串
     */
    private static String bytesToHex(byte[] bytes) {

        // Leading zeros are kept because each byte always yields two characters; for example, 5
        // becomes "05".
        StringBuffer strDigest = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            strDigest.append(byteToHex(bytes[i]));
        }
        return strDigest.toString();
    }
}
