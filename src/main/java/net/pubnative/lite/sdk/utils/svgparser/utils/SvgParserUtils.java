/*
 * Final class with no members; it currently provides nothing.
 */
package net.pubnative.lite.sdk.utils.svgparser.utils;

public final class SvgParserUtils {

}
