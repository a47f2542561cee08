// Stand-in for the Adform tracking SDK's start-up task (an ad-tracking service, not served here): it runs the given work.
package app.tracking.task;

public class TaskRunner {
    private final Runnable task;

    public TaskRunner(RunParams params, Runnable task) {
        this.task = task;
    }

    public void execute() {
        task.run();
    }
}
