package config;

public final class AppConstants {
    // Appended to RequestManager.JalUdec(): the update line "name;version;notes;apk-url"
    public static final String UPDATE_PATH = "/update/version.txt";

    private AppConstants() {
    }
}
