/*
 * Builds extractor arrays through the l_2 interface; the no-argument form returns whatever w.a()
 * produces.
 */
package app.media.extractor;

import android.net.Uri;

import app.media.factory.ExtractorsFactoryDefaults;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.p.w;

import java.util.Map;

/**
 * {@link l_2} implementation.
 */
public final class MediaExtractorsFactoryB implements l_2 {

    @Override
    public final h_2[] createExtractors() {
        return w.a();
    }

    @Override
    public h_2[] createExtractors(Uri uri, Map map) {
        // The Uri and Map form adds no logic here and passes this factory to the shared defaults
        // helper.
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }

}
