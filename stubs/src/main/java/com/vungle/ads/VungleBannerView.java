// Stand-in for the Vungle SDK: the banner view. A load fills it with a placeholder of one colour
// (adstandin.PlaceholderAd) or fails on an empty placement id; the impression comes once the loaded banner
// is on screen, a tap is a click, and finishAd ends it.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

public class VungleBannerView extends FrameLayout {
    private final VungleAdSize adSize;
    private final BaseAd ad;
    private boolean impressed;

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.adSize = adSize;
        ad = new BaseAd(context, placementId) {
            @Override
            void onLoaded() {
                fill();
            }
        };
    }

    public void setAdListener(BannerAdListener listener) {
        ad.adListener = listener;
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    private void fill() {
        removeAllViews();
        View view = PlaceholderAd.view(getContext(), "Vungle banner ad", PlaceholderAd.BANNER);
        view.setOnClickListener(v -> {
            ad.tell(l -> l.onAdClicked(ad));
            ad.tell(l -> l.onAdLeftApplication(ad));
        });
        float density = getResources().getDisplayMetrics().density;
        addView(view, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
        impressIfShown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressIfShown();
    }

    private void impressIfShown() {
        if (impressed || getChildCount() == 0 || !isAttachedToWindow()) {
            return;
        }
        impressed = true;
        PlaceholderAd.post(() -> {
            ad.tell(l -> l.onAdStart(ad));
            ad.tell(l -> l.onAdImpression(ad));
        });
    }

    public void finishAd() {
        removeAllViews();
        PlaceholderAd.post(() -> ad.tell(l -> l.onAdEnd(ad)));
    }
}
