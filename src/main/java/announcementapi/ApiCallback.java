package announcementapi;

/**
 * Result of an announcement server call.
 */
public interface ApiCallback<T> {
    void onFailed(String code, String errorMsg);

    void onSuccess(T result);
}
