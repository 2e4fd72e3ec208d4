package com.utils;

/**
 * How a platform takes part in a request: waterfall, client-side bidding, server-side bidding,
 * or bidding through the bidding kit server.
 */
public enum AdsBidType {
    WTF, C2S, S2S, BKS
}
