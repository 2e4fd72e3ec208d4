/*
 * Static helpers for the package: files in the app's private files directory, debug logging under
 * two fixed tags, and AES handling through AesCipher with one fixed key and IV. A stored value
 * counts as encrypted only when it starts with the Umeng app key. That prefix is stripped, and the
 * rest is Base64-decoded and decrypted. makeStorageKey produces keys in the same form, the app key
 * followed by the encrypted key.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.AesCipher;
import com.common.common.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class ConfigUtils {
    private static final String AES_KEY = "YOUR_16_BYTE_KEY";
    private static final String AES_IV = "0000000000000000";

    public static boolean fileExists(Context ctx, String filename) {
        File file = new File(ctx.getFilesDir(), filename);
        return file.exists();
    }

    public static boolean deleteFile(Context ctx, String filename) {
        return ctx.deleteFile(filename);
    }

    public static void logD(String message) {
        String tag = "COM-NewOnlineParams";
        Logger.LogD(tag, message);
    }

    public static void logGameCallback(String message) {
        String tag = "COM-NewOnlineParams_gameCallback";
        Logger.LogD(tag, message);
    }

    public static String decryptParam(String value) {
        String appKey = UserAppHelper.getUmengAppKey();
        // Empty values, and values without the app-key prefix, are returned unchanged. With app
        // key "abc", "abcXYZ" decrypts "XYZ", while "XYZ" is returned as it is.
        if (!TextUtils.isEmpty(value) && value.startsWith(appKey)) {
            String sub = value.substring(appKey.length());
            return AesCipher.decryptFromBase64(sub, AES_KEY, AES_IV);
        }
        return value;
    }

    public static String decryptValue(String encrypted) {
        // Unlike decryptParam, no prefix is checked or stripped, so the whole input must be Base64
        // ciphertext.
        return AesCipher.decryptFromBase64(encrypted, AES_KEY, AES_IV);
    }

    public static String makeStorageKey(String key) {
        String appKey = UserAppHelper.getUmengAppKey();
        String encryptKey = AesCipher.encryptString(key, AES_KEY);
        // Prefixing the app key gives keys the same prefix-plus-ciphertext shape that decryptParam
        // tests values for.
        return appKey + encryptKey;
    }

    /**
     * 从文件存储中读取String
     */
    public static String readFile(Context ctx, String filename) {
        // Lines are appended without their line breaks, so multi-line content comes back joined. A
        // missing or unreadable file gives an empty string, or whatever was read before the error.
        FileInputStream fis = null;
        StringBuilder fileContent = new StringBuilder();
        try {
            fis = ctx.openFileInput(filename);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);

            String tmp;
            while (null != (tmp = br.readLine())) {
                fileContent.append(tmp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileContent.toString();
    }

    /**
     * 将String写入文件存储
     */
    public static void writeFile(Context ctx, String filename, String content) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file rather than appending to it.
            fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, the same charset the InputStreamReader
            // in readFile decodes with.
            fos.write(content.getBytes());
        } catch (Exception e) {
            // Any failure deletes the file, so readFile will not later return a half-written
            // value.
            deleteFile(ctx, filename);
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
