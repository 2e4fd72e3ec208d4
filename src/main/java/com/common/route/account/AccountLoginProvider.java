/*
 * Declares the account login service as an IProvider, like the other route interfaces. It covers
 * start-up hooks, server login, logout and account change, reading and uploading user data, union
 * codes and the user centre.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fendarel.service.IProvider;

/**
 * Account login of the game: server login, user data and the user centre.
 */
public interface AccountLoginProvider extends IProvider {

    void init(Application app);

    void initInGameFirstSceneLoadEnd(Context context);

    void doAccountLoginOff();

    void loginComStatic(int type, String params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void serverChangeLoginAccount();

    void serverClearUserData();

    void serverLoginApp();

    void serverLoginAppOtherType(int type);

    void serverLoginClearInfoStatic();

    void serverLoginExit();

    /**
     * Returns void, so the value read for key does not come back from this call; the same holds
     * for serverLoginGetData1_5.
     */
    void serverLoginGetData(String key);

    void serverLoginGetData1_5(String key);

    void serverLoginGetUnionCode(String appId, String cpId);

    String serverLoginGetUserInfo(boolean empty);

    void serverLoginShowUserCenter();

    int serverLoginState();

    String serverLoginSupportItemInfo();

    void serverLoginUploadData(String key, String value);

    void serverLoginUploadData1_5(String key, String value);

    void serverNoUiLoginApp(String s0, String s1, String s2);

    void serverTouristBindThridLogin();
}
