/*
 * Static entry points for redeem-code actions: requesting a code, verifying one, listing all
 * redeem info and redeeming an offline code. Each call looks up the RedeemProvider from
 * ServiceLocator afresh and passes its arguments and callback through unchanged. Results therefore
 * reach the caller only through the provider's use of that callback.
 */
package app.redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import locator.ServiceLocator;

/**
 * 兑换服务辅助类
 * 作为兑换功能的门面，封装底层RedeemProvider提供的兑换相关能力
 */
public class RedeemHelper {

    /**
     * 请求兑换码
     *
     * @param redeemMediator 兑换参数
     * @param callback       兑换操作结果回调
     */
    public static void requestRedeemCode(String redeemMediator, RedeemCallback callback) {
        // 通过服务定位器获取兑换服务提供者
        RedeemProvider redeemProvider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        // When no provider is registered, the request is dropped silently and this code never
        // invokes the callback, so a caller waiting on it gets no answer.
        if (redeemProvider != null) {
            redeemProvider.redeemGetCode(redeemMediator, callback);
        }
    }

    /**
     * 验证兑换码
     *
     * @param redeemCode 待验证的兑换码
     * @param callback   验证结果回调
     */
    public static void verifyRedeemCode(String redeemCode, RedeemCallback callback) {
        // The provider is looked up on each call rather than cached, so one registered later is
        // picked up.
        RedeemProvider redeemProvider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemVerifyCode(redeemCode, callback);
        }
    }

    /**
     * 获取所有兑换信息
     *
     * @param callback 查询结果回调
     */
    public static void getAllRedeemInfo(RedeemCallback callback) {
        RedeemProvider redeemProvider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemGetAllInfo(callback);
        }
    }

    /**
     * 兑换离线码
     *
     * @param offCodeInput  离线兑换码
     * @param redeemMediator 兑换参数
     * @param callback      兑换操作结果回调
     */
    public static void redeemOffCode(String offCodeInput, String redeemMediator, RedeemCallback callback) {
        RedeemProvider redeemProvider = ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemOffCode(offCodeInput, redeemMediator, callback);
        }
    }
}
