package com.BelraRix.gpsutils.stepcounter;

/**
 * Told by the accelerometer step detector (gpstools.utils.StepDetector) of each step it detects.
 */
public interface StepListener {
    void onStep();
}
