/*
 * Adds debug tooling for ad testing: a bottom bar of buttons that call the ad manager, a draggable
 * memory overlay refreshed every second, timing logs for SDK initialisation, and filters that cut
 * the waterfall and bidding config lists down to the platform ids picked for testing. Test mode is
 * decided once by initTestPlat: it needs a debug or log-enabled build and a marker directory on
 * external storage. Several public entry points return early while isOpenAdsTest is false, so
 * initTestPlat must run before setLogView, the two filters and registerActivityLifecycleCallbacks.
 * Picked platform names live in mTestPlatName, are saved to shared preferences as a
 * comma-terminated string, and become id lists on the next start. A floating close button is
 * attached to ad screens and can finish or strip the foremost ad view.
 */
package com.jh.utils;

import app.appsflyer.StatisticFilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.ColorUtils;

import com.adv.core.AdsManager;
import com.adv.core.AdsManagerImp;
import com.common.common.ChannelConfig;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.DataConverter;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.workmanager.WorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.game.GameActHelper;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBiddingConfig;
import com.view.ProcessView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AdsTestUtils {
    /**
     * Prefix added by log(); the trailing space separates it from the message text.
     */
    private final String TAG = "AdsTestUtils ";

    /**
     * Log tag for toolbar clicks and the setLogView trace.
     */
    private final String DEBUGTAG = "DAU-DEBUG";
    /**
     * Log tag for every line written by setMemoryMonitor.
     */
    private final String MEMORY = "MEMORY-DEBUG";

    /**
     * Set to true by the printInitSDKInfo worker, after which addInitSDKInfo drops new records.
     * Nothing in this class sets it back to false, so recording stays off for the rest of the
     * process. It is volatile because it is written on the worker thread and read on the callers'
     * threads.
     */
    private volatile boolean isPrint = false;

    /**
     * Seconds between memory samples, used as the repeat delay of the scheduler started in
     * setLogView.
     */
    private final int MEMORY_TIME = 1;
    /**
     * Highest PSS in MB seen by setMemoryMonitor. It only ever grows, so the overlay shows the
     * running peak since the process started.
     */
    private long pssPeakValue = 0L;

    //平台名字对应平台id
    private Map<String, List<Integer>> allWfPlatform = new HashMap<>();
    /**
     * Bidding names mapped to platform ids, filled by initBidPlat. A single name can cover more
     * than one id, and all of them are added together when that name is picked.
     */
    private Map<String, List<Integer>> allBidPlatform = new HashMap<>();
    //所有自动化平台，无开关，遍历自动化缓存文件
    private HashMap<String, Integer> autoTestPlatform;
    //存放需要测试的平台
    private List<Integer> mTestWfPlatId = new ArrayList<>();
    /**
     * Bidding ids kept by filterBidTestPlat. When this list is empty and the waterfall list is
     * not, every bidding config is dropped so that only waterfall runs.
     */
    private List<Integer> mTestBidPlatId = new ArrayList<>();
    //测试的平台名称，总能用到
    private List<String> mTestPlatName = new ArrayList<>();

    /**
     * SDK key mapped to its timing record. A concurrent map is used because the printInitSDKInfo
     * worker iterates and clears it while other callers may still be writing to it.
     */
    private volatile ConcurrentHashMap<String,AdsMediationBean> initInfoMap = new ConcurrentHashMap<>();
    /**
     * Time in ms when hiddenCloseButton last got past the debounce in allowClose.
     */
    private long closeTime = 0;

    /**
     * Progress ring of the memory overlay. It is created by setMemoryLayOut, updated by
     * setMemoryMonitor and hit-tested by DragRelativeView to decide whether a touch starts a drag.
     */
    private ProcessView myCircularProgressBar;
    /**
     * Text under the ring. setMemoryMonitor skips the UI update while this is null, that is,
     * before setMemoryLayOut has run.
     */
    private TextView tvLesMsg;

    /**
     * Volatile so that the unsynchronised first check in getInstance sees a fully built instance.
     */
    private static volatile AdsTestUtils instance;
    private FloatCloseButton floatCloseButton;
    /**
     * Marks the close button as already attached for the current cycle, so showCloseButton's
     * delayed task and onActivityStarted don't both attach it. showCloseButton and
     * hiddenCloseButton reset it to false.
     */
    private volatile boolean showBtn = false;
    /**
     * Click handler for the close button. showCloseButton sets one for the interstitial path;
     * onActivityStarted creates a video-path handler only when this is still null.
     */
    private View.OnClickListener listener;
    /**
     * Main-thread handler that hiddenCloseButton uses to post the detach when called from another
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Written only by initTestPlat. It is public and volatile because other classes read it and it
     * may be read off the main thread.
     */
    public volatile boolean isOpenAdsTest = false;

    /**
     * Private so that instances come only from getInstance. The auto-test map and the close-button
     * helper are created here, once per process.
     */
    private AdsTestUtils() {
        autoTestPlatform = new HashMap<>();
        floatCloseButton = new FloatCloseButton();
    }

    /**
     * 获取单例
     *
     * @return  AdsTestUtils
     */
    public static AdsTestUtils getInstance() {
        // 双重检查锁定优化
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (AdsTestUtils.class) {
                if (instance == null) {
                    instance = new AdsTestUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Debounces closing to one per second and records the accepted time. Example: with closeTime
     * 10000, a call at 10800 returns false and leaves closeTime unchanged; a call at 11001 returns
     * true and sets closeTime to 11001.
     */
    private boolean allowClose() {
        if (System.currentTimeMillis() - closeTime > 1 * 1000) {
            setCloseTime(System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    /**
     * 插屏继续游戏
     *
     * @param context
     * @param loadAdsCallback
     */
    private void closeRunInter(Context context, CloseAdsCallback loadAdsCallback) {
        // The callback is stored before the force-exit runs, because forceExitInterGoogle reads it
        // from the field rather than from a parameter.
        closeAdsCallback = loadAdsCallback;
        // The interstitial is closed by force only in test mode and only when the AppLocation
        // constant is 1; otherwise the click just stores the callback.
        if (isOpenAdsTest && (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1)) {
            forceExitInterGoogle();
        }
    }

    /**
     * 播放视频，继续游戏
     *
     * @param context
     */
    private void closeRunVideo(Context context, CloseAdsCallback loadAdsCallback) {
        // Same as closeRunInter, but forceExitVideoGoogle only finishes a foreign top activity and
        // has no view-removal fallback.
        closeAdsCallback = loadAdsCallback;
        if (isOpenAdsTest && (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1)) {
            forceExitVideoGoogle();
        }
    }

    /**
     * Callback from the most recent close request, shared by both force-exit paths, which call it
     * once after a successful close.
     */
    private CloseAdsCallback closeAdsCallback;

    private interface CloseAdsCallback {
        void onAdsClose();
    }


    /**
     * Every toolbar button shares onClickListener, which picks the action by view id. The caller
     * must therefore set one of the ids handled in its switch.
     */
    private void creatButton(Button builder,String buttonName){
        builder.setText(buttonName);
        builder.setOnClickListener(onClickListener);
        builder.setAllCaps(false);
    }

    /**
     * Runs the action that matches the clicked button's id, as assigned in setLogView. An id with
     * no case is only logged.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.LogD(DEBUGTAG, "    ....."+v.getId());
            switch (v.getId()) {

                case 100001:
                    Logger.LogD(DEBUGTAG, "    .....100001");
                    AdsManager.getInstance().showBanner(0, false);
                    break;
                case 100002:
                    AdsManager.getInstance().hiddenBanner();
                    break;
                case 100003:
                    AdsManager.getInstance().showInterstitalView(UserAppHelper.curApp(),"auto","","0");
                    break;
                case 100004:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 0);
                    break;
                case 100005:
                    AdsManagerImp.getInstance().showInterstitial("home","","0");
                    break;
                case 100006:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(),100);
                    break;
                case 100009:
                    AdsManager.getInstance().openTestMode(1);
                    break;
                // The seven-digit ids 1000010 to 1000015 are separate values from the six-digit
                // ones and must match the ids set in setLogView exactly.
                case 1000010:
                    AdsManager.getInstance().openTestMode(3);
                    break;
                case 1000011:
                    AdsManagerImp.getInstance().showInterstitial("","time","1");
                    break;
                case 1000012:
                    AdsManagerImp.getInstance().showVideo(200,"");
                    break;
                case 1000013:
                    AdsManager.getInstance().requestConfig();
                    break;
                case 1000014:
                    // Builds a full-screen overlay on the main activity. A tap shows the touch
                    // point as "x_y" percentages offset from the screen centre, and the confirm
                    // button saves that value and removes the overlay.
                    RelativeLayout relativeLayout = new RelativeLayout(v.getContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    LinearLayout linearLayout = new LinearLayout(v.getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    linearLayout.setLayoutParams(lp);
                    TextView textView = new TextView(v.getContext());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.RED);
                    textView.setHint("请点击屏幕位置选择坐标，点击确定保存");
                    Button button = new Button(v.getContext());
                    button.setText("确定");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String xyText = "";
                            if (null != textView.getText()) {
                                xyText = textView.getText().toString();
                                // Only text that splits into exactly two parts is saved. Empty
                                // text splits into one empty part, so the stored value is left
                                // alone and the logged value is cleared.
                                String[] arr = xyText.split("_");
                                if(arr.length == 2){
                                    SharedPreferencesUtil.getInstance().setString("odeeo_text_x_y",xyText);
                                }else {
                                    xyText = "";
                                }
                            }
                            log(" odeeo 获取到坐标值："+xyText);
                            // 移除已添加的布局，以便下次可以再次添加
                            if (relativeLayout.getParent() != null){
                                ((ViewGroup)relativeLayout.getParent()).removeView(relativeLayout);
                            }
                            // The overlay is local to this click, so the next click builds a fresh
                            // one; clearing its children here releases the views of the old one.
                            relativeLayout.removeAllViews();
                        }
                    });
                    // The listener returns true for every event, so touches on the overlay don't
                    // reach the game views beneath it.
                    relativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if(event.getAction() == MotionEvent.ACTION_DOWN){
                                // Converts the raw touch position to percent of the screen and
                                // shifts it so the centre is 0. Example: on a 1080 px wide screen,
                                // rawX 810 gives 810/1080*100 = 75, minus 50 = 25; the left edge
                                // gives -50 and the right edge 50.
                                int x = (int) ((event.getRawX() / CommonUtil.getScreenWidth(v.getContext()) * 100) - 50);
                                int y = (int) ((event.getRawY() / CommonUtil.getScreenHeight(v.getContext()) * 100) - 50);
                                textView.setText(x +"_"+y);
                            }
                            return true;
                        }
                    });
                    linearLayout.addView(textView);
                    linearLayout.addView(button);
                    relativeLayout.addView(linearLayout);
                    // 获取Activity的窗口
                    Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
                    if (null != activity  && !activity.isFinishing()){
                        activity.addContentView(relativeLayout,layoutParams);
                    }
                    break;
                case 1000015:
                    // Reads the current game and mode names from the statistics filter singleton,
                    // only to log them.
                    String GAME_NAME = StatisticFilter.getInstance().getGameName();
                    String PATTER_NAME = StatisticFilter.getInstance().getModeName();
                    log(" odeeo game " + GAME_NAME + " pattern " + PATTER_NAME);

                    break;
            }
        }
    };

    /**
     * debug版本每页面的某些平台sdk初始化时调用
     *
     * @param key
     * @param status
     */
    public void addInitSDKInfo(String key, String status) {
        // Records only in debug or log-enabled builds, and stops once printInitSDKInfo has
        // started.
        if(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            if (isPrint) {
                return;
            }

            AdsMediationBean bean;

            // The first call for a key creates the record and sets its start time; later calls set
            // the end time, and every call overwrites the status. Example: ("k", "start") at 1000
            // and then ("k", "done") at 1350 print as state done with latency 350.
            if (!initInfoMap.containsKey(key)) {
                bean = new AdsMediationBean();
                bean.setStartTime(System.currentTimeMillis());
            }
            else
            {
                bean = initInfoMap.get(key);
                if (bean != null) {
                    bean.setEndTime(System.currentTimeMillis());
                }
            }

            if(bean != null)
            {
                bean.setStatus(status);
                initInfoMap.put(key, bean);
            }

        }
    }

    /**
     * Timing record for one SDK key. Times are epoch ms, and 0 means not yet set.
     */
    private class AdsMediationBean{

        private String status;
        private long startTime = 0;
        private long endTime = 0;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public long getEndTime() { return endTime; };

        public void setEndTime(long endTime) {this.endTime = endTime; }

        public long getStartTime() { return startTime;}

    }

    /**
     * Hands a task to WorkManager.executeOnIo that stops recording, waits one second, logs one
     * line per recorded key and then empties the map.
     */
    public void printInitSDKInfo()
    {
        if(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            WorkManager.executeOnIo(new NamedRunnable("ad-gpBid-test") {
                @Override
                protected void execute() {
                    // Set before the wait, so any addInitSDKInfo call made during or after the
                    // wait returns early and is not recorded.
                    isPrint = true;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    for(Map.Entry<String, AdsMediationBean> entry : initInfoMap.entrySet()){
                        AdsMediationBean bean = entry.getValue();
                        // A key seen only once keeps endTime 0, which makes this difference
                        // negative; the log line shows it as 0.
                        long latency = bean.getEndTime() - bean.getStartTime();
                        // Define the format with milliseconds
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");

                        // Format the start time
                        String formattedStartTime = formatter.format(new Date(bean.getStartTime()));
                        log("Ads.initialize " + "name: [" + entry.getKey() + "], State: [" + bean.getStatus() + "], Latency:" + (latency<=0?0:latency)+ ", StartTime:"+formattedStartTime);
                    }
                    // Emptying the map means a second print call logs nothing, since recording is
                    // already off.
                    initInfoMap.clear();
                }
            });
        }
    }

    private void setCloseTime(long curTime) {
        closeTime = curTime;
    }

    /**
     * Sends the message with the class prefix through DAULogger.LogDByDebug.
     */
    private void log(String log) {
        DAULogger.LogDByDebug(TAG + log);
    }

    /**
     * Only in test mode: shows the close button with a handler that forces the interstitial
     * closed. The callback given here does nothing after the close.
     */
    public void showCloseButton() {
        if (!isOpenAdsTest) return;
        showCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRunInter(UserAppHelper.getInstance().getMainAct(), new CloseAdsCallback() {
                    @Override
                    public void onAdsClose() {

                    }
                });
            }
        });
    }

    /**
     * Clears showBtn and stores the handler, then after 500 ms on the main thread attaches the
     * button to the top activity. If onActivityStarted attached it first, showBtn is already true
     * and the delayed task does nothing.
     */
    private void showCloseButton(View.OnClickListener listener) {
        showBtn = false;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showBtn) {
                    showBtn = true;
                    Activity topAct = ActivityLifecycleUtils.getInstance(UserAppHelper.curApp()).getTopActivity();
                    // Activities whose simple class name contains the checked substring never get
                    // the button from this path; onActivityStarted skips them too.
                    if(topAct!=null && topAct.getClass().getSimpleName().contains("Unity")){
                        return;
                    }
                    // topAct may be null here. attach still runs, and getActivityRoot then finds a
                    // root only through the window-manager lookup when AppLocation is 0.
                    floatCloseButton.attach(topAct, listener);
                }
            }
        }, 500);
    }

    /**
     * Only in test mode, and at most once per second because of allowClose. The detach must touch
     * views on the main thread, so it runs directly when already there and is posted to the main
     * handler otherwise.
     */
    public void hiddenCloseButton() {
        if (!isOpenAdsTest) return;
        if (allowClose()) {
            // Reset so that the next onActivityStarted or showCloseButton can attach the button
            // again.
            showBtn = false;
            DAULogger.LogD("AdsTestUtils  hiddenCloseButton");

            if (Looper.myLooper() == Looper.getMainLooper()) {
                floatCloseButton.detach();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        floatCloseButton.detach();
                    }
                });
            }
        }
    }


    /**
     * Only onActivityStarted and onActivityDestroyed act. They are registered through
     * registerActivityLifecycleCallbacks, and only in test mode.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

            if (!isOpenAdsTest) return;

            if (activity == null) return;
            // The button goes only on activities other than the main one and the skipped class
            // names, which in practice means screens opened over the game.
            if (activity == UserAppHelper.getInstance().getMainAct()) return;
            if (activity.getClass().getSimpleName().contains("Unity")) {
                return;
            }

            // The button is attached at most once until showBtn is reset, so starting several
            // activities in a row does not stack buttons.
            if (!showBtn) {
                showBtn = true;
                // With no handler set by showCloseButton, the button defaults to the
                // rewarded-video close path.
                if (listener == null) {
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRunVideo(UserAppHelper.getInstance().getMainAct(), new CloseAdsCallback() {
                                @Override
                                public void onAdsClose() {

                                }
                            });
                        }
                    };
                }
                floatCloseButton.attach(activity, listener);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

            if (!isOpenAdsTest) return;

            // When the activity holding the button is destroyed, the button is hidden. That
            // request can still be dropped by the one-second debounce in allowClose.
            if (activity != null && activity == floatCloseButton.getActivity()) {
                hiddenCloseButton();
            }
        }
    };

    /**
     * Owns one floating button at a time. Each attach creates a new button and hides the previous
     * one, and getActivity reports the activity given to the last attach.
     */
    private class FloatCloseButton {
        private String TAG = "AdsCloseButton";
        private Activity activity;
        private Button btn;

        /**
         * When AppLocation is 0, reads the window manager's list of root views by reflection and
         * uses the last one if it is a FrameLayout, which is the most recently added window.
         * Otherwise, or when that lookup fails, it falls back to the activity's content frame. A
         * null result means there is nowhere to attach.
         */
        private FrameLayout getActivityRoot(Activity activity) {
            FrameLayout root = null;
            if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
                try {
                    Class wmgClass = Class.forName("android.view.WindowManagerGlobal");
                    Field fInstance = wmgClass.getDeclaredField("sDefaultWindowManager");
                    fInstance.setAccessible(true);
                    // The field is static, so the argument given to get is ignored.
                    Object mgrFactory = fInstance.get(wmgClass);
                    Field fViews = mgrFactory.getClass().getDeclaredField("mViews");
                    fViews.setAccessible(true);
                    wmgClass.getMethod("removeView", View.class, boolean.class);
                    ArrayList<View> vList = (ArrayList)fViews.get(mgrFactory);
                    if (vList != null && vList.size() > 0) {
                        // 取最远端（最顶端）的视图图层
                        View rootView = vList.get(vList.size() - 1);
                        if (rootView != null && rootView instanceof FrameLayout) {
                            root = (FrameLayout)rootView;
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            if (root == null && null != activity) {
                try {
                    // A content view that is not a FrameLayout throws ClassCastException here; it
                    // is caught and null is returned.
                    root = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return root;
        }

        /**
         * The activity is recorded at once so onActivityDestroyed can match it, while the view
         * work is posted to the main thread. If no root is found, no new button is made and the
         * listener is not set.
         */
        public FloatCloseButton attach(Activity activity, View.OnClickListener listener) {
            this.activity = activity;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout root = getActivityRoot(activity);
                    if (root == null) {
                        return;
                    }
                    attach(root);
                    if(btn!=null) {
                        btn.setOnClickListener(listener);
                    }
                }
            });
            return this;
        }

        /**
         * Only hides the button; it stays in the view tree until a later attach replaces it.
         */
        public FloatCloseButton detach() {
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
            return this;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * The old button is hidden but not removed. The new one is placed at the right edge,
         * centred vertically, with id 200001.
         */
        public FloatCloseButton attach(FrameLayout root) {
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
            btn = new Button(root.getContext());
            btn.setId(200001);//设置ID
            btn.setText("advclose");
            btn.setAllCaps(false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            btn.setLayoutParams(layoutParams);
            btn.setVisibility(View.VISIBLE);
            // A new button has no parent yet, so it is always added to the root here.
            if (btn.getParent() != root) {
                root.addView(btn);
            }
            return this;
        }

    }

    /**
     * Does two separate things. In debug or log-enabled builds with the MemTest marker, it adds
     * the memory overlay and starts sampling, even outside ad test mode. Then, in test mode only,
     * it builds the bottom toolbar. The context must be an Activity, because both parts cast it
     * and add views to it.
     */
    public void setLogView(Context context) {
        if(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            boolean openMemFord = getMemTestSwitch(context);
            if (openMemFord) {
                setMemoryLayOut(context);
                // The first sample runs one second after start and the next ones MEMORY_TIME
                // seconds apart, on the scheduler's thread. setMemoryMonitor posts its UI changes
                // back to the activity.
                WorkManager.newSingleThreadScheduler( "ad-test").scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        setMemoryMonitor(context);
                    }
                }, 1, MEMORY_TIME, TimeUnit.SECONDS);
            }
        }

        if (!isOpenAdsTest) return;

        UserAppHelper.LogD(DEBUGTAG, "setLogView");
        // 获取Activity的窗口
        Activity activity = (Activity) context;
        // Container 300 px tall at the bottom of the screen, raised 55 dp, with a translucent
        // black background.
        RelativeLayout rl = new RelativeLayout(context);
        // 获取窗口中的根布局
        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 300);
        relativeParams.gravity = Gravity.BOTTOM;
        relativeParams.setMargins(0,0,0, CommonUtil.dip2px(UserAppHelper.curApp(),55));
        rl.setBackgroundColor(0x55000000);
        activity.addContentView(rl,relativeParams);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        HorizontalScrollView scrollview = new HorizontalScrollView(context);

        RelativeLayout.LayoutParams scrollViewLayout = new RelativeLayout. LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scrollViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        LinearLayout childView = new LinearLayout(context);


        RelativeLayout.LayoutParams childViewLayout = new RelativeLayout. LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        Button btn = new Button(context);
        btn.setText("hide");
        btn.setAllCaps(false);
        // Toggles the button row and, if it exists, the platform row with id 100008, so "hide"
        // collapses both at once.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(childView.getVisibility() == View.GONE)
                {
                    childView.setVisibility(View.VISIBLE);
                }
                else
                {
                    childView.setVisibility(View.GONE);
                }

                // This view is null when IsPocoTestStatic is true, because createPlatFormTest is
                // not called in that mode.
                View view = rl.findViewById(100008);
                if (null != view) {
                    if(view.getVisibility() == View.GONE) {
                        view.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        view.setVisibility(View.GONE);
                    }
                }

            }
        });
        rl.addView(linearLayout,lp);
        linearLayout.addView(btn);
        linearLayout.addView(scrollview,scrollViewLayout);
        scrollview.addView(childView,childViewLayout);

        // In IsPocoTestStatic mode the action buttons start hidden and no platform row is built.
        if(GameActHelper.IsPocoTestStatic()){
            childView.setVisibility(View.GONE);
        }

        // Each id below must match a case in onClickListener, which is how a button is tied to its
        // action.
        Button builder = new Button(context);
        builder.setId(100001);
        creatButton(builder,"showbanner");
        childView.addView(builder);

        Button builder2 = new Button(context);
        builder2.setId(100002);
        creatButton(builder2,"hidebanner");
        childView.addView(builder2);

        Button builder3 = new Button(context);
        builder3.setId(100003);
        creatButton(builder3,"inters");
        childView.addView(builder3);

        Button builder4 = new Button(context);
        builder4.setId(100004);
        creatButton(builder4,"video");
        childView.addView(builder4);

        Button builder5 = new Button(context);
        builder5.setId(100005);
        creatButton(builder5,"home");
        childView.addView(builder5);

        Button builder6 = new Button(context);
        builder6.setId(100006);
        creatButton(builder6,"insertvideo");
        childView.addView(builder6);

        Button builder7 = new Button(context);
        builder7.setId(1000011);
        creatButton(builder7,"TEST-INTER5");
        childView.addView(builder7);

        Button builder8 = new Button(context);
        builder8.setId(1000012);
        creatButton(builder8,"TEST-VIDEO3");
        childView.addView(builder8);

        Button buildAdmob = new Button(context);
        buildAdmob.setId(100009);
        creatButton(buildAdmob,"TEST-ADMOB");
        childView.addView(buildAdmob);

        Button buildMax = new Button(context);
        buildMax.setId(1000010);
        creatButton(buildMax,"TEST-MAX");
        childView.addView(buildMax);

        Button reMax = new Button(context);
        reMax.setId(1000013);
        creatButton(reMax,"REQUEST-CONFIG");
        childView.addView(reMax);


        Button log = new Button(context);
        log.setId(1000014);
        creatButton(log,"ODEEO_TEST");
        childView.addView(log);

        Button game_name = new Button(context);
        game_name.setId(1000015);
        creatButton(game_name,"GAME_NAME");
        childView.addView(game_name);

        // The platform picker is built only outside IsPocoTestStatic mode, matching initTestPlat,
        // which only reads saved picks in that same mode.
        if(!GameActHelper.IsPocoTestStatic()){
            createPlatFormTest(rl,context);
        }
    }

    /**
     * Adds a draggable container holding the ring and, below it, the stats text. The generated ids
     * are needed because the BELOW rule refers to the ring's id.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setMemoryLayOut(Context context) {

        // 获取Activity的窗口
        Activity activity = (Activity) context;
        ViewGroup viewGroup = new RelativeLayout(context);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity.addContentView(viewGroup,params1);

        myCircularProgressBar = new ProcessView(context);
        myCircularProgressBar.setId(View.generateViewId());

        tvLesMsg = new TextView(context);
        tvLesMsg.setId(View.generateViewId());
        tvLesMsg.setTextColor(Color.WHITE);
        tvLesMsg.setBackgroundColor(0x55000000);
        tvLesMsg.setPadding(20, 0, 20, 0);
        tvLesMsg.setTextSize(8); // 8sp的字体大小

        DragRelativeView progressBar = new DragRelativeView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setId(View.generateViewId());
        // The overlay starts 20 px from the left and 100 px from the top.
        params.setMargins(20, 100, 0, 0);
        progressBar.setBackgroundColor(0x00000000);
        viewGroup.addView(progressBar,params);

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBar.addView(myCircularProgressBar, p1);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative top margin pulls the text up by 10 px so it sits close under the ring.
        p.setMargins(0,-10, 0, 0);
        p.addRule(RelativeLayout.BELOW, myCircularProgressBar.getId());
        progressBar.addView(tvLesMsg, p);

    }

    /**
     * Drags only when the touch starts on the ring. The new bounds are worked out on every move
     * but applied only when the finger lifts, and then stored as margins.
     */
    private class DragRelativeView extends RelativeLayout {
        private int width = 0;
        private int height = 0;
        private int screenWidth = 0;
        private int screenHeight = 0;
        private float downX = 0;
        private float downY = 0;

        private int left = 0;
        private int top = 0;
        private int right = 0;
        private int bottom = 0;
        private boolean isDrag = false;

        public DragRelativeView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The measured size and screen size are cached for clamping during a drag.
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            screenHeight = CommonUtil.getScreenHeight(getContext());
            screenWidth = CommonUtil.getScreenWidth(getContext());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (this.isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDrag = false;
                        this.downX = event.getX();
                        this.downY = event.getY();


                        // Touch coordinates are relative to this view, and so are the ring's
                        // bounds as its child, so the two can be compared directly.
                        if (null != myCircularProgressBar && downX >= myCircularProgressBar.getLeft() && downX <= myCircularProgressBar.getRight() &&
                                downY >= myCircularProgressBar.getTop() && downY <= myCircularProgressBar.getBottom()) {
                            return true; // 按在进度条范围内才处理拖动
                        }

                        // Returning false on ACTION_DOWN means the rest of this gesture is not
                        // delivered here, so touches outside the ring reach the views beneath.
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        isDrag = true;
                        // 计算移动的距离
                        float moveX = event.getX() - downX;
                        float moveY = event.getY() - downY;

                        // 移动后的位置
                        left = (int) (getLeft() + moveX);
                        right = left + width;
                        top = (int) (getTop() + moveY);
                        bottom = top + height;

                        // 根据父类的位置进行判断，不让拖出边界
                        if (left < 0) {
                            left = 0;
                            right = left + width;
                        } else if (right > screenWidth) {
                            right = screenWidth;
                            left = right - width;
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + height;
                        } else if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - height;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Bounds are applied only after a move. The margins are then written from
                        // the current position, so a later layout pass keeps the view where it was
                        // dropped instead of returning it to its old margins.
                        if (isDrag) {
                            layout(left, top, right, bottom);
                        }

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
                        params.setMargins(getLeft(), getTop(), 0, 0);
                        this.setLayoutParams(params);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Samples system, Java heap, native heap and PSS memory, logs the details under MEMORY, and
     * builds coloured overlay text. The UI update is posted to the activity, so ctx must be an
     * Activity. The annotation reflects that getMemoryStat needs API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private  void setMemoryMonitor(Context ctx) {

        /*获取系统中当前可使用的内存情况*/
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);

        //系统总内存
        long systemTotalRAM = info.totalMem;
        //低运行内存区域
        long systemLowMem = info.threshold;
        //当前可用内存
        long availRAM = info.availMem;
        //扣除低运行内存区域后的可用内存占总内存比例
        double systemUseRAM = ((double) (availRAM - systemLowMem) / systemTotalRAM);
        if(systemUseRAM<0){
            systemUseRAM = 0;
        }
        String sysLowMsg = "当前系统是否低内存：" + info.lowMemory + "\n";
        String sysRamMsg = "系统内存：" + String.format(Locale.US,"%.2f", systemUseRAM * 100) + " " + "%" + "\n";

        String deviceMsg ="设备总内存："+AppUtil.getDevMemory()+ " MB" + "\n"
                + "设备性能等级："+ DeviceScoreUtil.getDeviceScore(ctx)+" 级"+"\n";

        /*获取内存追踪*/
        // 应用程序的最大内存
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Java堆已用内存
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long usedMemory = totalMemory - freeMemory;

        // Used Java heap over the heap limit. Example: 128 MB used with a 512 MB limit gives 0.25,
        // shown as "25.00 %".
        double usedRatio = DataConverter.ObjectToDouble(usedMemory) / DataConverter.ObjectToDouble(maxMemory);

        if(usedRatio <= 0){
            usedRatio = 0;
        }

        String javaMsg = "Java内存占比：" + String.format(Locale.US,"%.2f", usedRatio * 100) + " " + "%" +"\n"
                + "Java已占用：" + (usedMemory / 1024) / 1024 +" MB" + "\n"
                + "Java最高分配：" + (maxMemory / 1024) / 1024 +" MB" + "\n";


        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Native heap figures in MB; they are only logged and do not appear on the overlay.
        long nativeHeapSize = Debug.getNativeHeapSize() / 1024 / 1024;
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1024 / 1024;
        Logger.LogD(MEMORY,  "(进程native层申请堆内存) nativeHeapSize：" + nativeHeapSize);
        Logger.LogD(MEMORY,  "(进程native层已使用堆内存) nativeHeapAllocatedSize：" + nativeHeapAllocatedSize);
        Logger.LogD(MEMORY,  "(进程native层剩余的堆内存) nativeHeapFreeSize：" + nativeHeapFreeSize);

        // 各内存分类统计
        String javaHeap = memoryInfo.getMemoryStat("summary.java-heap");
        String nativeHeap = memoryInfo.getMemoryStat("summary.native-heap");
        String codeHeap = memoryInfo.getMemoryStat("summary.code");
        String stack = memoryInfo.getMemoryStat("summary.stack");
        String graphics = memoryInfo.getMemoryStat("summary.graphics");
        String privateOther = memoryInfo.getMemoryStat("summary.private-other");
        String system = memoryInfo.getMemoryStat("summary.system");
        String swap = memoryInfo.getMemoryStat("summary.total-swap");
        // Total PSS is reported in KB; integer division by 1024 gives whole MB.
        int total = memoryInfo.getTotalPss();
        int pssValue = total / 1024;
        if(pssValue > pssPeakValue) {
            pssPeakValue = pssValue;
        }

        String pssMsg = "PSS内存："+pssValue+"MB" + " \n" + "PSS运行峰值："+pssPeakValue+" MB";


        Logger.LogD(MEMORY,"javaHeap: "        + DataConverter.ObjectToLongDef(javaHeap, 0) / 1024);
        Logger.LogD(MEMORY,"nativeHeap: "      + DataConverter.ObjectToLongDef(nativeHeap, 0) / 1024);
        Logger.LogD(MEMORY,"code: "            + DataConverter.ObjectToLongDef(codeHeap, 0) / 1024);
        Logger.LogD(MEMORY,"stack: "           + DataConverter.ObjectToLongDef(stack, 0) / 1024);
        Logger.LogD(MEMORY,"graphics: "        + DataConverter.ObjectToLongDef(graphics, 0) / 1024);
        Logger.LogD(MEMORY,"privateOther: "    + DataConverter.ObjectToLongDef(privateOther, 0) / 1024);
        Logger.LogD(MEMORY,"system: "          + DataConverter.ObjectToLongDef(system, 0) / 1024);
        Logger.LogD(MEMORY,"swap: "            + DataConverter.ObjectToLongDef(swap, 0) / 1024);
        Logger.LogD(MEMORY,"nativePss: "       + memoryInfo.nativePss / 1024);
        Logger.LogD(MEMORY,"dalvikPss: "       + memoryInfo.dalvikPss / 1024);
        Logger.LogD(MEMORY,"otherPss: "        + memoryInfo.otherPss / 1024);
        Logger.LogD(MEMORY,"getTotalSwappablePss: "        + memoryInfo.getTotalSwappablePss() / 1024);

        Logger.LogD(MEMORY,"pssMemory: "       + pssValue+"MB");
        Logger.LogD(MEMORY,sysLowMsg);
        Logger.LogD(MEMORY,sysRamMsg);
        Logger.LogD(MEMORY,deviceMsg);
        Logger.LogD(MEMORY,javaMsg);
        Logger.LogD(MEMORY,pssMsg);

        //打印消息字段+值
        String msg = sysLowMsg +  sysRamMsg  +  deviceMsg  +  javaMsg  +  pssMsg ;
        //设置打印文字颜色
        Spannable colorSpan = new SpannableString(msg);
        // PSS of 300 MB or more counts as high. The ring's red alpha is 153 below 400 MB, 204 from
        // 400 to 499 MB, and 255 at 500 MB or more. The ring gets this colour whether or not PSS
        // is high.
        boolean isPssHigh = pssValue >= 300;
        int alpha = 0xff;
        if (pssValue < 400) {
            alpha = (int) (0xff * 0.6f);
        } else if(pssValue < 500) {
            alpha = (int) (0xff * 0.8f);
        }
        int pssPormptProgressColor = ColorUtils.setAlphaComponent(0xffff0000, alpha);
        myCircularProgressBar.setColorRed(pssPormptProgressColor);
        //设置消息字段白色
        colorSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sysLowMsg.length() + sysRamMsg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // High when less than 20% of the heap limit is free, that is, usedRatio of 0.8 or more.
        // Example: 0.85 leaves 0.15, which is at most 0.2, so the Java lines take the alarm
        // colour.
        boolean isUseRamHigh = (1 - usedRatio) <= 0.2f;
        //处理内存占用率在80%及其以上为红色，80%以下为白色
        colorSpan.setSpan(isUseRamHigh ? new ForegroundColorSpan(pssPormptProgressColor) : new ForegroundColorSpan(Color.WHITE), sysLowMsg.length() + sysRamMsg.length() + deviceMsg.length(),  sysLowMsg.length() + sysRamMsg.length() + deviceMsg.length() + javaMsg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //pss消耗一百区间一换颜色
        colorSpan.setSpan(isPssHigh ? new ForegroundColorSpan(pssPormptProgressColor) : new ForegroundColorSpan(Color.WHITE), sysLowMsg.length() + sysRamMsg.length() + deviceMsg.length() + javaMsg.length(), sysLowMsg.length() + sysRamMsg.length() + deviceMsg.length() + javaMsg.length() + pssMsg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //任一项过高时进度条告警
        boolean isPssMsg = isUseRamHigh || isPssHigh;

        // Copied into a final local because usedRatio is reassigned above and so cannot be
        // captured by the Runnable.
        double finalUsedRatio = usedRatio;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The ring and text are updated only after setMemoryLayOut has created the text
                // view.
                if (null != tvLesMsg){
                    upDateMsg(isPssMsg,colorSpan, finalUsedRatio*100);

                }

            }
        });

    }

    /**
     * Shows the coloured text and sets the ring to the Java heap percentage, passing the alarm
     * flag so the ring can show whether either value is high.
     */
    private void upDateMsg(boolean isAlarm, Spannable msg , double percent) {
        if (isAlarm) {
            tvLesMsg.setText(msg);
            myCircularProgressBar.setProgress(percent,isAlarm);
        } else {
            tvLesMsg.setText(msg);
            myCircularProgressBar.setProgress(percent,isAlarm);
        }
    }

    /**
     * 获取是否打开测试开关
     *
     * @param ctx
     * @return boolean
     */
    private boolean getAdTestSwitch(Context ctx) {
        boolean enable = false;
        String appKey = CommonUtil.getAppKey(ChannelConfig.appType.name, ctx);
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + appKey + "_AdTest";
        if (new File(dir).exists()) {
            enable = true;
        }
        return enable;
    }

    /**
     * Same existence check, for the <appKey>_MemTest directory that turns on the memory overlay.
     */
    private boolean getMemTestSwitch(Context ctx) {
        boolean enable = false;
        String appKey = CommonUtil.getAppKey(ChannelConfig.appType.name, ctx);
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + appKey + "_MemTest";
        if (new File(dir).exists()) {
            enable = true;
        }
        return enable;
    }

    /**
     * 获取是否禁用中国区广告
     *
     * @param ctx
     * @return boolean
     */
    public boolean getAdNoCN(Context ctx) {
        //如果不是测试版本，不用走下面检测
        if(UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {

            // Only in debug or log-enabled builds: true when the <appKey>_DisableCNAdTest
            // directory exists. Any exception while building the path or checking it gives false.
            try {
                boolean enable = false;
                //测试版屏蔽广告
                String appKey = CommonUtil.getAppKey(ChannelConfig.appType.name, ctx.getApplicationContext());
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + appKey + "_DisableCNAdTest";
                if (new File(dir).exists()) {
                    enable = true;
                }
                return enable;
            }catch (Exception e){
                return false;
            }
        }else{
            return false;
        }

    }

    /**
     * Rebuilds the test picks from the saved string by checking each known name followed by a
     * comma. Example: "Admob,Max-bid," selects the waterfall name Admob and the bidding name
     * Max-bid, putting id 4 in the waterfall list and 41 in the bidding list. It runs only from
     * initTestPlat, so new picks apply after a restart.
     */
    private void getTestPlatForm() {

        String testPlatList = SharedPreferencesUtil.getInstance().getString("testPlatList", "");

        for (String name : allWfPlatform.keySet()) {
            if (testPlatList.contains(name+",")){
                mTestPlatName.add(name);
                mTestWfPlatId.addAll(allWfPlatform.get(name));
            }
        }

        for (String name : allBidPlatform.keySet()) {

            if (testPlatList.contains(name+",")){
                mTestPlatName.add(name);
                mTestBidPlatId.addAll(allBidPlatform.get(name));
            }

        }

    }



    /**
     * 初始化所有wf平台的id和名字
     */
    private void initAllPlatForm() {
        // Waterfall names mapped to the platform ids they cover; some names cover two ids.
        Map<String, List<Integer>> wfPlatform = allWfPlatform;
        wfPlatform.put("GAM", new ArrayList<>(Arrays.asList(48,70)));
        wfPlatform.put("Admob", new ArrayList<>(Arrays.asList(4)));
        wfPlatform.put("Applovin", new ArrayList<>(Arrays.asList(8)));
        wfPlatform.put("Api", new ArrayList<>(Arrays.asList(139,144)));
        wfPlatform.put("Chartboost", new ArrayList<>(Arrays.asList(29)));
        wfPlatform.put("Fyber", new ArrayList<>(Arrays.asList(19)));
        wfPlatform.put("Hybid", new ArrayList<>(Arrays.asList(814)));
        wfPlatform.put("Inmobi", new ArrayList<>(Arrays.asList(80,3)));
        wfPlatform.put("Ironsouse", new ArrayList<>(Arrays.asList(18)));
        wfPlatform.put("Line", new ArrayList<>(Arrays.asList(522)));
        wfPlatform.put("Max", new ArrayList<>(Arrays.asList(41)));
        wfPlatform.put("Mtg", new ArrayList<>(Arrays.asList(15)));
        wfPlatform.put("Mytarget", new ArrayList<>(Arrays.asList(33)));
        wfPlatform.put("Pubmatic", new ArrayList<>(Arrays.asList(513)));
        wfPlatform.put("Pangle", new ArrayList<>(Arrays.asList(5,81)));
        wfPlatform.put("Unity", new ArrayList<>(Arrays.asList(6)));
        wfPlatform.put("Vungle", new ArrayList<>(Arrays.asList(7)));
        wfPlatform.put("Yandex", new ArrayList<>(Arrays.asList(63)));
        wfPlatform.put("Bigo", new ArrayList<>(Arrays.asList(524)));
        wfPlatform.put("LevelPlay", new ArrayList<>(Arrays.asList(35)));
        wfPlatform.put("Moloco", new ArrayList<>(Arrays.asList(549)));
        wfPlatform.put("Tradplus", new ArrayList<>(Arrays.asList(58)));
        wfPlatform.put("Zmaticoo", new ArrayList<>(Arrays.asList(542)));


    }

    /**
     * Platform names for IsPocoTestStatic mode, each mapped to a single id, read later by
     * getAutoTestPlatFile.
     */
    private void initAutoPlatform() {

        autoTestPlatform.put("Admob", 4);
        autoTestPlatform.put("Bigo", 524);
        autoTestPlatform.put("Mintegral", 15);
        autoTestPlatform.put("Chartboost", 29);
        autoTestPlatform.put("Pubmatic", 513);
        autoTestPlatform.put("Pangle", 81);

    }

    /**
     * Bidding names carry a "-bid" suffix, which keeps them apart from waterfall names in the
     * shared mTestPlatName list and in the saved string.
     */
    private void initBidPlat(){
        Map<String, List<Integer>> bidPlatform = allBidPlatform;
        bidPlatform.put("Amazon-bid", new ArrayList<>(Arrays.asList(59)));
        bidPlatform.put("Bidmachine-bid", new ArrayList<>(Arrays.asList(69)));
        bidPlatform.put("Inmobi-bid", new ArrayList<>(Arrays.asList(80,3)));
        bidPlatform.put("Levelplay-bid", new ArrayList<>(Arrays.asList(35)));
        bidPlatform.put("Vungle-bid", new ArrayList<>(Arrays.asList(7)));
        bidPlatform.put("Max-bid", new ArrayList<>(Arrays.asList(41)));
        bidPlatform.put("Meta-bid", new ArrayList<>(Arrays.asList(17)));
        bidPlatform.put("Mtg-bid", new ArrayList<>(Arrays.asList(15)));
        bidPlatform.put("Pubmatic-bid", new ArrayList<>(Arrays.asList(513)));
        bidPlatform.put("Tradplus-bid", new ArrayList<>(Arrays.asList(58)));
        bidPlatform.put("Zmaticoo-bid", new ArrayList<>(Arrays.asList(542)));
        bidPlatform.put("Pangle-bid", new ArrayList<>(Arrays.asList(5, 81)));
        bidPlatform.put("Helium-bid", new ArrayList<>(Arrays.asList(515)));
        bidPlatform.put("bigo-bid", new ArrayList<>(Arrays.asList(524)));
        bidPlatform.put("hybid-bid", new ArrayList<>(Arrays.asList(814)));
    }

    /**
     * Adds a platform's id to the waterfall test list when Documents/AdvAutoTest/<name> does not
     * exist, so creating that directory takes the platform out of the test. One key also adds two
     * extra ids. Bidding ids are not set here.
     */
    private void getAutoTestPlatFile() {

        File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        String targetDirectoryPath = documentsDir.getAbsolutePath() + File.separator + "AdvAutoTest";

        for (String name: autoTestPlatform.keySet()) {

            File targetDirectory = new File(targetDirectoryPath + File.separator + name);

            if ( !targetDirectory.exists() ){
                mTestWfPlatId.add(autoTestPlatform.get(name));
                if (Objects.equals(name, "Pangle")) {
                    mTestWfPlatId.add(649);
                    mTestWfPlatId.add(681);
                }
            }

        }

    }

    /**
     * Builds the top row (id 100008, toggled by the "hide" button): a save button and two buttons
     * that open the waterfall and bidding pickers.
     */
    private void createPlatFormTest(RelativeLayout rl, Context context) {

        LinearLayout platLinear = new LinearLayout(context);
        platLinear.setId(100008);
        platLinear.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        rl.addView(platLinear, lineParams);

        Button testSave = new Button(context);
        testSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuilder platStr = new StringBuilder();
                for (String name : mTestPlatName) {
                    // Every name is followed by a comma, including the last, so the name+"," match
                    // in getTestPlatForm also finds the final entry.
                    platStr.append(name + ",");
                }
                SharedPreferencesUtil.getInstance().setString("testPlatList", platStr.toString());
                ToastUtils.getInstance().showShortToast(context, "已成功保存，重启应用生效");
            }
        });
        testSave.setText("save");
        testSave.setTextColor(Color.YELLOW);
        platLinear.addView(testSave);

        Button testWf = new Button(context);
        testWf.setText("waterFall");
        platLinear.addView(testWf);
        createPlatPopupWindow(testWf,context,false);

        Button testBid = new Button(context);
        testBid.setText("bidding");
        platLinear.addView(testBid);
        createPlatPopupWindow(testBid,context,true);

    }

    /**
     * Builds a popup that lists one kind of platform, red when picked. A tap on the anchor shows
     * it above the anchor; a long press clears every name of that kind from the picks and turns
     * its buttons black.
     */
    private void createPlatPopupWindow(View view,Context context,boolean isBid) {

        Map<String, List<Integer>> popPlat = isBid ? allBidPlatform : allWfPlatform;
        PopupWindow popupWindow = new PopupWindow(context);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (String name: popPlat.keySet()) {
            Button button = new Button(context);
            // The starting colour comes from the picks loaded at startup or made earlier in this
            // session.
            createTextBut(button,name, mTestPlatName.contains(name));
            linearLayout.addView(button);
        }

        scrollView.addView(linearLayout);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View child = linearLayout.getChildAt(i);
                    Button but = (Button) child;
                    but.setTextColor(Color.BLACK);
                }

                Map<String, List<Integer>> removePlat = isBid ? allBidPlatform : allWfPlatform;

                // Only names from this kind's map are removed, so picks of the other kind stay.
                for (String name : removePlat.keySet()) {
                    mTestPlatName.remove(name);
                }

                ToastUtils.getInstance().showShortToast(context, "已清除所有"+(isBid?"bid":"wf")+"平台");
                return true;
            }
        });

        popupWindow.setContentView(scrollView);
        popupWindow.setWidth(CommonUtil.getScreenWidth(context) / 2);
        popupWindow.setHeight(CommonUtil.getScreenHeight(context) / 2);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int x = location[0];
                // The popup is half the screen tall and its top is placed one popup height above
                // the anchor, so it opens upward.
                int y = location[1] - popupWindow.getHeight();
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);

            }
        });
    }

    /**
     * Each tap toggles the name in mTestPlatName and switches the text between red and black to
     * match.
     */
    private void createTextBut(Button but, String name, boolean isRed) {

        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTestPlatName.contains(name)) {
                    but.setTextColor(Color.RED);
                    mTestPlatName.add(name);
                } else {
                    but.setTextColor(Color.BLACK);
                    mTestPlatName.remove(name);
                }
            }
        });
        but.setText(name);
        if (isRed) {
            but.setTextColor(Color.RED);
        } else {
            but.setTextColor(Color.BLACK);
        }
        but.setAllCaps(false);
    }


    /**
     * Resets test mode and turns it on only for a debug or log-enabled build with the AdTest
     * marker. In IsPocoTestStatic mode the waterfall ids come from the AdvAutoTest directories;
     * otherwise they come from the saved picks. Must run before the filters and
     * registerActivityLifecycleCallbacks, which do nothing while test mode is off.
     */
    public void initTestPlat( Context context) {

        isOpenAdsTest = false;

        if (UserAppHelper.isDebugVersion() || UserAppHelper.isShowLog()) {
            boolean openAdSwitch = getAdTestSwitch(context);
            if (openAdSwitch) {isOpenAdsTest = true;}
        }

        if (!isOpenAdsTest) {
            return;
        }

        if (GameActHelper.IsPocoTestStatic()){
            initAutoPlatform();
            getAutoTestPlatFile();
        } else {
            initAllPlatForm();
            initBidPlat();
            getTestPlatForm();
        }

    }

    /**
     * 过滤wf平台，加开关不为空则只测对应平台
     * @param distribConfigList 后台wf平台对应权重
     */
    public void filterWfTestPlat(List<DAUAdPlatDistribConfig> distribConfigList) {

        // Outcomes: with both id lists empty the list is untouched; with only bidding ids, every
        // waterfall config is removed; with waterfall ids, only configs whose adzPlat is in the
        // list stay. Example: ids [4] and configs with platforms 4 and 8 leave only the one for 4.
        if (!isOpenAdsTest) {
            return;
        }

        if (mTestWfPlatId.isEmpty()) {

            if (!mTestBidPlatId.isEmpty()) {
                distribConfigList.clear();
            }

        } else {


            // Removing through the iterator changes the list in place without a
            // ConcurrentModificationException, and the caller sees the trimmed list.
            Iterator<DAUAdPlatDistribConfig> iterator = distribConfigList.iterator();
            while (iterator.hasNext()) {
                // The int is boxed for contains, which compares by equals, so the id value is what
                // matters.
                int plat = iterator.next().adzPlat;

                if (!mTestWfPlatId.contains(plat)) {
                    iterator.remove();
                }

            }

        }

    }

    /**
     * 过滤bid平台，加开关不为空则只测对应平台
     * @param distribConfigList 后台bid平台对应权重
     */
    public void filterBidTestPlat(List<DAUBiddingConfig> distribConfigList) {

        // Mirrors filterWfTestPlat with the roles swapped: with only waterfall ids, every bidding
        // config is removed, and with bidding ids, only matching configs stay.
        if (!isOpenAdsTest) {
            return;
        }

        if (mTestBidPlatId.isEmpty()) {

            if (!mTestWfPlatId.isEmpty()) {
                distribConfigList.clear();
            }

        } else {


            Iterator<DAUBiddingConfig> iterator = distribConfigList.iterator();
            while (iterator.hasNext()) {
                int plat = iterator.next().adzPlat;

                if (!mTestBidPlatId.contains(plat)) {
                    iterator.remove();
                }

            }

        }

    }

    /**
     * Only in test mode and with a non-null app. The callbacks are what attach the close button to
     * activities started over the main one.
     */
    public void registerActivityLifecycleCallbacks(Application app){
        if (!isOpenAdsTest) {
            return;
        }

        if (app == null) return;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 强制退出插屏广告
     */
    private void forceExitInterGoogle() {
        // If the top activity is a live activity other than the main one, it is finished and the
        // callback runs. Otherwise, if the content frame has more than one child, the last one
        // added is removed and the callback runs.
        Activity activity = ActivityLifecycleUtils.getInstance(UserAppHelper.curApp()).getTopActivity();
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if(activity !=null && !activity.isFinishing() && activity != mainAct){
            activity.finish();
            if(null != closeAdsCallback){
                closeAdsCallback.onAdsClose();
            }
            return;
        }

        if(activity !=null && !activity.isFinishing()){
            Window window = activity.getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // More than one child is required so that the activity's own first content view is
            // never removed, only views added on top of it.
            if (decorView != null && decorView.getChildCount() > 1) {
                decorView.removeViewAt(decorView.getChildCount() - 1);
                if(null != closeAdsCallback){
                    closeAdsCallback.onAdsClose();
                }
                return;
            }
        }
    }

    /**
     * 强制退出激励广告
     */
    private void forceExitVideoGoogle() {
        // Finishes the top activity only when it is live and is not the main activity, then runs
        // the callback. When the top activity is the main one, nothing happens and the callback is
        // not called.
        Activity activity = ActivityLifecycleUtils.getInstance(UserAppHelper.curApp()).getTopActivity();
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if(activity !=null && !activity.isFinishing() && activity != mainAct){
            activity.finish();
            if(null != closeAdsCallback){
                closeAdsCallback.onAdsClose();
            }
            return;
        }
    }

}
