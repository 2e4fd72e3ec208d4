package com.common.common.utils;

import com.common.UserAppEnv;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * @ClassNmae CryptoUtil
 * @Description 请求加密与签名: request parameters are encrypted by the app library's request encoding
 * (the same one that the pay and sensitive-word requests send as ENCODE_DATA) and URL-encoded, so
 * that they go into a query string or a form alike; the signature is the MD5 of the plain text.
 * Decryption is AesCipher's.
 */
public class CryptoUtil {

    private CryptoUtil() {
    }

    public static String encryptWithSlot5(String text) {
        Object encrypted = UserAppEnv.getAppEnv().jniCall("3", text);
        return ConfigValueParser.encode(encrypted);
    }

    /** MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
    public static String md5Utf8(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.LogE("COM-CryptoUtil", "md5Utf8 " + e);
            return "";
        }
    }
}
