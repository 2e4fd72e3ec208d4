/*
 * Wraps a routed ApplogProvider for app log and event reporting behind a lazily created singleton.
 * The provider is fetched once, when the single instance is built, and every method forwards to it
 * only if that lookup returned non-null, so calls silently do nothing otherwise.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.applog.ApplogProvider;
import com.fendarel.Router;

import java.util.Map;

/**
 * 应用日志统计
 */
public class ApplogFacade {


    /**
     * Static although set by the constructor; because the constructor runs once, a null lookup is
     * never retried.
     */
    private static ApplogProvider provider;
    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance from other
     * threads.
     */
    private static volatile ApplogFacade instance;

    private ApplogFacade() {
        provider = Router.getInstance().getSingleProvider(ApplogProvider.class);
    }

    public static ApplogFacade getInstance() {
        if (instance == null) {
            synchronized (ApplogFacade.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances and looking up the provider twice.
                if (instance == null) {
                    instance = new ApplogFacade();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化Applog
     */
    public void initApplog(Context context) {
        // Without a provider initialization is skipped, and the later event calls are dropped as
        // well.
        if (null != provider) {
            provider.initApplog(context);
        }
    }


    /**
     * 设置用户ID
     *
     * @param accountId 用户 id
     */
    public void setUserId(String accountId) {
        if (null != provider) {
            provider.setUserId(accountId);
        }
    }

    /**
     * 注册 类型事件记录
     *
     * @param registerType 注册方式
     */
    public void registerPay(String registerType) {
        if (null != provider) {
            provider.registerPay(registerType);
        }
    }


    /**
     * 支付类型事件记录
     *
     * @param orderId        用户充值订单id
     * @param paymentMethods 付款方式
     * @param productName    支付商品名, 产品名称
     * @param num            支付数量
     * @param currencyType   货币类型
     * @param isSucc         是否支付成功
     * @param payTotal       支付总金额
     */
    public void eventPayPurchase(String orderId, String paymentMethods, String productName, int num, String currencyType, boolean isSucc, float payTotal) {
        if (null != provider) {
            // Arguments pass through unchanged; num and payTotal are not checked here.
            provider.eventPayPurchase(orderId,paymentMethods,productName,num,currencyType,isSucc,payTotal);
        }
    }


    /**
     * 记录事件
     *
     * @param eventName 事件名称
     * @param params    事件内容
     */
    public void onEvent(String eventName, Map<String, Object> params) {
        if (null != provider) {
            provider.onEvent(eventName, params);
        }
    }

    /**
     * 标记为指定的关键行为
     *
     * @param eventCode 事件代码
     */
    public void keyBehaviors(String eventCode) {
        if (null != provider) {
            provider.keyBehaviors(eventCode);
        }
    }

    /**
     * 记录次日启动事件
     */
    public void onEventNextDayStart(Context context) {
        if (null != provider) {
            provider.onEventNextDayStart(context);
        }
    }


    /**
     * 上报在线时长
     *
     * @param onlineTime 在线时长
     */
    public void onEventOnLineTimeNum(int onlineTime) {
        if (null != provider) {
            provider.onEventOnLineTimeNum(onlineTime);
        }
    }






    /**
     * 测试统计上报
     */
    public void testEvents(){
        if (null != provider) {
            // Test reporting also goes through the provider and is a no-op when none was found.
            provider.testEvents();
        }
    }
}
