/*
 * Game-start task step that tells the payment manager the game's first scene has loaded, then
 * continues the chain.
 */
package game.task;

import com.common.ad.PayManagerTemplate;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.common.utils.Logger;
import com.common.game.MainGameAct;

public class FirstSceneInterceptor implements GameTask.Interceptor {
    @Override
    public void intercept(Chain chain) {
        ActTemplate gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // With no usable activity the notice is skipped, but the chain still continues, so later
        // steps never stall here.
        if (gameAct == null || gameAct.getAct() == null || gameAct.getAct().isFinishing()) {
            Logger.LogD("GameTask-PayGameFirstSceneInterceptor", "支付第一帧前置条件不满足,结果直接回调");
        } else {
            //游戏第一帧加载完成
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(gameAct.getAct());
            Logger.LogD("GameTask-PayGameFirstSceneInterceptor", "游戏第一帧调用，通知支付");
        }
        chain.process();
    }
}
