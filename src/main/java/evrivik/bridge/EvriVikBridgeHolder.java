/*
 * Declares no fields or methods; only the implicit public constructor exists.
 */
package evrivik.bridge;

public final class EvriVikBridgeHolder {
}
