/*
 * Holds two values parsed from a JSON config string under user_param4 and user_param3, exposed
 * through getmSou and getmPl. init parses the config UattConfig already holds if it contains the
 * source key. Otherwise init registers a callback that parses later results and then notifies the
 * listener. The callback acts only while requestSwitch is true, so results that arrive while it is
 * false are ignored. setRequestSwitch sets both requestSwitch and UattConfig's support flag.
 */
package com.jh.utils;

import uatt.UattCallback;
import uatt.UattConfig;

import android.text.TextUtils;

import org.json.JSONObject;

public class EncryptSouHelper {

    private static final String TAG = "EncryptSouHelper";

    private boolean requestSwitch;
    private String mSou = "";
    private String mPl = "";


    private EncryptSouListener encryptSouListener;

    private static final String SOURCE_KEY = "user_param4";
    private static final String PLAN_KEY = "user_param3";
    private static volatile EncryptSouHelper INSTANCE;

    private EncryptSouHelper() {

    }

    /**
     * 获得单例实例
     *
     * @return 单例实例
     */
    public static EncryptSouHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (EncryptSouHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EncryptSouHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * When config is already available, it is parsed at once and onMediaSuccess is not called. The
     * listener fires only on the callback path.
     */
    public void init(EncryptSouListener encryptSouListener) {
        this.encryptSouListener = encryptSouListener;
        String mediaStr = UattConfig.getUattConfig();
        if (!TextUtils.isEmpty(mediaStr) && mediaStr.contains(SOURCE_KEY)) {
            parseMediaData(mediaStr);
        } else {
            setCallBack();
        }
    }

    private void setCallBack() {
        UattConfig.registerCallback(new UattCallback() {
            @Override
            public void result(String mediaStr) {
                if(requestSwitch && !TextUtils.isEmpty(mediaStr)) {
                    parseMediaData(mediaStr);
                    if (encryptSouListener != null) {
                        encryptSouListener.onMediaSuccess();
                    }
                }
            }
        });
    }

    /**
     * Keys that are missing become empty strings through optString. Malformed JSON keeps the
     * previous values.
     */
    private void parseMediaData(String mediaStr) {
        try {
            JSONObject jsonObject = new JSONObject(mediaStr);
            mSou = jsonObject.optString(SOURCE_KEY);
            mPl = jsonObject.optString(PLAN_KEY);
        } catch (Exception e) {
            log("parseMediaData");
        }
    }

    public interface EncryptSouListener {
        void onMediaSuccess();
    }

    public void setRequestSwitch(boolean requestSwitch){
        this.requestSwitch = requestSwitch;
        UattConfig.setSupportUatt(requestSwitch);
    }

    public String getmSou() {
        return mSou;
    }

    public String getmPl() {
        return mPl;
    }

    private void log(String msg) {
    }

}
