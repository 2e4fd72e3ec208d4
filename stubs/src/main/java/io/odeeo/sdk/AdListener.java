// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): ad unit events.
package io.odeeo.sdk;

import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

public interface AdListener {
    void onAvailabilityChanged(boolean isAvailable, AdData adData);

    void onShow();

    void onShowFailed(String placementId, AdUnit.ErrorShowReason reason, String description);

    void onImpression(ImpressionData impressionData);

    void onClick();

    void onClose(AdUnit.CloseReason reason);

    void onRewardedPopupAppear();

    void onRewardedPopupClosed(AdUnit.CloseReason reason);

    void onResume(AdUnit.StateChangeReason reason);

    void onPause(AdUnit.StateChangeReason reason);

    void onMute(boolean mute);

    void onReward(float amount);
}
