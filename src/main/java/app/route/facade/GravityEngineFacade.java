/*
 * Singleton wrapper for a routed GravityEngineProvider covering initialization and event, pay and
 * ad-show reporting. The provider is looked up once when the instance is built, and every method
 * drops its call if that lookup returned null.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.ge.GravityEngineProvider;
import com.common.route.ge.InitializeCallBack;
import com.fendarel.Router;

import java.util.Map;

public class GravityEngineFacade {

    /**
     * Assigned only in the private constructor, which runs once, so it does not change after the
     * first getInstance.
     */
    private static GravityEngineProvider provider;
    private static volatile GravityEngineFacade instance;

    private GravityEngineFacade() {
        provider = Router.getInstance().getSingleProvider(GravityEngineProvider.class);
    }

    public static GravityEngineFacade getInstance() {
        if (instance == null) {
            synchronized (GravityEngineFacade.class) {
                // Double-checked with the volatile instance field so only one instance, and one
                // provider lookup, exists.
                if (instance == null) {
                    instance = new GravityEngineFacade();
                }
            }
        }
        return instance;
    }

    public void initGe(Context context, InitializeCallBack iCallBack) {
        if (null != provider) {
            provider.initGe(context,iCallBack);
        }
    }

    public void initGe(Context context) {
        // Delegates with a null callback, so the provider gets no completion notice from this
        // path.
        initGe(context,null);
    }

    public void onEvent(String accountId, Map<String, Object> eventValue) {
        if (null != provider) {
            provider.onEvent(accountId, eventValue);
        }
    }

    public void onPayEvent(int priceMoney, String currencyType, String payChannel, String accountId, String orderId) {
        if (null != provider) {
            provider.onPayEvent(priceMoney, currencyType, payChannel, accountId, orderId);
        }
    }
    /**
     * The extended pay event also carries ad type, network and placement; neither overload calls
     * the other.
     */
    public void onPayEvent(int priceMoney, String currencyType, String payChannel, String accountId, String orderId,int extAdType,String adNetwork,String placement) {
        if (null != provider) {
            provider.onPayEvent(priceMoney, currencyType, payChannel, accountId, orderId,extAdType,adNetwork,placement);
        }
    }
    public void onAdsShowEvent(String accountId, String orderId, String network, int level, String placement, float priceMoney) {
        if (null != provider) {
            provider.onAdsShowEvent(accountId, orderId, network, level, placement, priceMoney);
        }
    }
}
