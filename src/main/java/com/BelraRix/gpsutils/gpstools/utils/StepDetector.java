package com.BelraRix.gpsutils.gpstools.utils;

import com.BelraRix.gpsutils.stepcounter.StepListener;

/**
 * Detects steps in accelerometer samples: the average of the recent samples gives the direction
 * of gravity, and a step is the moment the summed acceleration along it (an estimate of the
 * vertical speed) rises through STEP_THRESHOLD, at most one step each STEP_DELAY_NS.
 */
public class StepDetector {
    private static final int ACCEL_RING_SIZE = 50;
    private static final int VEL_RING_SIZE = 10;
    private static final float STEP_THRESHOLD = 4f;
    private static final long STEP_DELAY_NS = 250000000L;

    private int accelRingCounter = 0;
    private final float[] accelRingX = new float[ACCEL_RING_SIZE];
    private final float[] accelRingY = new float[ACCEL_RING_SIZE];
    private final float[] accelRingZ = new float[ACCEL_RING_SIZE];
    private int velRingCounter = 0;
    private final float[] velRing = new float[VEL_RING_SIZE];
    private long lastStepTimeNs = 0;
    private float oldVelocityEstimate = 0;

    public StepListener listener;

    /** timeNs is the sensor event's timestamp; x, y and z are in m/s². */
    public void updateAcceleration(long timeNs, float x, float y, float z) {
        accelRingCounter++;
        accelRingX[accelRingCounter % ACCEL_RING_SIZE] = x;
        accelRingY[accelRingCounter % ACCEL_RING_SIZE] = y;
        accelRingZ[accelRingCounter % ACCEL_RING_SIZE] = z;

        int samples = Math.min(accelRingCounter, ACCEL_RING_SIZE);
        float gravityX = sum(accelRingX) / samples;
        float gravityY = sum(accelRingY) / samples;
        float gravityZ = sum(accelRingZ) / samples;
        float gravity = (float) Math.sqrt(gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ);
        if (gravity == 0) {
            return;
        }

        // The sample's component along gravity, less gravity itself.
        float vertical = (gravityX * x + gravityY * y + gravityZ * z) / gravity - gravity;

        velRingCounter++;
        velRing[velRingCounter % VEL_RING_SIZE] = vertical;
        float velocityEstimate = sum(velRing);

        if (velocityEstimate > STEP_THRESHOLD && oldVelocityEstimate <= STEP_THRESHOLD
                && timeNs - lastStepTimeNs > STEP_DELAY_NS) {
            lastStepTimeNs = timeNs;
            if (listener != null) {
                listener.onStep();
            }
        }
        oldVelocityEstimate = velocityEstimate;
    }

    private static float sum(float[] values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }
}
