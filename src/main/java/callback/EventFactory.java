package callback;

/**
 * Builds an event from a parameter.
 */
public interface EventFactory<P, E> {
    E create(P param);
}
