/*
 * Process-wide registry that keeps three kinds of Mintegral ad handlers, one HashMap per kind,
 * keyed by ad unit ID. A caller stores a handler once it is created and later fetches it by the
 * same ID. Putting an ID that is already present replaces the earlier handler. A lookup returns
 * null both when the ID is unknown and when null was stored for it. The maps have no
 * synchronization, so calls from several threads are not coordinated.
 */
package handlercache;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告位ID缓存 Mintegral 的激励视频、插屏视频和新插屏处理器
 */

public final class AdHandlerCache {

    private Map<String, MBRewardVideoHandler> rewardHandlers = new HashMap<>();
    private Map<String, MBInterstitialVideoHandler> interstitialVideoHandlers = new HashMap<>();
    private Map<String, MBNewInterstitialHandler> newInterstitialHandlers = new HashMap<>();

    /**
     * The JVM initializes Holder on the first getInstance call, so the single instance is created
     * lazily, once, without explicit locking.
     */
    private static final class Holder {
        private static final AdHandlerCache instance = new AdHandlerCache();
    }

    public static AdHandlerCache getInstance() {
        return AdHandlerCache.Holder.instance;
    }

    private AdHandlerCache() { }

    /**
     * HashMap accepts a null unitID and a null handler; a stored null later reads back as null,
     * the same as a missing ID.
     */
    public void putInterstitialVideoHandler(String unitID, MBInterstitialVideoHandler videoHandler) {
        if (this.interstitialVideoHandlers != null) {
            this.interstitialVideoHandlers.put(unitID, videoHandler);
        }
    }

    public void putRewardVideoHandler(String unitID, MBRewardVideoHandler rewardVideoHandler) {
        if (rewardHandlers != null) {
            rewardHandlers.put(unitID, rewardVideoHandler);
        }
    }

    /**
     * containsKey is checked before get, but both branches give null for an absent ID, so the
     * result is the same as a plain get.
     */
    public MBNewInterstitialHandler getNewInterstitialHandler(String unitID) {
        if (newInterstitialHandlers != null && newInterstitialHandlers.containsKey(unitID)) {
            return newInterstitialHandlers.get(unitID);
        } else {
            return null;
        }
    }

    public MBRewardVideoHandler getRewardVideoHandler(String unitID) {
        if (rewardHandlers != null && rewardHandlers.containsKey(unitID)) {
            return rewardHandlers.get(unitID);
        } else {
            return null;
        }
    }

    public MBInterstitialVideoHandler getInterstitialVideoHandler(String unitID) {
        if (this.interstitialVideoHandlers != null && this.interstitialVideoHandlers.containsKey(unitID)) {
            return this.interstitialVideoHandlers.get(unitID);
        } else {
            return null;
        }
    }

    public void putNewInterstitialHandler(String unitID, MBNewInterstitialHandler newInterstitialHandler) {
        if (newInterstitialHandlers != null) {
            newInterstitialHandlers.put(unitID, newInterstitialHandler);
        }
    }

}
