/*
 * Keeps the last reported network state and type in one shared instance. On updateIcon it maps
 * them to one of three framework presence drawables. Callers set the state and type, then call
 * updateIcon.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

/**
 * Shows the network state in the header's icon: offline, Wi-Fi/Ethernet, or mobile data.
 */
public class SignalIconUpdater {

    private static SignalIconUpdater instance;

    private ImageView icon;
    private NetworkInfo.State state;
    private int networkType;
    private int subtype;

    public static synchronized SignalIconUpdater getInstance(Context context, ImageView icon) {
        if (instance == null) {
            instance = new SignalIconUpdater();
        }
        // The icon is replaced on every getInstance call, so updates go to the most recently
        // passed view.
        instance.icon = icon;
        return instance;
    }

    public void setState(NetworkInfo.State state) {
        this.state = state;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void updateIcon() {
        int resId;
        // A state never set is null and counts as offline.
        if (state != NetworkInfo.State.CONNECTED) {
            resId = android.R.drawable.presence_offline;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            resId = android.R.drawable.presence_away;
        } else {
            // Any connected type other than mobile, not only Wi-Fi or Ethernet, gets the online
            // icon.
            resId = android.R.drawable.presence_online;
        }
        // Posting to the view lets updateIcon be called from a background network callback.
        icon.post(() -> icon.setImageResource(resId));
    }
}
