/*
 * Holds a weak reference to a banner view, which may be null, and a Handler bound to the main
 * looper for posting work to the UI thread; it declares no methods.
 */
package banner;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.monetization.ads.banner.e_2;

import java.lang.ref.WeakReference;

final class BannerViewHolder {
    @NonNull
    private final WeakReference<ViewGroup> viewRef;
    @NonNull
    private final Handler mainHandler;

    BannerViewHolder(@Nullable e_2 bannerView) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.viewRef = new WeakReference<>(bannerView);
    }
}
