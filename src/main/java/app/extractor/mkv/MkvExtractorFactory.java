/*
 * Implements v_2 by returning the q array from f_2.b() for the plain call, and by handing itself,
 * the URI and the response headers to ExtractorHelper.createExtractors for the header-aware call.
 */
package app.extractor.mkv;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.mkv.f_2;
import com.dravivan.sdk.video.exo.extractor.q;
import com.dravivan.sdk.video.exo.extractor.v_2;

import java.util.Map;

import extractor.ExtractorHelper;

public final class MkvExtractorFactory implements v_2 {
    @Override
    public final q[] a() {
        return f_2.b();
    }

    // Uses the shared default implementation for the header-aware variant.
    @Override
    public q[] a(Uri uri, Map responseHeaders) {
        return ExtractorHelper.createExtractors(this, uri, responseHeaders);
    }
}
