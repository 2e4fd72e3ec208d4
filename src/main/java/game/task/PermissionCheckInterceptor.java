/*
 * Game-start task step that requests permissions on the main game activity and continues the chain
 * only when the permission helper reports the request finished.
 */
package game.task;

import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.permission.PermissionHelper;
import com.common.common.permission.PermissionRequestCallback;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

public class PermissionCheckInterceptor implements GameTask.Interceptor {
    @Override
    public void intercept(Chain chain) {
        ActTemplate gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Without an activity the request is skipped and the chain continues at once, so later
        // steps are not blocked.
        if (gameAct == null || gameAct.getAct() == null) {
            Logger.LogD("GameTask-PermissionCheckInterceptor", "权限检测前置条件不满足，任务结果直接回调");
            chain.process();
            return;
        }
        PermissionHelper.checkRequestPermission(gameAct.getAct(), new PermissionRequestCallback() {
            @Override
            public void permissionRequestFinish() {
                Logger.LogD("GameTask-PermissionCheckInterceptor", "权限检测任务结果回调");
                chain.process();
            }
        });
    }
}
