/*
 * Counts ad-load failures with code 0 by message category. Once a category reaches its configured
 * threshold, it asks the net config manager to fetch ad config again, at most once per instance.
 * Thresholds come from a four-field online parameter read in init, and without a valid parameter
 * reporting does nothing. A successful load resets all counters as long as no request has been
 * made. getErrorMsgJson serializes the counts with the Gson instance that init creates.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.google.gson.Gson;
import com.jh.configmanager.NetConfigManager;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;
import java.util.Map;

/**
 *  AdMob 错误日志上报
 */
public class ErrorMsgReportManager {

    private static final String TAG = "DAU-ErrorMsgManager";

    private static final String key_errorCode0 = "errorCode0";
    private static final String key_net_error = "net_error";
    private static final String key_connect_error = "connect_error";
    private static final String key_fail_load = "fail_load";

    private static final String value_net_error = "net error 网络错误";
    private static final String value_connect_error = "Error while connecting to ad server: Unable to resolve host \"googleads.g.doubleclick.net\": No address associated with hostname";
    private static final String value_fail_load = "FailedToLoad = 0";

    /**
     * Holds the current count per category. errorCode0 counts every code-0 failure; the other
     * three count only exact message matches.
     */
    public HashMap<String,Integer> errorMsgMap = new HashMap<>();
    /**
     * Holds the threshold per category; a value of 0 disables that category. When this map is
     * filled, errorMsgMap holds all four keys, so the lookup in shouldRequestAdConfig always finds
     * a value.
     */
    public HashMap<String,Integer> configErrorMsgMap = new HashMap<>();

    private boolean hasRequested = false;

    private Gson gson = null;
    private static volatile ErrorMsgReportManager mInstance;

    public static ErrorMsgReportManager getInstance(){
        if(mInstance == null){
            synchronized (ErrorMsgReportManager.class){
                if (mInstance == null){
                    mInstance = new ErrorMsgReportManager();
                }
            }
        }
        return mInstance;
    }

    public void init(){
        getOnlineParamErrorCount();
    }

    /**
     * Expects exactly four comma fields in the order errorCode0, net_error, connect_error,
     * fail_load. For example, "5,0,3,0" triggers after 5 code-0 failures or 3 connect errors. Any
     * other field count leaves both maps unset, which disables reporting.
     */
    private void getOnlineParamErrorCount() {
        gson = new Gson();
        String count = ConfigValueParser.getString(AppUtil.getOnlineParamsFormLaunch("admob_request_error_msg_count"), "");
        configErrorMsgMap.clear();
        if(TextUtils.isEmpty(count)){
            return;
        }
        String [] errorCountArr = count.split(",");
        if(errorCountArr.length != 4){
            return;
        }

        configErrorMsgMap.put(key_errorCode0, ConfigValueParser.getInt(errorCountArr[0], 0));
        configErrorMsgMap.put(key_net_error, ConfigValueParser.getInt(errorCountArr[1], 0));
        configErrorMsgMap.put(key_connect_error, ConfigValueParser.getInt(errorCountArr[2], 0));
        configErrorMsgMap.put(key_fail_load, ConfigValueParser.getInt(errorCountArr[3], 0));

        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);

    }

    /**
     * Returns early for nonzero codes, after a request has been made, or with no thresholds. A
     * null message makes the switch throw; the catch swallows it after errorCode0 has already been
     * counted.
     */
    public void reportErrorMsg(LoadErrorBean errorBean){
        if(errorBean.getCode() != 0){
            return;
        }
        if(hasRequested){
            return;
        }
        if(configErrorMsgMap.size() == 0){
            return;
        }
        try{
            if(errorMsgMap.containsKey(key_errorCode0)){
                errorMsgMap.put(key_errorCode0,errorMsgMap.get(key_errorCode0) + 1);
            }else{
                errorMsgMap.put(key_errorCode0,1);
            }
            String errorMessage = errorBean.getMessage();
            // Messages must equal the constants exactly. Any other message increments only
            // errorCode0.
            switch (errorMessage){
                case value_net_error:
                    if(errorMsgMap.containsKey(key_net_error)){
                        errorMsgMap.put(key_net_error, errorMsgMap.get(key_net_error) + 1);
                    }else{
                        errorMsgMap.put(key_net_error,1);
                    }
                    break;
                case value_connect_error:
                    if(errorMsgMap.containsKey(key_connect_error)){
                        errorMsgMap.put(key_connect_error, errorMsgMap.get(key_connect_error) + 1);
                    }else{
                        errorMsgMap.put(key_connect_error,1);
                    }
                    break;
                case value_fail_load:
                    if(errorMsgMap.containsKey(key_fail_load)){
                        errorMsgMap.put(key_fail_load, errorMsgMap.get(key_fail_load) + 1);
                    }else{
                        errorMsgMap.put(key_fail_load,1);
                    }
                    break;
            }
        }catch (Exception e){
        }

        // hasRequested is set before the request starts, so later failures return early even when
        // no NetConfigManager is available.
        if(shouldRequestAdConfig()){
            hasRequested = true;
            NetConfigManager dauNetConfig = DAUAdzManager.getInstance().getDAUNetConfig();
            if(null != dauNetConfig){
                dauNetConfig.startReqCfg();
            }
        }

    }

    /**
     * Returns true once any category with a nonzero threshold has reached it. For example,
     * threshold errorCode0 = 5 with count 5 gives true.
     */
    private boolean shouldRequestAdConfig(){
        if(configErrorMsgMap.size() == 0){
            return false;
        }

        boolean requestConfig = false;
        for(Map.Entry<String,Integer> item : configErrorMsgMap.entrySet()){
            String errorType = item.getKey();
            int requestCount = item.getValue();

            if(requestCount == 0){
                continue;
            }
            int currentErrCount = errorMsgMap.get(errorType);
            if(currentErrCount >= requestCount){
                requestConfig = true;
                break;
            }
        }
        return requestConfig;
    }

    /**
     * Counts are zeroed only while no request has been made and thresholds exist; after a request
     * they keep their final values.
     */
    public void reportAdSuccess(){
        if(hasRequested){
            return;
        }
        if(configErrorMsgMap.size() == 0){
            return;
        }
        errorMsgMap.put(key_errorCode0,0);
        errorMsgMap.put(key_net_error,0);
        errorMsgMap.put(key_connect_error,0);
        errorMsgMap.put(key_fail_load,0);
    }

    /**
     * Returns an empty string when no counts exist or serialization fails. errorMsgMap is filled
     * only after init has created gson.
     */
    public String getErrorMsgJson() {
        if(null == errorMsgMap || errorMsgMap.size() <= 0){
            return "";
        }
        String ret = "";
        try {
            ret = gson.toJson(errorMsgMap);
        }catch (Exception e){

        }
        return ret;
    }

    /**
     * Carries the failure code and message that reportErrorMsg examines.
     */
    public static class LoadErrorBean{
        int code;
        String message;

        public LoadErrorBean(int code,String message){
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
