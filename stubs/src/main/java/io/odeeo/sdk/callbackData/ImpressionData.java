// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): what an impression reports.
package io.odeeo.sdk.callbackData;

public class ImpressionData {
    private final String placementId;

    public ImpressionData(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "ImpressionData{" + placementId + "}";
    }
}
