/*
 * Single instance that times the dispatches and hands them to the logger thread. A main-looper
 * handler reposts a runnable every period. Each run, like an explicit dispatch call, only forwards
 * to the thread set by initialize and does nothing until that is called. The Store is created
 * lazily on first request and then shared.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Owns the hit store and times the dispatches: every bl_dispatchPeriod seconds, and whenever
 * dispatch() is called (network back, uncaught exception), the logger thread sends the stored hits.
 */
class ULoggerServiceManager {

    private static ULoggerServiceManager sInstance;

    private final Context mContext;
    /**
     * Main looper: the runnable runs on the main thread and only queues the work on the logger
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because initialize and the main-thread runnable may run on different threads.
     */
    private volatile ULoggerThread mThread;
    private Store mStore;
    private long mDispatchPeriod;

    private final Runnable mPeriodicDispatch = new Runnable() {
        @Override
        public void run() {
            dispatch();
            // Reschedules itself after each run, so the period holds until setDispatchPeriod
            // changes it.
            mHandler.postDelayed(this, mDispatchPeriod);
        }
    };

    private ULoggerServiceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    static synchronized ULoggerServiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ULoggerServiceManager(context);
        }
        return sInstance;
    }

    void initialize(ULoggerThread thread) {
        mThread = thread;
    }

    /** Dispatches every period seconds from now on; 0 or less leaves only the dispatches asked for. */
    void setDispatchPeriod(int seconds) {
        // Cancels the pending run first, so repeated calls never leave two chains running.
        mHandler.removeCallbacks(mPeriodicDispatch);
        // 1000L makes the product a long, so large second counts cannot overflow an int.
        mDispatchPeriod = seconds * 1000L;
        if (mDispatchPeriod > 0) {
            mHandler.postDelayed(mPeriodicDispatch, mDispatchPeriod);
        }
    }

    synchronized Store getStore() {
        if (mStore == null) {
            mStore = new Store(mContext);
        }
        return mStore;
    }

    void dispatch() {
        ULoggerThread thread = mThread;
        if (thread != null) {
            thread.dispatch();
        }
    }
}
