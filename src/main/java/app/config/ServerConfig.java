package app.config;

import com.zalbetro.fast.api.RequestManager;

// Default server address stored in the settings: the backend's base address from the native library
public final class ServerConfig {

    public static final String defaultUrl = RequestManager.JalUdec();

    private ServerConfig() {
    }
}
