/*
 * Static wrappers that read values out of from through a DataRetriever. The primitive getters
 * supply fixed defaults: 0 for int, float and double, and false for boolean. The OrNull getters
 * supply null, and getMappedObjectOrNull adds a mapping step with its own fallback.
 */
package bidmachine.data.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

public final class DataRetrieverHelper {

    public static double getDoubleValue(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getDouble(from, 0);
    }

    @Nullable
    public static Boolean getBooleanOrNull(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        // Passes null as the default, like the other OrNull wrappers.
        return retriever.getBooleanOrNull(from, null);
    }

    /**
     * Declares throws Exception, so callers must handle it.
     */
    @Nullable
    public static Object getOrNull(@NonNull final DataRetriever retriever, @NonNull final Object from) throws Exception {
        return retriever.getOrNull(from, null);
    }

    @Nullable
    public static Float getFloatOrNull(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getFloatOrNull(from, null);
    }

    @Nullable
    public static Integer getIntegerOrNull(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getIntegerOrNull(from, null);
    }

    public static int getIntValue(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getInteger(from, 0);
    }

    @Nullable
    public static String getStringOrNull(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getStringOrNull(from, null);
    }

    public static boolean getBoolean(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getBoolean(from, false);
    }

    @Nullable
    public static Object getObjectOrNull(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getObjectOrNull(from, null);
    }

    /**
     * Reads the object with def as the retriever's fallback, then applies mapper. A null read
     * returns null without calling mapper, and any exception from reading or mapping returns def.
     * For example, with def "d", a mapper that throws gives "d", while a null read gives null.
     */
    @Nullable
    public static Object getMappedObjectOrNull(
            @NonNull final DataRetriever retriever,
            @NonNull final Object from,
            @Nullable final Object def,
            @NonNull final Function mapper) {
        try {
            Object result = retriever.getObjectOrNull(from, def);
            if (result == null) return null;
            return mapper.apply(result);
        } catch (Exception e) {
            return def;
        }
    }

    @Nullable
    public static Double getDoubleOrNull(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getDoubleOrNull(from, null);
    }

    /**
     * Hands both the null default and mapper to the retriever's own getOrNullSafely, so this
     * wrapper adds no exception handling.
     */
    @Nullable
    public static Object getOrNullSafely(
            @NonNull final DataRetriever retriever,
            @NonNull final Object value,
            @NonNull final Function mapper) {
        return retriever.getOrNullSafely(value, null, mapper);
    }

    /**
     * Passes 0 as the fallback, widened to float.
     */
    public static float getFloatValue(@NonNull final DataRetriever retriever, @NonNull final Object from) {
        return retriever.getFloat(from, 0);
    }
}
