/*
 * A chain step that tells the payment manager the game's first scene has finished loading, passing
 * the current game activity if it exists and is not finishing. It completes the callback whether
 * or not the notice was sent, so the chain never waits on payment.
 */
package app.gametask;

import app.callback.Requester;

import com.common.ad.PayManagerTemplate;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

public class PayGameFirstSceneInterceptor implements Requester {

    @Override
    public void request(Callback callback) {
        BaseAct gameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();

        if (gameAct != null && gameAct.getAct() != null && !gameAct.getAct().isFinishing()) {
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(gameAct.getAct());
            Logger.LogD("GameTask-PayGameFirstSceneInterceptor", "游戏第一帧调用，通知支付");
        } else {
            Logger.LogD("GameTask-PayGameFirstSceneInterceptor", "支付第一帧前置条件不满足,结果直接回调");
        }
        callback.onComplete();
    }
}
