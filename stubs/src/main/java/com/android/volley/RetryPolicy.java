// Stand-in for Volley's RetryPolicy (see Request).
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Readies the next attempt, or throws the error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
