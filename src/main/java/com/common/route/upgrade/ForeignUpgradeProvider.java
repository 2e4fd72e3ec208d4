/*
 * Declares upgrade-prompt hooks: four Activity lifecycle callbacks for the host to forward, config
 * loading with a context, two dialog displays and a boolean update-entrance check.
 */
package com.common.route.upgrade;

import android.app.Activity;
import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Upgrade prompts outside China.
 */
public interface ForeignUpgradeProvider extends IProvider {

    void onActivityCreate(Activity activity);

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();

    void doLoadConfig(Context context);

    void showClickDialog();

    void showConfigDialog(Context context);

    boolean checkShowUpdateEntrance();
}
