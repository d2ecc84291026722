package app.scheduling;

import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.TransportScheduleCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class DefaultScheduler implements Scheduler {
  /**
   * The logger is named after TransportRuntime, so these warnings appear under that name.
   */
  private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry backends;
  private final WorkScheduler scheduler;
  private final EventStore store;
  private final SynchronizationGuard synchronizer;

  @Inject
  public DefaultScheduler(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler scheduler,
      EventStore store,
      SynchronizationGuard synchronizer) {
    this.executor = executor;
    this.backends = backends;
    this.scheduler = scheduler;
    this.store = store;
    this.synchronizer = synchronizer;
  }

  @Override
  public void schedule(final TransportContext transportContext, final EventInternal event, TransportScheduleCallback callback) {
    // All work runs on the executor. schedule returns at once, and callback is called on the
    // executor's thread.
    executor.execute(
        () -> {
          try {
            TransportBackend backend = backends.get(transportContext.getBackendName());
            // For an unregistered backend the callback gets an IllegalArgumentException and nothing
            // is persisted.
            if (backend == null) {
              String format = "Transport backend '%s' is not registered";
              LOGGER.warning(String.format(format, transportContext.getBackendName()));
              callback.onSchedule(
                  new IllegalArgumentException(
                      String.format(format, transportContext.getBackendName())));
              return;
            }
            final EventInternal decoratedEvent =
                backend.decorate(event);
            // Persist and schedule the upload while holding the guard.
            synchronizer.runCriticalSection(
                () -> {
                  store.persist(transportContext, decoratedEvent);
                  // Persist comes before schedule, so the scheduled work can find the stored
                  // event.
                  scheduler.schedule(transportContext, 1);
                  return null;
                });
            // Success is reported as null. If this call throws, the catch below calls callback
            // again with that exception.
            callback.onSchedule(null);
          } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
          }
        });
  }
}
