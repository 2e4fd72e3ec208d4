// Stand-in for the Google Mobile Ads SDK (AdMob): the version of a mediation adapter or of the SDK
// behind it.
package com.google.android.gms.ads;

public class VersionInfo {
    private final int major;
    private final int minor;
    private final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
