package com.wedobest.dl;

import com.common.common.act.WelcomeAct;

/**
 * The app's launcher activity (manifest), under the name the code matches ("StartAct": BackgroundStartFix,
 * ProxyHandlerFix). WelcomeAct does the work.
 */
public class StartAct extends WelcomeAct {
}
