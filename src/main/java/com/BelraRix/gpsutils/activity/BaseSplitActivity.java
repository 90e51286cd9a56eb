/*
 * Attaches a base context that has first been passed through
 * GPSUtilsGoogleAnalytics.getLanguageConfigurationContext, then calls SplitCompat.installActivity
 * so this activity can reach code and resources from installed split modules.
 */
package com.BelraRix.gpsutils.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.BelraRix.gpsutils.application.GPSUtilsGoogleAnalytics;
import com.google.android.play.core.splitcompat.SplitCompat;

public class BaseSplitActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(GPSUtilsGoogleAnalytics.getLanguageConfigurationContext(base));
        SplitCompat.installActivity(this);
    }

}
