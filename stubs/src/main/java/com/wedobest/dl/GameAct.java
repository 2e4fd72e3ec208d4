// Stand-in for the host app's game activity: the app that ships this back end declares its own
// subclass of MainGameAct under the name the code matches ("GameAct": WelcomeAct.initSuccess,
// UserApp.startActivity, BackgroundStartFix, ProxyHandlerFix). It adds nothing; MainGameAct does the work.
package com.wedobest.dl;

import com.common.game.MainGameAct;

public class GameAct extends MainGameAct {
}
