package app.facade;

import com.common.route.ge.GravityEngineProvider;

import java.util.Map;

import locator.ServiceLocator;

/**
 * gravity 统计 门面类
 */
public class GravityEngineHelper {

    /**
     * Double-checked locking. volatile prevents publishing a partly constructed instance.
     */
    private static volatile GravityEngineHelper instance;
    /**
     * Resolved once in the constructor. If it is absent then, it stays null for the life of the
     * process, and every method below falls back.
     */
    private static GravityEngineProvider gravityEngineProvider;

    private GravityEngineHelper() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        gravityEngineProvider = serviceLocator.getService(GravityEngineProvider.class);
    }

    public static GravityEngineHelper getInstance() {
        if (instance == null) {
            synchronized (GravityEngineHelper.class) {
                if (instance == null) {
                    instance = new GravityEngineHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 上报事件
     *
     * @param eventName  事件名称
     * @param paramsMap  参数map
     */
    public void reportEvent(String eventName,Map<String, Object> paramsMap) {
        if (gravityEngineProvider != null) {
            gravityEngineProvider.onEvent(eventName,paramsMap);
        }
    }

    /**
     * 支付参数上报
     * @param revenue 收入
     * @param value  金额
     * @param isTest 是否测试
     * @param currency 货币币种
     * @param productName 商品名称
     * @param quantity 购买量
     * @param transaction 交易信息
     * @param paymentChannel 支付渠道
     */
    public void reportPayEvent(int revenue, String value, String isTest, String currency, String productName,
                               int quantity , String transaction ,String paymentChannel ) {
        // This is the eight-argument form. The five-argument overload below reports without
        // quantity, transaction and payment channel.
        if (gravityEngineProvider != null) {
            gravityEngineProvider.onPayEvent(revenue, value, isTest, currency, productName, quantity, transaction, paymentChannel);
        }
    }

    /**
     * gravity engine 是否可用
     *
     * @return true 可用
     */
    public boolean isSupported(){
        // Returns false both when there is no provider and when the provider reports no support.
        if (gravityEngineProvider != null) {
            return gravityEngineProvider.isSupportGravityEngine();
        }
        return false;
    }

    /**
     * 支付参数上报
     * @param revenue 收入
     * @param value  金额
     * @param isTest 是否测试
     * @param currency 货币币种
     * @param productName 商品名称
     */
    public void reportPayEvent(int revenue, String value, String isTest, String currency, String productName ) {
        if (gravityEngineProvider != null) {
            gravityEngineProvider.onPayEvent(revenue, value, isTest, currency, productName);
        }
    }

}
