package callback;

/**
 * Called with the object to set up before an init goes on.
 */
public interface InitCallback2<T> {
    void onInit(T t);
}
