// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): an audio icon ad unit. It starts
// loading when created (availability arrives on the main looper, false for an empty placement id);
// showAd puts a placeholder icon over the activity: tapping it clicks, its close button closes.
package io.odeeo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;
import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

/**
 * Shows a placeholder view in place of an Odeeo audio ad and plays no sound, whereas the Odeeo
 * SDK's audio icon ads play audio.
 */
public class AdUnit {
    public enum PlacementType {
        AudioIconAd, AudioBannerAd, RewardedAudioIconAd, RewardedAudioBannerAd
    }

    public enum CloseReason {
        AdCompleted, UserClose, AdRemoved
    }

    public enum ErrorShowReason {
        NoAd, AlreadyPlaying, GeneralError
    }

    public enum StateChangeReason {
        AppInBackground, AppInForeground
    }

    private final Activity activity;
    private final AdListener listener;
    private final String placementId;
    private int iconSize = 70;
    private int xOffset;
    private int yOffset;
    private boolean available;
    private boolean cached;

    public AdUnit(Activity activity, PlacementType type, AdListener listener, final String placementId) {
        this.activity = activity;
        this.listener = listener;
        this.placementId = placementId;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                available = !TextUtils.isEmpty(placementId);
                cached = available;
                AdUnit.this.listener.onAvailabilityChanged(available, new AdData(placementId, 0));
            }
        });
    }

    public void setIconSize(int size) {
        iconSize = size;
    }

    /**
     * The position argument is ignored in this stub, so the icon stays centred and only the
     * offsets move it, whereas the Odeeo SDK anchors the icon at the given position.
     */
    public void setIconPosition(AdPosition.IconPosition position, int xOffset, int yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public boolean isAdAvailable() {
        return available;
    }

    public boolean isAdCached() {
        return cached;
    }

    public void showAd() {
        final ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (!available || content == null) {
            listener.onShowFailed(placementId, ErrorShowReason.NoAd, "no ad");
            return;
        }
        available = false;
        cached = false;
        final FrameLayout icon = new FrameLayout(activity);
        View ad = PlaceholderAd.view(activity, "Odeeo audio", PlaceholderAd.NATIVE);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        icon.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        android.widget.Button close = new android.widget.Button(activity);
        close.setText(PlaceholderAd.CLOSE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(icon);
                listener.onClose(CloseReason.UserClose);
            }
        });
        icon.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (iconSize * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        params.leftMargin = (int) (xOffset * density);
        params.topMargin = (int) (-yOffset * density);
        content.addView(icon, params);
        listener.onShow();
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onImpression(new ImpressionData(placementId));
            }
        });
    }
}
