/*
 * Wraps AES in CBC mode with PKCS5 padding, turning UTF-8 text into Base64 ciphertext and back.
 * Key and IV bytes come straight from the given strings. decrypt catches every failure and answers
 * null, while encrypt rejects a blank key or IV with an exception and passes cipher errors up to
 * the caller. Both methods map null or empty input to an empty string before touching the cipher.
 */
package com.norrovan.yqpay.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密算法
 */

public class Aes {
    /**
     * A private constructor keeps the class from being instantiated outside itself, so only the
     * static methods are used.
     */
    private Aes() {
    }

    /**
     * AES解密
     *
     * @param encryptStr 密文:字符串数据
     * @param keyStr     key
     * @param ivStr      iv
     * @return 明文；密文为空时返回空串，key 或 iv 为空及失败时返回null
     */
    public static String decrypt(String encryptStr, String keyStr, String ivStr) {
        String decryptedStr = null;
        try {
            if (encryptStr != null && !"".equals(encryptStr)) {
                // Key and IV are checked only after the ciphertext is known to be non-empty, so
                // empty ciphertext yields "" even without a key.
                if (keyStr == null || "".equals(keyStr)) {
                    return decryptedStr;
                }

                if (ivStr == null || "".equals(ivStr)) {
                    return decryptedStr;
                }

                // AES keys must be 16, 24 or 32 bytes, so the key string's byte length picks the
                // variant. Any other length makes init throw, and the catch returns null.
                byte[] raw = keyStr.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // For AES in CBC mode the IV must be exactly 16 bytes, or init throws.
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivStr.getBytes()));
                // Base64 is decoded first. A wrong key or IV usually surfaces here as a padding
                // failure, which the catch turns into null.
                byte[] decrypted = cipher.doFinal((new BASE64Decoder()).decodeBuffer(encryptStr));
                return new String(decrypted, "utf-8");
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return decryptedStr;
        }
    }

    /**
     * AES加密
     *
     * @param decryptValue 明文的字符串数据
     * @param keyStr       key
     * @param ivStr        iv
     * @return 密文
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(String decryptValue, String keyStr, String ivStr) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (decryptValue != null && !"".equals(decryptValue)) {
            // Unlike decrypt, a key or IV made only of whitespace is refused here too, and refusal
            // is an exception rather than null.
            if (keyStr == null || "".equals(keyStr.trim())) {
                throw new InvalidKeyException("key is empty");
            }

            if (ivStr == null || "".equals(ivStr.trim())) {
                throw new InvalidAlgorithmParameterException("iv is empty");
            }

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = keyStr.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivStr.getBytes()));
            // Plaintext is encoded as UTF-8 so that decrypt's utf-8 decoding restores it. For
            // example, 5 input bytes pad to one 16-byte block, which Base64 renders as 24
            // characters.
            byte[] encrypted = cipher.doFinal(decryptValue.getBytes("utf-8"));
            BASE64Encoder base64Encoder = new BASE64Encoder();
            return base64Encoder.encode(encrypted);
        } else {
            return "";
        }
    }
}
