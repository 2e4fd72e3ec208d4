/*
 * Implements v with two a methods. The no-argument one returns a_2.b(), and the Uri/Map one hands
 * this provider, uri and map to DravivanExtractorsFactoryDefaults.createExtractors.
 */
package media.ts.provider;

import android.net.Uri;

import com.dravivan.sdk.video.exo.extractor.q_2;
import com.dravivan.sdk.video.exo.extractor.ts.a_2;
import com.dravivan.sdk.video.exo.extractor.v;

import java.util.Map;

public final class ExtractorProviderThree implements v {

    @Override
    public final q_2[] a() {
        return a_2.b();
    }

    @Override
    public q_2[] a(Uri uri, Map map) {
        return media.dravivan.support.DravivanExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }
}
