/*
 * A chain step that shows the upgrade dialog and completes the callback only from the dialog's
 * result callback.
 */
package app.gametask;

import app.callback.Requester;
import app.chain.TaskRetryable;
import app.facade.UpgradeHelper;

import com.common.common.utils.Logger;
import com.common.route.upgrade.IUpgradeCallBack;

public class UpgradeShowInterceptor implements Requester {
    private String tag = "GameTask-UpgradeShowInterceptor";

    @Override
    public void request(Callback callback) {
        UpgradeHelper.showUpgradeDialog(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int status) {
                Logger.LogD(tag, "升级弹窗任务结果回调");

                // Status 1 means the upgrade config was not obtained. If the callback supports
                // retries, a fresh instance of this step is handed to it, and then the callback is
                // still completed.
                if (status == 1) {
                    Logger.LogD(tag, "升级配置结果未获取到");

                    if (callback instanceof TaskRetryable) {
                        ((TaskRetryable) callback).retry(new UpgradeShowInterceptor());
                    }
                }

                callback.onComplete();
            }
        });
    }

}
