/*
 * Singleton that forwards native feed widget and ad calls to a FeedNativeProvider. The provider is
 * looked up once, when getInstance first builds the instance, so a provider registered later is
 * never seen. Every method checks for a provider first and otherwise returns 0, false or nothing.
 * Several methods forward to provider methods with different names, such as initFeedNativeStatic
 * calling initFeedAdsStatic.
 */
package app.route.facade;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.route.feednative.FeedNativeProvider;
import com.fendarel.Router;

public class FeedNativeFacade {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FeedNativeFacade instance;

    /**
     * The field is static but assigned in the constructor. It is written once because the
     * constructor runs once, and it stays null if no provider existed at that moment.
     */
    private static FeedNativeProvider feedProvider;

    private FeedNativeFacade(){
        feedProvider = Router.getInstance().getSingleProvider(FeedNativeProvider.class);
    }

    /**
     * The outer check avoids taking the lock after creation. The inner check stops two threads
     * that both passed the outer check from building two instances.
     */
    public static FeedNativeFacade getInstance() {
        if (instance == null){
            synchronized (FeedNativeFacade.class){
                if (instance == null){
                    instance =  new FeedNativeFacade();
                }
            }
        }
        return instance;
    }

    /**
     * A missing provider yields 0, which callers cannot tell apart from a provider that returns 0.
     */
    public int createFeedWidget() {
        if (feedProvider != null){
            return feedProvider.createFeedWidget();
        }
        return 0;
    }

    public void init(Activity context, FrameLayout fl) {
        if (feedProvider != null){
            feedProvider.init(context,fl);
        }
    }

    public void setFeedVisible(int widgetId, boolean visible) {
        if (feedProvider != null){
            feedProvider.setFeedVisible(widgetId,visible);
        }
    }

    public void setFeedWidgetRect(int x, int y , int w , int h , int viewId) {
        if (feedProvider != null){
            feedProvider.setFeedWidgetRect(x,y,w,h,viewId);
        }
    }

    public void setFeedWidgetRectNew(int place, String type, int x, int y, int w, int h) {
        if (feedProvider != null){
            feedProvider.setFeedWidgetRectNew(place,type,x,y,w,h);
        }
    }

    public void removeNativeWidget(int widgetId) {
        if (feedProvider != null){
            feedProvider.removeNativeWidget(widgetId);
        }
    }

    public void setBigFeedViewColor(int i, String l, int x, int y , int w) {
        if (feedProvider != null){
            feedProvider.setBigFeedViewColor(i,l,x,y,w);
        }
    }

    /**
     * Returns false when no provider is registered.
     */
    public boolean loadFeedNative(int x , int y , int b ) {
        if (feedProvider != null){
            return feedProvider.loadFeedNative(x,y,b);
        }
        return false;
    }

    public int loadFeedNativeNew(int x , int y , int b) {
        if (feedProvider != null){
            return feedProvider.loadFeedNativeNew(x,y,b);
        }
        return 0;
    }

    public void showFeedNative(int x , int y, int b) {
        if (feedProvider != null){
            feedProvider.showFeedNative(x,y,b);
        }
    }

    public int  getFeedStatusStatic(int a, int b) {
        if (feedProvider != null){
            return feedProvider.getFeedStatusStatic(a,b);
        }
        return 0;
    }

    /**
     * The six arrays are passed by reference to the provider, so any writes the provider makes to
     * them are visible to the caller.
     */
    public int showFeedStatic(int x0, int y, int[] data1, int[] data2, int[] data3, int[] data4, int[] data5, int[] data6) {
        if (feedProvider != null){
            return feedProvider.showFeedStatic(x0,y,data1,data2,data3,data4,data5,data6);
        }
        return 0;
    }

    /**
     * Forwards to the provider's initFeedAdsStatic.
     */
    public void initFeedNativeStatic(int x0, int y) {
        if (feedProvider != null){
            feedProvider.initFeedAdsStatic(x0,y);
        }
    }

    /**
     * Forwards to canLoadAdsDataStatic and returns 0 without a provider.
     */
    public int canLoadFeedDataStatic(int x0 , int y) {
        if (feedProvider != null){
            return feedProvider.canLoadAdsDataStatic(x0,y);
        }
        return 0;
    }

    /**
     * Forwards to removeAdsStatic, passing the parent ViewGroup along.
     */
    public void removeFeedStatic(int x0, int y , ViewGroup parent) {
        if (feedProvider != null){
            feedProvider.removeAdsStatic(x0,y,parent);
        }
    }

    public void removeFeedWidgetStatic(int x0) {
        if (feedProvider != null){
            feedProvider.removeFeedWidgetStatic(x0);
        }
    }

    public void setFeedVisibleStatic(int x0, boolean visible) {
        if (feedProvider != null){
            feedProvider.setFeedVisibleStatic(x0,visible);
        }
    }

    public void removeNewIconAndStreamerAdsStatic(String mediaObj, int id) {
        if (feedProvider != null){
            feedProvider.removeNewIconAndStreamerAdsStatic(mediaObj,id);
        }
    }

    /**
     * The six values are forwarded in order; a missing provider yields 0.
     */
    public int   loadAndShowNewIconAndStreamerAdsStatic(String mediaObj, int posId, int x, int y, int w, int h) {
        if (feedProvider != null){
            return feedProvider.loadAndShowNewIconAndStreamerAdsStatic(mediaObj,posId,x,y,w,h);
        }
        return 0;
    }

    public void initVideoAds(Context context) {
        if (feedProvider != null){
            feedProvider.initVideoAds(context);
        }
    }

    public void initGameOverBigAds(Context context, boolean needBottomAds, boolean singleBanner) {
        if (feedProvider != null){
            feedProvider.initGameOverBigAds(context,needBottomAds,singleBanner);
        }
    }

    /**
     * Forwards to initGameOverBigAdsStatic; requestGameOverBigFeedStatic below likewise calls
     * requestGameOverBigAdsStatic.
     */
    public void initGameOverBigFeedStatic() {
        if (feedProvider != null){
            feedProvider.initGameOverBigAdsStatic();
        }
    }

    public void requestGameOverBigFeedStatic() {
        if (feedProvider != null){
            feedProvider.requestGameOverBigAdsStatic();
        }
    }
}
