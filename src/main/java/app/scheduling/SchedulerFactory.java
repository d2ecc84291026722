/*
 * Builds DefaultScheduler instances for the dependency-injection runtime from five providers, one
 * per constructor argument. create only stores the providers, and nothing is resolved until get,
 * which asks every provider for a value and passes the results to newInstance. newInstance
 * bypasses providers entirely, so code that already holds the five dependencies can build a
 * scheduler directly.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SchedulerFactory implements Factory<DefaultScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendsProvider;
  private final Provider<WorkScheduler> workSchedulerProvider;
  private final Provider<EventStore> storeProvider;
  private final Provider<SynchronizationGuard> synchronizerProvider;

  public SchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> storeProvider,
      Provider<SynchronizationGuard> synchronizerProvider) {
    this.executorProvider = executorProvider;
    this.backendsProvider = backendsProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.storeProvider = storeProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  /**
   * Same as the constructor: it keeps the providers without calling any of them.
   */
  public static SchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> storeProvider,
      Provider<SynchronizationGuard> synchronizerProvider) {
    return new SchedulerFactory(
        executorProvider,
        backendsProvider,
        workSchedulerProvider,
        storeProvider,
        synchronizerProvider);
  }

  /**
   * Needs no factory instance; the five values go straight to the DefaultScheduler constructor in
   * the same order.
   */
  public static DefaultScheduler newInstance(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler workScheduler,
      EventStore store,
      SynchronizationGuard synchronizer) {
    return new DefaultScheduler(executor, backends, workScheduler, store, synchronizer);
  }

  @Override
  public DefaultScheduler get() {
    // Every call queries all five providers and returns a new DefaultScheduler, so whether two
    // schedulers share an executor, store or guard depends on whether those providers hand out the
    // same objects.
    return newInstance(executorProvider.get(), backendsProvider.get(),
        workSchedulerProvider.get(), storeProvider.get(), synchronizerProvider.get());
  }
}
