// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): video controls of a native ad (the placeholder has no sound).
package sg.bigo.ads.api;

public class VideoController {
    private boolean muted;

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }
}
