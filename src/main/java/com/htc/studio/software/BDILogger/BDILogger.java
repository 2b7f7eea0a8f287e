package com.htc.studio.software.BDILogger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Provides the entry point for the BDILogger client component.
 */
public class BDILogger implements TrackerHandler {

    /**
     * Static and false until the first BDILogger constructor reads bl_LoggerForChina. Callers that
     * run earlier see false.
     */
    private static boolean sIsForChina = false;  // The parameter to indicate if the BDILogger SDK is used for china customer.

    /**
     * Static and null until the constructor runs, so getAppId() returns null before
     * getInstance(Context).
     */
    private static String mAppId;
    private static BDILogger sInstance;

    private final Context mContext;
    private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
    private final ULoggerThread mThread;

    private final ParameterLoader mParameterFetcher;  // Loads the parameters defined in resources.
    private Tracker mDefaultTracker;
    private String mDefaultTrackerId;  // The default tracking Id.

    // Set this value to false to disable sending all log.
    private boolean mEnableLogger = true;

    private boolean mEnableAutoActivityReports = false;

    private boolean mInitialized = false;

    /**
     * Step order matters here. Log flags are set before most logging, mInitialized is set before
     * the first getTracker call, and the campaign referrer is handled last, once the thread
     * exists.
     */
    private BDILogger(Context context, BDICampaignTrackingCallback cb) {

        long tmStart = System.currentTimeMillis();

        // ensure that we have a context
        if (context == null) {
            // Final fields must be assigned on every path, so they are set to null before the
            // early return.
            Log.throwException("Error: BDILogger context cannot be null !!!!", new IllegalArgumentException("context cannot be null"));
            mContext = null;
            mThread = null;
            mParameterFetcher = null;
            return;
        } else {
            mContext = context.getApplicationContext();
        }

        // Load the parameters defined in resources.
        mParameterFetcher = new ParameterLoader(mContext);

        // Initialize the network status receiver
        initializeNetworkReceiver();

        // Initialize the debug and throwException flags.
        Log.setDebug(mParameterFetcher.getBoolean("bl_debug"), mParameterFetcher.getBoolean("bl_throwException"));

        Log.dDebug("BDILogger is initializing...");

        mAppId = mParameterFetcher.getString("bl_appId");
        mAppId = BDILogFillingHelper.checkAppId(mAppId);
        Log.vDebug("BDILogger, appId = " + mAppId);

        // The default tracker Id is used when getTracker() gets an empty tracking Id.
        mDefaultTrackerId = mParameterFetcher.getString("bl_trackingId");
        // A longer id is cut to its first 128 chars. substring counts UTF-16 chars, not bytes.
        if ( mDefaultTrackerId != null && mDefaultTrackerId.length() > 128 ) {
            Log.throwException("The string bl_trackingId defined in resource is too long. Please make it shorter than 128 bytes.");
            mDefaultTrackerId = mDefaultTrackerId.substring(0, 128);
        }
        Log.vDebug("BDILogger, default tracker ID = " + mDefaultTrackerId);

        // A variable to indicate if the logger is used for china customer.
        sIsForChina = mParameterFetcher.getBoolean("bl_LoggerForChina");

        // Setup mDistributionHistogramCategory which is the categories defined by BDI (in resouces) to use the DistributionHistogram aggregated data.
        DistributionHistogram.setCategoryList(getSpecialCategories("bl_timingHistogramCategory"));

        // Setup CountingLog category which is the categories defined by BDI (in resouces) to use the CountingLog data.
        CountingLog.setCategoryList(getSpecialCategories("bl_countingCategory"));

        // Init the serialnumber
        long existedSn = new SerialNumber().init(mContext, "BDILoggerSerailNumber");

        // Init the thread
        mThread = ULoggerThreadImpl.getInstance(mContext, cb);
        // The service manager gets the thread before the dispatch period is set on it.
        ULoggerServiceManager.getInstance(mContext).initialize(mThread);

        // Read and set the dispatch period
        int dispatchPeriod = mParameterFetcher.getInt("bl_dispatchPeriod", 1800);
        ULoggerServiceManager.getInstance(mContext).setDispatchPeriod(dispatchPeriod);
        Log.dDebug("loadParameters(), dispatchPeriod=" + dispatchPeriod);

        // Initialize the QoS status of internal job.
        InternalStatusReport.getInstance(mContext);

        // Mark BDILogger as initialized.
        mInitialized = true;

        // mInitialized is already true here. Otherwise the getTracker calls below would return
        // NoopTrackers, and error logs and uncaught exceptions would be dropped.
        Log.dDebug("BDILogger is initializd.");

        // Use the internal tracker for error logs.
        Log.setErrorLogTracker(getTracker("_BDILoggerInternalUseTracker_"));

        // Initialize UncaughtExceptionHandler to track all uncaughtExceptions.
        initializeExceptionReporter(getTracker("_BDILoggerInternalUseTracker_"));

        // The new-install event is sent only when SerialNumber.init returned -2. It goes through
        // the internal tracker, so it never sets the default tracker.
        if (existedSn == -2L) {
            // Send a special log for a fresh install.
            sendNewInstallLog();
        }

        // Initialize the policy service
        if ( !sIsForChina )
            BDILoggerPolicyServiceManager.getInstance(mContext).initialize(mThread);
        /*
         *  check if the BDI_CampaignTracking intent exists before BDILogger is initialized.
         *  If yes, handle the campaign tracking data.
         */
        mThread.handleCampaignTrackingReferrer();

        Log.iDebug("BDILogger init time = " + (System.currentTimeMillis()-tmStart) + " ms.");
    }

    /** Gets a BDILogger instance for this context. This is a singleton instance. */
    public static BDILogger getInstance(Context context) {
        // The first caller's context builds the singleton. Contexts passed in later calls are
        // ignored, and no campaign callback is passed here.
        synchronized(BDILogger.class) {
            if (sInstance == null) {
                sInstance = new BDILogger(context, null);
            }
            return sInstance;
        }
    }

    /** Gets a BDILogger instance. If getInstance() has not been called by application, this function returns null. */
    public static BDILogger getInstance() {
        // Never creates an instance. It returns null until getInstance(Context) has run.
        synchronized(BDILogger.class) {
            return sInstance;
        }
    }

    /** Initialize the network status receiver to detect if network is avaiable or not. */
    private void initializeNetworkReceiver() {
        // Registered on the application context, so the receiver is not tied to any activity's
        // lifetime.
        NetworkReceiver networkReceiver = new NetworkReceiver(mContext);
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * Returns null when the resource is missing. Otherwise it returns a fixed-size list split on
     * commas, with spaces kept and trailing empty entries dropped. For example, "a, b,," becomes
     * ["a", " b"]. Entries starting with "_" are reported but still kept.
     */
    private List<String> getSpecialCategories(String categoryName) {
        List<String> categories = null;
        String rawCategories = mParameterFetcher.getString(categoryName);
        if (rawCategories != null) {
            categories = Arrays.asList(rawCategories.split(","));
            for (String category : categories) {
                if (category.startsWith("_")) {
                    Log.throwException("The prefix of " + categoryName + " strings in resource xml can not be _. Please remove the _ from your " + categoryName + " strings.");
                }
            }
        }

        Log.dDebug("getSpecialCategory, " + categoryName + " = " + categories);
        return categories;
    }

    /**
     * The previous default handler is passed to the reporter, and the reporter replaces it only
     * when bl_reportUncaughtExceptions is true.
     */
    private void initializeExceptionReporter(Tracker tracker) {
        boolean isEnabled = mParameterFetcher.getBoolean("bl_reportUncaughtExceptions");
        Log.dDebug("initializeExceptionReporter(), ReportUncaughtExceptionsEnabled=" + isEnabled);
        if (isEnabled) {
            ExceptionReporter reporter = new ExceptionReporter(tracker, ULoggerServiceManager.getInstance(mContext), Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(reporter);
        }
    }

    /** Gets the tracker with the default tracking ID defined in resources.
     */
    public Tracker getTracker() {
        return getTracker(null);
    }

    /** Gets the tracker with the specific tracker ID to send BDILog.
     *  If the ID is empty or BDILogger is not initialized yet, a NoopTracker is returned.
     */
    public Tracker getTracker(String trackerId) {
        // An empty id falls back to bl_trackingId. While uninitialized, or with no usable id, a
        // new NoopTracker is returned each call and is never cached. Otherwise there is one
        // SimpleTracker per id.
        Tracker result = null;
        synchronized(this) {
            if ( TextUtils.isEmpty(trackerId) && mDefaultTrackerId != null ) {
                trackerId = mDefaultTrackerId;
                Log.dDebug("Tracker.getTracker(), trackingId is empty, get default id=" + trackerId);
            }

            // Return NoopTracker before BDILogger finish initialization.
            if (TextUtils.isEmpty(trackerId) || mInitialized == false) {
                result = new NoopTracker();
                Log.dDebug("Tracker.getTracker(), trackingId is empty or BDILogger is not initialized yet, use NoopTracker.");
            } else {
                result = mTrackers.get(trackerId);
                Log.dDebug("Tracker.getTracker(), trackingId=" + trackerId);
            }

            // This point is reached only on a cache miss for a non-empty id, since a NoopTracker
            // result is never null.
            if (result == null) {
                result = new SimpleTracker(trackerId, this, mThread, mContext);
                mTrackers.put(trackerId, result);

                // The first non-internal tracker created becomes the default, so an internal
                // tracker alone leaves getDefaultTracker() returning null.
                if (mDefaultTracker == null && !trackerId.equals("_BDILoggerInternalUseTracker_") ) {
                    setDefaultTracker(result);
                }
            }
        }
        return result;
    }

    /** Gets the default tracker to send BDILog.
     *  Send to this tracker by Tracker.send(BDILog) API.
     */
    public Tracker getDefaultTracker() {
        synchronized(this) {
            Log.dDebug("getDefaultTracker(), default tracker=" + mDefaultTracker);
            return mDefaultTracker;
        }
    }

    /** Sets the default tracker.
     */
    public void setDefaultTracker(Tracker tracker) {
        // Null is rejected, so once a default tracker is set it can be replaced but not cleared.
        if(tracker == null) {
            Log.e("Error: setDefaultTracker(). Can't set default tracker to null. return directly.");
            return;
        }
        synchronized(this) {
            Log.dDebug("setDefaultTracker(), tracker=" + tracker);
            mDefaultTracker = tracker;
        }
    }

    private void sendNewInstallLog() {
        BDILogBuilder builder = BDILogBuilder.createEvent("_new install", "new install", null, null);
        BDILog newInstall = builder.build();
        getTracker("_BDILoggerInternalUseTracker_").send(newInstall);
    }

    /** Get application ID.
     */
    public static String getAppId(){
        return mAppId;
    }

    static boolean getIsForChina() {
        return sIsForChina;
    }

    /** Returns false if the policy disabled logging, otherwise the BDILogger enabled status.
     */
    @Override
    public boolean getEnableLogger() {
        boolean result;
        // A policy disable overrides mEnableLogger. mEnableLogger is consulted only while the
        // policy allows logging.
        if ( BDILoggerPolicyServiceManager.getInstance(mContext).getPolicyLogEnabled() == false) {
            result = false;
            Log.vDebug("getEnableLogger() return false, because policy already disabled logger. Real mEnableLogger=" + mEnableLogger);
        } else {
            result = mEnableLogger;
        }
        return result;
    }

    /**
     * Reports only activity start and stop, and does nothing while mTracker is null.
     * getCanonicalName() is null for anonymous and local activity classes.
     */
    class AutoActivityReportsCallbacks implements Application.ActivityLifecycleCallbacks {

        SimpleTracker mTracker;

        @Override
        public void onActivityStarted(Activity activity) {
            if (mTracker != null) {
                mTracker.activityStartInternal(activity.getClass().getCanonicalName(), activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mTracker != null) {
                mTracker.activityStopInternal(activity.getClass().getCanonicalName(), activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    }

}
