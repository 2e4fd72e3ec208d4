/*
 * Declares loading upgrade config on the welcome screen and showing an upgrade dialog.
 */
package com.common.route.upgrade;

import com.fendarel.service.IProvider;

/**
 * Upgrade dialog.
 */
public interface UpgradeProvider extends IProvider {

    void onWelcomeLoadConfig();

    void showUpgradeDialog(IUpgradeCallBack upgradeCallBack);
}
