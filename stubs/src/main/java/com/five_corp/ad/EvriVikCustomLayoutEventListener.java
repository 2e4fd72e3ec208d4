// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): banner events.
package com.five_corp.ad;

public interface EvriVikCustomLayoutEventListener {
    void onViewError(EvriVikCustomLayout ad, EvriVikErrorCode errorCode);

    void onClick(EvriVikCustomLayout ad);

    void onRemove(EvriVikCustomLayout ad);

    void onImpression(EvriVikCustomLayout ad);

    void onPlay(EvriVikCustomLayout ad);

    void onPause(EvriVikCustomLayout ad);

    void onViewThrough(EvriVikCustomLayout ad);
}
