/*
 * Lazily created singleton that forwards applog statistics for next-day start, online time level
 * and purchases to an ApplogProvider. The provider is resolved once, in the private constructor,
 * and stored in a static field that all methods share. Each report is dropped when that lookup
 * returned null.
 */
package app.facade;

import android.content.Context;

import com.common.route.applog.ApplogProvider;

import locator.ServiceLocator;

/**
 * applog 统计
 */
public class ApplogHelper {
    private static volatile ApplogHelper instance;
    /**
     * Set only when the singleton is built, so a provider registered after the first getInstance
     * call is never seen by this helper.
     */
    private static ApplogProvider applogProvider;

    private ApplogHelper() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        applogProvider = serviceLocator.getService(ApplogProvider.class);
    }


    /**
     * Double-checked locking: the volatile instance field lets the unlocked first check see a
     * fully built object, and the synchronized second check keeps two threads from both running
     * the constructor.
     */
    public static ApplogHelper getInstance() {
        if (instance == null) {
            synchronized (ApplogHelper.class) {
                if (instance == null) {
                    instance = new ApplogHelper();
                }
            }
        }
        return instance;
    }


    public void reportNextDayStart(Context context) {
        if (applogProvider != null) {
            applogProvider.onEventNextDayStart(context);
        }
    }

    public void reportOnlineTime(int level) {
        if (applogProvider != null) {
            applogProvider.onEventOnLineTimeNum(level);
        }
    }

    /**
     * 支付参数上报
     *
     * @param orderNumber 订单号
     * @param goodsId     商品id
     * @param goodsName   商品名
     * @param quantity    数量
     * @param currency    货币
     * @param isTest      是否测试支付
     * @param price       金额
     */
    public void reportPayPurchase(String orderNumber, String goodsId, String goodsName,
                                  int quantity, String currency, boolean isTest, float price) {
        if (applogProvider != null) {
            applogProvider.eventPayPurchase(orderNumber, goodsId, goodsName, quantity, currency, isTest, price);
        }

    }


}
