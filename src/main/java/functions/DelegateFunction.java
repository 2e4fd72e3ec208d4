package functions;

/**
 * The function that a wrapper hands on to (kotlin.jvm.internal.Hgeb_2.getFunctionDelegate).
 */
public interface DelegateFunction<T> {
}
