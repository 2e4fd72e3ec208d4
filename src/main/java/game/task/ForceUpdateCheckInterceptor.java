/*
 * Game-start task step running the forced-upgrade check on the main game activity; the chain
 * continues only from the check's callback, whatever its result.
 */
package game.task;

import app.route.facade.ForceUpdateFacade;

import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * 强制升级检测拦截器
 */
public class ForceUpdateCheckInterceptor implements GameTask.Interceptor {
    @Override
    public void intercept(Chain chain) {

        ActTemplate gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Unlike the certification step, a finishing activity is not tested here; only a null
        // template or activity skips ahead.
        if (gameAct == null || gameAct.getAct() == null) {
            Logger.LogD("GameTask-ForceUpdateCheckInterceptor", "强制升级检测前置条件不满足，任务结果直接回调");

            chain.process();
            return;
        }
        ForceUpdateFacade.startCheck(gameAct.getAct(), new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int result) {
                // 强制升级任务执行完成，不关注结果，跳下一个任务节点
                chain.process();
            }
        });
    }
}
