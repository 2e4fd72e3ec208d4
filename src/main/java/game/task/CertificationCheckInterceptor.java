/*
 * Game-start task step that starts the real-name certification check on the main game activity,
 * then always hands control to the next step without waiting for the check's result.
 */
package game.task;

import app.route.facade.CertificationFacade;

import com.common.common.ConstantReader;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

public class CertificationCheckInterceptor implements GameTask.Interceptor {
    @Override
    public void intercept(Chain chain) {
        // When this config flag is true the game shows certification itself, so this step skips
        // the check.
        boolean gameControlShow = ConstantReader.getAdsContantValueBool("CERTIFICATION_BY_GAME", false);
        if (gameControlShow) {
            Logger.LogD("GameTask-CertificationCheckInterceptor", "游戏自主控制显示实名时机，任务结果直接回调");
            chain.process();
            return;
        }

        ActTemplate mainGameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // A missing or finishing activity skips the check instead of starting it there.
        if (mainGameAct == null || mainGameAct.getAct() == null || mainGameAct.getAct().isFinishing()) {
            Logger.LogD("GameTask-CertificationCheckInterceptor", "实名认证前置条件不满足，任务结果直接回调");
            chain.process();
            return;
        }

        CertificationFacade.startCheck(mainGameAct.getAct());
        // 不用关注弹窗结果，直接跳下一个任务节点
        Logger.LogD("GameTask-CertificationCheckInterceptor", "开始检测实名认证结果回调");
        chain.process();
    }
}
