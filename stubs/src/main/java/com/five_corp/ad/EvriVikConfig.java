// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): init settings.
package com.five_corp.ad;

public class EvriVikConfig {
    public final String appId;
    public boolean isTest;
    public NeedGdprNonPersonalizedAdsTreatment needGdprNonPersonalizedAdsTreatment = NeedGdprNonPersonalizedAdsTreatment.UNSPECIFIED;
    public NeedChildDirectedTreatment needChildDirectedTreatment = NeedChildDirectedTreatment.UNSPECIFIED;
    private boolean soundByDefault = true;

    public EvriVikConfig(String appId) {
        this.appId = appId;
    }

    public void enableSoundByDefault(boolean enable) {
        soundByDefault = enable;
    }

    public boolean isSoundEnabledByDefault() {
        return soundByDefault;
    }
}
