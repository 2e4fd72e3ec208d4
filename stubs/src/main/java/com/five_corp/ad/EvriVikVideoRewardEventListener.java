// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): rewarded video events.
package com.five_corp.ad;

public interface EvriVikVideoRewardEventListener {
    void onViewError(EvriVikVideoReward ad, EvriVikErrorCode errorCode);

    void onClick(EvriVikVideoReward ad);

    void onFullScreenOpen(EvriVikVideoReward ad);

    void onFullScreenClose(EvriVikVideoReward ad);

    void onImpression(EvriVikVideoReward ad);

    void onPlay(EvriVikVideoReward ad);

    void onPause(EvriVikVideoReward ad);

    void onViewThrough(EvriVikVideoReward ad);

    void onReward(EvriVikVideoReward ad);
}
