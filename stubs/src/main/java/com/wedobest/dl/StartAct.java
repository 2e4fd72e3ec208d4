// Stand-in for the host app's launcher activity: the app that ships this back end declares its own
// subclass of the splash under the name the code matches ("StartAct": BackgroundStartFix,
// ProxyHandlerFix). It adds nothing; WelcomeAct does the work.
package com.wedobest.dl;

import com.common.common.act.WelcomeAct;

public class StartAct extends WelcomeAct {
}
