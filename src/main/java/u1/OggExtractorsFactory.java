/*
 * Both overloads of a return q arrays: the no-argument one returns e_2.b() directly, and the Uri
 * and Map one passes this factory, the Uri and the map to ExtractorHelper.createExtractors.
 */
package u1;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.ogg.e_2;
import com.dravivan.sdk.video.exo.extractor.q;
import com.dravivan.sdk.video.exo.extractor.v_2;

import java.util.Map;

import n1.ExtractorHelper;

public final class OggExtractorsFactory implements v_2 {
    @Override
    public final q[] a() {
        return e_2.b();
    }

    @Override
    public q[] a(Uri uri, Map map) {
        return ExtractorHelper.createExtractors(this, uri, map);
    }
}
