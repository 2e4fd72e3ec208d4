package com.common.game;

/**
 * What a mini-game launch reports: launched, resources downloaded, or an error.
 */
public interface GameBoxLauncherDelegate {

    void onLaunched();

    void onDownloaded(String path);

    void onError(int code, String msg);
}
