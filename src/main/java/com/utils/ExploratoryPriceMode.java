package com.utils;

/**
 * Direction in which the exploratory floor price is tried next.
 */
public enum ExploratoryPriceMode {
    DEFAULT, UP, DOWN, UP_AND_DOWN
}
