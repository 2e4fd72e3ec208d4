package com.common.route.log;

import com.fendarel.service.IProvider;

/**
 * Collects the game log for feedback.
 */
public interface GameLogCollectProvider extends IProvider {

    void feedbackOverCallback(String path);

    void gameLogPathStatic(String id, String path);

    void gameLogUploadSusCallback();
}
