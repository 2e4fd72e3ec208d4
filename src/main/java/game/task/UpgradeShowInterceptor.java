/*
 * Game-start task step that shows the upgrade dialog and continues the chain from its callback.
 */
package game.task;

import app.route.facade.UpgradeHelper;

import com.common.common.utils.Logger;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * 升级弹窗拦截器，未获取到升级配置时重新加入拦截链
 */
public class UpgradeShowInterceptor implements GameTask.Interceptor {

    private String logTag = "GameTask-UpgradeShowInterceptor";

    @Override
    public void intercept(Chain chain) {
        UpgradeHelper.showUpgradeDialog(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int result) {
                Logger.LogD(logTag, "升级弹窗任务结果回调");
                // Result 1 means the upgrade config was not yet available, so a fresh copy of this
                // step is re-added to the chain (only for InterceptorChain.Impl) before
                // continuing.
                if (result == 1) {
                    Logger.LogD(logTag, "升级配置结果未获取到");
                    if (chain instanceof InterceptorChain.Impl) {
                        ((InterceptorChain.Impl) chain).addInterceptor(new UpgradeShowInterceptor());
                    }
                }
                chain.process();
            }
        });
    }
}
