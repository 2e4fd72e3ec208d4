package app.activity;

/**
 * 供给型函数式接口
 */
public interface Supplier<T> {
    /**
     * 返回指定的泛型Object
     */
    T get();
}
