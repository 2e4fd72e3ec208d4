/*
 * Adapts an fh0 loader to the ah0 interface by asking it for a yg0 of BannerAdapter, fixing the
 * class argument so callers pass only a context; the result may be null.
 */
package banner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.impl.ah0;
import com.yandex.mobile.ads.impl.fh0;
import com.yandex.mobile.ads.impl.yg0;

final class BannerProviderAdapter implements ah0<BannerAdapter> {
    @NonNull
    private final fh0<BannerAdapter> bannerLoader;

    BannerProviderAdapter(@NonNull fh0<BannerAdapter> bannerLoader) {
        this.bannerLoader = bannerLoader;
    }

    @Nullable
    @Override
    public final yg0<BannerAdapter> a(@NonNull Context context) {
        return bannerLoader.a(context, BannerAdapter.class);
    }
}
