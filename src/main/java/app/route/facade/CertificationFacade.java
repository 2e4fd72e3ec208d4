/*
 * Routes real-name verification and payment-limit requests to a CertificationProvider looked up
 * from Router on each call. A missing provider makes every method a no-op, except
 * startCheckForResult, which reports a result itself so a waiting caller still gets an answer.
 */
package app.route.facade;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;
import com.fendarel.Router;

public class CertificationFacade {

    /**
     * 开启实名认证检测
     *
     * @param activity 上下文
     */
    public static void startCheck(Context activity) {
        CertificationProvider manager = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (manager != null) {
            manager.startCheck(activity);
        }
    }

    /**
     * 开启实名认证检测并获取到认证结果
     *
     * @param context  上下文
     * @param isCheck  是否需要检测实名认证状态，true：需要检测，false：不需要检测
     * @param callback 检测结果
     */
    public static void startCheckForResult(Context context, boolean isCheck, CertificationResultCallback callback) {
        CertificationProvider manager = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (manager != null) {
            // isCheck and the callback pass through untouched; the provider decides when the
            // callback fires.
            manager.startCheckForResult(context, isCheck, callback);
        } else {
            // A null callback is tolerated, so a call with no provider and no callback simply
            // returns.
            if (callback != null) {
                // With no provider the callback receives true for both values, on the calling
                // thread, before this method returns.
                callback.onResult(true, true);
            }
        }
    }

    /**
     * 转发配置变更
     *
     * @param activity  上下文
     * @param newConfig 新的配置
     */
    public static void onConfigurationChanged(Context activity, Configuration newConfig) {
        CertificationProvider manager = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (manager != null) {
            manager.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * 设置手动设置的防沉迷信息
     *
     * @param certificatePass 是否通过实名认证
     * @param isLimitPayUser  是否是限制支付用户
     * @param adultStatus     成人状态
     */
    public static void setManualUnderageLimitInfo(boolean certificatePass, boolean isLimitPayUser, int adultStatus) {
        CertificationProvider manager = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (manager != null) {
            // adultStatus is forwarded as a raw int; no range is checked here.
            manager.setManualUnderageLimitInfo(certificatePass, isLimitPayUser, adultStatus);
        }
    }

    /**
     * 仅开启点击支付时的限制
     */
    public static void startCheckFromPayLimit(Context context) {
        CertificationProvider manager = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (manager != null) {
            // Needs a provider like the other methods; without one no payment-time limit is set
            // up.
            manager.startCheckFromPayLimit(context);
        }
    }

    /**
     * 显示限制支付提示弹框
     *
     * @param activity 上下文
     */
    public static void showLimitPayDialog(Context activity) {
        CertificationProvider manager = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (manager != null) {
            manager.showLimitPayDialog(activity);
        }
    }
}
