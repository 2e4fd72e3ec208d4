/*
 * Keeps ad request and show counters plus accumulated play time, mirrored to SharedPreferences.
 * initUtil loads the saved counters, day stamp, play time and lifelong show counts, then schedules
 * PutData every 10 seconds on a single-thread scheduler. Each tick resets the daily data when the
 * date string changes, adds play time while resumed, and writes the counter maps only when a
 * setter has flagged them dirty. Daily counters live in mSaveNumCount and are cleared at day
 * change, while lifelong show counts live in mShowNumAllLife and are not cleared here.
 * mSaveNumCount stays null until initUtil runs, so increments made before then are lost.
 */
package com.jh.utils;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.WorkManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.config.DAUAdzBaseConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NumUtil {
    private static final String TAG = "NumUtil";

    private ScheduledExecutorService mCountScheduled = WorkManager.newSingleThreadScheduler("ad-gpBid-numUtil");
    private HashMap<String, Integer> mSaveNumCount;
    static volatile NumUtil instance;
    private int mSavePlayTime;
    private String KEY_NUM = "key_num";
    private String KEY_DAY = "key_day";
    private String KEY_SHOW_NUM_ALL_LIFE = "key_show_num_all_life";
    /**
     * Dirty flag for mSaveNumCount, set by the counter setters and cleared after a successful
     * write in putNumData.
     */
    private boolean mNeedWrite = false;
    private String KEY_TIME = "key_time";
    /**
     * Date text in yyyy-MM-dd form; putDayData compares against it to detect a new day.
     */
    private String mDayTime; //每天 清理一次次数
    private boolean isResume = true;
    private boolean mNeedWriteShowNum;
    private HashMap<String, Integer> mShowNumAllLife;


    /**
     * timesLimit holds comma-separated limits read from slots 0 to 3; a missing slot means no
     * limit. Each slot i is checked against the counter "<adzType>_<adzId>_all_<i>", and a limit
     * below 1 means no limit. Example: "3,0,0,0" with counter _all_0 at 3 returns false.
     */
    public boolean canBaseConfigReqMaxNum(DAUAdzBaseConfig config) {
        // 各种次数和时长限制
        if (config == null || TextUtils.isEmpty(config.timesLimit) || TextUtils.equals(config.timesLimit, "0,0,0,0"))
            return true;
        String[] strings = config.timesLimit.split(",", -1);
        if (strings == null || strings.length == 0)
            return true;
        for (int index = 0; index< 4 && index < strings.length; index++) {
            int value = ConfigValueParser.parseInt(strings[index], 0);
            int numCount = getMaxNum(config.adzType+"_"+ config.adzId+"_all_"+index);
            if (value >=1 && numCount>= value) {
                // 次数大于等于配置的值返回，不需要请求
                return false;
            }
        }
        return true;
    }

    /**
     * Same check as canBaseConfigReqMaxNum, but counters are keyed
     * "<adzType>_<adzId>_<errorCode>_<i>" and config must be non-null. split without a limit drops
     * trailing empty slots, so "2,," checks only slot 0.
     */
    public boolean canReqMaxNum(DAUAdzBaseConfig config, String timesLimit, int errorCode) {
        // 各种次数和时长限制
        if (TextUtils.isEmpty(timesLimit) || TextUtils.equals(timesLimit, "0,0,0,0"))
            return true;
        String[] strings = timesLimit.split(",");
        if (strings == null || strings.length == 0)
            return true;
        for (int index = 0; index< 4 && index < strings.length; index++) {
            int value = ConfigValueParser.parseInt(strings[index], 0);
            int numCount = getMaxNum(config.adzType+"_"+ config.adzId+"_"+errorCode+"_"+index);
            if (value >=1 && numCount>= value) {
                // 次数大于等于配置的值返回，不需要请求
                return false;
            }
        }
        return true;
    }


    public static NumUtil getInstance() {
        if (instance == null) {
            synchronized (NumUtil.class) {
                if (instance == null)
                    instance = new NumUtil();
            }
        }
        return instance;
    }

    /**
     * Loads all persisted state, then starts the 10-second save loop at once. The scheduler is
     * recreated here when clear has shut it down and set it to null.
     */
    public void initUtil(Application mApplication) {
        isResume = true;
        mSavePlayTime = getPlayTimeData();
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();
        mShowNumAllLife = getShowNumAllLife();

        if (mCountScheduled == null) {
            mCountScheduled = WorkManager.newSingleThreadScheduler("ad-gpBid-numUtil");
        }
        mCountScheduled.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                PutData();
            }
        }, 0, 10, TimeUnit.SECONDS);

    }

    /**
     * Returns an empty map when nothing is saved or the JSON fails to parse.
     */
    private HashMap<String, Integer> getHashMapData() {
        String saveValue = SharedPreferencesUtil.getInstance().getString(KEY_NUM, null);
        HashMap<String, Integer> saveNumCount = new HashMap<String, Integer>();
        try {
            if (saveValue != null) {
                Gson gson = new Gson();
                saveNumCount = gson.fromJson(saveValue, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            }
        } catch (Exception exception) {
            // 无报错操作
        }

        return saveNumCount;
    }

    /**
     * Stores today's date on first use, so a fresh install starts its daily window today.
     */
    private String getDayTime() {
        String dayData = SharedPreferencesUtil.getInstance().getString(KEY_DAY, null);
        if (TextUtils.isEmpty(dayData)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            dayData = format.format(new Date());
            SharedPreferencesUtil.getInstance().setString(KEY_DAY, dayData);
        }
        return dayData;
    }

    private int getPlayTimeData() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_TIME, 0);
    }

    private HashMap<String, Integer> getShowNumAllLife() {
        String value = SharedPreferencesUtil.getInstance().getString(KEY_SHOW_NUM_ALL_LIFE, "");
        HashMap<String, Integer> hashMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(value)) {
                Gson gson = new Gson();
                hashMap = gson.fromJson(value, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        return hashMap;
    }

    /**
     * On a date change, clears the daily counters and play time, both in memory and in storage;
     * lifelong show counts are left untouched.
     */
    private synchronized void putDayData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String newDay = format.format(new Date());
        if (!TextUtils.equals(newDay, mDayTime)) { // 第二天，重新计时
            mDayTime = newDay;
            try {
                SharedPreferencesUtil.getInstance().setString(KEY_DAY, mDayTime);
                mSaveNumCount.clear();
                SharedPreferencesUtil.getInstance().setString(KEY_NUM, null);
                mSavePlayTime = 0;
                SharedPreferencesUtil.getInstance().setInt(KEY_TIME, 0);
            } catch (Exception e) {
            }
        }
    }

    private void putPlayTimeData() {
        if (!isResume)
            return;
        // Adds 10 on each scheduled tick, matching the 10-second delay, so play time grows in
        // tick-sized steps only while resumed.
        mSavePlayTime = mSavePlayTime + 10;
        //保存播放时长
        SharedPreferencesUtil.getInstance().setInt(KEY_TIME, mSavePlayTime);
    }

    private synchronized void putNumData() {
        if (!mNeedWrite)
            return;
        try {
            Gson g = new Gson();
            String rs = g.toJson(mSaveNumCount);
            SharedPreferencesUtil.getInstance().setString(KEY_NUM, rs);
            mNeedWrite = false;
        } catch (Exception e) {
        }
    }

    private synchronized void putShowNumAllLife() {
        if (!mNeedWriteShowNum)
            return;

        try {
            Gson g = new Gson();
            String rs = g.toJson(mShowNumAllLife);
            if (!TextUtils.isEmpty(rs)) {
                SharedPreferencesUtil.getInstance().setString(KEY_SHOW_NUM_ALL_LIFE, rs);
            }
            mNeedWriteShowNum = false;
        } catch (Exception e) {
        }

    }

    /**
     * The day check runs first so that stale daily counts are cleared before any write on the same
     * tick.
     */
    public void PutData() {
        putDayData();
        putPlayTimeData();
        putNumData();
        putShowNumAllLife();
    }

    /**
     * Flushes pending data before stopping the scheduler; the in-memory daily counters are emptied
     * afterwards but stay saved.
     */
    public synchronized void clear() {
        PutData();
        if (mCountScheduled != null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }
        if (mSaveNumCount != null) {
            mSaveNumCount.clear();
        }
    }

    public void resume() {
        isResume = true;
    }

    public void pause() {
        isResume = false;
    }

    public synchronized void clearNumCount(String key) {
        try {
            if (mSaveNumCount.containsKey(key)) {
                // Both branches store 0, so the key ends up present with a zero count either way.
                mSaveNumCount.put(key, 0);
            } else {
                mSaveNumCount.put(key, 0);
            }

        } catch (Exception e) {

        }
        mNeedWrite = true;
    }

    /**
     * Starts a missing key at 1, otherwise adds one; the map is marked dirty even if the update
     * threw.
     */
    public synchronized void setNumCount(String key) {

        try {
            if (mSaveNumCount.containsKey(key)) {
                int value = mSaveNumCount.get(key);
                mSaveNumCount.put(key, value + 1);
            } else {
                mSaveNumCount.put(key, 1);
            }

        } catch (Exception e) {
        }
        mNeedWrite = true;
    }

    public synchronized int getNumCount(String key) {
        if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
            return mSaveNumCount.get(key);
        } else {
            return 0;
        }
    }

    /**
     * Same lookup as getNumCount, but any exception during the lookup yields 0.
     */
    private synchronized int getMaxNum(String key) {
        try {
            if (mSaveNumCount != null && mSaveNumCount.containsKey(key)) {
                return mSaveNumCount.get(key);
            }
        } catch (Exception e) {
        }
        return 0;
    }


    public int  getSavePlayTime(){
        return mSavePlayTime;
    }

    /**
     * Daily show count kept in mSaveNumCount, so putDayData resets it at the next date change.
     */
    public void setClusterShowNumInDay(String clusterCode){
        String key = clusterCode + "_showNumInDay";
        setNumCount(key);
    }
    public int getClusterShowNumInDay(String clusterCode){
        String key = clusterCode + "_showNumInDay";
       return getNumCount(key);
    }


    /**
     * Lifelong count stored in its own map under "<clusterCode>_showNumAllLife", which survives
     * day changes.
     */
    public synchronized void setClusterShowNumAllLife(String clusterCode) {
        String key = clusterCode + "_showNumAllLife";
        if (mShowNumAllLife != null) {
            if (mShowNumAllLife.containsKey(key)) {
                int value = mShowNumAllLife.get(key);
                mShowNumAllLife.put(key, value + 1);
            } else {
                mShowNumAllLife.put(key, 1);
            }
        }
        mNeedWriteShowNum = true;
    }

    public synchronized int getClusterShowNumAllLife(String clusterCode) {
        String key = clusterCode + "_showNumAllLife";
        if (mShowNumAllLife != null && mShowNumAllLife.containsKey(key)) {
            return  mShowNumAllLife.get(key);
        }
        return 0;
    }
}
