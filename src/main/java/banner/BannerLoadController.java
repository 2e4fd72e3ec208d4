/*
 * Serves as the banner adapter listener and holds what its callbacks would work with: a weak
 * reference to the banner view, the view holder, the zg0 loader and an e60 built from that same
 * loader; it declares no callback methods.
 */
package banner;

import androidx.annotation.NonNull;

import com.monetization.ads.banner.vz_2;
import com.yandex.mobile.ads.impl.e60;
import com.yandex.mobile.ads.impl.zg0;

import java.lang.ref.WeakReference;

final class BannerLoadController implements BannerAdapter.BannerAdapterListener {
    @NonNull
    private final WeakReference<vz_2> bannerViewRef;
    @NonNull
    private final BannerViewHolder bannerHandler;
    @NonNull
    private final zg0<BannerAdapter, BannerAdapter.BannerAdapterListener> adLoader;
    @NonNull
    private final e60 adEventListener;

    BannerLoadController(@NonNull vz_2 bannerView,
                         @NonNull zg0<BannerAdapter, BannerAdapter.BannerAdapterListener> adLoader,
                         @NonNull BannerViewHolder bannerHandler) {
        this.adLoader = adLoader;
        this.bannerHandler = bannerHandler;
        // A weak reference, so this listener does not keep the banner view reachable once nothing
        // else holds it.
        this.bannerViewRef = new WeakReference<>(bannerView);
        this.adEventListener = new e60(adLoader);
    }

}
