/*
 * Lazily computes and caches two strings on a single shared instance. getKey reads the running
 * application's package name. getCheck hashes either the first signing certificate or those
 * package-name bytes, so it depends on getKey.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalbetro.fast.IptvApplication;

import java.security.MessageDigest;

// Values sent as "k" and "check": the app's package name and the SHA-1 of its signing certificate (of the package name when unsigned)
public class AppConfig {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile AppConfig instance;
    private String key;
    private String check;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public String getKey() {
        if (key == null) {
            key = IptvApplication.getInstance().getPackageName();
        }
        return key;
    }

    public String getCheck() {
        if (check == null) {
            byte[] data = getKey().getBytes();
            Context context = IptvApplication.getInstance();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // Only the first signature is used. If the lookup throws or returns no signatures,
                // data keeps the package name bytes.
                if (info.signatures != null && info.signatures.length > 0) {
                    data = info.signatures[0].toByteArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            check = sha1(data);
        }
        return check;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                // Each digest byte becomes two lowercase hex digits, so the result is 40
                // characters long; for example, byte 0x0a gives "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // If the SHA-1 algorithm is unavailable the result is an empty string, and getCheck
            // caches that as check.
            return "";
        }
    }
}
