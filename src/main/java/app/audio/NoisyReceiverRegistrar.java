package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Registers a {@link BroadcastReceiver} to notify a listener when audio output becomes noisy
 * due to a change in output device.
 */
final class NoisyReceiverRegistrar {

    /**
     * Listener for noisy audio events.
     */
    public interface NoisyListener {

        /**
         * Called to indicate there is a noisy audio event that the recipient must
         * respond to.
         */
        void onNoisy();

    }

    private final Context appContext;
    private final NoisyReceiver receiver;
    private boolean registered;

    /**
     * @param context The context. Must not be null.
     * @param handler A handler to use when invoking {@code listener}. Must not be null.
     * @param listener The listener to invoke. Must not be null.
     */
    public NoisyReceiverRegistrar(Context context, Handler handler, NoisyListener listener) {
        // Uses the application context so registering and unregistering always target the same
        // context, whichever context the caller passed in.
        this.appContext = context.getApplicationContext();
        this.receiver = new NoisyReceiver(handler, listener);
    }

    /**
     * Enables or disables the registrar. When enabled, {@link NoisyListener#onNoisy()} will be
     * called for every noisy audio event while the registrar is enabled.
     * <p>
     * The registrar is disabled by default.
     *
     * @param enabled Whether the registrar is enabled.
     */
    public void setEnabled(boolean enabled) {
        // The flag keeps the receiver from being registered twice. It also prevents unregistering
        // a receiver that isn't registered, which Android rejects with IllegalArgumentException.
        if (enabled && !registered) {
            appContext.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            registered = true;
        } else if (!enabled && registered) {
            appContext.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * Acts as its own Runnable, so each noisy broadcast posts this same object once to the
     * handler.
     */
    private final class NoisyReceiver extends BroadcastReceiver implements Runnable {

        private final Handler handler;
        private final NoisyListener listener;

        /**
         * @param handler A handler to use when invoking {@code listener}. Must not be null.
         * @param listener The listener to invoke. Must not be null.
         */
        public NoisyReceiver(Handler handler, NoisyListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Posts to the handler so the listener runs on that handler's thread, not in the
                // broadcast callback.
                handler.post(this);
            }
        }

        @Override
        public void run() {
            // Checks again because a post queued before setEnabled(false) can still run. The
            // listener is skipped once the registrar is disabled.
            if (registered) {
                listener.onNoisy();
            }
        }

    }

}
