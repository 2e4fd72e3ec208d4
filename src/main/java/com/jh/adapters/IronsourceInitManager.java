/*
 * Wraps two mutually exclusive ways of starting the IronSource/LevelPlay SDK and routes its
 * callbacks to per-ad adapters. Whichever init runs first fixes initMode: initPlatforSDK selects
 * demand-only mode, initIronsourceJhSDK selects LevelPlay mediation mode, and a later call of the
 * other kind is refused. In demand-only mode, loadInterstitial and loadRewardedVideo register a
 * weakly held adapter listener under its instance ID, and the two SDK-wide listeners look that ID
 * up to forward each event, dropping the entry when the ad closes or fails. In mediation mode,
 * concurrent callers share one LevelPlay init, and impressions are dispatched by ad unit ID to
 * listeners added through registerImpressionDataListener. Both modes derive consent from the same
 * EEA and personal-ads checks.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IronsourceInitManager extends AppBaseInitManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never hands
     * out a partly built object.
     */
    private static volatile IronsourceInitManager instance;
    private String mInstanceID = null;
    public static final int INIT_MODE_NONE = 0;
    public static final int INIT_MODE_MEDIATION = 1;
    public static final int INIT_MODE_DEMAND = 2;
    /**
     * Starts at INIT_MODE_NONE and is set once by the first init entry point that runs; it is
     * never reset here, so the chosen mode lasts for the life of the process.
     */
    private int initMode = INIT_MODE_NONE;
    private static final String CHILD_DIRECTED_DATA_KEY = "is_child_directed";

    /**
     * Returns whatever setBannerInstanceId last stored, or null if it was never called.
     */
    public String getBannerInstanceId() {
        return mInstanceID;
    }

    public void setBannerInstanceId(@NonNull String bannerInstanceId) {
        this.mInstanceID =  bannerInstanceId;
    }

    public int getInitMode() {
        return initMode;
    }

    /**
     * 当前SDK的初始化状态记录，防止SDK重复初始化
     */
    private boolean isIronsourceMediationInit = false;
    /**
     * True only while a LevelPlay init is in flight; later callers see it and just queue their
     * listener instead of starting a second init.
     */
    private boolean isIronsourceMediationIniting = false;
    private boolean isAddImpressionListener = false;
    /**
     * Listeners waiting for the single LevelPlay init; all are notified and the list cleared on
     * success.
     */
    private List<IronsourceJhInitListener> listenerList = new CopyOnWriteArrayList<>();
    /**
     * Empty until mediation init starts, so isLevelPlayMainPlatform returns false for every name
     * before then.
     */
    private List<String> levelPlayMainPlatformNames = new CopyOnWriteArrayList<>();

    private IronsourceInitManager() {
        TAG = "IronsourceInitManager ";
    }
    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static IronsourceInitManager getInstance() {
        if (instance == null) {
            synchronized (IronsourceInitManager.class) {
                if (instance == null) {
                    instance = new IronsourceInitManager();
                }
            }
        }
        return instance;
    }

    public boolean isIronsourceJhInit() {
        return isIronsourceMediationInit;
    }

    public boolean isDemandMode() {
        return initMode == INIT_MODE_DEMAND;
    }

    public boolean isMediationMode() {
        return initMode == INIT_MODE_MEDIATION;
    }

    // 判断平台名是否是 LevelPlay 聚合的主流平台
    public boolean isLevelPlayMainPlatform(String name) {
        // Empty or null names are rejected up front so toLowerCase is never called on null.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Matching is case-insensitive on the caller's side only: "IronSource" becomes
        // "ironsource" and matches, because the stored names are already lowercase.
        return levelPlayMainPlatformNames.contains(name.toLowerCase());
    }

    /**
     * Single SDK-wide demand-only interstitial listener; each callback looks up the adapter
     * registered for the instance ID and forwards to it, doing nothing if no entry exists or the
     * adapter has been garbage-collected.
     */
    ISDemandOnlyInterstitialListener intersListener = new  ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdClicked(String s) {
            // Click, open and ready keep the entry, so the same adapter still receives the later
            // close or show-failure event.
            WeakReference<IronsourceInterListener> weakReference = availableInterstitialInstances.get(s);
            if (weakReference != null) {
                IronsourceInterListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdClicked(s);
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            WeakReference<IronsourceInterListener> weakReference = availableInterstitialInstances.get(s);
            if (weakReference != null) {
                IronsourceInterListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdClosed(s);
                }
                // Removing the entry on close, load failure and show failure is what lets
                // canLoadInterstitialInstance accept a new load for this ID; the removal runs even
                // when the referent is already collected.
                availableInterstitialInstances.remove(s);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            WeakReference<IronsourceInterListener> weakReference = availableInterstitialInstances.get(s);
            if (weakReference != null) {
                IronsourceInterListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdLoadFailed(s, ironSourceError);
                }
                availableInterstitialInstances.remove(s);
            }
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            WeakReference<IronsourceInterListener> weakReference = availableInterstitialInstances.get(s);
            if (weakReference != null) {
                IronsourceInterListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdOpened(s);
                }
            }
        }

        @Override
        public void onInterstitialAdReady(String s) {
            WeakReference<IronsourceInterListener> weakReference = availableInterstitialInstances.get(s);
            if (weakReference != null) {
                IronsourceInterListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdReady(s);
                }
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            WeakReference<IronsourceInterListener> weakReference = availableInterstitialInstances.get(s);
            if (weakReference != null) {
                IronsourceInterListener listener = weakReference.get();
                if (listener != null) {
                    listener.onInterstitialAdShowFailed(s, ironSourceError);
                }
                availableInterstitialInstances.remove(s);
            }
        }
    };

    /**
     * Rewarded-video counterpart of intersListener, keyed by availableInstances; close, load
     * failure and show failure remove the entry, while success, open, click and reward keep it.
     */
    ISDemandOnlyRewardedVideoListener videoListener = new  ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdClicked(String s) {
            WeakReference<IronsourceVideoListener> weakReference = availableInstances.get(s);
            if (weakReference != null) {
                IronsourceVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdClicked(s);
                }
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            WeakReference<IronsourceVideoListener> weakReference = availableInstances.get(s);
            if (weakReference != null) {
                IronsourceVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(s);
                }
                availableInstances.remove(s);
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
            WeakReference<IronsourceVideoListener> weakReference = availableInstances.get(s);
            if (weakReference != null) {
                IronsourceVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdLoadFailed(s, ironSourceError);
                }
                availableInstances.remove(s);
            }
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            WeakReference<IronsourceVideoListener> weakReference = availableInstances.get(s);
            if (weakReference != null) {
                IronsourceVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdLoadSuccess(s);
                }
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String s) {
            WeakReference<IronsourceVideoListener> weakReference = availableInstances.get(s);
            if (weakReference != null) {
                IronsourceVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdOpened(s);
                }
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            WeakReference<IronsourceVideoListener> weakReference = availableInstances.get(s);
            if (weakReference != null) {
                IronsourceVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdRewarded(s);
                }
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            WeakReference<IronsourceVideoListener> weakReference = availableInstances.get(s);
            if (weakReference != null) {
                IronsourceVideoListener listener = weakReference.get();
                if (listener != null) {
                    listener.onRewardedVideoAdShowFailed(s, ironSourceError);
                }
                availableInstances.remove(s);
            }
        }
    };
    /**
     * Instance ID to adapter for demand-only interstitials; weak references mean this map never
     * keeps an adapter alive, and a collected adapter counts as a free slot in
     * canLoadInterstitialInstance.
     */
    private ConcurrentHashMap<String, WeakReference<IronsourceInterListener>> availableInterstitialInstances = new ConcurrentHashMap<>();
    /**
     * Instance ID to adapter for demand-only rewarded videos; also checked by showRewardedVideo to
     * confirm the caller owns the instance.
     */
    private ConcurrentHashMap<String, WeakReference<IronsourceVideoListener>> availableInstances = new ConcurrentHashMap<>();

    @Override
    public void initPlatforSDK(Context context) {
        // Mediation mode was chosen first, so demand-only init reports failure instead of starting
        // the SDK a second way.
        if (initMode == INIT_MODE_MEDIATION) {
            log(" ironsource已经初始化 initMode " + initMode );
            OnInitFaile("模式不匹配");
            return;
        }
        // The mode is claimed before the asynchronous init completes, so a mediation init arriving
        // meanwhile is already refused.
        initMode = INIT_MODE_DEMAND;

        // Legacy formats list the ad types the demand-only path serves: banner, interstitial and
        // rewarded.
        ArrayList<com.unity3d.ironsourceads.IronSourceAds.AdFormat> adFormats = new ArrayList<>(Arrays.asList(
                com.unity3d.ironsourceads.IronSourceAds.AdFormat.BANNER,
                com.unity3d.ironsourceads.IronSourceAds.AdFormat.INTERSTITIAL,
                com.unity3d.ironsourceads.IronSourceAds.AdFormat.REWARDED
        ));
        // Success and failure of this asynchronous init are reported through the base class
        // callbacks OnInitSuccess and OnInitFaile.
        com.unity3d.ironsourceads.IronSourceAds.init(context, new InitRequest.Builder(FIRSTID).withLegacyAdFormats(adFormats).build(),new InitListener() {
            @Override
            public void onInitFailed(@NonNull IronSourceError ironSourceError) {
                OnInitFaile(ironSourceError.toString());
            }

            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }
        });
        boolean setGDPR = false;
        // The routing listeners are installed once per init; every demand-only ad event from the
        // SDK passes through them.
        IronSource.setISDemandOnlyInterstitialListener(intersListener);
        IronSource.setISDemandOnlyRewardedVideoListener(videoListener);
        // When the stable GDPR check applies, consent is only set for EEA users (true if personal
        // ads are allowed, false otherwise) and left untouched outside the EEA; when it does not
        // apply, consent is always set to true.
        if (isExecuteStableGDPR(context)) {
            boolean locationEea = AdsCommonHelper.getInstance().isLocationEea(context);
            boolean allowPersonalAds = AdsCommonHelper.getInstance().isAllowPersonalAds(context);
            if (locationEea) {
                if (allowPersonalAds) {
                    com.unity3d.ironsourceads.IronSourceAds.setConsent(true);
                    setGDPR = true;
                } else {
                    com.unity3d.ironsourceads.IronSourceAds.setConsent(false);
                }
            }
        } else {
            com.unity3d.ironsourceads.IronSourceAds.setConsent(true);
            setGDPR = true;
        }
        log(" UmpDialogUtil setHasUserConsent " + setGDPR + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(context));
        // Both routing maps are replaced with empty ones at the end of init, so any adapter
        // registered before this point no longer receives callbacks.
        availableInstances = new ConcurrentHashMap<>();
        availableInterstitialInstances = new ConcurrentHashMap<>();
    }

    // 聚合模式初始化
    public void initIronsourceJhSDK(Context context, String appKey, IronsourceJhInitListener listener) {
        // Demand-only mode already owns the SDK; the call returns without notifying the listener
        // and leaves the mediation flag false.
        if (initMode == INIT_MODE_DEMAND) {
            log(" ironsource已经初始化 initMode " + initMode);
            isIronsourceMediationInit = false;
            return;
        }
        // Set before the init-state checks so a later initPlatforSDK is refused even while this
        // init is still running.
        initMode = INIT_MODE_MEDIATION;

        // Repeat calls after success complete at once by calling the listener directly.
        if (isIronsourceMediationInit) {
            log(" ironsource聚合 已经初始化完成 " );
            if (listener != null) {
                listener.onInitSuccess();
            }
            return;
        }

        // Only the first caller starts LevelPlay.init; callers arriving while it runs fall through
        // to the else branch and wait in listenerList.
        if (!isIronsourceMediationIniting) {
            isIronsourceMediationIniting = true;
            if (listener != null) {
                listenerList.add(listener);
            }
            log(" ironsource聚合 开始初始化 " );
            // Names that isLevelPlayMainPlatform treats as LevelPlay's own networks, stored
            // lowercase to match its lowercased lookup.
            levelPlayMainPlatformNames = new ArrayList<>(Arrays.asList(
                    "ironsource",
                    "ironsourceads",
                    "directdeals",
                    "crosspromotion"
            ));
            // Guarded by its own flag so a retry after a failed init does not register a second
            // impression listener, which would deliver each impression twice.
            if(!isAddImpressionListener) {
                isAddImpressionListener = true;

                impressionDataMap = new ConcurrentHashMap<>();
                // The impression map is created just before this listener, so
                // registerImpressionDataListener must not run before mediation init has started.
                LevelPlay.addImpressionDataListener(new LevelPlayImpressionDataListener() {
                    @Override
                    public void onImpressionSuccess(@NonNull LevelPlayImpressionData levelPlayImpressionData) {
                        log("onImpressionSuccess " + levelPlayImpressionData.toString());
                        // Impressions are routed by mediation ad unit ID; entries with an empty ID
                        // or no registered listener are dropped.
                        String instanceName = levelPlayImpressionData.getMediationAdUnitId();
                        if (!TextUtils.isEmpty(instanceName)) {
                            if (impressionDataMap.containsKey(instanceName)) {
                                CustomImpressionDataListener impressionDataListener = impressionDataMap.get(instanceName);
                                if (impressionDataListener != null) {
                                    impressionDataListener.onImpressionSuccess(levelPlayImpressionData);
                                }
                            }
                        }
                    }
                });
            }

            // The device ID is passed as the LevelPlay user ID.
            LevelPlay.init(context, new LevelPlayInitRequest.Builder(appKey)
                    .withUserId(DevicesUtils.getDeviceIdSafe())
                    .build(), new LevelPlayInitListener() {
                @Override
                public void onInitFailed(@NonNull LevelPlayInitError error) {
                    log("ironsource聚合 onInitFailed " + error.toString());
                    // Clearing both flags lets the next initIronsourceJhSDK call start a fresh
                    // attempt; listeners already queued stay in listenerList and are notified only
                    // if a later attempt succeeds.
                    isIronsourceMediationInit = false;
                    isIronsourceMediationIniting = false;
                }

                @Override
                public void onInitSuccess(LevelPlayConfiguration levelPlayConfiguration) {
                    log("ironsource聚合 onInitializationComplete");
                    isIronsourceMediationInit = true;
                    isIronsourceMediationIniting = false;
                    // Same consent rule as the demand-only path, but applied only after LevelPlay
                    // reports success.
                    boolean setGDPR = false;
                    if (isExecuteStableGDPR(context)) {
                        boolean locationEea = AdsCommonHelper.getInstance().isLocationEea(context);
                        boolean allowPersonalAds = AdsCommonHelper.getInstance().isAllowPersonalAds(context);
                        log("Ironsource GDPR是否位于欧盟：" + locationEea + " GDPR是否同意个性化广告：" + allowPersonalAds);
                        if (locationEea) {
                            if (allowPersonalAds) {
                                LevelPlay.setConsent(true);
                                setGDPR = true;
                            } else {
                                LevelPlay.setConsent(false);
                            }
                        }
                    } else {
                        LevelPlay.setConsent(true);
                        setGDPR = true;
                    }
                    log(" UmpDialogUtil setHasUserConsent " + setGDPR + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(context));

                    // listenerList is a CopyOnWriteArrayList, so a listener added by another
                    // thread during this loop does not break the iteration.
                    for (IronsourceJhInitListener innerListener : listenerList) {
                        if (innerListener != null) {
                            innerListener.onInitSuccess();
                        }
                    }
                    // Cleared after notifying so a later init call, which takes the
                    // already-initialised path, cannot notify these listeners again.
                    listenerList.clear();
                }
            });
        } else {
            if (listener != null) {
                listenerList.add(listener);
            }
        }
    }

    @Override
    public void updatePrivacyStates() {
        // The age restriction result is passed through as the child-directed metadata flag.
        boolean defactcg = UserAgeUtil.isAgeRestrictedUser();
        setChildDirected(defactcg);
    }

    /**
     * A load is allowed when no entry exists for the instance or its adapter has been collected;
     * for example, instance "7" still held by a live adapter after onInterstitialAdReady returns
     * false until that ad closes or fails.
     */
    private boolean canLoadInterstitialInstance(@NonNull String instance) {
        WeakReference<IronsourceInterListener> reference = availableInterstitialInstances.get(instance);
        if (reference == null) {
            return true;
        }
        IronsourceInterListener listener = reference.get();
        return listener != null ? false : true;
    }

    private boolean canLoadRewardedVideoInstance(@NonNull String instance) {
        WeakReference<IronsourceVideoListener> reference = availableInstances.get(instance);
        if (reference == null) {
            return true;
        }
        IronsourceVideoListener listener = reference.get();
        return listener != null ? false : true;
    }

    /**
     * A weak reference whose referent is already gone is not stored, so an empty entry never
     * blocks the instance.
     */
    private void registerISInterstitialAdapter(@NonNull String instance,
                                               @NonNull WeakReference<IronsourceInterListener> listener) {
        IronsourceInterListener strongListener = listener.get();
        // If the listener is null, it's going to be a problem no matter what.
        if (strongListener == null) {
            return;
        }
        // Overwrites any earlier entry for this instance ID, which is reachable only after
        // canLoadInterstitialInstance accepted the load.
        availableInterstitialInstances.put(instance, listener);
    }

    private void registerISRewardedVideoAdapter(@NonNull String instance,
                                                @NonNull WeakReference<IronsourceVideoListener> listener) {
        IronsourceVideoListener strongListener = listener.get();
        // If the listener is null, it's going to be a problem no matter what.
        if (strongListener == null) {
            return;
        }
        availableInstances.put(instance, listener);
    }

    /**
     * The busy check runs before the mode check, so in mediation mode a busy instance reports the
     * "already loading" message rather than the mode mismatch.
     */
    public void loadInterstitial(@NonNull String instance,
                                 @NonNull IronsourceInterListener listener) {
        if (!canLoadInterstitialInstance(instance)) {
            String description = String.format("An ad is already loading for instance ID: %s", instance);

            listener.onAdFailedToLoad(0, description);
            return;
        }

        // Demand-only loads are refused once mediation mode owns the SDK; in mode NONE the load
        // still goes ahead.
        if (initMode == INIT_MODE_MEDIATION) {
            listener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }

        // The adapter is registered before the SDK load so that a callback arriving straight away
        // still finds its entry.
        registerISInterstitialAdapter(instance, new WeakReference<>(listener));
        IronSource.loadISDemandOnlyInterstitial((Activity) UserAppHelper.getInstance().getMainAct(), instance);
    }

    /**
     * No ownership or mode check is made here; whatever adapter is registered for the instance
     * receives the resulting callbacks.
     */
    public void showInterstitial(@NonNull String instance) {
        IronSource.showISDemandOnlyInterstitial(instance);
    }

    /**
     * Same order as loadInterstitial: busy check, then mode check, then registration before the
     * SDK load.
     */
    public void loadRewardedVideo(@NonNull String instance,
                                  @NonNull IronsourceVideoListener listener) {
        if (!canLoadRewardedVideoInstance(instance)) {
            String description = String.format("An ad is already loading for instance ID: %s", instance);

            listener.onAdFailedToLoad(0, description);
            return;
        }

        if (initMode == INIT_MODE_MEDIATION) {
            listener.onAdFailedToLoad(0, "模式不匹配");
            return;
        }

        registerISRewardedVideoAdapter(instance, new WeakReference<>(listener));
        IronSource.loadISDemandOnlyRewardedVideo((Activity) UserAppHelper.getInstance().getMainAct(), instance);
    }

    /**
     * Only the adapter that registered the instance may show it; the cast to Activity in the load
     * methods means getMainAct must return an Activity there, but showing needs none.
     */
    public void showRewardedVideo(@NonNull String instance,
                                  @NonNull IronsourceVideoListener listener) {
        WeakReference<IronsourceVideoListener> ref = availableInstances.get(instance);
        // Fails when the instance was never loaded, its entry was removed after a close or
        // failure, the adapter was collected, or a different listener (by equals) asks to show it.
        if (ref == null || ref.get() == null || !listener.equals(ref.get())) {
            String description = "IronSource adapter does not have authority to show this instance.";
            listener.onAdFailedToShow(0, description);
            return;
        }

        IronSource.showISDemandOnlyRewardedVideo(instance);
    }

    /**
     * Stores the flag as the string "true" or "false" under the child-directed metadata key.
     */
    public void setChildDirected(boolean afterUmp) {
        com.unity3d.ironsourceads.IronSourceAds.setMetaData(CHILD_DIRECTED_DATA_KEY, Boolean.toString(afterUmp));
    }

    /**
     * Implemented by interstitial adapters; the first six methods mirror the SDK callbacks
     * forwarded by intersListener, and the last two report failures raised by this manager's own
     * checks.
     */
    public interface IronsourceInterListener {
        void onInterstitialAdClicked(String instanceId);

        void onInterstitialAdClosed(String instanceId);

        void onInterstitialAdLoadFailed(String instanceId, IronSourceError desc);

        void onInterstitialAdOpened(String instanceId);

        void onInterstitialAdReady(String instanceId);

        void onInterstitialAdShowFailed(String instanceId, IronSourceError desc);

        void onAdFailedToLoad(int code, String desc);

        void onAdFailedToShow(int code, String desc);
    }

    /**
     * Implemented by rewarded-video adapters; the first seven methods are forwarded from
     * videoListener, and the last two carry this manager's own load and show refusals.
     */
    public interface IronsourceVideoListener {
        void onRewardedVideoAdClicked(String instanceId);

        void onRewardedVideoAdClosed(String instanceId);

        void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError desc);

        void onRewardedVideoAdLoadSuccess(String instanceId);

        void onRewardedVideoAdOpened(String instanceId);

        void onRewardedVideoAdRewarded(String instanceId);

        void onRewardedVideoAdShowFailed(String instanceId, IronSourceError desc);

        void onAdFailedToLoad(int code, String desc);

        void onAdFailedToShow(int code, String desc);
    }

    /**
     * Notified once LevelPlay mediation init has succeeded, either at once or after a queued wait.
     */
    interface IronsourceJhInitListener {
        void onInitSuccess();
    }

    /**
     * LevelPlay平台 onImpressionSuccess 上报数据
     */
    private ConcurrentHashMap<String, CustomImpressionDataListener> impressionDataMap;

    /**
     * Receives the LevelPlay impression data whose mediation ad unit ID matches the key it was
     * registered under.
     */
    interface CustomImpressionDataListener {
        void onImpressionSuccess(LevelPlayImpressionData levelPlayImpressionData);
    }

    /**
     * A later registration under the same instance name replaces the earlier listener.
     */
    public void registerImpressionDataListener(String instanceName, CustomImpressionDataListener listener) {
        impressionDataMap.put(instanceName, listener);
    }
}
