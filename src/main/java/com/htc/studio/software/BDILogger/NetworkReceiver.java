/*
 * On each broadcast it receives, checks whether the active network is connected and, if so, asks
 * ULoggerServiceManager to dispatch the stored hits. It uses the context given at construction,
 * not the one passed to onReceive.
 */
package com.htc.studio.software.BDILogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Sends the stored hits as soon as the network is back. */
class NetworkReceiver extends BroadcastReceiver {

    private final Context mContext;

    NetworkReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        Log.dDebug("NetworkReceiver, network=" + active);
        // A null active network or one that is not connected does nothing.
        if (active != null && active.isConnected()) {
            ULoggerServiceManager.getInstance(mContext).dispatch();
        }
    }
}
