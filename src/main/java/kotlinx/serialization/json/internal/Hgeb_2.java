/*
 * Final class with no fields, methods or behaviour.
 */
package kotlinx.serialization.json.internal;

public final class Hgeb_2 {
}
