/*
 * Shows the activity_tracker layout and does nothing else; no state, listeners or menu are set up.
 */
package com.BelraRix.gpsutils.activitytracker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitiesTrackerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);
    }
}
