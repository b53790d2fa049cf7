/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), used by this app's
 * MEIApplication. While collection is enabled, an uncaught exception is written to the log
 * (android.util.Log) and then handed on to the handler that was there before.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private volatile boolean collectionEnabled;
    private boolean handlerInstalled;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        if (enabled && !handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                if (collectionEnabled) {
                    Log.e(TAG, "Crash in thread " + thread.getName(), e);
                }
                if (anterior != null) {
                    anterior.uncaughtException(thread, e);
                }
            });
        }
    }
}
