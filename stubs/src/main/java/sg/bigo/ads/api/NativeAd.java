// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): a loaded native ad; registering its views shows the placeholder in the media view,
// fires the impression, and taps on the clickable views fire clicks.
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import adstandin.PlaceholderAd;

public class NativeAd implements Ad {
    private final String slotId;
    private AdInteractionListener listener;
    private final VideoController videoController = new VideoController();
    private boolean destroyed;

    NativeAd(String slotId) {
        this.slotId = slotId;
    }

    public String getCreativeId() {
        return "bigo-" + slotId;
    }

    /** No auction runs in the stand-in, so a loaded ad carries no bid. */
    public AdBid getBid() {
        return null;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public String getCreativeType() {
        return "native";
    }

    public String getTitle() {
        return "Bigo";
    }

    public String getDescription() {
        return "Bigo native ad";
    }

    public String getCallToAction() {
        return "";
    }

    public String getAdvertiser() {
        return "Bigo";
    }

    public String getWarning() {
        return "";
    }

    public boolean hasIcon() {
        return false;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(ViewGroup adView, MediaView mediaView, ImageView iconView, View optionsView, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !destroyed) {
                    listener.onAdClicked();
                }
            }
        };
        if (mediaView != null) {
            View ad = PlaceholderAd.view(mediaView.getContext(), "Bigo native", PlaceholderAd.NATIVE);
            ad.setOnClickListener(click);
            mediaView.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(click);
            }
        }
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onAdImpression();
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
