/*
 * Shows the route planner screen by inflating its layout in onCreate, with no other state, menus
 * or callbacks.
 */
package com.BelraRix.gpsutils.routeplanner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/* Main activity for route planner screen  */
public class RoutePlannerActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_planner);
    }
}
