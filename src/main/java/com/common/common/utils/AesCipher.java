/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as Base64 through the Android Base64 codec. Strings become UTF-8 bytes, go through encryptBytes,
 * and end up as Base64; decryption runs the same path in reverse. The key and IV strings are both
 * normalised to exactly 16 characters by one pad-or-truncate rule, so text encrypted with a given
 * key and IV, or with a null IV, decrypts only with that same pair. Failures are printed and
 * returned as null instead of being thrown.
 */
package com.common.common.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static byte[] decodeBase64(String string) throws Exception {
        // Null or empty input yields null, which decryptFromBase64 then passes on to decryptBytes.
        if (string == null || string.isEmpty()) {
            return null;
        } else {
            return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
        }
    }

    public static String decryptFromBase64(String string, String aesKey, String ivKey) {
        byte[] data;
        try {
            data = decodeBase64(string);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }

        // A failed cipher call in decryptBytes arrives here as null and is returned as a null
        // string.
        byte[] result = decryptBytes(data, aesKey, ivKey);
        if (result == null) {
            return null;
        } else {
            String plain = null;
            try {
                plain = new String(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return plain;
        }
    }

    public static byte[] decryptBytes(byte[] bytes, String aesKey, String ivKey) {
        try {
            SecretKeySpec spec = createKeySpec(aesKey);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, spec, createIvSpec(ivKey));
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptString(String string, String aesKey) {
        // A null IV is padded in createIvSpec like any short key, so this pairs with decryption
        // that also passes a null IV.
        return encryptStringWithIv(string, aesKey, null);
    }

    public static String encryptStringWithIv(String string, String aesKey, String ivKey) {
        byte[] data;
        try {
            data = string.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return encodeBase64(encryptBytes(data, aesKey, ivKey));
    }

    public static byte[] encryptBytes(byte[] bytes, String aesKey, String ivKey) {
        try {
            SecretKeySpec spec = createKeySpec(aesKey);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec, createIvSpec(ivKey));
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The DEFAULT flag makes the encoder wrap long output with line breaks, which the DEFAULT
     * decoder in decodeBase64 accepts.
     */
    public static String encodeBase64(byte[] bytes) {
        return new String(android.util.Base64.encode(bytes,android.util.Base64.DEFAULT));
    }

    private static SecretKeySpec createKeySpec(String key) {
        if (key == null) {
            key = "";
        }
        // Pads with '0' characters up to 16 and truncates anything longer, so "abc" becomes "abc"
        // followed by thirteen zeros and a 20-character key keeps its first 16. Sixteen ASCII
        // characters encode to 16 bytes, which is an AES-128 key.
        int keyLength = 16;
        StringBuffer buffer = new StringBuffer(keyLength);
        buffer.append(key);
        while (buffer.length() < keyLength) {
            buffer.append("0");
        }

        if (buffer.length() > keyLength) {
            buffer.setLength(keyLength);
        }

        byte[] data = null;
        try {
            data = buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(data, "AES");
    }

    /**
     * Uses the same 16-character pad-or-truncate rule as createKeySpec, since CBC needs a 16-byte
     * IV to match the AES block size.
     */
    private static IvParameterSpec createIvSpec(String key) {
        if (key == null) {
            key = "";
        }
        int keyLength = 16;
        StringBuffer buffer = new StringBuffer(keyLength);
        buffer.append(key);
        while (buffer.length() < keyLength) {
            buffer.append("0");
        }

        if (buffer.length() > keyLength) {
            buffer.setLength(keyLength);
        }

        byte[] data = null;
        try {
            data = buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(data);
    }
}
