/*
 * Coordinates a set of exploratory video ad slots, each an ExploratoryVideoController, to find the
 * highest floor price at which a video ad still fills. Configs are split into an outside group,
 * which is loaded as soon as load() is called, and a price ladder keyed and sorted by floor price.
 * The best price seen is kept in shared preferences and picks the rung above and the rung below at
 * the start of each round. The manager is the listener of every controller, so their load success
 * and failure callbacks drive the ladder up or down, while show() and getOtherSecondPriceMap()
 * read the loaded slots to choose the winner and its second price. Delayed steps run through a
 * main-looper Handler, and reSetExploratoryAdzConfigs rebuilds all three maps and swaps them in.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.AdConfigParser;
import com.jh.listenser.DAUExploratoryAdListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AppUtil;
import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 侦测视频广告管理类
 */
public class VideoExploratoryControllerManager implements DAUVideoListener, DAUExploratoryAdListener {

    private String TAG = "DAUVideoExploratoryControllerManager";

    /**
     * Shared-preferences key; the price is stored as a float so it survives restarts, and the
     * constructor reads it back.
     */
    private final String EXPLORATORY_PRICE_SAVA_KEY = "EXPLORATORY_PRICE_SAVA_KEY_VIDEO";//保存key

    /**
     * Used only by the first-request monitor; every success or failure callback cancels that
     * monitor before it fires.
     */
    private final long OUT_REQUEST_MONITOR = 10 * 1000; // 初始阶梯监听时间 10 s
    /**
     * 用户未进行操作，自动发起的视频广告默认侦测池
     * 目标：每次自动加载前获取上次版本视频侦测地价
     */
    private double exploratoryPrice = 0;
    /**
     * 当前试探性请求下侦测地价
     */
    private double downExploratoryPrice = 0;
    /**
     * 用户未进行操作，是否已经发起首次请求
     */
    private volatile boolean hasStartExploratoryPriceRequest = false;
    /**
     * 全部广告位
     */
    private volatile ConcurrentHashMap<String, ExploratoryVideoController> allVideoControllers = new ConcurrentHashMap<String, ExploratoryVideoController>();
    /**
     * 分组：外部侦测
     */
    private volatile ConcurrentHashMap<String, ExploratoryVideoController> outVideoControllers = new ConcurrentHashMap<String, ExploratoryVideoController>();
    /**
     * 分组：自展示侦测
     */
    private volatile ConcurrentSkipListMap<Double, ExploratoryVideoController> priceVideoControllers = new ConcurrentSkipListMap<Double, ExploratoryVideoController>();
    /**
     * 初始首个广告位地价，如果有，设置为监听
     */
    private double firstExploratoryPrice = 0;

    /**
     * Receives the manager-level video callbacks that this class forwards from its controllers.
     */
    private DAUVideoListener adsManagerlistener;

    /**
     * Read by createVideoController; reSetExploratoryAdzConfigs replaces it with the new list.
     */
    private List<DAUVideoConfig> dauVideoConfigs;

    /**
     * Main-looper handler, so the 3 s up-rung step and the 10 s monitor run on the UI thread, and
     * removeCallbacks on it can cancel the monitor.
     */
    private Handler mHandler = null;
    private Context ctx;

    /**
     * Set by load() and never cleared here; reSetExploratoryAdzConfigs uses it to load outside
     * slots that were added after load() was called.
     */
    private volatile boolean isRequestAds = false;

    public VideoExploratoryControllerManager(List<DAUVideoConfig> videoConfigs, Context ctx, DAUVideoListener adsManagerlistener) {
        this.dauVideoConfigs = videoConfigs;
        this.adsManagerlistener = adsManagerlistener;
        this.ctx = ctx;

        // Zero means no earlier price was saved, which makes tryFirstExploratoryPriceRequest fall
        // back to the 10 s monitor instead of starting a round.
        exploratoryPrice = AppUtil.getSpFloat(EXPLORATORY_PRICE_SAVA_KEY, (float) 0);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        // Controllers are built at once, but none of them loads until load() is called.
        createVideoController();
    }

    /**
     * 构建所有广告位
     */
    private void createVideoController() {
        for (DAUVideoConfig videoConfig : dauVideoConfigs) {
            ExploratoryVideoController videoController = new ExploratoryVideoController(videoConfig,
                    ctx,
                    this,
                    this);
            // Type 1 goes to the outside map keyed by adzCode, while types 2 and 3 share the
            // ladder keyed by floorPrice. Any other value lands only in allVideoControllers.
            int groupType = videoConfig.groupType;
            if (groupType == 1) {
                //构建 外部侦测组
                outVideoControllers.put(videoConfig.adzCode, videoController);
            } else if (groupType == 2) {
                //构建 自展示侦测组
                if (priceVideoControllers.containsKey(videoConfig.floorPrice)) {
                    // A later type-2 slot whose floor is already on the ladder is dropped
                    // entirely, not even added to allVideoControllers, so the first slot
                    // configured keeps that rung.
                    continue;
                }
                priceVideoControllers.put(videoConfig.floorPrice, videoController);
            } else if (groupType == 3) {
                //构建 最低侦测价格组
                if (priceVideoControllers.containsKey(videoConfig.floorPrice)) {//有相同底价的情况，会覆盖，要移出这个重复广告位
                    //被覆盖的广告位对象
                    ExploratoryVideoController oldVideoController = priceVideoControllers.get(videoConfig.floorPrice);
                    // A type-3 slot instead replaces the rung, and the displaced controller is
                    // removed from allVideoControllers so it stops taking part in show() and
                    // pricing. Example: type 2 at 1.0 with code A, then type 3 at 1.0 with code B,
                    // leaves only B.
                    allVideoControllers.remove(oldVideoController.config.adzCode);
                }

                // With several type-3 configs the last one's floor wins; this is the price the
                // first round uses when it is started by the monitor or by a first load failure.
                firstExploratoryPrice = videoConfig.floorPrice;
                priceVideoControllers.put(videoConfig.floorPrice, videoController);
            }

            allVideoControllers.put(videoConfig.adzCode, videoController);
        }

        // Runs after the loop because only then is the lowest key known.
        setMinimumExploratoryPriceGroup();
    }

    /**
     * 自定义，没配置平台
     *
     * @param adzConfig
     * @return true 该广告位不存在、不是自定义联合类型，或者没配置平台
     */
    private boolean isCustomNoPlatConfig(DAUAdzBaseConfig adzConfig) {
        // True means the config gets no slot. Non-custom union types also return true, so
        // reSetExploratoryAdzConfigs keeps only custom configs that list at least one platform.
        if (adzConfig == null) {
            return true;
        } else {
            if (adzConfig.adzUnionType != AdConfigParser.CUSTOM_ADZ_UNION_TYPE) {
                return true;
            } else {
                //联合竞价，没配平台从新建广告位
                if (adzConfig.bidPlatVirIds.isEmpty()
                        && adzConfig.adPlatDistribConfigs.isEmpty()
                        && adzConfig.outAdPlatDistribConfigs.isEmpty()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private void log(String value) {
    }

    /**
     * 设置所有广告位默认侦测状态
     */
    private void setAllDefaultExploratoryPriceStatus() {
        // Cleared so the caller can recompute it; onAdLoadFail reads zero as "no downward rung
        // pending".
        downExploratoryPrice = 0;
        String adzCodes = "";
        for (ExploratoryVideoController videoController : allVideoControllers.values()) {
            // Every slot, outside group included, drops back to DEFAULT so stale UP or DOWN modes
            // from an earlier round cannot steer the next success or failure callback.
            videoController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // Ladder slots also lose retry permission and their try counter; the new round then
            // turns retry back on only for the two rungs it picks.
            if (videoController.config.groupType != 1) {
                adzCodes = adzCodes + videoController.config.adzCode + " ";
                videoController.setCanStartRetryRequest(false);
                videoController.resetCurrentTryTimes();
            }
        }
    }

    /**
     * 设置 最低侦测地价 组标识
     */
    private void setMinimumExploratoryPriceGroup() {
        // Skip-list keys iterate in ascending order, so index 0 is the lowest floor, and that
        // controller is flagged as the minimum group.
        List<Double> prices = new ArrayList<>(priceVideoControllers.keySet());
        if (!prices.isEmpty()) {
            if (priceVideoControllers.get(prices.get(0)) != null) {
                priceVideoControllers.get(prices.get(0)).setMinimumExploratoryPriceGroup(true);
            }
        }
    }

    /**
     * 开始外部侦测价格请求：如果符合类型
     * 注：程序初始化完成到广告请求之前执行一次。
     */
    private void startOutExploratoryPriceRequest() {
        // Outside slots ignore the ladder and are all loaded together.
        for (ExploratoryVideoController videoController : outVideoControllers.values()) {
            videoController.load();
        }
    }

    /**
     * 尝试点展示侦测价格最高的控制器
     */
    private void tryAdvanceShowController() {
        // Zero means no candidate yet, and slots whose best price is zero never win.
        double bestPrice = 0;
        ExploratoryVideoController showVideoController = null;
        for (ExploratoryVideoController videoController : allVideoControllers.values()) {
            if (videoController.isLoaded()) {
                Double curbestPrice = videoController.getBestPrice();
                if (curbestPrice == 0) {
                    continue;
                }
                if (bestPrice == 0) {
                    bestPrice = curbestPrice;
                    showVideoController = videoController;
                    continue;
                }
                // The strict comparison keeps the first slot met on a tie, and ConcurrentHashMap
                // iteration order decides which slot that is.
                if (curbestPrice > bestPrice) {
                    bestPrice = curbestPrice;
                    showVideoController = videoController;
                }
            }
        }
        if (showVideoController != null) {
            //标识提前展示
            showVideoController.setOutAdvanceShowController(true);
            showVideoController.exploratoryAdvanceShow();
        }
    }

    /**
     * 按侦测地价尝试向上、向下进行广告位侦测请求
     *
     * @param exploratoryPrice
     */
    private void tryDefaultExploratoryPriceRequest(double exploratoryPrice) {

        List<Double> prices = new ArrayList<>(priceVideoControllers.keySet());
        // Nothing happens with no saved price, an empty ladder, or a price below the lowest floor.
        // In the last case there is no rung below the price to probe.
        if (exploratoryPrice == 0 || prices.isEmpty() || exploratoryPrice < prices.get(0)) {
            return;
        }

        double upPrice = 0;
        //向下第二个广告位地价，决定向上广告位是否同时向下
        double secondDownPrice = 0;


        // Resets modes before picking new rungs, so only the rungs chosen below carry a direction.
        setAllDefaultExploratoryPriceStatus();

        int pos = 0, size = prices.size();
        // Finds the first floor strictly above the price (up), the floor just below it (down) and
        // the one below that (secondDownPrice). Example: with floors 1, 2, 5, 10, a price of 3
        // gives up 5, down 2 and second 1, and a price of 2 gives the same result because an equal
        // floor counts as below. The earlier guard means a found up rung always has pos of at
        // least 1, so a down rung is always set with it.
        for (; pos < size; pos++) {
            double price = prices.get(pos);
            if (price <= exploratoryPrice) {
                continue;
            } else {
                upPrice = prices.get(pos);
                //向下的广告位
                if ((pos - 1) >= 0) {
                    downExploratoryPrice = prices.get(pos - 1);
                }
                if ((pos - 2) >= 0) {
                    secondDownPrice = prices.get(pos - 2);
                }
                break;
            }
        }

        //如果大于所有广告位地价，向下广告位为所有广告位中最大地价。
        if (upPrice == 0) {
            // With a price of 12 and floors 1, 2, 5, 10 there is no rung above, so only the top
            // floor, 10, is probed downward.
            if (size >= 1) {
                downExploratoryPrice = prices.get(size - 1);
            }
        }

        // The down rung gets DOWN mode with retry on. It loads only if its request status is still
        // DEFAULT; if it has already succeeded it is put back to DEFAULT and the downward search
        // goes no further.
        if (downExploratoryPrice > 0) {
            ExploratoryVideoController videoController = priceVideoControllers.get(downExploratoryPrice);
            if (videoController != null) {
                videoController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                videoController.setCanStartRetryRequest(true);
                if (videoController.isExploratoryPriceRequestDefault()) {
                    videoController.load();
                } else if (videoController.isExploratoryPriceRequestSuccess()) {
                    videoController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                }
            }
        }

        if (upPrice > 0) {
            double upPriceValue = upPrice;
            ExploratoryVideoController finalUpMinimizeVideoController = priceVideoControllers.get(upPrice);
            if (finalUpMinimizeVideoController != null) {
                finalUpMinimizeVideoController.setCanStartRetryRequest(true);
                // With no second rung below, the up rung is plain UP. Otherwise it is UP_AND_DOWN,
                // and if it fails the downward search restarts from the pending down rung.
                if (secondDownPrice == 0) {
                    finalUpMinimizeVideoController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                } else {
                    finalUpMinimizeVideoController.setExploratoryPriceMode(ExploratoryPriceMode.UP_AND_DOWN);
                }

                // The up rung waits 3 s, giving the down rung time to answer first.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A callback or a new round may have reset the mode in the meantime, in
                        // which case this delayed step is dropped.
                        if (finalUpMinimizeVideoController.getExploratoryPriceMode() == ExploratoryPriceMode.DEFAULT) {
                            return;
                        }

                        if (finalUpMinimizeVideoController.isExploratoryPriceRequestDefault()) {
                            finalUpMinimizeVideoController.load();
                        } else if (finalUpMinimizeVideoController.isExploratoryPriceRequestSuccess()) {
                            // This rung has already filled at its floor, so the search moves
                            // straight on to the next higher rung.
                            finalUpMinimizeVideoController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                            //再次判断请求向上广告位
                            tryUpExploratoryPriceRequest(upPriceValue);
                        } else if (finalUpMinimizeVideoController.isExploratoryPriceRequesting()) {

                        }
                    }
                }, 3 * 1000);

            }
        }
    }

    /**
     * 尝试向下进行广告位侦测请求
     *
     * @param beginExploratoryPrice
     */
    private void tryDownExploratoryPriceRequest(double beginExploratoryPrice) {
        double calculateExploratoryPrice = 0;
        List<Double> prices = new ArrayList<>(priceVideoControllers.keySet());

        // Scans from the highest floor downward for the first floor strictly below the start.
        // Example: with floors 1, 2, 5, a start of 5 picks 2, and a start of 1 finds nothing, so
        // the search ends at the bottom.
        int pos = prices.size() - 1;
        for (; pos >= 0; pos--) {
            double price = prices.get(pos);
            if (price >= beginExploratoryPrice) {
                continue;
            } else {
                calculateExploratoryPrice = prices.get(pos);
                break;
            }
        }

        // A found floor of exactly zero is treated the same as no floor found.
        if (calculateExploratoryPrice != 0) {
            ExploratoryVideoController videoController = priceVideoControllers.get(calculateExploratoryPrice);
            if (videoController != null) {
                // Unlike the opening round, this step does not change retry permission.
                videoController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                if (videoController.isExploratoryPriceRequestDefault()) {
                    videoController.load();
                } else if (videoController.isExploratoryPriceRequestSuccess()) {
                    videoController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                } else if (videoController.isExploratoryPriceRequesting()) {

                }
            }
        }
    }

    /**
     * 尝试进行首次广告位侦测请求
     */
    private void tryFirstExploratoryPriceRequest() {
        // Only the first call with a saved price starts a round. A later load() call, or a saved
        // price of zero, takes the else branch, and the monitor posted there does nothing once
        // hasStartExploratoryPriceRequest is set.
        if (exploratoryPrice > 0 && !hasStartExploratoryPriceRequest) {
            //之前保存过地价,并且首次没有请求地价广告位
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else {
            //启动监听：10s没有一次首定向请求
            if (firstExploratoryPrice > 0) {
                // Without a saved price, the round waits up to 10 s for any slot's load result; if
                // a result arrives first, it cancels this monitor and starts the round itself.
                mHandler.postDelayed(firstExploratoryPriceRequestMonitor, OUT_REQUEST_MONITOR);
            }
        }
    }

    /**
     * 尝试向上进行广告位侦测请求
     * 当前最低地广告位地价大于正在请求地价,需要再次请求。
     *
     * @param beginExploratoryPrice
     */
    private void tryUpExploratoryPriceRequest(double beginExploratoryPrice) {
        double calculateExploratoryPrice = 0;
        List<Double> prices = new ArrayList<>(priceVideoControllers.keySet());

        int pos = 0, size = prices.size();
        // Finds the lowest floor strictly above the start; with floors 1, 2, 5 and a start of 2
        // that floor is 5.
        for (; pos < size; pos++) {
            double price = prices.get(pos);
            if (price <= beginExploratoryPrice) {
                continue;
            } else {
                calculateExploratoryPrice = prices.get(pos);
                break;
            }
        }

        if (calculateExploratoryPrice != 0) {
            ExploratoryVideoController videoController = priceVideoControllers.get(calculateExploratoryPrice);
            if (videoController != null) {
                videoController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                if (videoController.isExploratoryPriceRequestDefault()) {
                    videoController.load();
                } else if (videoController.isExploratoryPriceRequestSuccess()) {
                    // A rung that has already succeeded is skipped by recursing from its floor.
                    // Each call starts strictly higher, so the recursion depth is bounded by the
                    // number of rungs.
                    videoController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                    //再次判断请求向上广告位
                    tryUpExploratoryPriceRequest(calculateExploratoryPrice);

                } else if (videoController.isExploratoryPriceRequesting()) {

                }
            }
        }
    }

    public void close() {

    }

    /**
     * 获取次次价格
     * <p>
     * 1.请求组平台价格中除了竞败但最高以外的价格
     * 注：可能没有请求价格，因为是并行请求，因此第一个请求成功,立即展示,并且未请求下一个
     * 请求组：  全部组
     * second_price_max
     * <p>
     * 2.外部请求组，最高价三方ssp平台地价
     * second_price_backup
     *
     * @param exploratoryVideoController 返回当前adzCode，自己价格不能做为次次价格
     * @param adsAdapter                 用来获取自己价格，与全局比较的地价不能包含自己
     * @return
     */
    @Override
    public HashMap<String, Double> getOtherSecondPriceMap(AdController exploratoryVideoController, DAUAdsAdapter adsAdapter) {
        // A null controller gives a null map rather than zeros.
        if (exploratoryVideoController == null) {
            return null;
        }

        // Both maxima start at zero, so the returned map holds zeros when no other slot qualifies.
        double otherSecondPriceMax = 0;
        double thirdSecondPriceBackup = 0;
        boolean isOutAdvanceShowController = exploratoryVideoController.isOutAdvanceShowController();
        log(" getOtherSecondPriceMap isOutAdvanceShowController " + isOutAdvanceShowController);

        for (AdController videoController : allVideoControllers.values()) {
            if (videoController == null) {
                continue;
            }
            //展示的广告位自身不参与计算
            if ((TextUtils.equals(exploratoryVideoController.config.adzCode, videoController.config.adzCode))) {
                log(" 展示广告位，跳过");
                continue;
            }

            if (!videoController.isLoaded()) {
                log(" isLoaded false 不参与二价计算 " + videoController.config.adzCode);
                continue;
            }

            // For a normal show only slots in success status count; for an advance show every
            // loaded slot counts.
            if (!(isOutAdvanceShowController || videoController.isExploratoryPriceRequestSuccess())) {
                //自动展示广告位，如果没有，排除非成功状态广告位
                log(" 展示广告位非提前展示 排除非成功状态广告位 " + videoController.config.adzCode);
                continue;
            }

            //获取广告位二价
            HashMap<String, Double> videoControllerSecondPriceMap = videoController.getBestPrice(adsAdapter);
            // A slot with a missing or empty map adds nothing to either maximum.
            if (videoControllerSecondPriceMap == null || videoControllerSecondPriceMap.isEmpty()) {
                continue;
            }

            //1.自展示请求组：最高竞败价格 first_price 做为竞胜广告位次次价格
            //不是外部侦测请求组，最后组存留
            double secondPriceMax = ConfigValueParser.getDouble(videoControllerSecondPriceMap.get("second_price_max"), 0d);
            // Each key takes its maximum separately, so the two results may come from different
            // slots. Example: slot A gives 3.0 and 1.0 and slot B gives 2.0 and 4.0, so the result
            // is 3.0 and 4.0.
            otherSecondPriceMax = Math.max(otherSecondPriceMax, secondPriceMax);

            //2.外部侦测请求组，最高ssp平台地价
            double secondPriceBackup = ConfigValueParser.getDouble(videoControllerSecondPriceMap.get("second_price_backup"), 0d);
            thirdSecondPriceBackup = Math.max(thirdSecondPriceBackup, secondPriceBackup);

        }

        HashMap<String, Double> exploratoryPriceMap = new HashMap<String, Double>();
        exploratoryPriceMap.put("second_price_max", otherSecondPriceMax);
        exploratoryPriceMap.put("second_price_backup", thirdSecondPriceBackup);
        return exploratoryPriceMap;
    }

    public boolean isLoaded() {
        // True if any slot has an ad ready, outside group included.
        for (ExploratoryVideoController videoController : allVideoControllers.values()) {
            if (videoController.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    public void load() {
        // Outside slots load first, then the ladder starts either from the saved price or from the
        // monitor.
        isRequestAds = true;
        startOutExploratoryPriceRequest();
        tryFirstExploratoryPriceRequest();
    }

    /**
     * After a normal show closes, a new round starts from exploratoryPrice, which show() has just
     * set to the shown slot's price. After an advance show no new round is started.
     */
    @Override
    public void onAdClose(AdController adapter) {
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoAdClosed();
        }
        //广告位展示或者提前展示关闭之后，说明不用再监听定向请求
        if (!adapter.isOutAdvanceShowController()) {
            //常规重新发起自动请求
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }
    }

    @Override
    public void onAdLoadFail(String msg, AdController adapter) {
        // Any load result, success or failure, cancels the pending 10 s monitor; removing a
        // runnable that is not posted does nothing.
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);

        ExploratoryPriceMode priceMode = adapter.getExploratoryPriceMode();
        // The very first result, even a failure, opens the first round at firstExploratoryPrice,
        // the type-3 floor.
        if (!hasStartExploratoryPriceRequest) {
            //第一次进行定向请求
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
        } else if (priceMode == ExploratoryPriceMode.DOWN) {
            // A failed down rung returns to DEFAULT and the search steps one floor lower.
            adapter.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            //正在尝试提前展示侦测，不走后续
            if (adapter.isCanStartRetryRequest()) {
                // A rung with retry on stops here once the pending down price has been cleared, so
                // it does not keep walking downward.
                if (this.downExploratoryPrice == 0) {
                    return;
                }
            }
            //之前请求广告位等于当前请求失败的广告位，清除
            if (this.downExploratoryPrice == adapter.config.floorPrice) {
                this.downExploratoryPrice = 0;
            }
            tryDownExploratoryPriceRequest(adapter.config.floorPrice);
        } else if (priceMode == ExploratoryPriceMode.UP_AND_DOWN) {
            // A failed UP_AND_DOWN rung restarts the downward search from the pending down price,
            // which is cleared first so it is used only once. A failed plain UP rung simply ends
            // the upward search.
            adapter.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            //上下同时请求，重新计算下限


            if (downExploratoryPrice != 0) {
                double canCalCulMinPrice = downExploratoryPrice;
                downExploratoryPrice = 0;
                tryDownExploratoryPriceRequest(canCalCulMinPrice);
            }
        }
    }

    @Override
    public void onAdLoadSuccess(AdController adapter) {
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);

        // The saved price only rises on this path: a success at 5.0 over a saved 3.0 stores 5.0,
        // while a success at 2.0 leaves 3.0 in place.
        double hasExploratoryPrice = adapter.getBestPrice();
        if (exploratoryPrice < hasExploratoryPrice) {
            setExploratoryPrice(hasExploratoryPrice);
        }

        ExploratoryPriceMode priceMode = adapter.getExploratoryPriceMode();
        // Unlike the failure path, the first round here starts from exploratoryPrice, which the
        // step above may just have raised to this slot's price.
        if (!hasStartExploratoryPriceRequest) {
            //第一次进行定向请求
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else if (priceMode == ExploratoryPriceMode.DOWN) {
            // A filled down rung ends the downward search.
            adapter.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
        } else if (priceMode == ExploratoryPriceMode.UP) {
            // A filled up rung keeps climbing from its own floor.
            adapter.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(adapter.config.floorPrice);
        } else if (priceMode == ExploratoryPriceMode.UP_AND_DOWN) {// 上下同时请求，只需要继续向上请求
            adapter.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(adapter.config.floorPrice);
        }
    }

    @Override
    public void onVideoAdClick() {
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoAdClick();
        }
    }

    /**
     * Per-slot closed, failed and loaded events are not forwarded. Closing is reported through
     * onAdClose and readiness through setVideoStateCallBack.
     */
    @Override
    public void onVideoAdClosed() {

    }

    @Override
    public void onVideoAdFailedToLoad(String errorCode) {

    }

    @Override
    public void onVideoAdLoaded() {

    }

    @Override
    public void onVideoCompleted() {
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoCompleted();
        }
    }

    @Override
    public void onVideoRewarded(String s) {
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoRewarded(s);
        }
    }

    @Override
    public void onVideoStarted() {
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoStarted();
        }
    }

    @Override
    public void onVideoStateCallBack() {
        // Any controller's state callback triggers a readiness report for the whole manager.
        setVideoStateCallBack();
    }

    /**
     * Pause and resume reach every slot, outside group included.
     */
    public void pause() {
        for (ExploratoryVideoController videoController : allVideoControllers.values()) {
            videoController.pause();
        }

    }

    /**
     * 重新设置广告配置
     *
     * @param exploratoryAdzConfigs
     */
    public void reSetExploratoryAdzConfigs(List<DAUVideoConfig> exploratoryAdzConfigs) {
        // For a null or empty list, each slot gets a bare config keeping only its type and code,
        // and all three maps are emptied, so later calls find no slots.
        if (exploratoryAdzConfigs == null || exploratoryAdzConfigs.isEmpty()) {
            //清除信息
            for (ExploratoryVideoController videoController : allVideoControllers.values()) {
                videoController.reSetConfig(new DAUVideoConfig(videoController.config.adzType, videoController.config.adzCode));
            }
            outVideoControllers.clear();
            priceVideoControllers.clear();
            allVideoControllers.clear();
            return;
        }

        // The new maps are built separately and assigned over the old fields at the end.
        ConcurrentHashMap<String, ExploratoryVideoController> currentAllVideoControllers = new ConcurrentHashMap<String, ExploratoryVideoController>();
        ConcurrentHashMap<String, ExploratoryVideoController> currentOutVideoControllers = new ConcurrentHashMap<String, ExploratoryVideoController>();
        ConcurrentSkipListMap<Double, ExploratoryVideoController> currentPriceVideoControllers = new ConcurrentSkipListMap<Double, ExploratoryVideoController>();
        double currentFirstExploratoryPrice = 0;

        for (DAUVideoConfig videoConfig : exploratoryAdzConfigs) {
            ExploratoryVideoController videoController = null;
            // Existing controllers keep their state and receive the new config first. If that
            // config is then rejected, the pass over old codes below resets it to a bare config.
            if (allVideoControllers.containsKey(videoConfig.adzCode)) {
                videoController = allVideoControllers.get(videoConfig.adzCode);
                videoController.reSetConfig(videoConfig);
                if (isCustomNoPlatConfig(videoConfig)) {
                    continue;
                }
            } else {
                // A new controller is created only for a code the filter accepts.
                if (isCustomNoPlatConfig(videoConfig)) {
                    continue;
                }
                videoController = new ExploratoryVideoController(videoConfig,
                        ctx,
                        this,
                        this);
            }
            int groupType = videoConfig.groupType;
            // Same grouping and duplicate-floor rules as createVideoController, applied to the new
            // maps.
            if (groupType == 1) {
                //构建 外部侦测组
                currentOutVideoControllers.put(videoConfig.adzCode, videoController);
            } else if (groupType == 2) {
                //构建 自展示侦测组
                if (currentPriceVideoControllers.containsKey(videoConfig.floorPrice)) {
                    continue;
                }
                currentPriceVideoControllers.put(videoConfig.floorPrice, videoController);
            } else if (groupType == 3) {
                //构建 最低侦测价格组

                if (currentPriceVideoControllers.containsKey(videoConfig.floorPrice)) {//有相同底价的情况，会覆盖，要移出这个重复广告位
                    //被覆盖的广告位对象
                    ExploratoryVideoController oldVideoController = currentPriceVideoControllers.get(videoConfig.floorPrice);
                    currentAllVideoControllers.remove(oldVideoController.config.adzCode);
                }
                currentFirstExploratoryPrice = videoConfig.floorPrice;
                currentPriceVideoControllers.put(videoConfig.floorPrice, videoController);
            }

            // Every accepted slot is marked to keep exploring.
            videoController.setStopExploratory(false);
            currentAllVideoControllers.put(videoConfig.adzCode, videoController);
        }

        // The old codes are copied to a list because allVideoControllers is replaced below.
        List<String> currentActivityAdzCodes = new ArrayList<>(allVideoControllers.keySet());
        for (String currentActivityAdzCode : currentActivityAdzCodes) {
            //老控制器如果没有更新，重置所有状态；有更新的后续状态会更新
            ExploratoryVideoController oldVideoController = allVideoControllers.get(currentActivityAdzCode);
            // Every old slot loses the minimum flag; the lowest new rung gets it back after the
            // swap.
            oldVideoController.setMinimumExploratoryPriceGroup(false);
            if (!currentAllVideoControllers.containsKey(currentActivityAdzCode)) {
                // Slots absent from the new set fall back to a bare config.
                oldVideoController.reSetConfig(new DAUVideoConfig(oldVideoController.config.adzType, oldVideoController.config.adzCode));
            }
        }

        this.dauVideoConfigs = exploratoryAdzConfigs;
        outVideoControllers = currentOutVideoControllers;
        priceVideoControllers = currentPriceVideoControllers;
        allVideoControllers = currentAllVideoControllers;
        // Becomes 0 when the new list has no type-3 config, which disables the 10 s monitor on a
        // later load().
        firstExploratoryPrice = currentFirstExploratoryPrice;

        setMinimumExploratoryPriceGroup();

        //队列广告位没有请求，现在需要请求
        if (isRequestAds) {
            // If load() has already run, outside slots that have not requested yet are loaded now;
            // the ladder itself is not restarted here.
            for (ExploratoryVideoController videoController : currentOutVideoControllers.values()) {
                if (!videoController.isRequestAds()) {
                    videoController.load();
                }
            }
        }
    }

    /**
     * These report calls reach only the outside group.
     */
    public void reportVideoBack() {
        for (ExploratoryVideoController videoController : outVideoControllers.values()) {
            videoController.reportVideoBack();
        }
    }

    public void reportVideoClick() {
        for (ExploratoryVideoController videoController : outVideoControllers.values()) {
            videoController.reportVideoClick();
        }
    }

    public void reportVideoRequest() {
        for (ExploratoryVideoController videoController : outVideoControllers.values()) {
            videoController.reportVideoRequest();
        }
    }

    public void resume() {
        for (ExploratoryVideoController videoController : allVideoControllers.values()) {
            videoController.resume();
        }
    }

    public void setExploratoryPrice(double exploratoryPrice) {
        // The field keeps the double while preferences store a float, so the value read back after
        // a restart may lose precision.
        this.exploratoryPrice = exploratoryPrice;
        AppUtil.setSpFloat(EXPLORATORY_PRICE_SAVA_KEY, ConfigValueParser.getFloat(exploratoryPrice, 0.0F));
    }

    public void setVideoStateCallBack() {
        // Readiness is reported only once DAUAdzManager says video exploration has begun.
        if (!DAUAdzManager.getInstance().isBeginVideoExploratory()) {
            return;
        }

        // Any loaded slot counts here, outside group included.
        if (isLoaded()) {
            adsManagerlistener.onVideoAdLoaded();
        } else {
            adsManagerlistener.onVideoAdFailedToLoad("setVideoStateCallBack no request success");
        }
    }

    /**
     * 自动展示,计算差价，调用默认底价广告位展示
     * 1.侦测状态成功，latestBackPrice ！=0
     * 2.adzType ：自动展示广告
     * <p>
     * 非法：底层差价预处理，当前广告位不加载
     */
    public void show() {
        double latestBackPrice = 0;

        ExploratoryVideoController showVideoController = null;
        for (ExploratoryVideoController videoController : allVideoControllers.values()) {
            // Each slot's bid status is checked before its success status is read.
            videoController.checkExploratoryPriceBidStatus();

            // Only slots in success status with an ad loaded and a nonzero price compete. The
            // highest price wins, and the first slot met wins a tie.
            if (videoController.isExploratoryPriceRequestSuccess() && videoController.isLoaded()) {
                Double curbestPrice = videoController.getBestPrice();
                if (curbestPrice == 0) {
                    continue;
                }
                if (showVideoController == null) {
                    showVideoController = videoController;
                    latestBackPrice = curbestPrice;
                    continue;
                }


                if (latestBackPrice < curbestPrice) {
                    latestBackPrice = curbestPrice;
                    showVideoController = videoController;
                }
            }
        }

        if (showVideoController != null) {
            // The shown price becomes the saved price even when it is lower than the old one.
            // Example: saved 5.0 and shown 3.0 store 3.0, so with floors 1, 2, 5, 10 the next
            // round probes 5 upward and 2 downward.
            setExploratoryPrice(latestBackPrice);
            showVideoController.setOutAdvanceShowController(false);
            // The status returns to DEFAULT, so the next show() or second-price pass no longer
            // counts this slot on its old success.
            showVideoController.setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
            showVideoController.show();
        } else {
            //没有侦测成功的广告位，尝试提前展示
            tryAdvanceShowController();
        }
    }

    /**
     * Fires 10 s after load() when no load result has arrived, and starts the first round at the
     * type-3 floor unless a round has already started.
     */
    private Runnable firstExploratoryPriceRequestMonitor = new Runnable() {
        @Override
        public void run() {
            if (!hasStartExploratoryPriceRequest) {
                //开启首次请求
                hasStartExploratoryPriceRequest = true;
                tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
            }
        }
    };

}
