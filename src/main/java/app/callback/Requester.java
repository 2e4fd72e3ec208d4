/*
 * Asynchronous request contract whose callback signals completion without a result.
 */
package app.callback;

public interface Requester {
    interface Callback {
        void onComplete();
    }

    void request(Callback callback);
}
