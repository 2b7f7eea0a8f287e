/*
 * Installed in place of an earlier handler and chained to it. The crash is sent as a hit and a
 * dispatch is requested before the previous handler runs.
 */
package com.htc.studio.software.BDILogger;

/**
 * Reports an uncaught exception as an "_exception" log, asks for a dispatch, and then hands the
 * exception on to the handler it replaced.
 */
class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker mTracker;
    private final ULoggerServiceManager mServiceManager;
    private final Thread.UncaughtExceptionHandler mPrevious;

    ExceptionReporter(Tracker tracker, ULoggerServiceManager serviceManager, Thread.UncaughtExceptionHandler previous) {
        mTracker = tracker;
        mServiceManager = serviceManager;
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Category "_exception", action the exception class name, and label the message;
        // String.valueOf turns a null message into "null". The thread name is added as an
        // attribute.
        mTracker.send(BDILogBuilder.createEvent("_exception", ex.getClass().getName(), String.valueOf(ex.getMessage()), null)
                .addAttribute("thread", thread.getName())
                .build());
        mServiceManager.dispatch();
        // With no previous handler, handling ends here.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
