// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): error codes.
package com.five_corp.ad;

public enum EvriVikErrorCode {
    NO_AD(5), BAD_APP_ID(2), PLAYER_ERROR(12), INTERNAL_ERROR(1);

    public final int value;

    EvriVikErrorCode(int value) {
        this.value = value;
    }
}
