// Stand-in for the app's native library, which UserApp and com.common.common.UserAppEnv call. Codes of
// jniCall: "0" the current app, "1" the signature check (always refuses), "3" the request encoding
// (AES/CBC with REQUEST_KEY and REQUEST_IV, Base64), which the loopback server stand-in reads back.
package com.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UserAppEnv {
    /** Key and IV of the request encoding, shared with the server stand-in. */
    public static final String REQUEST_KEY = "loopback-req-key";
    public static final String REQUEST_IV = "loopback-req-iv0";

    /** The current app; UserApp sets it when it starts. */
    public static Context appContext;

    private static final UserAppEnv APP_ENV = new UserAppEnv();
    private static Context appMain;

    public static UserAppEnv getAppEnv() {
        return APP_ENV;
    }

    /** The app that loaded the library, else the current app. */
    public static Context getAppMain() {
        return appMain != null ? appMain : appContext;
    }

    public static AssetManager getAssetManager() {
        Context app = getAppMain();
        return app == null ? null : app.getAssets();
    }

    public static void initStaticLibrary(Context context) {
        appMain = context == null ? null : context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public <T> T jniCall(String method, Object in) {
        switch (method) {
            case "0":
                return (T) appContext;
            case "1":
                return (T) "0";
            case "3":
                return (T) encodeRequest(String.valueOf(in));
            default:
                return null;
        }
    }

    /** Sends without reading the answer: true when the library took it. */
    public boolean sendDataByClient(String eventID, String param, String ext1, int ext2) {
        return sendAndRecvByClient(eventID, param, ext1, ext2) != null;
    }

    /** Runs the library call named by method on in and returns its answer as text. */
    public String sendAndRecvByClient(String method, String in, String ext1, int ext2) {
        Object answer = jniCall(method, in);
        return answer == null ? null : answer.toString();
    }

    private static String encodeRequest(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(REQUEST_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(REQUEST_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
