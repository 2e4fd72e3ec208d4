/*
 * Declares a final class with no members in this package.
 */
package app.crypto;

public final class CryptoConstants {
}
