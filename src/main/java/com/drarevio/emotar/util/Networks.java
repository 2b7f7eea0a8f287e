/*
 * Takes a one-off snapshot of connectivity as an event holding two flags.
 */
package com.drarevio.emotar.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

public class Networks {

    public static class NetworkStateEvent {
        public final boolean connected;
        public final boolean wifiConnected;

        public NetworkStateEvent(boolean connected, boolean wifiConnected) {
            this.connected = connected;
            this.wifiConnected = wifiConnected;
        }
    }

    public static NetworkStateEvent getCurrentState(ConnectivityManager cm) {
        // cm must not be null. A missing active or Wi-Fi network info counts as not connected.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Timber.d("getCurrentNetworkState: activeInfo: %s, wifiInfo: %s", activeNetworkInfo, wifiNetworkInfo);

        // connected follows whatever network is active, so it can be true while wifiConnected is
        // false, e.g. on mobile data.
        return new NetworkStateEvent(activeNetworkInfo != null && activeNetworkInfo.isConnected(),
                wifiNetworkInfo != null && wifiNetworkInfo.isConnected());
    }

    private Networks() {
    }
}
