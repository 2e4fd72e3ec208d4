/*
 * Tracks redirection events for one MBMediaView, forwarding redirection start, finish and failure
 * to that view's access methods, and ignores download and loading events. Each forwarding call is
 * wrapped in a try block, and any Exception's message goes to aa.d with the tag "MBMediaView".
 * onInterceptDefaultLoadingDialog always returns true.
 */
package com.mbridge.msdk.nativex.view;

import com.mbridge.msdk.foundation.tools.aa;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

final class MBMediaView$14 implements NativeListener.NativeTrackingListener {
    final MBMediaView mediaView;

    MBMediaView$14(MBMediaView view) {
        this.mediaView = view;
    }

    @Override
    public final void onDismissLoading(Campaign campaign) {
    }

    @Override
    public final void onDownloadFinish(Campaign campaign) {
    }

    @Override
    public final void onDownloadProgress(int i) {
    }

    @Override
    public final void onDownloadStart(Campaign campaign) {
    }

    /**
     * Calls access$67100 and access$66900, then passes the campaign and string to access$66400. If
     * any step throws, the remaining steps are skipped.
     */
    @Override
    public final void onFinishRedirection(Campaign campaign, String str) {
        try {
            MBMediaView.access$67100(this.mediaView);
            MBMediaView.access$66900(this.mediaView);
            MBMediaView.access$66400(this.mediaView, campaign, str);
        } catch (Exception e) {
            aa.d("MBMediaView", e.getMessage());
        }
    }

    @Override
    public final boolean onInterceptDefaultLoadingDialog() {
        // Returns true for every campaign, with no condition.
        return true;
    }

    @Override
    public final void onRedirectionFailed(Campaign campaign, String str) {
        try {
            MBMediaView.access$67100(this.mediaView);
            MBMediaView.access$66900(this.mediaView);
            // Same first two calls as onFinishRedirection, but the campaign and string go to
            // access$67300.
            MBMediaView.access$67300(this.mediaView, campaign, str);
        } catch (Exception e) {
            aa.d("MBMediaView", e.getMessage());
        }
    }

    @Override
    public final void onShowLoading(Campaign campaign) {
    }

    @Override
    public final void onStartRedirection(Campaign campaign, String str) {
        try {
            // Uses a different pair of calls from the finish and failure paths, then passes the
            // campaign and string to access$67400.
            MBMediaView.access$66800(this.mediaView);
            MBMediaView.access$66200(this.mediaView);
            MBMediaView.access$67400(this.mediaView, campaign, str);
        } catch (Exception e) {
            aa.d("MBMediaView", e.getMessage());
        }
    }
}
