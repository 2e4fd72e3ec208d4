package com.utils;

/**
 * State of one bidding adapter in a bidding round.
 */
public enum AdsBidStatus {
    DEFAULT, REQUEST, RESULT, LOAD, LOAD_SUC, LOAD_FAIL, BID_FIL, NOBID, SHOW, CLOSE
}
