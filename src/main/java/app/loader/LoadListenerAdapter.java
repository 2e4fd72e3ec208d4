/*
 * Base listener that makes the show-failure callback a no-op, so subclasses need to handle only
 * load failures.
 */
package app.loader;

import com.bykv.vk.openvk.Kjv.Kjv.Kjv.GNk.GNk;

public abstract class LoadListenerAdapter implements Loader.LoadListener {
    @Override
    public void onAdShowFailed(GNk error, int code) {
        //nothing
    }
}
