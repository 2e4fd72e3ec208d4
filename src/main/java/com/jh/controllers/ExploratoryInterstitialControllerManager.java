/*
 * Groups interstitial ad controllers by price tier, drives a price-ladder loading process among
 * them, and then picks which loaded one to show. Configs with groupType 1 go to a map that is
 * loaded directly on load(). groupType 2 and 3 go to a map sorted by floor price, and every kept
 * controller also goes into allInterstitialControllers, which show, pause, resume and the
 * second-price query scan. load() starts the ladder either at once from the persisted best price
 * or through a 10-second fallback from the group-3 floor. After that, each controller's success or
 * failure callback moves the ladder one tier up or down, using the mode stored on that controller.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.configmanager.AdConfigParser;
import com.jh.listenser.DAUExploratoryAdListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.utils.AppUtil;
import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Description : 竞价广告控制器，该类负责一下几个功能
 * 控制全部竞价的竞价流程
 * 控制全部广告的请求，展示，销毁
 */
public class ExploratoryInterstitialControllerManager implements DAUInterstitialListener, DAUExploratoryAdListener {

    private String TAG = "DAUInterstitialExploratoryControllerManager";

    /**
     * 上下文对象
     */
    private Context ctx;

    /**
     * 全部广告位配置信息
     */
    private List<DAUInterstitialConfig> dauInterstitialConfigs;

    /**
     * 全部配置广告位的广告控制器缓存
     */
    private volatile ConcurrentHashMap<String, ExploratoryInterstitialController> allInterstitialControllers;

    /**
     * 不进行竞价流程的统一广告控制器缓存，包括平台广告位或者开发者广告位
     */
    private volatile ConcurrentHashMap<String, ExploratoryInterstitialController> outInterstitialControllers;

    /**
     * 价格广告位统一广告控制器缓存
     * @Key floorPrice 外显广告底价
     */
    private volatile ConcurrentSkipListMap<Double, ExploratoryInterstitialController> priceInterstitialControllers;

    /**
     * 首次竞价广告位（groupType 为 3）的底价
     */
    private double firstExploratoryPrice;

    /**
     * 是否开启广告初始化
     */
    private volatile boolean isRequestAds;

    /**
     * 广告状态监听对象
     */
    private DAUInterstitialListener adsManagerlistener;

    /**
     * 广告用户维护保存得到的竞价价格
     */
    private double exploratoryPrice;

    /**
     * 广告竞价价格，主要用于临时保存降价的竞价价格
     */
    private double downExploratoryPrice;

    /**
     * 竞价价格缓存
     */
    private final String EXPLORATORY_PRICE_SAVA_KEY = "EXPLORATORY_PRICE_SAVA_KEY_INT";

    /**
     * 统一广告竞价流程 同一时刻只能启动一次
     */
    private volatile boolean hasStartExploratoryPriceRequest;

    /**
     * 最低底价竞价流程延迟触发的时间
     */
    private final long OUT_REQUEST_MONITOR = 10 * 1000;

    /**
     * 计时器，以线程队列的方式触发
     */
    private Handler mHandler;

    /**
     * 所有竞价广告位里面最低底价触发一次加载的延迟事件
     */
    private Runnable firstExploratoryPriceRequestMonitor = new Runnable() {
        @Override
        public void run() {
            // The flag check stops this delayed task from starting a second ladder if a load
            // callback already started one. This path starts from the group-3 floor, not from the
            // saved best price.
            if (!hasStartExploratoryPriceRequest) {
                hasStartExploratoryPriceRequest = true;
                tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
            }
        }
    };

    /**
     * 广告控制器初始化
     *
     * @param dauInterstitialConfigs
     * @param adsManagerlistener
     */
    public ExploratoryInterstitialControllerManager(List<DAUInterstitialConfig> dauInterstitialConfigs,
                                                    Context ctx, DAUInterstitialListener adsManagerlistener) {
        // Restores the last best price from shared preferences, or 0 if none was saved, so a new
        // session can start its ladder near it. Building the controllers must come last, because
        // it needs ctx and the empty maps, and it sets firstExploratoryPrice.
        this.dauInterstitialConfigs = dauInterstitialConfigs;
        this.allInterstitialControllers = new ConcurrentHashMap<>();
        this.outInterstitialControllers = new ConcurrentHashMap<>();
        this.priceInterstitialControllers = new ConcurrentSkipListMap<>();
        this.adsManagerlistener = adsManagerlistener;
        this.ctx = ctx;
        this.isRequestAds = false;
        this.exploratoryPrice = AppUtil.getSpFloat(EXPLORATORY_PRICE_SAVA_KEY, 0);
        this.hasStartExploratoryPriceRequest = false;
        this.firstExploratoryPrice = 0;
        // mHandler is always null inside the constructor, so a main-looper Handler is always
        // created here. All delayed ladder steps therefore run on the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        createInterstitialExploratoryController();
    }

    /**
     * 创建广告管理类
     */
    private void createInterstitialExploratoryController() {
        // Each config gets its own controller with this manager as both listeners. A controller
        // only stays reachable if it lands in allInterstitialControllers; a group-2 duplicate
        // floor jumps past that put through continue and is dropped.
        for (DAUInterstitialConfig dauInterstitialConfig : dauInterstitialConfigs) {
            ExploratoryInterstitialController exploratoryInterstitialController = new ExploratoryInterstitialController(dauInterstitialConfig, ctx,
                    this, this);
            // Group 3 takes over a floor already held by a group-2 entry and removes that entry
            // from the all map. A group-2 entry arriving after a group-3 one at the same floor is
            // skipped, so group 3 wins either way. firstExploratoryPrice ends as the floor of the
            // last group-3 config seen. Any other groupType only enters the all map.
            switch (dauInterstitialConfig.groupType) {
                case 1:
                    outInterstitialControllers.put(dauInterstitialConfig.adzCode, exploratoryInterstitialController);
                    break;
                case 2:
                    if (priceInterstitialControllers.containsKey(dauInterstitialConfig.floorPrice)) {
                        continue;
                    }
                    priceInterstitialControllers.put(dauInterstitialConfig.floorPrice, exploratoryInterstitialController);
                    break;
                case 3:
                    if (priceInterstitialControllers.containsKey(dauInterstitialConfig.floorPrice)) {
                        DAUAdzBaseConfig bannerConfig = priceInterstitialControllers.get(dauInterstitialConfig.floorPrice).config;
                        allInterstitialControllers.remove(bannerConfig.adzCode);
                    }
                    firstExploratoryPrice = dauInterstitialConfig.floorPrice;
                    priceInterstitialControllers.put(dauInterstitialConfig.floorPrice, exploratoryInterstitialController);
                    break;
            }
            allInterstitialControllers.put(dauInterstitialConfig.adzCode, exploratoryInterstitialController);
        }

        // Runs after every config is placed, so the flag lands on the lowest floor among the final
        // tiers.
        setMinimumExploratoryPriceGroup();
    }

    /**
     * 设置最小统一竞价流程竞价组
     */
    private void setMinimumExploratoryPriceGroup() {
        // The skip-list key set is ascending, so index 0 is the lowest floor. With no price tiers,
        // nothing is flagged.
        List<Double> keys = new ArrayList<Double>(priceInterstitialControllers.keySet());
        if (!keys.isEmpty() && priceInterstitialControllers.get(keys.get(0)) != null) {
            priceInterstitialControllers.get(keys.get(0)).setMinimumExploratoryPriceGroup(true);
        }
    }

    /**
     * 判断是否自定义聚合方式广告位
     * @param config
     * @return true：是
     */
    private boolean isCustomNoPlatConfig(DAUAdzBaseConfig config) {
        // Returns true, meaning skip this slot, when the config is null or not of the custom union
        // type. It also returns true when the config is custom but all three platform lists are
        // empty. Only a custom config with at least one platform entry returns false. It is used
        // only when configs are reloaded.
        if (config == null || config.adzUnionType != AdConfigParser.CUSTOM_ADZ_UNION_TYPE) {
            return true;
        }
        if (config.bidPlatVirIds.isEmpty() && config.adPlatDistribConfigs.isEmpty()
                && config.outAdPlatDistribConfigs.isEmpty() ) {// 配置参数为空，不请求广告
            return true;
        }
        return false;
    }

    /**
     * 启动所有外显流程竞价流程
     */
    private void startOutExploratoryPriceRequest() {
        // Group-1 controllers are not part of the ladder, and each one is asked to load directly.
        for (ExploratoryInterstitialController exploratoryInterstitialController : outInterstitialControllers.values()) {
            exploratoryInterstitialController.load();
        }
    }

    /**
     * 以指定价格为基准，同时触发向下和向上的竞价请求
     */
    private void tryDefaultExploratoryPriceRequest(double exploratoryPrice) {
        // A zero price, no tiers, or a price under the lowest floor leave everything untouched.
        // Example with floors 1, 2, 4, 8 and price 3: the first floor above 3 is 4, so up=4,
        // down=2 and downTwo=1. Tier 2 loads now in DOWN mode, and tier 4 loads 3 seconds later in
        // UP_AND_DOWN mode. With price 1.5 the result is up=2, down=1, downTwo=0, so tier 2 gets
        // plain UP.
        List<Double> keys = new ArrayList<Double>(priceInterstitialControllers.keySet());
        if (exploratoryPrice == 0 || keys.isEmpty() || exploratoryPrice < keys.get(0)) {
            return;
        }

        // Clears downExploratoryPrice and every mode, so stale modes from an earlier round cannot
        // steer the callbacks.
        setAllDefaultExploratoryPriceStatus();

        double upExploratoryKey = 0;
        double upTwoExploratoryKey = 0;

        double downExploratoryKey = 0;
        double downTwoExploratoryKey = 0;

        int size = keys.size();

        // down is the largest floor not above the price, and downTwo is the floor below it.
        // Because the loop stops at the first larger key, these are always the two floors just
        // under up.
        for (int i = 0; i < size; i++) {

            if (keys.get(i) > exploratoryPrice) {
                upExploratoryKey = keys.get(i);
                int ii = i - 1;
                if (ii >= 0) {
                    downExploratoryKey = keys.get(ii);
                }
                ii--;
                if (ii >= 0) {
                    downTwoExploratoryKey = keys.get(ii);
                }
                break;
            }
        }

        // Handles the case where no floor is above the price. For example, price 10 with floors up
        // to 8 gives down=8 and no up request.
        if (upExploratoryKey == 0 && size >= 1) {
            downExploratoryKey = keys.get(size - 1);
        }

        // Remembered so the failure handler can step one tier further down from here, and can tell
        // whether this tier itself already failed.
        this.downExploratoryPrice = downExploratoryKey;
        if (downExploratoryKey > 0) {
            AdController adController = priceInterstitialControllers.get(downExploratoryKey);
            if (adController != null) {
                // A tier that already won its bid has its mode cleared instead and is not
                // reloaded.
                adController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN); // 首先触发向下竞价
                // Marks this as the tier chosen by this round. onAdLoadFail uses the flag to stop
                // once downExploratoryPrice has been cleared.
                adController.setCanStartRetryRequest(true);
                if (adController.isExploratoryPriceRequestDefault()) { // 竞价状态是否 默认状态
                    adController.load();
                } else if (adController.isExploratoryPriceRequestSuccess()) { // 竞价状态是否 竞价成功状态
                    adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                }
            }
        }

        if (upExploratoryKey > 0 ) {
            AdController adController = priceInterstitialControllers.get(upExploratoryKey);
            if (adController != null) {
                adController.setCanStartRetryRequest(true);

                // UP_AND_DOWN is used only when a third tier exists below. Its failure then drops
                // to the tier under down, floor 1 in the example, rather than retrying down
                // itself.
                if (downTwoExploratoryKey == 0) {
                    adController.setExploratoryPriceMode(ExploratoryPriceMode.UP); // 默认触发向上竞价
                } else {
                    adController.setExploratoryPriceMode(ExploratoryPriceMode.UP_AND_DOWN); // 向上竞价失败后继续触发向下竞价
                }

                final AdController upController = adController;
                final double delayedUpPrice = upExploratoryKey;
                // The up request waits 3 seconds behind the down request. If a new round or a
                // callback has reset this controller's mode to DEFAULT in the meantime, the step
                // is dropped. A tier that already won has its mode cleared and the climb moves
                // past it. A failed or still-bidding tier gets no new load here.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ExploratoryPriceMode exploratoryPriceMode = upController.getExploratoryPriceMode();
                        if (exploratoryPriceMode == ExploratoryPriceMode.DEFAULT) { // 竞价模式已重置，则不执行向上竞价
                            return;
                        }

                        if (upController.isExploratoryPriceRequestDefault()) { // 竞价状态是否 默认状态
                            upController.load();
                        } else if (upController.isExploratoryPriceRequestSuccess()) { // 竞价状态是否 竞价成功状态
                            upController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                            tryUpExploratoryPriceRequest(delayedUpPrice);
                        } else { // 竞价状态 请求失败或者竞价中
                            upController.isExploratoryPriceRequesting();
                        }
                    }// end of run
                }, 3 * 1000);
            }

        }

    }

    /**
     * 设置所有流程竞价流程状态
     */
    private void setAllDefaultExploratoryPriceStatus() {
        // Runs for every controller, including group 1, but only price tiers lose their retry flag
        // and try count. Group-1 controllers keep theirs.
        this.downExploratoryPrice = 0;
        String logStr = "";
        for (ExploratoryInterstitialController exploratoryController : allInterstitialControllers.values()) {
            exploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);

            if (exploratoryController.config.groupType != 1) {
                logStr += exploratoryController.config.adzCode + " ";
                exploratoryController.setCanStartRetryRequest(false);
                exploratoryController.resetCurrentTryTimes();
            }
        }
    }

    /**
     * 请求低于指定价格的最近一个价格广告位
     *
     * @param exploratoryPrice
     */
    private void tryDownExploratoryPriceRequest(double exploratoryPrice) {
        // Scans from the highest floor down for the first one strictly below the given price. With
        // floors 1, 2, 4, 8, a price of 2 selects 1. At the lowest floor nothing is found and the
        // descent ends. The chosen tier loads only if it is in its default request state; if it
        // already won, its mode is cleared and the descent stops there.
        List<Double> keys = new ArrayList<Double>(priceInterstitialControllers.keySet());
        double downExploratoryKey = 0;
        for (int i = keys.size() - 1; i >= 0; i--) {
            if (keys.get(i) < exploratoryPrice) {
                downExploratoryKey = keys.get(i);
                break;
            }
        }

        if (downExploratoryKey != 0 ) {
            AdController adController = priceInterstitialControllers.get(downExploratoryKey);
            if (adController != null) {
                adController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                if (adController.isExploratoryPriceRequestDefault()) { // 竞价状态是否 默认状态
                    adController.load();
                } else if (adController.isExploratoryPriceRequestSuccess()) { // 竞价状态是否 竞价成功状态
                    adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                } else { // 竞价状态 请求失败或者竞价中
                    adController.isExploratoryPriceRequesting();
                }
            }
        }
    }

    /**
     * 请求高于指定价格的最近一个价格广告位，已竞价成功时继续向上请求
     *
     * @param exploratoryPrice
     */
    private void tryUpExploratoryPriceRequest(double exploratoryPrice) {
        // Finds the first floor strictly above the given price. If that tier already won its bid,
        // the method calls itself with that floor and keeps climbing, for example from 2 past a
        // won tier 4 to tier 8. The recursion ends because floors strictly rise. A tier in default
        // state loads in UP mode, and its success continues the climb from onAdLoadSuccess.
        List<Double> keys = new ArrayList<Double>(priceInterstitialControllers.keySet());
        double upExploratoryKey = 0;
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i) > exploratoryPrice) {
                upExploratoryKey = keys.get(i);
                break;
            }
        }

        if (upExploratoryKey != 0 ) {
            AdController adController = priceInterstitialControllers.get(upExploratoryKey);
            if (adController != null) {
                adController.setExploratoryPriceMode(ExploratoryPriceMode.UP); // 默认触发向上竞价
                if (adController.isExploratoryPriceRequestDefault()) { // 竞价状态是否 默认状态
                    adController.load();
                } else if (adController.isExploratoryPriceRequestSuccess()) { // 竞价状态是否 竞价成功状态
                    adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);

                    tryUpExploratoryPriceRequest(upExploratoryKey);
                } else { // 竞价状态 请求失败或者竞价中
                    adController.isExploratoryPriceRequesting();
                }
            }

        }
    }

    /**
     * 进行第一次最低价的触发，用来触发整个竞价流程
     */
    private void tryFirstExploratoryPriceRequest() {
        // A saved best price starts the ladder at once, guarded by the start flag. Otherwise, if a
        // group-3 floor exists, the fallback task is scheduled for 10 seconds, and any load result
        // before then cancels it. With neither, the ladder waits for the first load callback.
        if (exploratoryPrice > 0 && !hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else if (firstExploratoryPrice > 0){
            mHandler.postDelayed(firstExploratoryPriceRequestMonitor, OUT_REQUEST_MONITOR);
        }
    }

    /**
     * 销毁广告控制器
     */
    public void close() {

    }

    /**
     * 获取其他已加载广告位的第二(竞)价
     *
     * @param mAdController
     * @param dauAdsAdapter
     */
    @Override
    public HashMap<String, Double> getOtherSecondPriceMap(AdController mAdController, DAUAdsAdapter dauAdsAdapter) {
        // Returns null only for a null controller. Otherwise the map always holds both keys, each
        // the maximum over all other loaded controllers, or 0 when none qualifies. For a normal
        // show only controllers whose bid succeeded count; for an advance show any loaded one
        // counts. The showing slot is matched by adzCode and skipped.
        if (mAdController == null) {
            return null;
        }
        boolean isOutAdvanceSow = mAdController.isOutAdvanceShowController();
        log( " getOtherSecondPriceMap isOutAdvanceShowController " + isOutAdvanceSow);

        double second_price_max = 0;
        double second_price_backup = 0;
        for (AdController adController : allInterstitialControllers.values()) {

            if (adController == null) {
                continue;
            }

            if (TextUtils.equals(mAdController.config.adzCode, adController.config.adzCode)) {
                log( " 展示广告位，跳过");
                continue;
            }

            if (!adController.isLoaded()) {
                log(" isLoaded false 不参与二价计算 " + adController.config.adzCode);
                continue;
            }

            if (isOutAdvanceSow == false && !adController.isExploratoryPriceRequestSuccess()) {
                log(" 展示广告位非提前展示 排除非成功状态广告位 " + adController.config.adzCode);
                continue;
            }

            HashMap<String, Double> priceMap = adController.getBestPrice(dauAdsAdapter);
            if (priceMap == null || priceMap.isEmpty()) {
                continue;
            }

            // Values are parsed with a fallback of 0. The two maxima are taken independently, so
            // they may come from different controllers.
            second_price_max = Math.max(second_price_max,
                    ConfigValueParser.getDouble(priceMap.get("second_price_max"), 0));
            second_price_backup = Math.max(second_price_backup,
                    ConfigValueParser.getDouble(priceMap.get("second_price_backup"), 0));
        }

        HashMap<String, Double> priceMap = new HashMap<>();
        priceMap.put("second_price_max", second_price_max);
        priceMap.put("second_price_backup", second_price_backup);

        return priceMap;
    }

    /**
     * 广告位加载状态是否成功
     *
     * @return true：加载广告成功
     */
    public boolean isLoaded() {
        // True as soon as any kept controller of any group is loaded; false when the map is empty.
        boolean isLoaded = false;
        for (ExploratoryInterstitialController exploratoryInterstitialController : allInterstitialControllers.values()) {
            if (exploratoryInterstitialController.isLoaded()) {
                isLoaded = true;
                break;
            }
        }
        return isLoaded;
    }

    /**
     * 广告位是否已进行初始化
     *
     * @return true：开始初始化
     */
    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * 开始广告请求
     */
    public void load() {
        // Set first so a later config reload knows to load newly added group-1 controllers.
        // Group-1 loads start before the ladder so their results can feed the first ladder price.
        isRequestAds = true;

        //开始无底价竞价流程
        startOutExploratoryPriceRequest();

        //开始平台竞价流程
        tryFirstExploratoryPriceRequest();
    }

    /**
     * 广告位展示关闭回调
     *
     * @param adController
     */
    @Override
    public void onAdClose(AdController adController) {
        // The ladder restarts from the saved best price only after a normal show, not after an
        // advance show. This restart does not check the start flag.
        if (adsManagerlistener != null) {
            adsManagerlistener.onCloseAd();
        }
        if (adController.isOutAdvanceShowController() == false) {
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }

    }

    /**
     * 加载失败回调
     *
     * @param s
     * @param adController
     */
    @Override
    public void onAdLoadFail(String s, AdController adController) {
        // Any load result cancels the pending 10-second fallback, because this callback may start
        // the ladder itself from the group-3 floor.
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);
        if (adsManagerlistener != null) {
            adsManagerlistener.onReceiveAdFailed(s);
        }

        ExploratoryPriceMode exploratoryMode = adController.getExploratoryPriceMode();

        // Example with floors 1, 2, 4, 8 and price 3. If tier 2 (DOWN) fails first,
        // downExploratoryPrice equals its floor and is cleared, and tier 1 is requested; when tier
        // 4 (UP_AND_DOWN) fails later, downExploratoryPrice is 0 and nothing more loads. If tier 4
        // fails first, it clears downExploratoryPrice and requests tier 1; when tier 2 then fails,
        // its retry flag is set and downExploratoryPrice is 0, so it returns early.
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
        } else {
            // A DOWN tier with its retry flag off, such as tier 1 reached by stepping down, always
            // steps further down from its own floor. At the lowest floor
            // tryDownExploratoryPriceRequest finds nothing and the descent ends.
            if (exploratoryMode == ExploratoryPriceMode.DOWN) {
                adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                if (adController.isCanStartRetryRequest()) {
                    if (downExploratoryPrice == 0) {
                        return;
                    }
                }

                if (downExploratoryPrice == adController.config.floorPrice) {
                    downExploratoryPrice = 0;
                }

                tryDownExploratoryPriceRequest(adController.config.floorPrice); // 降价请求
            } else if (exploratoryMode == ExploratoryPriceMode.UP_AND_DOWN) {
                adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT); // 向下请求价格

                if (downExploratoryPrice != 0) {
                    double temp = downExploratoryPrice;
                    downExploratoryPrice = 0;

                    tryDownExploratoryPriceRequest(temp);
                }
            }
        }
    }

    /**
     * 加载成功回调
     *
     * @param adController
     */
    @Override
    public void onAdLoadSuccess(AdController adController) {
        // The saved best price only rises here, and each rise is persisted. show() is where it can
        // be set lower.
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);
        if (adsManagerlistener != null) {
            adsManagerlistener.onReceiveAdSuccess();
        }

        double price = adController.getBestPrice();
        if (exploratoryPrice < price ) {
            setExploratoryPrice(price);
        }

        ExploratoryPriceMode exploratoryMode = adController.getExploratoryPriceMode();

        // The first result from any group starts the ladder from the updated best price. After
        // that, a DOWN tier that wins stops the descent, while an UP or UP_AND_DOWN tier that wins
        // keeps climbing from its own floor.
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else {
            if (exploratoryMode == ExploratoryPriceMode.DOWN) {
                adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            } else if (exploratoryMode == ExploratoryPriceMode.UP) {
                adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT); // 向上请求价格
                tryUpExploratoryPriceRequest(adController.config.floorPrice);
            } else if (exploratoryMode == ExploratoryPriceMode.UP_AND_DOWN) {
                adController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT); // 向上请求价格
                tryUpExploratoryPriceRequest(adController.config.floorPrice);
            }
        }
    }

    /**
     * 广告位点击回调
     */
    @Override
    public void onClickAd() {
        if (adsManagerlistener != null) {
            adsManagerlistener.onClickAd();
        }
    }

    /**
     * 广告位关闭回调
     */
    @Override
    public void onCloseAd() {

    }

    /**
     * 加载失败回调
     *
     * @param message
     */
    @Override
    public void onReceiveAdFailed(String message) {

    }

    /**
     * 加载成功回调
     */
    @Override
    public void onReceiveAdSuccess() {

    }

    /**
     * Before forwarding, every group-1 controller is told to report back to its platform,
     * whichever controller was shown.
     */
    @Override
    public void onShowAd() {
        reportExploratoryPricePlatformBack();
        if (adsManagerlistener != null) {
            adsManagerlistener.onShowAd();
        }
    }

    /**
     * 视频播放完成回调
     */
    @Override
    public void onVideoStateCallBack() {

    }


    /**
     * 广告位暂停
     */
    public void pause() {
        // Only controllers kept in the current all map are paused.
        for (ExploratoryInterstitialController exploratoryInterstitialController : allInterstitialControllers.values()) {
            exploratoryInterstitialController.pause();
        }
    }

    /**
     * Has an empty body; the list passed in is not used.
     */
    public void reSetConfig(List<DAUAdzBaseConfig> dauBannerConfigs) {

    }

    public void reSetExploratoryAdzConfigs(List<DAUInterstitialConfig> dauInterstitialConfigs) {

        // A null or empty list turns every known controller into a bare config with only type and
        // code, and clears all three maps. firstExploratoryPrice and the other fields are left as
        // they were.
        if (dauInterstitialConfigs == null || dauInterstitialConfigs.isEmpty()) {

            for(ExploratoryInterstitialController exploratoryInterstitialController : allInterstitialControllers.values()) {
                DAUAdzBaseConfig config = exploratoryInterstitialController.config;
                exploratoryInterstitialController.reSetConfig(new DAUInterstitialConfig(config.adzType,
                        config.adzCode));
            }

            outInterstitialControllers.clear();
            priceInterstitialControllers.clear();
            allInterstitialControllers.clear();

            return;
        }

        // New maps are filled in locals and swapped in at the end, so readers of the fields never
        // see half-filled maps.
        ConcurrentHashMap<String, ExploratoryInterstitialController> allInterstitialControllers = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, ExploratoryInterstitialController> outInterstitialControllers = new ConcurrentHashMap<>();
        ConcurrentSkipListMap<Double, ExploratoryInterstitialController> priceInterstitialControllers = new ConcurrentSkipListMap<>();

        double firstExploratoryPrice = 0;
        for (DAUInterstitialConfig dauInterstitialConfig : dauInterstitialConfigs) {
            ExploratoryInterstitialController exploratoryInterstitialController;

            // An existing controller with the same adzCode is reused and always gets the new
            // config, even when the slot is then skipped for having no platforms. Only new slots
            // that pass the check get a fresh controller.
            if (this.allInterstitialControllers.containsKey(dauInterstitialConfig.adzCode)) { // 存在已创建的缓存
                exploratoryInterstitialController = this.allInterstitialControllers.get(dauInterstitialConfig.adzCode);
                exploratoryInterstitialController.reSetConfig(dauInterstitialConfig);
                if (isCustomNoPlatConfig(dauInterstitialConfig)) {
                    continue;
                }
            } else {
                if (isCustomNoPlatConfig(dauInterstitialConfig)) {
                    continue;
                }
                exploratoryInterstitialController = new ExploratoryInterstitialController(dauInterstitialConfig, ctx,
                        this, this);
            }

            // Same grouping rules as in construction. A dropped group-2 duplicate also skips the
            // stop-flag reset and the put below.
            switch (dauInterstitialConfig.groupType) {
                case 1:
                    outInterstitialControllers.put(dauInterstitialConfig.adzCode, exploratoryInterstitialController);
                    break;
                case 2:
                    if (priceInterstitialControllers.containsKey(dauInterstitialConfig.floorPrice)) {
                        continue;
                    }
                    priceInterstitialControllers.put(dauInterstitialConfig.floorPrice, exploratoryInterstitialController);
                    break;
                case 3:
                    if (priceInterstitialControllers.containsKey(dauInterstitialConfig.floorPrice)) {
                        DAUAdzBaseConfig bannerConfig = priceInterstitialControllers.get(dauInterstitialConfig.floorPrice).config;
                        allInterstitialControllers.remove(bannerConfig.adzCode);
                    }
                    firstExploratoryPrice = dauInterstitialConfig.floorPrice;
                    priceInterstitialControllers.put(dauInterstitialConfig.floorPrice, exploratoryInterstitialController);
                    break;
            }
            exploratoryInterstitialController.setStopExploratory(false); // 取消停止竞价标识
            allInterstitialControllers.put(dauInterstitialConfig.adzCode, exploratoryInterstitialController);
        }

        // Runs over the old map. Every old controller loses the lowest-floor flag, which is set
        // again on the new lowest tier. Any controller not kept in the new map is reduced to a
        // bare type-and-code config.
        List<String> keys = new ArrayList<String>(this.allInterstitialControllers.keySet());
        for (String key : keys) {
            ExploratoryInterstitialController exploratoryInterstitialController = this.allInterstitialControllers.get(key);
            exploratoryInterstitialController.setMinimumExploratoryPriceGroup(false); // 取消最低价格竞价组标识
            if (!allInterstitialControllers.containsKey(key)) {
                DAUAdzBaseConfig config = exploratoryInterstitialController.config;
                exploratoryInterstitialController.reSetConfig(new DAUInterstitialConfig(config.adzType, config.adzCode));
            }
        }

        // Fields are replaced only now, because the loop above still reads the old
        // this.allInterstitialControllers.
        this.dauInterstitialConfigs = dauInterstitialConfigs;
        this.outInterstitialControllers = outInterstitialControllers;
        this.priceInterstitialControllers = priceInterstitialControllers;
        this.allInterstitialControllers = allInterstitialControllers;
        this.firstExploratoryPrice = firstExploratoryPrice;

        setMinimumExploratoryPriceGroup();
        // Once load() has run, group-1 controllers that have not requested yet are loaded now.
        // Price tiers are not loaded here.
        if (isRequestAds) {
            for (ExploratoryInterstitialController adController : outInterstitialControllers.values()) {
                if (!adController.isRequestAds()) {
                    adController.load();
                }
            }
        }
    }

    /**
     * 广告位恢复
     */
    public void resume() {
        for (ExploratoryInterstitialController exploratoryInterstitialController : allInterstitialControllers.values()) {
            exploratoryInterstitialController.resume();
        }
    }

    /**
     * 设置竞价流程价格
     */
    public void setExploratoryPrice(double price) {
        // Persisted as a float, so the value read back in the constructor may lose double
        // precision.
        this.exploratoryPrice = price;
        AppUtil.setSpFloat(EXPLORATORY_PRICE_SAVA_KEY, ConfigValueParser.getFloat(exploratoryPrice, 0F));
    }

    /**
     * 广告展示
     */
    public void show() {
        //上报外显广告位的竞价请求
        reportExploratoryPriceRequest();

        // Each controller first refreshes its bid status. Then the highest nonzero-priced one that
        // is both loaded and in bid-success state is chosen; on equal prices the first one met
        // wins, because the compare is strict. Example: winners at 3.0 and 5.0 give 5.0.
        double maxExploratoryPrice = 0;
        AdController tempAdController = null;
        for (ExploratoryInterstitialController adController : allInterstitialControllers.values()) {
            adController.checkExploratoryPriceBidStatus();
            if (adController.isExploratoryPriceRequestSuccess() && adController.isLoaded()) {
                Double original_price = adController.getBestPrice();
                if (original_price == 0) {
                    continue;
                }

                if (tempAdController == null) {
                    tempAdController = adController;
                    maxExploratoryPrice = original_price;
                } else if (maxExploratoryPrice < original_price) {
                    tempAdController = adController;
                    maxExploratoryPrice = original_price;
                }
            }
        }

        // The shown price becomes the saved best price even if it is lower than before. The
        // controller is flagged as a normal show so onAdClose restarts the ladder, and its request
        // status goes back to DEFAULT so a later round can load it again.
        if (tempAdController != null) {
            setExploratoryPrice(maxExploratoryPrice);
            tempAdController.setOutAdvanceShowController(false);
            tempAdController.setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
            tempAdController.show();
        } else {
            tryAdvanceShowController();
        }
    }

    /**
     * 提前展示广告
     */
    private void tryAdvanceShowController() {
        // Fallback used when no bid has succeeded. It picks the highest nonzero-priced loaded
        // controller regardless of bid state, marks it as an advance show, and leaves the saved
        // price unchanged. Nothing is shown when no loaded controller has a price.
        double maxExploratoryPrice = 0;
        AdController tempAdController = null;
        for (AdController adController : allInterstitialControllers.values()) {
            if (!adController.isLoaded()) {
                continue;
            }
            Double original_price = adController.getBestPrice();
            if (original_price == 0) {
                continue;
            }

            if (tempAdController == null) {
                tempAdController = adController;
                maxExploratoryPrice = original_price;
            } else if (maxExploratoryPrice < original_price) {
                tempAdController = adController;
                maxExploratoryPrice = original_price;
            }
        }

        if (tempAdController != null) {
            tempAdController.setOutAdvanceShowController(true);
            tempAdController.exploratoryAdvanceShow();
        }

    }


    /**
     * 上报外显广告位的竞价请求
     */
    private void reportExploratoryPriceRequest() {
        // Called at the start of show(), before any controller is chosen, and only for group-1
        // controllers.
        for (ExploratoryInterstitialController exploratoryController : outInterstitialControllers.values()) {
            exploratoryController.reportExploratoryPlatformRequest();
        }
    }

    /**
     * Has an empty body, so the diagnostic messages passed to it are dropped.
     */
    private void log(String string) {
    }

    /**
     * 通知平台回调
     */
    private void reportExploratoryPricePlatformBack() {
        // Called from onShowAd, only for group-1 controllers.
        for (ExploratoryInterstitialController exploratoryController : outInterstitialControllers.values()) {
            exploratoryController.reportPlatformBack();
        }
    }
}
