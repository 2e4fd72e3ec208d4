package com.common.route.task;

import com.fendarel.service.IProvider;

/**
 * Runs the launch, resume and game task projects.
 */
public interface TaskProvider extends IProvider {

    void executeLaunch();

    void executeResume();

    void executeGame();
}
