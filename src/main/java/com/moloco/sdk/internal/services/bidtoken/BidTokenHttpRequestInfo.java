/*
 * Holds three final settings for a bid-token HTTP fetch: a request timeout, a retry maximum and a
 * retry delay. Instances are compared, hashed and printed by all three values.
 */
package com.moloco.sdk.internal.services.bidtoken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BidTokenHttpRequestInfo {
    public final long requestTimeoutMillis;
    public final int fetchRetryMax;
    public final long fetchRetryDelayMillis;

    public BidTokenHttpRequestInfo(long requestTimeoutMillis, int fetchRetryMax, long fetchRetryDelayMillis) {
        this.requestTimeoutMillis = requestTimeoutMillis;
        this.fetchRetryMax = fetchRetryMax;
        this.fetchRetryDelayMillis = fetchRetryDelayMillis;
    }

    public final long getRequestTimeoutMillis() {
        return this.requestTimeoutMillis;
    }

    public final int getFetchRetryMax() {
        return this.fetchRetryMax;
    }
    public final long getFetchRetryDelayMillis() {
        return this.fetchRetryDelayMillis;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BidTokenHttpRequestInfo)) {
            return false;
        }
        BidTokenHttpRequestInfo other = (BidTokenHttpRequestInfo) obj;
        // All three fields are primitives, so they are compared with != rather than equals.
        if (this.requestTimeoutMillis != other.requestTimeoutMillis) {
            return false;
        }
        if (this.fetchRetryMax != other.fetchRetryMax) {
            return false;
        }
        return this.fetchRetryDelayMillis == other.fetchRetryDelayMillis;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31. For example, timeout 1000, retry maximum 3
        // and delay 0 give (1000*31+3)*31+0 = 961093, and int overflow simply wraps.
        return (((Long.hashCode(this.requestTimeoutMillis) * 31) + this.fetchRetryMax) * 31) + Long.hashCode(this.fetchRetryDelayMillis);
    }

    @Override
    @NotNull
    public String toString() {
        return "BidTokenHttpRequestInfo(requestTimeoutMillis=" + this.requestTimeoutMillis + ", fetchRetryMax=" + this.fetchRetryMax + ", fetchRetryDelayMillis=" + this.fetchRetryDelayMillis + ")";
    }
}
