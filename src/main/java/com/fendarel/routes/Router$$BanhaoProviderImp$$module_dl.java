package com.fendarel.routes;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in when no BanhaoProvider is registered: shows nothing and answers with empty texts,
 * as the facades do without a provider.
 */
class Router$$BanhaoProviderImp$$module_dl implements BanhaoProvider {

    @Override
    public void showBanhao(Context context) {
    }

    @Override
    public String getBanhaoInGame(Activity activity) {
        return "";
    }

    @Override
    public List<String> getBanhaoByPrivacy(Activity activity) {
        return new ArrayList<>();
    }

    @Override
    public String getBanhaoString() {
        return "";
    }

    @Override
    public String getBanhaoCode() {
        return "";
    }

    @Override
    public String getAppFilingsString() {
        return "";
    }
}
