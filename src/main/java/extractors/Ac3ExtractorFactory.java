/*
 * Implements v_2. The no-argument a() returns the q array from N.b(). The overload that takes a
 * Uri and a header map passes this factory, the Uri and the headers to
 * ExtractorHelper.getExtractors and returns its result.
 */
package extractors;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.q;
import com.dravivan.sdk.video.exo.extractor.ts.N;
import com.dravivan.sdk.video.exo.extractor.v_2;

import extractorutil.ExtractorHelper;

import java.util.Map;

public final class Ac3ExtractorFactory implements v_2 {

    @Override
    public final q[] a() {
        return N.b();
    }

    @Override
    public q[] a(Uri uri, Map responseHeaders) {
        return ExtractorHelper.getExtractors(this, uri, responseHeaders);
    }
}
