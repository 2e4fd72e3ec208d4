// Stand-in for the Google Mobile Ads SDK (AdMob): the mediation package's name for a version (see
// com.google.android.gms.ads.VersionInfo).
package com.google.android.gms.ads.mediation;

public class VersionInfo extends com.google.android.gms.ads.VersionInfo {
    public VersionInfo(int major, int minor, int micro) {
        super(major, minor, micro);
    }
}
