package com.belrarix.crashlytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import vms.ads.CO;
import vms.ads.Cd;
import vms.ads.Dd;
import vms.ads.Md;
import vms.ads.Pd;
import vms.ads.Qk;
import vms.ads.Sk;
import vms.ads.Vd;
import vms.ads.Ve;

public class GmsCrashlytics implements CrashlyticsFunctions {


    @Override
    public void reportNonFatalExceptions(Exception e) {
        // Throws NullPointerException instead of returning when the component lookup yields null,
        // so callers never see a silent no-op.
        Sk crashlytics = Qk.c().b(Sk.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // A null exception is only logged and dropped; nothing is queued and nothing is thrown.
        if (e == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
        } else {
            // Queue the exception on the Crashlytics background worker
            Pd controller = crashlytics.a.g;
            // Thread and time are read here, on the caller's thread, before the work is handed to
            // controller.e.
            Thread thread = Thread.currentThread();
            long timestamp = System.currentTimeMillis();
            Md recordTask = new Md(controller, timestamp, e, thread);
            Cd worker = controller.e;
            worker.a(new Dd(0, recordTask));
        }
    }

    @Override
    public void setCrashlyticsCollectionEnabled(boolean setEnabled) {
        // Same lookup and NullPointerException rule as reportNonFatalExceptions.
        Sk crashlytics = Qk.c().b(Sk.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        Vd core = crashlytics.a;
        Boolean enabled = setEnabled;
        Ve dataCollection = core.b;
        // Locks are always taken in the order dataCollection, then dataCollection.c.
        synchronized (dataCollection) {
            // Store the override and persist it in preferences
            dataCollection.f = false;
            dataCollection.g = enabled;
            // apply() writes the preference in the background, so the in-memory g is set first and
            // read by later code immediately.
            SharedPreferences.Editor editor = dataCollection.a.edit();
            editor.putBoolean("firebase_crashlytics_collection_enabled", setEnabled);
            editor.apply();
            // Open or reset the gate that holds back data collection
            synchronized (dataCollection.c) {
                if (dataCollection.a()) {
                    // e tracks whether the current d has already had d(null) called, so that call
                    // happens at most once per d instance; turning collection off swaps in a fresh
                    // CO and clears e.
                    if (!dataCollection.e) {
                        dataCollection.d.d(null);
                        dataCollection.e = true;
                    }
                } else if (dataCollection.e) {
                    dataCollection.d = new CO<>();
                    dataCollection.e = false;
                }
            }
        }
    }

    @Override
    public void triggerTestCrash(Context context) {
        // Always throws on the calling thread and never returns normally.
        throw new RuntimeException("Crashlytics Library Test Crash");
    }
}
