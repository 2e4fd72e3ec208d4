/*
 * Bridges the generic eh0 interface to BannerAdapter by forwarding each call unchanged: one
 * overload releases the given adapter, the other starts its load with the supplied context,
 * listener and both extras maps.
 */
package banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.impl.eh0;

import java.util.Map;

final class BannerEventDispatcher
        implements eh0<BannerAdapter, BannerAdapter.BannerAdapterListener> {

    @Override
    public final void a(@NonNull BannerAdapter adapter) {
        adapter.release();
    }

    @Override
    public final void a(@NonNull Context context,
                        @NonNull BannerAdapter adapter,
                        @NonNull BannerAdapter.BannerAdapterListener adapterListener,
                        @NonNull Map<String, Object> localExtras,
                        @NonNull Map<String, String> serverExtras) {
        adapter.loadAd(context, adapterListener, localExtras, serverExtras);
    }
}
