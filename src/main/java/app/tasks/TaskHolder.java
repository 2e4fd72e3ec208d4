package app.tasks;

/**
 * Holds the work that a DispatchRunnable runs.
 */
public final class TaskHolder {

    public final Worker worker;

    public TaskHolder(Worker worker) {
        this.worker = worker;
    }

    public interface Worker {
        void execute();
    }
}
