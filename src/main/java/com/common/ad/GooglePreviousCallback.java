/*
 * Callback receiving the result of a purchase check: retry payment, already-owned item, allowed
 * new purchase, or failure code.
 */
package com.common.ad;

public interface GooglePreviousCallback {

    /**
     * 可以重试支付接口回调
     */
    void onRetryPay();

    /**
     * 已经购买过的商品回调
     * @param bean
     */
    void isAlreadyBuy(PayGoogleBean bean);

    /**
     * 可以购买最新的商品
     */
    void allowBuy();

    /**
     * 检测充值失败
     */
    void onFail(int errorCode, String message);

}
