/*
 * Holds no members and no behavior.
 */
package com.jh.utils;

public final class PlaceholderUtil {

}
