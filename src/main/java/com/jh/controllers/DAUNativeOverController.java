/*
 * Runs the native-over audio ad slot: it builds adapters by reflection, reads control mode, timing
 * and main-screen rules from the config's custom parameters, and shows ads only through a delayed
 * runnable. show() posts showNativeOverAdsRunnable after N seconds, but only when no run is
 * pending, nothing is showing and the current screen is not a main screen. When the runnable runs
 * it checks remove-ads, the mode-one interstitial count, the main screen and the stop flag again
 * before it reports a request and shows. In mode two each close schedules another show M seconds
 * later. In mode one, a counter in DAUAdzManager must reach M, and each shown ad resets it to 0.
 * isPostRunnable keeps at most one run pending, and isNeedIgnoreDelayTime makes the next post
 * immediate after a run was blocked by the main screen or a stop.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;

import app.appsflyer.StatisticFilter;
import com.common.common.utils.ConfigValueParser;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUNativeOverAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.listenser.DAUNativeOverAdsCoreListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsRulesControllerUtils;
import com.utils.AdsBidType;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DAUNativeOverController extends DAUGroupController implements DAUNativeOverAdsCoreListener {

    DAUNativeOverAdsListener listener;

    Context context;

    String tag = "DAUNativeOverController-" + "Odeeo";

    /**
     * The equals(AdsBidType) overload compares ordinal positions, so CONTROL_MODE_ONE matches the
     * first AdsBidType constant and CONTROL_MODE_TWO the second.
     */
    private enum AudioAdsControlMode {
        CONTROL_MODE_ONE, CONTROL_MODE_TWO;

        public boolean equals(AdsBidType that) {
            return this.ordinal() == that.ordinal();
        }
    }

    private AudioAdsControlMode currentAdsControlMode = AudioAdsControlMode.CONTROL_MODE_ONE;
    //展示前的延时秒数
    private int audioAdsParameterN = 5;
    //模式1：所需的插屏展示次数；模式2：关闭后再次展示的延时秒数
    private int audioAdsParameterM = 3;

    //是否已投放延时展示任务
    private volatile boolean isPostRunnable = false;
    //是否停止展示视频音频广告
    private volatile boolean stopNativeOverAds = false;
    //下次展示是否忽略延时
    private volatile boolean isNeedIgnoreDelayTime = false;
    //为true时showGameName内的界面视为主界面，否则其外的界面视为主界面
    private volatile boolean isAllGameShow = true;
    //控制使用何种方法获取当前界面名
    private volatile boolean isUseGameInterFace = true;
    //用于判断主界面的界面名
    private Set<String> showGameName = new CopyOnWriteArraySet<>(SingleSetHelper.toSingleSet("GameHome"));
    /**
     * Every exit path clears isPostRunnable, so show() and onCloseAd can post again after this run
     * finishes.
     */
    private final Runnable showNativeOverAdsRunnable = new Runnable() {
        @Override
        public void run() {
            if (AdsRulesControllerUtils.isOpenRemoveAds()) {
                listener.onShowAdError(" remove ads ");
                isPostRunnable = false;
                isNeedIgnoreDelayTime = false;
                return;
            }

            if (config != null && mShowAdapter == null) {
                // Mode one waits for enough interstitial shows: with M=3 and a counter of 2 the
                // run ends with an error, and the next post uses the full N delay.
                if (isControlModeOne(getCurrentAdsControlMode()) && DAUAdzManager.getInstance().getAudioAdsRecordShowInt() < getAudioAdsParameterM()) {
                    listener.onShowAdError("方式1 未到达应该展示的插屏数据 不展示");
                    isPostRunnable = false;
                    isNeedIgnoreDelayTime = false;
                    return;
                }

                if (isGameHome() || stopNativeOverAds) {
                    listener.onShowAdError("当前处于主界面/正在展示其他广告（插屏视频热开），不展示广告");
                    isPostRunnable = false;
                    // Blocked only by the screen or the stop flag, so the next post runs at once;
                    // playNativeOverAds relies on this to show right away after a resume.
                    isNeedIgnoreDelayTime = true;
                    return;
                }

                // The request is reported once all checks pass and before the load check, so it is
                // counted even when no ad is loaded.
                reportNativeOverRequest();

                if (isLoaded()) {
                    DAUNativeOverController.super.show(new ShowCallback() {
                        @Override
                        public void onAdFailedToShow(String ss) {
                            listener.onShowAdError(ss);
                        }

                        @Override
                        public void onAdSuccessShow() {
                            mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                        }
                    });
                } else {
                    listener.onShowAdError("isLoaded false");
                }
                isPostRunnable = false;
                isNeedIgnoreDelayTime = false;
            } else {
                // Reached when config is null or an adapter is still showing.
                listener.onShowAdError("正在展示音频广告中");
                isPostRunnable = false;
                isNeedIgnoreDelayTime = false;
            }
        }
    };

    public DAUNativeOverController(DAUNativeOverConfig config, Context context, DAUNativeOverAdsListener listener) {
        this.config = config;
        this.context = context;
        this.listener = listener;
        AdType = "native_over";
        config.AdType = AdType;

        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        init(context);
        initBid(context);
        setAdsControlMessage();
    }

    private void setAdsControlMessage() {
        // newConfig, when present, takes precedence over the original config.
        DAUAdzBaseConfig config = this.config;
        if (newConfig != null) {
            config = newConfig;
        }
        if (config != null) {
            String audioAdsControlMode = config.customParams.get("audio_ads_mode_control");
            int audioAdsDefaultParameterM;

            if (!TextUtils.isEmpty(audioAdsControlMode)) {
                // "audio_ads_mode_control" has the form mode_N_M; for example "2_10_60" gives mode
                // two, N=10 s and M=60 s. Any mode other than 1 selects mode two, and a value
                // without exactly three parts restores mode one with N=5 and M=3.
                String[] strArray = audioAdsControlMode.split("_");
                if (strArray.length == 3) {
                    int currentMode = ConfigValueParser.parseIntOrDefault(strArray[0], 1);
                    if (currentMode == 1) {
                        setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_ONE);
                    } else {
                        setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_TWO);
                    }
                    setAudioAdsParameterN(ConfigValueParser.parseIntOrDefault(strArray[1], 5));
                    // N must be 1..10000 seconds; for example "1_0_4" resets N to 5.
                    if (getAudioAdsParameterN() <= 0 || getAudioAdsParameterN() > 10000) {
                        setAudioAdsParameterN(5);
                    }
                    // M is an interstitial count in mode one (0..10000, default 3) and a delay in
                    // seconds in mode two (1..10000, default 180). An M of 0 in mode one lets the
                    // counter check pass whenever the counter is not negative.
                    audioAdsDefaultParameterM = isControlModeOne(getCurrentAdsControlMode()) ? 3 : 180;
                    int minLimit = isControlModeOne(getCurrentAdsControlMode()) ? 0 : 1;

                    setAudioAdsParameterM(ConfigValueParser.parseIntOrDefault(strArray[2], audioAdsDefaultParameterM));
                    if (getAudioAdsParameterM() < minLimit || getAudioAdsParameterM() > 10000) {
                        if (isControlModeOne(getCurrentAdsControlMode())) {
                            setAudioAdsParameterM(3);
                        } else {
                            setAudioAdsParameterM(180);
                        }
                    }
                } else {
                    setDefaultAdsControlMessage();
                }
            } else {
                setDefaultAdsControlMessage();
            }

            String audioAdsGameParameterGet = config.customParams.get("audio_ads_game_parameter");
            if (!TextUtils.isEmpty(audioAdsGameParameterGet)) {
                // "audio_ads_game_parameter" has the form type;api;names. For example
                // "1;1;Menu,Shop" turns off isAllGameShow, reads the mode name instead of the game
                // name, and sets the names to {Menu, Shop}. Java's split drops trailing empty
                // parts, so "1;1;" has only two parts and every value falls back to its default.
                String[] strArray = audioAdsGameParameterGet.split(";");
                if (strArray.length == 3) {
                    String audioOpenType = ConfigValueParser.parseStringOrDefault(strArray[0], "0");
                    // Any value other than "1", including an empty one, keeps the default of true.
                    isAllGameShow = !TextUtils.equals(audioOpenType, "1");

                    String isUseGameApi = ConfigValueParser.parseStringOrDefault(strArray[1], "0");
                    isUseGameInterFace = !TextUtils.equals(isUseGameApi, "1");

                    String gameNameStr = ConfigValueParser.parseStringOrDefault(strArray[2], "");
                    if (TextUtils.isEmpty(gameNameStr)) {
                        showGameName.clear();
                        showGameName.add("GameHome");
                    } else {
                        String[] fitGameName = gameNameStr.split(",");
                        Set<String> fitGameSet = new HashSet<>();
                        for (String fitOne : fitGameName) {
                            if (!TextUtils.isEmpty(fitOne)) {
                                fitGameSet.add(fitOne);
                            }
                        }
                        // Names made only of commas leave the set empty, so "GameHome" is used
                        // instead.
                        if (fitGameSet.isEmpty()) {
                            showGameName.clear();
                            showGameName.add("GameHome");
                        } else {
                            showGameName.clear();
                            showGameName.addAll(fitGameSet);
                        }
                    }
                } else {
                    setDefaultAudioAdsGameParameter();
                }
            } else {
                setDefaultAudioAdsGameParameter();
            }
        }
    }

    private void setDefaultAdsControlMessage(){
        setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_ONE);
        setAudioAdsParameterN(5);
        setAudioAdsParameterM(3);
    }

    private void setDefaultAudioAdsGameParameter(){
        isAllGameShow = true;
        isUseGameInterFace = true;
        showGameName.clear();
        showGameName.add("GameHome");
    }

    private void setCurrentAdsControlMode(AudioAdsControlMode audioAdsControlMode) {
        currentAdsControlMode = audioAdsControlMode;
    }

    private void setAudioAdsParameterN(int audioAdsParameterN) {
        this.audioAdsParameterN = audioAdsParameterN;
    }

    private void setAudioAdsParameterM(int audioAdsParameterM) {
        this.audioAdsParameterM = audioAdsParameterM;
    }

    private int getAudioAdsParameterN() {
        return audioAdsParameterN;
    }

    private int getAudioAdsParameterM() {
        return audioAdsParameterM;
    }

    private AudioAdsControlMode getCurrentAdsControlMode() {
        return currentAdsControlMode;
    }

    public boolean isControlModeOne(AudioAdsControlMode audioAdsControlMode) {
        return audioAdsControlMode == AudioAdsControlMode.CONTROL_MODE_ONE;
    }

    /**
     * resume() is empty here, so this clears the stop flag and shows immediately when an earlier
     * run was blocked and the current screen is not a main screen.
     */
    public void playNativeOverAds() {
        resume();
        stopNativeOverAds = false;
        if (isNeedIgnoreDelayTime && !isGameHome()) {
            show();
        }
    }

    public void stopNativeOverAds() {
        // The flag is read when the runnable runs, so a run that is already posted is blocked and
        // marks the next post as immediate.
        pause();
        stopNativeOverAds = true;
    }

    private void postShowNativeOverAdsRunnable(long delayMillis) {
        // The flag is set before posting so that concurrent show() calls are refused while a run
        // is pending. For example, N=5 gives 5000 ms, while a negative delay or a pending
        // ignore-delay gives 0.
        isPostRunnable = true;
        long showDelay = delayMillis;
        if (isNeedIgnoreDelayTime) {
            showDelay = 0;
        } else if (showDelay < 0) {
            showDelay = 0;
        }
        mHandler.postDelayed(showNativeOverAdsRunnable, showDelay);
    }

    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig config) {
        try {
            // The adapter class must have a public constructor with exactly these four parameter
            // types; otherwise null is returned.
            Constructor<?> constructor = cls.getConstructor(new Class[]{
                    Context.class, DAUNativeOverConfig.class,
                    DAUAdPlatDistribConfig.class,DAUNativeOverAdsCoreListener.class
            });
            Object obj = constructor.newInstance(context, this.config, config, this);
            DAUNativeOverAdapter adapter = (DAUNativeOverAdapter)obj;

            return adapter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isGameHome(){
        String gameNameStr;
        // isUseGameInterFace picks which StatisticFilter name identifies the current screen.
        if (isUseGameInterFace){
            gameNameStr = StatisticFilter.getInstance().getGameName();
        }else {
            gameNameStr = StatisticFilter.getInstance().getModeName();
        }

        // When isAllGameShow is true, the listed names are the main screens: with {GameHome},
        // "GameHome" returns true and "Level3" false. When it is false, the listed names are the
        // only places ads may run and every other name counts as a main screen.
        return isAllGameShow ==  showGameName.contains(gameNameStr);
    }

    // ---------------------report---------------------
    private void reportNativeOverRequest(){
        // No config check here; the runnable calls this only after confirming config is not null.
        super.reportPlatformRequest();
    }

    private void reportNativeOverBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    private void log(String message) {
    }

    // -------------------listener--------------------
    @Override
    public void onBidPrice(DAUNativeOverAdapter adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onShowAd(DAUNativeOverAdapter adapter) {

        // In mode one a shown ad restarts the interstitial count, so the next show needs M more
        // interstitials.
        if (isControlModeOne(currentAdsControlMode)) {
            DAUAdzManager.getInstance().setAudioAdsRecordShowInt(0);
        }

        if (mHandler != null) {
            // The ad has started, so the show timeout posted by the runnable is cancelled.
            mHandler.removeCallbacks(TimeShowRunnable);
        }

        reportNativeOverBack();
        listener.onShowAd();
    }

    @Override
    public void onClickAd(DAUNativeOverAdapter adapter) {
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUNativeOverAdapter adapter) {
        listener.onCloseAd();
        super.onAdClosed(adapter);

        // Mode two repeats on its own: after a close, the next show is posted M seconds later
        // (M=180 gives 180000 ms) unless a run is pending or a main screen is active.
        if (!isControlModeOne(currentAdsControlMode) && !isPostRunnable && !isGameHome()) {
            postShowNativeOverAdsRunnable(getAudioAdsParameterM() * 1000L);
        }
        //全屏播完自动去请求后续的广告
        requestAdapters();
    }

    @Override
    public void onReceiveAdFailed(DAUNativeOverAdapter adapter, String error) {
        super.onAdFailedToLoad(adapter, error);
    }

    @Override
    public void onReceiveAdSuccess(DAUNativeOverAdapter adapter) {
        super.onAdLoaded(adapter);
        listener.onReceiveAdSuccess();
    }

    /**
     * These empty overrides mean playNativeOverAds and stopNativeOverAds only change this
     * controller's flags.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void show() {
        // A failed check is reported with the current pending, showing and main-screen state
        // instead of posting a run.
        if (config != null && !isPostRunnable && mHandler != null && mShowAdapter == null && !isGameHome()) {
            postShowNativeOverAdsRunnable(getAudioAdsParameterN() * 1000L);
        } else {
            listener.onShowAdError("已投放延时刷新任务 或 正在展示音频广告 isPostRunnable " + isPostRunnable + " mShowAdapter " + mShowAdapter + " isGameHome " + isGameHome());
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void reSetConfig(DAUAdzBaseConfig config) {
        super.reSetConfig(config);
        // The old mode is kept so that a switch from mode two to mode one can restart the
        // interstitial count at 0; staying in mode one keeps the count.
        AudioAdsControlMode tempAdsControlMode = getCurrentAdsControlMode();
        setAdsControlMessage();
        if (!isControlModeOne(tempAdsControlMode) && isControlModeOne(currentAdsControlMode)) {
            DAUAdzManager.getInstance().setAudioAdsRecordShowInt(0);
        }
    }
}
