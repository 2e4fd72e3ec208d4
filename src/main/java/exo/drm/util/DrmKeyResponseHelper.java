/*
 * onKeyResponse has an empty body: the request, the response bytes and the analytics argument are
 * all ignored.
 */
package exo.drm.util;

import com.dravivan.sdk.video.exo.analytics.l_2;
import com.dravivan.sdk.video.exo.drm.H_2;

public final class DrmKeyResponseHelper {

    public static void onKeyResponse(
            final H_2 request,
            final byte[] responseData,
            final l_2 analytics) {
    }
}
