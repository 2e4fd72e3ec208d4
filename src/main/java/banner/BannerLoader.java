/*
 * Assembles the banner mediation pipeline from a banner view, an ad response and mediation data,
 * then exposes it through the de interface. The constructor takes the configuration from the view,
 * builds size-aware request parameters, an adapter provider, an event tracker and a
 * BannerEventDispatcher, and combines them into one zg0 loader. Both de methods only forward to
 * that loader, the second one passing the BannerLoadController built last.
 */
package banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.monetization.ads.banner.vz_2;
import com.monetization.ads.base.AdResponse;
import com.monetization.ads.base.model.MediationData;
import com.yandex.mobile.ads.impl.d4_2;
import com.yandex.mobile.ads.impl.de;
import com.yandex.mobile.ads.impl.dw0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.mh0;
import com.yandex.mobile.ads.impl.q2_2;
import com.yandex.mobile.ads.impl.zg0;

public final class BannerLoader implements de {
    @NonNull
    private final zg0<BannerAdapter, BannerAdapter.BannerAdapterListener> adLoader;
    @NonNull
    private final BannerAdapter.BannerAdapterListener listener;

    public BannerLoader(@NonNull vz_2 bannerView,
                        @NonNull AdResponse<String> adResponse,
                        @NonNull MediationData mediationData) {
        q2_2 adConfiguration = bannerView.c();

        // Wraps the configuration so the request parameters carry the banner's width and height
        // whenever a size is set.
        BannerSizeParams sizeParames = new BannerSizeParams(adConfiguration);

        mh0 requestParametersProvider =
                new mh0(adConfiguration, adResponse);

        fh0<BannerAdapter> bannerLoader =
                new fh0<>(mediationData.c(), sizeParames, requestParametersProvider);

        BannerProviderAdapter providerAdapter = new BannerProviderAdapter(bannerLoader);

        d4_2 mediationConfiguration =
                bannerView.d();

        dw0 mediationEventsTracker = new dw0(bannerView, mediationData, mediationConfiguration);

        // The loader has to exist before the listener below, because BannerLoadController receives
        // it in its constructor.
        adLoader = new zg0<>(adConfiguration, mediationConfiguration, new BannerEventDispatcher(),
                requestParametersProvider, providerAdapter, mediationEventsTracker);

        BannerViewHolder bannerViewHolder = new BannerViewHolder(bannerView.YJq());

        listener = new BannerLoadController(bannerView, adLoader, bannerViewHolder);
    }

    @Override
    public final void a(@NonNull Context context) {
        adLoader.a(context);
    }

    @Override
    public final void a(@NonNull Context context, @NonNull AdResponse<String> response) {
        adLoader.a(context, listener);
    }
}
