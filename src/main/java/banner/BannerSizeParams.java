/*
 * Extends the sh0 request parameters with the banner's width and height, each measured by SizeInfo
 * against the given context.
 */
package banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.monetization.ads.base.SizeInfo;
import com.yandex.mobile.ads.impl.q2_2;
import com.yandex.mobile.ads.impl.sh0;

import java.util.HashMap;

final class BannerSizeParams extends sh0 {
    BannerSizeParams(@NonNull q2_2 adInfo) {
        super(adInfo);
    }

    @NonNull
    @Override
    public final HashMap<String, Object> a(@NonNull Context context) {
        HashMap<String, Object> params = super.a(context);

        SizeInfo sizeInfo = a.n();

        // Without a SizeInfo the map holds only the superclass entries, with no width or height
        // keys.
        if (sizeInfo != null) {
            params.put("width", sizeInfo.c(context));
            params.put("height", sizeInfo.a(context));
        }

        return params;
    }
}
