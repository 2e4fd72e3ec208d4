// Stand-in for Volley's AuthFailureError (see Request): a 401 or 403 reply.
package com.android.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
