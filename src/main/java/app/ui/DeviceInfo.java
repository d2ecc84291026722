/*
 * Supplies device values from one process-wide instance: a MAC address read from eth0 or wlan0 and
 * then cached, the build serial, and the default locale's language. getInstance must be called
 * first, and it keeps the application context rather than the context passed in.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Locale;

// Device values sent with every request: MAC address, serial number and language
public class DeviceInfo {

    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    /**
     * volatile lets the double check in getInstance see a fully built instance from another thread
     * without taking the lock.
     */
    private static volatile DeviceInfo instance;
    private final Context context;
    private String mac;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    public String getMac() {
        // The first result is kept, including DEFAULT_MAC, so later calls never read the
        // interfaces again.
        if (mac == null) {
            mac = readMac();
        }
        return mac;
    }

    public String getMacAddress() {
        return getMac();
    }

    private String readMac() {
        // eth0 is tried before wlan0, and the first interface giving exactly six bytes wins.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null && address.length == 6) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : address) {
                        if (builder.length() > 0) {
                            builder.append(':');
                        }
                        // %02X prints a byte as its unsigned value in two uppercase digits, so
                        // byte -1 becomes "FF" and byte 10 becomes "0A".
                        builder.append(String.format("%02X", b));
                    }
                    return builder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DEFAULT_MAC;
    }

    @SuppressLint("HardwareIds")
    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getLanguage() {
        // Gives the three-letter code, such as "eng" for English.
        return Locale.getDefault().getISO3Language();
    }
}
