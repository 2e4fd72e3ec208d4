/*
 * Lazily created singleton that turns a mediation ad configuration into an AdMob AdRequest
 * carrying the mediation extras for the AdMob adapter.
 */
package app.admob;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

public class AdRequestFactory {

    private static AdRequestFactory instance;
    private static final Object LOCK = new Object();

    /**
     * The check and the creation both happen under LOCK, so concurrent first calls still produce
     * one instance.
     */
    public static AdRequestFactory getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AdRequestFactory();
            }
        }
        return instance;
    }

    /**
     * Returns a fresh request on each call, with the configuration's mediation extras bundle
     * attached as network extras keyed by AdMobAdapter.
     */
    public AdRequest createAdRequest(MediationAdConfiguration adConfiguration) {
        RequestConfiguration.Builder requestConfiguration = new RequestConfiguration.Builder();
        requestConfiguration.setTagForChildDirectedTreatment(adConfiguration.taggedForChildDirectedTreatment());
        requestConfiguration.setTagForUnderAgeOfConsent(adConfiguration.taggedForUnderAgeTreatment());
        requestConfiguration.setMaxAdContentRating(adConfiguration.getMaxAdContentRating());

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, adConfiguration.getMediationExtras());
        return builder.build();
    }
}
