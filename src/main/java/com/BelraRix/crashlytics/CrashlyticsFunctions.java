/*
 * Callers report only through these three methods, so swapping the crash backend means replacing
 * the implementation behind them.
 */
package com.belrarix.crashlytics;

import android.content.Context;

/**
 * Crash reporting contract, implemented by GmsCrashlytics (Firebase Crashlytics).
 */
public interface CrashlyticsFunctions {

    void reportNonFatalExceptions(Exception e);

    void setCrashlyticsCollectionEnabled(boolean setEnabled);

    void triggerTestCrash(Context context);
}
