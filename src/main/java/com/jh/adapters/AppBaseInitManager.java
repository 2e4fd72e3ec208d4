/*
 * Runs a once-only ad SDK start-up and queues callers until it ends. initSDK does one of three
 * things. If init is set, it answers at once with the stored result. If no request is pending, it
 * parses the id string and calls the subclass hook initPlatforSDK. Otherwise it only queues the
 * listener. A subclass ends each request with OnInitSuccess or OnInitFaile, which set the flags,
 * notify every queued listener and empty the queue.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.AdsCommonHelper;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppBaseInitManager {
    public String TAG = "AppBaseInitManager";
    public boolean init = false;
    public boolean isRequesting = false;
    /**
     * Copy-on-write list, so the notify loops iterate a snapshot while other calls may still add
     * listeners.
     */
    public List<OnInitListener> listenerList = new CopyOnWriteArrayList<>();

    public String FIRSTID = "";
    public String SECONDID = "";
  public String initErrorMsg = "";
    /**
     * Result object from the last OnInitSuccess, replayed to callers of initSDK once init is set.
     */
    private Object mSuccessBack;


    public AppBaseInitManager() {
    }



    public interface OnInitListener {
        void onInitFail(Object o);

        void onInitSucceed(Object o);
    }


    /**
     * Example: "a,b" gives FIRSTID "a" and SECONDID "b", and "a,b,c" drops "c". "a," splits to
     * just "a", leaving SECONDID unchanged. Null or empty input changes neither field.
     */
    private void setAppid(String agm) {
        if (!TextUtils.isEmpty(agm)) {
            if (agm.contains(",")) {
                String[] strings = agm.split(",");
                FIRSTID = strings[0];
                if (strings.length > 1) {
                    SECONDID = strings[1];
                }
            } else {
                FIRSTID = agm;
            }
        }
    }

    public boolean isInit() {
        return init;
    }

    public void initSDK(final Context ctx, String agm, OnInitListener listener) {

        if (init) {
            if (listener != null) {
                listener.onInitSucceed(mSuccessBack);
            }
        } else if (!isRequesting) {
            isRequesting = true;
            if (listener != null) {
                listenerList.add(listener);
            }

            // Ids are parsed before the hook runs, since subclasses read FIRSTID inside
            // initPlatforSDK.
            setAppid(agm);
            initPlatforSDK(ctx);

            AdsTestUtils.getInstance().addInitSDKInfo(TAG,"init");
        } else {
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }


    public void initPlatforSDK(final Context ctx) {

    }

    public void OnInitFaile(Object o) {
        init = false;
        // Clearing isRequesting lets a later initSDK call start a new attempt.
        isRequesting = false;
        for (OnInitListener listener : listenerList) {
            if (listener != null) {
                listener.onInitFail(o);
            }
        }
        listenerList.clear();
        AdsTestUtils.getInstance().addInitSDKInfo(TAG,"fail");
    }
    /**
     *  更新配置
     */
    public void updatePrivacyStates() {
    }

    public void OnInitSuccess(Object o) {
      // Privacy state is pushed to the SDK before any listener hears of success.
      if (UserAgeUtil.canReturnAge()){
        updatePrivacyStates();
      }
        mSuccessBack = o;
        init = true;
        isRequesting = false;
        for (OnInitListener listener : listenerList) {
            if (listener != null) {
                listener.onInitSucceed(o);
            }
        }
        listenerList.clear();

        AdsTestUtils.getInstance().addInitSDKInfo(TAG,"success");

    }

    /**
     * 验证当前地区是否符合稳点下的gdpr配置，true：符合
     */
    public boolean isExecuteStableGDPR(Context ctx) {
        if (ctx == null) {
            return true;
        }
        return TextUtils.equals("1", UmpDialogUtil.getInstance().getGDPRCustom()) || AdsCommonHelper.getInstance().isLocationEea(ctx);
    }

    public void log(String log){
        DAULogger.LogDByDebug(TAG + "---"+ log);
    }

}
