package app.video.cache;

import com.dravivan.sdk.video.exo.upstream.cache.l_2;
import com.dravivan.sdk.video.exo.upstream.q;

/**
 * Builds the cache key used for caching video requests.
 */
public final class CacheKeyGenerator {

    static {
        // Reading the field forces l_2 to initialize whenever this class does. The value is not
        // kept.
        l_2 loader = l_2.a;
    }

    /**
     * Returns the cache key of the video request: its {@code h} value when set,
     * otherwise the string form of its {@code a} value.
     */
    public static String getCacheKey(q s) {
        // A non-null h wins even when it is empty.
        return s.h != null ? s.h : s.a.toString();
    }

}
