/*
 * Holds back a WorkSpec until its next run time and then hands it to a GreedyScheduler. A map
 * keyed by work id keeps one pending runnable per id, so that schedule or cancel can withdraw it
 * from the RunnableScheduler.
 */
package app.work;

import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;

public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final GreedyScheduler processor;

    private final RunnableScheduler scheduler;

    /**
     * Holds at most one runnable per work id. An entry stays after its runnable has run, until a
     * later schedule or cancel for that id removes it.
     */
    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(GreedyScheduler processor, RunnableScheduler scheduler) {
        this.processor = processor;
        this.scheduler = scheduler;
        this.pendingRunnables = new HashMap<>();
    }

    public void schedule(final WorkSpec workSpec) {
        // A runnable still pending for the same work id is replaced
        Runnable runnable = pendingRunnables.remove(workSpec.id);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                processor.schedule(workSpec);
            }
        };

        pendingRunnables.put(workSpec.id, r);
        long now = System.currentTimeMillis();
        // For example, a next run time of 10000 ms with now at 4000 gives a delay of 6000. A run
        // time already past gives zero or a negative delay, which is passed on as is.
        long delay = workSpec.calculateNextRunTime() - now;
        scheduler.scheduleWithDelay(delay, r);
    }

    /**
     * An id with no entry does nothing.
     */
    public void cancel(String workSpecId) {
        Runnable runnable = pendingRunnables.remove(workSpecId);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }
    }
}
