package com.wedobest.dl;

import com.common.game.MainGameAct;

/**
 * The app's game activity (manifest), under the name the code matches ("GameAct": WelcomeAct.initSuccess,
 * UserApp.startActivity, BackgroundStartFix, ProxyHandlerFix). MainGameAct does the work.
 */
public class GameAct extends MainGameAct {
}
