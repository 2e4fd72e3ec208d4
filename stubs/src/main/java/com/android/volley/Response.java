// Stand-in for Volley's Response (see Request).
package com.android.volley;

import java.util.Map;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    /** The reply's headers; the stand-in keeps no cache, so this is all a cache entry holds. */
    public final Map<String, String> cacheEntry;
    public final VolleyError error;

    private Response(T result, Map<String, String> cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Map<String, String> cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
