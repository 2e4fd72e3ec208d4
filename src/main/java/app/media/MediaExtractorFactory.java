/*
 * Implements v_2 with two overloads of a. The no-argument one returns the array from c_2.b(). The
 * other passes this factory, the uri and the headers to ExtractorHelper.createExtractors and
 * returns its result.
 */
package app.media;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.flac.c_2;
import com.dravivan.sdk.video.exo.extractor.q;
import com.dravivan.sdk.video.exo.extractor.v_2;

import java.util.Map;

import extractor.ExtractorHelper;

public final class MediaExtractorFactory implements v_2 {
    @Override
    public final q[] a() {
        return c_2.b();
    }

    @Override
    public q[] a(Uri uri, Map headers) {
        return ExtractorHelper.createExtractors(this, uri, headers);
    }
}
