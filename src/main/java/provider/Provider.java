package provider;

/**
 * Provides instances of {@code T}.
 *
 * @param <T> the type of instance provided
 */
public interface Provider<T> extends v4.BaseProvider<T> {

    /**
     * Provides an instance of {@code T}.
     */
    @Override
    T get();
}
