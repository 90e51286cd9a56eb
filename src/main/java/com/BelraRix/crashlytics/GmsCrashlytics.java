package com.belrarix.crashlytics;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class GmsCrashlytics implements CrashlyticsFunctions {


    @Override
    public void reportNonFatalExceptions(Exception e) {
        // getInstance throws NullPointerException instead of returning when the component lookup
        // yields null, so callers never see a silent no-op. A null exception is only logged and
        // dropped; otherwise the exception, with the caller's thread and the time, is queued on the
        // Crashlytics background worker.
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void setCrashlyticsCollectionEnabled(boolean setEnabled) {
        // Same lookup and NullPointerException rule as reportNonFatalExceptions. The override is
        // stored and persisted in preferences, and opens or closes the gate that holds back data
        // collection.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(setEnabled);
    }

    @Override
    public void triggerTestCrash(Context context) {
        // Always throws on the calling thread and never returns normally.
        throw new RuntimeException("Crashlytics Library Test Crash");
    }
}
