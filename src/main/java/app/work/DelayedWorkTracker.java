package app.work;

import workdata.WorkEntry;

import java.util.HashMap;
import java.util.Map;

import workcore.DelayScheduler;
import workcore.WorkLogger;

public class DelayedWorkTracker {
    static final String TAG = WorkLogger.tag("DelayedWorkTracker");

    final WorkScheduler processor;

    private final DelayScheduler scheduler;

    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(WorkScheduler processor, DelayScheduler scheduler) {
        this.processor = processor;
        this.scheduler = scheduler;
        this.pendingRunnables = new HashMap<>();
    }

    /**
     * At most one runnable per work id stays scheduled. It is entered in the map before being
     * posted, so cancel(id) can always find it.
     */
    public void schedule(final WorkEntry workSpec) {
        // A runnable still pending for the same work id is replaced
        Runnable runnable = pendingRunnables.remove(workSpec.id);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                WorkLogger.get().debug(TAG, String.format("Scheduling work %s", workSpec.id));
                processor.schedule(workSpec);
            }
        };

        // The entry is not removed when the runnable runs. It leaves the map only through cancel
        // or the next schedule call for the same id.
        pendingRunnables.put(workSpec.id, r);
        long now = System.currentTimeMillis();
        // Delay is the next run time minus now. For example, 10,000 minus 9,000 gives 1,000 ms. A
        // run time already past gives a negative delay, which is passed on unchanged.
        long delay = workSpec.nextRunTime() - now;
        scheduler.schedule(delay, r);
    }

    public void cancel(String workSpecId) {
        Runnable runnable = pendingRunnables.remove(workSpecId);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }
    }
}
