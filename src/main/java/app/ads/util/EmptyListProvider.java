/*
 * Answers every call with the result of h1.of(); the source argument is never read.
 */
package app.ads.util;

import io.odeeo.internal.o0.a_2;
import io.odeeo.internal.u0.h1;

import java.util.List;

public final class EmptyListProvider {
    public static List emptyList(a_2 source) {
        return h1.of();
    }
}
