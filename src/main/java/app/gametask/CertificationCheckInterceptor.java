/*
 * A chain step that starts a simple real-name certification check on the current game activity,
 * but only when that activity exists and is not finishing. When the CERTIFICATION_BY_GAME constant
 * is true it skips the check and leaves the timing to the game. In every case it completes the
 * callback at once.
 */
package app.gametask;

import app.callback.Requester;
import app.facade.CertificationHelper;

import com.common.common.ConstantReader;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

public class CertificationCheckInterceptor implements Requester {

    @Override
    public void request(Callback callback) {
        boolean certificationByGame = ConstantReader.getAdsContantValueBool("CERTIFICATION_BY_GAME", false);

        if (certificationByGame) {
            Logger.LogD("GameTask-CertificationCheckInterceptor", "游戏自主控制显示实名时机，任务结果直接回调");
            callback.onComplete();
            return;
        }

        BaseAct gameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();

        if (gameAct != null && gameAct.getAct() != null && !gameAct.getAct().isFinishing()) {
            CertificationHelper.startCheckSimple(gameAct.getAct());
            Logger.LogD("GameTask-CertificationCheckInterceptor", "开始检测实名认证结果回调");
        } else {
            Logger.LogD("GameTask-CertificationCheckInterceptor", "实名认证前置条件不满足，任务结果直接回调");
        }

        // Reached even after the check was started, so the chain never waits for the certification
        // result.
        callback.onComplete();
    }

}
