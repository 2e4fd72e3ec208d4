// Stand-in for Volley's VolleyError (see Request).
package com.android.volley;

public class VolleyError extends Exception {
    /** The server's reply when there was one (an HTTP error status), else null. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super(response == null ? null : "HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
