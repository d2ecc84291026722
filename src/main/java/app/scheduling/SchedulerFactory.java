package app.scheduling;

import app.backends.BackendRegistry;
import app.inject.InstanceFactory;
import app.jobs.WorkScheduler;
import app.persistence.EventStore;
import app.synchronization.Synchronizer;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Each get() resolves every provider again and builds a new DefaultScheduler; nothing is cached.
 */
public final class SchedulerFactory implements InstanceFactory<DefaultScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendsProvider;
  /**
   * Despite its name, this provider supplies the WorkScheduler passed as the scheduler argument.
   */
  private final Provider<WorkScheduler> guardProvider;
  private final Provider<EventStore> storeProvider;
  private final Provider<Synchronizer> synchronizerProvider;

  public SchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> guardProvider,
      Provider<EventStore> storeProvider,
      Provider<Synchronizer> synchronizerProvider) {
    this.executorProvider = executorProvider;
    this.backendsProvider = backendsProvider;
    this.guardProvider = guardProvider;
    this.storeProvider = storeProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  public static SchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> guardProvider,
      Provider<EventStore> storeProvider,
      Provider<Synchronizer> synchronizerProvider) {
    return new SchedulerFactory(
        executorProvider,
        backendsProvider,
        guardProvider,
        storeProvider,
        synchronizerProvider);
  }

  /**
   * Builds a DefaultScheduler from ready instances, without providers.
   */
  public static DefaultScheduler newInstance(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler guard,
      EventStore store,
      Synchronizer synchronizer) {
    return new DefaultScheduler(executor, backends, guard, store, synchronizer);
  }

  @Override
  public DefaultScheduler get() {
    // Arguments follow the constructor order: executor, backends, scheduler, store, synchronizer.
    return newInstance(executorProvider.get(), backendsProvider.get(),
        guardProvider.get(), storeProvider.get(), synchronizerProvider.get());
  }
}
