// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): GDPR setting.
package com.five_corp.ad;

public enum NeedGdprNonPersonalizedAdsTreatment {
    UNSPECIFIED, FALSE, TRUE
}
