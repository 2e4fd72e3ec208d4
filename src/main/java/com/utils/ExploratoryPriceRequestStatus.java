package com.utils;

/**
 * State of the request at an exploratory floor price.
 */
public enum ExploratoryPriceRequestStatus {
    DEFAULT, REQUEST, REQUEST_SUCCESS
}
