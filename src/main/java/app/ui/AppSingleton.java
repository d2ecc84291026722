package app.ui;

/**
 * Process-wide holder; BaseActivity only fetches it.
 */
public class AppSingleton {

    private static AppSingleton instance;

    public static synchronized AppSingleton getInstance() {
        if (instance == null) {
            instance = new AppSingleton();
        }
        return instance;
    }
}
