/*
 * Contract for loading an ad with the application context and an adapter, reporting load or show
 * failures through a listener with error codes.
 */
package app.loader;

import android.content.Context;

import com.bykv.vk.openvk.Kjv.Kjv.Kjv.GNk.GNk;

public interface Loader {
    interface LoadListener {
        void onAdLoadFailedWithMessage(GNk error, int code, String msg);

        void onAdLoadFailed(GNk error, int code);

        void onAdShowFailed(GNk error, int code);
    }

    void load(Context appContext, GNk adapter, LoadListener listener);
}
