/*
 * Licence text service as an IProvider. showBanhao takes a Context; the other methods return the
 * texts as a String, or as a List for the privacy case, some of them per Activity.
 */
package com.common.route.banhao;

import android.app.Activity;
import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.List;

/**
 * Licence number (banhao) and app filing texts.
 */
public interface BanhaoProvider extends IProvider {

    void showBanhao(Context context);

    String getBanhaoInGame(Activity activity);

    List<String> getBanhaoByPrivacy(Activity activity);

    String getBanhaoString();

    String getBanhaoCode();

    String getAppFilingsString();
}
