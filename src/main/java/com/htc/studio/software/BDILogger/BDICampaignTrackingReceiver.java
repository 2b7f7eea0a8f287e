package com.htc.studio.software.BDILogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** BDI defined campaign tracking broadcast receiver.
 *  <p>
 *  Use this receiver to receive the Google Play installation referral campaign information
 *  and send to BDI server with BDILoggerSDK. Add the following definition in AndroidManifest.xml
 *  to extend this receiver class.
 <xmp>
   <receiver
       android:name="com.htc.studio.software.BDILogger.BDICampaignTrackingReceiver"
       android:enabled="true"
       android:exported="true"
       android:permission="android.permission.INSTALL_PACKAGES" >
       <intent-filter>
           <action android:name="com.android.vending.INSTALL_REFERRER" />
       </intent-filter>
   </receiver>
 </xmp>
 */
public final class BDICampaignTrackingReceiver extends BroadcastReceiver {

    /**
     * The broadcast is handed straight to handleIntent on the main thread. Nothing here is
     * deferred or moved off-thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    private void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        String referrer = intent.getStringExtra("referrer");

        Log.dDebug("BDICampaignTrackingReceiver, intent action=" + action + ", referrer = " + referrer);
        // A null action counts as a wrong action. If Log.throwException returns without throwing,
        // the intent is still saved below.
        if(action == null || !action.equals("com.android.vending.INSTALL_REFERRER")) {
            Log.throwException("The BDICampaignTrackingReceiver can only be used to receive the intent whose action is com.android.vending.INSTALL_REFERRER. "
                    + "Please modify the intent-filter of BDICampaignTrackingReceiver to com.android.vending.INSTALL_REFERRER only in your AndroidManifest.xml.");
        }

        // Save the intent and referrer in SharedPreferences.
        SharedPreferences preferences = context.getSharedPreferences("BDICampaignTrackingReceiver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IntentAction", action);
        editor.putString("IntentReferrer", referrer);
        // Clearing the handled flag makes a newly received referrer get processed even if an
        // earlier one was already handled.
        editor.putBoolean("IntentHandled", false);  // Reset the handled flag.
        // apply() updates the in-memory preferences at once, so a handleCampaignTrackingReferrer
        // call in this process sees the new values before the disk write finishes.
        editor.apply();
        Log.dDebug("BDICampaignTrackingReceiver, done.");

        // Then call to ULoggerThread with the campaign infomation.
        if (ULoggerThreadImpl.getInstance() != null) {
            // Runs only when the logger thread already exists. Otherwise the BDILogger constructor
            // picks up the saved referrer when it initializes.
            ULoggerThreadImpl.getInstance().handleCampaignTrackingReferrer();
            Log.dDebug("BDICampaignTrackingReceiver, ask BDILogger to handle campaign tracking data.");
        }
    }

}
