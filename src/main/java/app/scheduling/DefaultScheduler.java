package app.scheduling;

import app.backends.Backend;
import app.backends.BackendRegistry;
import app.jobs.WorkScheduler;
import app.persistence.EventStore;
import app.runtime.Destination;
import app.runtime.EventData;
import app.runtime.TransportService;
import app.synchronization.Synchronizer;
import app.transport.ScheduleCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class DefaultScheduler implements Scheduler {
  /**
   * The logger is named after TransportService, so these warnings appear under that name.
   */
  private static final Logger LOGGER = Logger.getLogger(TransportService.class.getName());

  private final Executor executor;
  private final BackendRegistry backends;
  private final WorkScheduler scheduler;
  private final EventStore store;
  private final Synchronizer synchronizer;

  @Inject
  public DefaultScheduler(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler scheduler,
      EventStore store,
      Synchronizer synchronizer) {
    this.executor = executor;
    this.backends = backends;
    this.scheduler = scheduler;
    this.store = store;
    this.synchronizer = synchronizer;
  }

  @Override
  public void schedule(final Destination event, final EventData callback, ScheduleCallback handler) {
    // All work runs on the executor. schedule returns at once, and handler is called on the
    // executor's thread.
    executor.execute(
        () -> {
          try {
            Backend backend = backends.get(event.getBackendName());
            // For an unregistered backend the handler gets an IllegalArgumentException and nothing
            // is persisted.
            if (backend == null) {
              String format = "Transport backend '%s' is not registered";
              LOGGER.warning(String.format(format, event.getBackendName()));
              handler.onSchedule(
                  new IllegalArgumentException(
                      String.format(format, event.getBackendName())));
              return;
            }
            final EventData transportContext =
                backend.decorate(callback);
            // Persist and schedule the upload while holding the guard.
            synchronizer.runGuarded(
                () -> {
                  store.persist(event, transportContext);
                  // Persist comes before schedule, so the scheduled work can find the stored
                  // event.
                  scheduler.schedule(event, 1);
                  return null;
                });
            // Success is reported as null. If this call throws, the catch below calls handler
            // again with that exception.
            handler.onSchedule(null);
          } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            handler.onSchedule(e);
          }
        });
  }
}
