package com.common.game;

import com.common.common.utils.Logger;

/**
 * Launches the mini-games of a channel's game box. A channel that has a game box gives its own
 * manager through setInstance; without one a launch fails with an error.
 */
public class GameBoxManagerTemplate {
    public static final int ERROR_NO_GAME_BOX = -1;

    private static GameBoxManagerTemplate instance;

    public static synchronized GameBoxManagerTemplate getInstance() {
        if (instance == null) {
            instance = new GameBoxManagerTemplate();
        }
        return instance;
    }

    public static synchronized void setInstance(GameBoxManagerTemplate manager) {
        instance = manager;
    }

    public void launcherMiniGame(String gameID, GameBoxLauncherDelegate delegate) {
        Logger.LogD("COM-GameBoxManagerTemplate", "launcherMiniGame gameID = " + gameID + ": no game box in this channel");
        delegate.onError(ERROR_NO_GAME_BOX, "no game box");
    }
}
