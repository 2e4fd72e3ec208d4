/*
 * Extractor factory whose no-argument method returns the array from e_2.c(). The Uri-and-map
 * overload passes this factory, the Uri and the map to ExtractorsFactoryDefaults.
 */
package extractor;

import android.net.Uri;

import extractordefaults.ExtractorsFactoryDefaults;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.n.e_2;

import java.util.Map;

public final class ContainerExtractorsFactory implements l_2 {
    @Override
    public final h_2[] createExtractors() {
        return e_2.c();
    }

    @Override
    public h_2[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }
}
