/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 uppercase hex
 * characters, using one shared digest instance created when the class loads.
 */
package util.core;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hex {

    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final MessageDigest md5Digest = createMd5Digest();

    private Md5Hex() {

    }


    public static String md5Hex(String s) {
        if (md5Digest == null || TextUtils.isEmpty(s)) {
            return "";
        }
        byte[] input = s.getBytes(Charset.forName("UTF-8"));
        byte[] hashKey;
        // MessageDigest is not thread-safe, so calls on the shared instance are serialized on the
        // class lock.
        synchronized (Md5Hex.class) {
            hashKey = md5Digest.digest(input);
        }
        return toHex(hashKey);
    }


    private static MessageDigest createMd5Digest() {
        try {

            return MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException ignored) {

        }
        return null;
    }


    public static String toHex(byte[] buf) {
        if (buf == null || buf.length == 0) {
            return null;
        }
        int l = 0;
        char[] hex = new char[buf.length << 1];
        for (byte b : buf) {
            // The high nibble comes first: byte 0xAB gives 'A' then 'B', and the masks keep each
            // index in 0 to 15 even for negative bytes.
            hex[l++] = hexDigits[(b & 0xf0) >> 4];
            hex[l++] = hexDigits[b & 0x0f];
        }
        return new String(hex);
    }
}
