/*
 * Holds runnables until markReady is called, then runs them in enqueue order on the calling
 * thread. After that, enqueue runs each task at once. Null tasks are dropped.
 */
package app.flush;

import java.util.ArrayList;

public class DeferredTaskQueue {
    private ArrayList tasks = null;
    private boolean ready = false;

    public void enqueue(Runnable task) {
        if (task == null) {
            return;
        }
        if (ready) {
            task.run();
            return;
        }
        if (this.tasks == null) {
            this.tasks = new ArrayList();
        }
        this.tasks.add(task);
    }

    public void runPending() {
        ArrayList pending = this.tasks;
        if (pending == null) {
            return;
        }
        // The list is detached before the loop, so tasks queued during the loop while ready is
        // still false wait for the next call.
        this.tasks = null;
        int count = pending.size();
        for (int i = 0; i < count; i++) {
            ((Runnable) pending.get(i)).run();
        }
    }

    public void markReady() {
        this.ready = true;
        runPending();
    }
}
