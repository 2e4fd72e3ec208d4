/*
 * Supplies a header map that is always empty and immutable, whatever argument is passed in.
 */
package app.datasource;

import com.dravivan.sdk.video.exo.upstream.m_2;

import java.util.Collections;
import java.util.Map;

public final class EmptyHeaders {

    public static Map<String, String> emptyHeaders(m_2 dataSpec) {
        return Collections.emptyMap();
    }

}
