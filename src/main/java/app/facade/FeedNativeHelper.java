/*
 * Exposes feed and native ad operations through a lazily created singleton that forwards each call
 * to a FeedNativeProvider. The operations cover loading, showing, positioning, coloring and
 * removing ads, plus game-over big ads and icon/streamer ads. The private constructor fetches the
 * provider from ServiceLocator once, the first time getInstance runs. If the provider is null
 * then, it stays null, since nothing reassigns it, and every method becomes a no-op returning 0 or
 * false.
 */
package app.facade;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.route.feednative.FeedNativeProvider;

import locator.ServiceLocator;

public class FeedNativeHelper {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile FeedNativeHelper instance;
    /**
     * Static, but written only by the constructor, so its value is fixed by the single lookup made
     * when the singleton is built.
     */
    private static FeedNativeProvider provider;

    private FeedNativeHelper() {
        provider = ServiceLocator.getInstance().getService(FeedNativeProvider.class);
    }

    public static FeedNativeHelper getInstance() {
        if (instance == null) {
            synchronized (FeedNativeHelper.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances and doing two lookups.
                if (instance == null) {
                    instance = new FeedNativeHelper();
                }
            }
        }
        return instance;
    }

    public void requestGameOverBigAds() {
        if (provider != null) {
            provider.requestGameOverBigAdsStatic();
        }
    }

    /**
     * Without a provider this returns 0, which callers cannot tell apart from a provider result of
     * 0.
     */
    public int getFeedStatus(int plantform, int feedStatus) {
        if (provider != null) {
            return provider.getFeedStatusStatic(plantform, feedStatus);
        }
        return 0;
    }

    public void initFeed(Activity context, FrameLayout viewGroup) {
        if (provider != null) {
            provider.init(context, viewGroup);
        }
    }

    public void removeFeedWidget(int plantform) {
        if (provider != null) {
            provider.removeFeedWidgetStatic(plantform);
        }
    }

    public void setFeedWidgetRect(int style, int x, int y, int width, int height) {
        if (provider != null) {
            provider.setFeedWidgetRect(style, x, y, width, height);
        }
    }

    public void removeNewIconAndStreamerAds(String key, int plantform) {
        if (provider != null) {
            provider.removeNewIconAndStreamerAdsStatic(key, plantform);
        }
    }

    public void initGameOverBigAds(Context context, boolean loadAddOnShow, boolean loadAdOnNativePause) {
        if (provider != null) {
            provider.initGameOverBigAds(context, loadAddOnShow, loadAdOnNativePause);
        }
    }

    public void setFeedWidgetRectNew(int plantform, String key, int x, int y, int width, int height) {
        if (provider != null) {
            provider.setFeedWidgetRectNew(plantform, key, x, y, width, height);
        }
    }

    public void setFeedVisible(int plantform, boolean visible) {
        if (provider != null) {
            provider.setFeedVisible(plantform, visible);
        }
    }

    public void initFeedAds(int plantform, int feedStatus) {
        if (provider != null) {
            provider.initFeedAdsStatic(plantform, feedStatus);
        }
    }

    /**
     * The six int arrays are passed through as they are. This method neither allocates nor reads
     * them, and it returns 0 without a provider.
     */
    public int showFeed(int plantform, int feedStatus, int[] x, int[] y, int[] width, int[] height, int[] paddingLeft, int[] paddingRight) {
        if (provider != null) {
            return provider.showFeedStatic(plantform, feedStatus, x, y, width, height, paddingLeft, paddingRight);
        }
        return 0;
    }

    /**
     * Goes to loadFeedNativeNew and returns an int. loadFeedNative below returns a boolean from a
     * different provider method that takes the same arguments.
     */
    public int loadNewFeedNative(int plantform, int feedStatus, int times) {
        if (provider != null) {
            return provider.loadFeedNativeNew(plantform, feedStatus, times);
        }
        return 0;
    }

    /**
     * style keeps its initial 0 when there is no provider.
     */
    public int createFeedWidget() {
        int style = 0;
        if (provider != null) {
            style = provider.createFeedWidget();
        }
        return style;
    }

    public boolean loadFeedNative(int plantform, int feedStatus, int times) {
        if (provider != null) {
            return provider.loadFeedNative(plantform, feedStatus, times);
        }
        return false;
    }

    public void setBigFeedViewColor(int plantform, String key, int mainBackground, int textColor, int grayColor) {
        if (provider != null) {
            provider.setBigFeedViewColor(plantform, key, mainBackground, textColor, grayColor);
        }
    }

    /**
     * Calls the provider's no-argument initGameOverBigAdsStatic, unlike initGameOverBigAds, which
     * passes a context and two load flags.
     */
    public void initGameOverBigAdsNow() {
        if (provider != null) {
            provider.initGameOverBigAdsStatic();
        }
    }

    public void removeNativeWidget(int plantform) {
        if (provider != null) {
            provider.removeNativeWidget(plantform);
        }
    }

    public void removeAds(int plantform, int feedStatus, ViewGroup viewGroup) {
        if (provider != null) {
            provider.removeAdsStatic(plantform, feedStatus, viewGroup);
        }
    }

    /**
     * Forwards to provider.setFeedVisibleStatic, a different provider method from the one
     * setFeedVisible uses, though both take the same arguments.
     */
    public void setFeedVisibleStatic(int plantform, boolean visible) {
        if (provider != null) {
            provider.setFeedVisibleStatic(plantform, visible);
        }
    }

    /**
     * The key and all timing arguments go to the provider unchanged. The result is 0 when there is
     * no provider.
     */
    public int loadAndShowNewIconAndStreamerAds(String key, int showTime, int outTime, int loadTime, int failTime, int plantform) {
        if (provider != null) {
            return provider.loadAndShowNewIconAndStreamerAdsStatic(key, showTime, outTime, loadTime, failTime, plantform);
        }
        return 0;
    }

    public int canLoadAdsData(int plantform, int interval) {
        if (provider != null) {
            return provider.canLoadAdsDataStatic(plantform, interval);
        }
        return 0;
    }

    public void showFeedNative(int plantform, int feedStatus, int mills) {
        if (provider != null) {
            provider.showFeedNative(plantform, feedStatus, mills);
        }
    }
}
