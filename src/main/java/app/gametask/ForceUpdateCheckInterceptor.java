/*
 * A chain step that runs a forced-update check on the current game activity and holds the chain
 * until the check's dialog callback fires. With no activity it completes at once.
 */
package app.gametask;

import app.callback.Requester;
import app.facade.ForceUpdateHelper;

import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;

public class ForceUpdateCheckInterceptor implements Requester {

    @Override
    public void request(Callback callback) {
        BaseAct gameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();

        if (gameAct != null && gameAct.getAct() != null) {
            ForceUpdateHelper.startForceUpdateCheck(gameAct.getAct(), new IUpgradeCallBack() {
                @Override
                public void showDialogCallback(int i) {
                    // The status argument is ignored, so any dialog result ends this step.
                    callback.onComplete();
                }
            });
        } else {
            Logger.LogD("GameTask-ForceUpdateCheckInterceptor", "强制升级检测前置条件不满足，任务结果直接回调");
            callback.onComplete();
        }
    }

}
