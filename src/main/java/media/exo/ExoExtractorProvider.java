/*
 * Supplies extractor arrays through l_2. The no-argument form returns b_2.a() directly, and the
 * Uri/Map form hands this provider, uri and map to OdeeoExtractorsFactoryDefaults.
 */
package media.exo;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.i.b_2;

import java.util.Map;

import media.odeeo.support.OdeeoExtractorsFactoryDefaults;

public final class ExoExtractorProvider implements l_2 {

    @Override
    public final h_2[] createExtractors() {
        return b_2.a();
    }

    @Override
    public h_2[] createExtractors(Uri uri, Map map) {
        return OdeeoExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }
}
