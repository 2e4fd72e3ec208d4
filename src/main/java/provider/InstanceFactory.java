package provider;

/**
 * A {@link Provider} implementation that always returns the given instance.
 *
 * @param <T> The type of object to provide.
 */
public final class InstanceFactory<T> implements Provider<T>, lazyvalue.LazyValue<T> {

    private static final InstanceFactory<Object> EMPTY = new InstanceFactory<Object>(null);

    /**
     * Returns a {@code Provider<T>} for the non-null {@code instance}.
     *
     * @param instance The instance to provide.
     * @param <T>      The type of the instance.
     */
    public static <T> Provider<T> create(T instance) {
        return new InstanceFactory<T>(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    /**
     * Returns a {@code Provider<T>} for {@code instance}, or a shared empty provider if it is null.
     *
     * @param instance The instance to provide.
     * @param <T>      The type of the instance.
     */
    public static <T> Provider<T> createNullable(T instance) {
        return instance == null ? emptyInstance() : new InstanceFactory<>(instance);
    }

    @SuppressWarnings("unchecked")
    private static <T> InstanceFactory<T> emptyInstance() {
        return (InstanceFactory<T>) EMPTY;
    }

    private final T value;

    private InstanceFactory(T value) {
        this.value = value;
    }

    /**
     * Returns the value passed to the factory.
     */
    @Override
    public T get() {
        return value;
    }
}
