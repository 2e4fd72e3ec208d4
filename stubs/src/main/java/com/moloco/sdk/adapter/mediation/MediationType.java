// Stand-in for the Moloco SDK: the kind of mediation an ad is loaded through.
package com.moloco.sdk.adapter.mediation;

public enum MediationType {
    CUSTOM_ADMOB
}
