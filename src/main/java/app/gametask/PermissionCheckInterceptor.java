/*
 * A chain step that runs the permission check on the current game activity. When the check is
 * started, the callback is completed only from the permission result, so the chain waits for that
 * answer. With no activity the step completes immediately.
 */
package app.gametask;

import app.callback.Requester;

import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.permission.PermissionHelper;
import com.common.common.permission.PermissionResultCallback;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

public class PermissionCheckInterceptor implements Requester {

    @Override
    public void request(Callback callback) {
        BaseAct gameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();

        // Unlike the certification and payment steps, this test does not look at isFinishing, so a
        // finishing activity still gets the check.
        if (gameAct != null && gameAct.getAct() != null) {
            PermissionHelper.startCheck(gameAct.getAct(), new PermissionResultCallback() {
                @Override
                public void onPermissionResult() {
                    Logger.LogD("GameTask-PermissionCheckInterceptor", "权限检测任务结果回调");
                    callback.onComplete();
                }
            });
        } else {
            Logger.LogD("GameTask-PermissionCheckInterceptor", "权限检测前置条件不满足，任务结果直接回调");
            callback.onComplete();
        }
    }

}
