package supplier;

/**
 * With a single abstract method, a lambda or method reference can implement this.
 */
public interface Supplier<T> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    T get();
}
