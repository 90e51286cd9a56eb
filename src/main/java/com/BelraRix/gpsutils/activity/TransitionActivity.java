/*
 * Has no layout; all of its work happens in onCreate.
 */
package com.BelraRix.gpsutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Restarts the app in the language just chosen: opens the launcher screen in a new task and
 * closes itself.
 */
public class TransitionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK removes every activity of the old task, so all
            // screens are rebuilt with the new configuration.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Finishes even when no launch intent exists.
        finish();
    }
}
