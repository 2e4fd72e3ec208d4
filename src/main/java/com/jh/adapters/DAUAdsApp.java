/*
 * Keeps a process-wide registry of app-level ad SDK initializers and is also the base class they
 * extend. getAllAppPlatId creates one instance of each adapter class that DAUAdzManager lists
 * under "app" and indexes it by each of its platform IDs. setConfigPlatIdApp then marks an
 * instance as configured when a config for one of its IDs arrives, also adding it to the fast map
 * when isFastApp is true. getAllAppPlatId must run before setConfigPlatIdApp, because IDs missing
 * from the index are ignored. The remaining methods are default hooks for subclasses.
 */
package com.jh.adapters;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DAUAdsApp {
    private static String TAG = "DAUAdsApp";

    /**
     * 已配置的app广告实例及其广告位ID
     */
    private HashMap<DAUAdsApp, String> mAppsMap = new HashMap<>();

    /**
     * 平台ID到app广告实例的映射
     */
    private HashMap<Integer, DAUAdsApp> mAllAppList = new HashMap<>();

    /**
     * The subset of mAppsMap whose platform ID is listed in FAST_PLAT_IDS.
     */
    private HashMap<DAUAdsApp, String> mFastAppsMap = new HashMap<>();

    private ArrayList<Integer> FAST_PLAT_IDS = new ArrayList<>();

    static DAUAdsApp instance;
    public int[] PLAT_IDS = new int[]{};

    /**
     * The singleton is created lazily. The second null check inside the lock stops two threads
     * from each creating an instance.
     */
    public static DAUAdsApp getInstance(){
        if (instance == null){
            synchronized(DAUAdsApp.class){
                if (instance == null){
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有平台的ID号
     */
    public void getAllAppPlatId() {
        Map<String, List<Class<?>>> classList = DAUAdzManager.getInstance().getAdapterClass();
        List<Class<?>> alist = classList.get("app");
        // With no "app" adapter classes registered the index stays empty, and every later
        // setConfigPlatIdApp call is ignored.
        if (alist == null || alist.size() < 1) {
            return;
        }
        for (int i = 0; i < alist.size(); i++) {
            // Each class needs a public no-argument constructor. A class that fails to construct
            // is skipped silently and the loop moves on to the next.
            try {
                Class<?> appClass = alist.get(i);
                Constructor cons = appClass.getConstructor();
                DAUAdsApp app = (DAUAdsApp) cons.newInstance();
                // An instance with several platform IDs is stored under each of them, so one
                // instance can sit behind several keys.
                for (int j = 0; j < app.getPLAT_IDS().length; j++) {
                    mAllAppList.put(app.getPLAT_IDS()[j], app);
                    if (app.isFastApp()) {
                        FAST_PLAT_IDS.add(Integer.valueOf(app.getPLAT_IDS()[j]));
                    }
                }
            } catch (Exception e) {

            }
        }
    }

   public DAUAdsApp(){

    }

    public void initAdsSdk(Application application,String from) {
    }

    public void setConfigPlatIdApp(int platId, String adUnitId,DAUAdzBaseConfig dauAdzConfig) {
        // IDs above 10000 are cut down to their base ID: 23801 becomes 238, matching the keys
        // built by getAllAppPlatId.
        if(platId > 10000){
            platId = platId / 100;
        }
        if (mAllAppList.containsKey(platId)) {
            DAUAdsApp  instance = mAllAppList.get(platId);
            // addUnitId is called for every config, even repeats, while mAppsMap records only the
            // first unit ID for each instance.
            instance.addUnitId(platId, adUnitId,dauAdzConfig);
            if (!mAppsMap.containsKey(instance)) {
                mAppsMap.put(instance, adUnitId);
                if (FAST_PLAT_IDS.contains(platId)) {
                    mFastAppsMap.put(instance, adUnitId);
                }
            }
        }
    }


    public void addUnitId(int platId, String adUnitId,DAUAdzBaseConfig dauAdzConfig) {
    }
    public void updatePrivacyStates() {
    }

    public void returnAge() {
        updatePrivacyStates();
    }

    public List<DAUAdsApp> getDAUAdsAppList() {
        List<DAUAdsApp> alist = new ArrayList<>();
        // Returns a new list, so callers can change it without touching mAppsMap.
        Iterator<DAUAdsApp> iter = mAppsMap.keySet().iterator();
        while (iter.hasNext()) {
            DAUAdsApp appInstance = iter.next();
            if (appInstance != null) {
                alist.add(appInstance);
            }
        }
        return alist;
    }

    public boolean isFastApp() {
        return false;
    }

    public HashMap<DAUAdsApp, String> getFastAppsMap() {
        return mFastAppsMap;
    }

    public HashMap<DAUAdsApp, String> getAppsMap() {
        return mAppsMap;
    }

    public HashMap<Integer, DAUAdsApp> getAllApps() {
        return mAllAppList;
    }

    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    public boolean splashInitAdvance() {
        return false;
    }

    /**
     * Returns true when the online parameter is set to anything except "0": "1" gives true, while
     * an empty value or "0" gives false.
     */
    protected boolean specialDelayInit(String key) {
        // 在线参数非空且不为"0"时返回true
        String op = BaseActivityHelper.getOnlineConfigParams(key);
        if (TextUtils.isEmpty(op) || "0".equals(op)) {
            return false;
        } else {
            return true;
        }
    }
}
