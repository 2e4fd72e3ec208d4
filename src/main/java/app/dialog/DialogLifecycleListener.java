/*
 * Receives the start and stop phases that ExitDialog forwards from its own onStart and onStop.
 */
package app.dialog;

public interface DialogLifecycleListener {

    void onStart();

    void onStop();
}
