package com.common.route.account;

import com.fendarel.service.IProvider;

/**
 * Log-off of a third-party login account.
 */
public interface ThirdLoginOffProvider extends IProvider {

    void doLogOff();

    void doLogOffSuccess();
}
