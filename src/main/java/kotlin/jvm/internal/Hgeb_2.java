/*
 * Declares one accessor that returns a functions.DelegateFunction with a wildcard type.
 */
package kotlin.jvm.internal;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.4")
public interface Hgeb_2 {
    functions.DelegateFunction<?> getFunctionDelegate();
}
