/*
 * Extractor factory whose no-argument method returns the array from g_2.b(). The Uri-and-map
 * overload passes this factory, the Uri and the map to ExtractorsFactoryDefaults.
 */
package extractor;

import android.net.Uri;

import extractordefaults.ExtractorsFactoryDefaults;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.n.g_2;

import java.util.Map;

public final class MediaExtractorsFactory implements l_2 {

    @Override
    public final h_2[] createExtractors() {
        return g_2.b();
    }

    @Override
    public h_2[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }
}
