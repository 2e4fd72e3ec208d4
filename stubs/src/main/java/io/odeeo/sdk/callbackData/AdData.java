// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): what a loaded ad reports.
package io.odeeo.sdk.callbackData;

public class AdData {
    private final String placementId;
    private final double eCPM;

    public AdData(String placementId, double eCPM) {
        this.placementId = placementId;
        this.eCPM = eCPM;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getECPM() {
        return eCPM;
    }

    @Override
    public String toString() {
        return "AdData{" + placementId + "}";
    }
}
