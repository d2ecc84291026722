/*
 * Lists the relative endpoint paths as String constants that callers join to the base URL.
 */
package service;

// Paths of the backend's endpoints, each appended to RequestManager.JalUdec()
public final class ApiPaths {
    public static final String SERVER_INFO = "/api/server_info";
    public static final String LOGIN = "/api/login";
    public static final String SERIES = "/api/series";
    public static final String CHANNELS = "/api/channels";
    public static final String VOD = "/api/vod";
    public static final String QURAN = "/api/quran";
    public static final String RADIO = "/api/radio";
    public static final String FAVORITES = "/api/favorites";
    public static final String WEATHER = "/api/weather";

    /**
     * The private constructor stops anyone creating an instance, so the paths are used only
     * through the static fields.
     */
    private ApiPaths() {
    }
}
