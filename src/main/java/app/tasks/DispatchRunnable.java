/*
 * Runnable wrapper: each run calls execute on the worker of the held TaskHolder.
 */
package app.tasks;

public final class DispatchRunnable implements Runnable {

    public final TaskHolder target;

    public DispatchRunnable(TaskHolder target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.worker.execute();
    }
}
