/*
 * Static wrappers around a DataConverter. The OrNull methods pass null as the fallback, so any
 * value the converter cannot produce comes back as null. The WithDefault methods call the
 * one-argument OrNull overload and unbox its result, returning def when it is null. For example,
 * toIntWithDefault with def 5 returns 5 whenever the converter yields null, and never throws on
 * unboxing.
 */
package bidmachine.data.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.utils.data.DataConverter;

public final class DataConverterHelper {

    @Nullable
    public static Integer toIntegerOrNull(@NonNull final DataConverter converter, @Nullable final Object value) {
        return converter.toIntegerOrNull(value, null);
    }

    @Nullable
    public static Object toOrNull(@NonNull final DataConverter converter, @Nullable final Object value) throws Exception {
        // Unlike the other wrappers, this one declares throws Exception, so callers must catch or
        // propagate it.
        return converter.toOrNull(value, null);
    }

    @Nullable
    public static Float toFloatOrNull(@NonNull final DataConverter converter, @Nullable final Object value) {
        return converter.toFloatOrNull(value, null);
    }

    public static float toFloatWithDefault(
            @NonNull final DataConverter converter,
            @Nullable final Object value,
            final float def) {
        // The null check before unboxing keeps a failed conversion from throwing
        // NullPointerException; each WithDefault method follows the same pattern.
        Float result = converter.toFloatOrNull(value);
        return result != null ? result.floatValue() : def;
    }

    public static int toIntWithDefault(
            @NonNull final DataConverter converter,
            @Nullable final Object value,
            final int def) {
        Integer result = converter.toIntegerOrNull(value);
        return result != null ? result.intValue() : def;
    }

    @Nullable
    public static String toStringOrNull(@NonNull final DataConverter converter, @Nullable final Object value) {
        return converter.toStringOrNull(value, null);
    }

    @Nullable
    public static Boolean toBooleanOrNull(@NonNull final DataConverter converter, @Nullable final Object value) {
        return converter.toBooleanOrNull(value, null);
    }

    public static boolean toBooleanWithDefault(
            @NonNull final DataConverter converter,
            @Nullable final Object value,
            final boolean def) {
        Boolean result = converter.toBooleanOrNull(value);
        return result != null ? result.booleanValue() : def;
    }

    @Nullable
    public static Double toDoubleOrNull(@NonNull final DataConverter converter, @Nullable final Object value) {
        return converter.toDoubleOrNull(value, null);
    }

    public static double toDoubleWithDefault(
            @NonNull final DataConverter converter,
            @Nullable final Object value,
            final double def) {
        Double result = converter.toDoubleOrNull(value);
        return result != null ? result.doubleValue() : def;
    }
}
