/*
 * Shares one set of device sensor registrations among many SensorEventListeners through a lazily
 * created singleton. startSensors looks up each type in SENSOR_TYPES and registers one internal
 * listener on a background HandlerThread. It reports whether a magnetic field sensor exists. The
 * internal listener fans every event and accuracy change out to all added listeners. Removing the
 * last listener calls stopSensors, which unregisters, quits the thread and resets state so a later
 * startSensors starts over.
 */
package com.lanvenor.nenativemap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorDispatcher {
  // Linear acceleration, rotation vector, magnetic field, orientation and pressure.
  private static final int[] SENSOR_TYPES = new int[] { 10, 11, 2, 3, 6 };
  
  private static final String LOG_TAG = "d";
  
  private final Object lock = new Object();
  
  private SensorManager sensorManager;
  
  private HandlerThread thread;
  
  private Handler handler;
  
  private boolean started = false;
  
  private List<Sensor> sensors;
  
  private final double threshold = 10.0D;
  
  private static SensorDispatcher instance;
  
  /**
   * Starts true and is cleared only when no magnetic field sensor is found; stopSensors restores
   * it to true.
   */
  private boolean magneticAvailable = true;
  
  private CopyOnWriteArrayList<SensorEventListener> listeners;
  
  /**
   * The only listener actually registered with SensorManager; it forwards each callback to every
   * added listener in list order.
   */
  SensorEventListener sensorListener = new SensorEventListener() {
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
        for (SensorEventListener sensorEventListener : SensorDispatcher.this.listeners)
          sensorEventListener.onAccuracyChanged(sensor, accuracy); 
      }
      
      public void onSensorChanged(SensorEvent event) {
        for (SensorEventListener sensorEventListener : SensorDispatcher.this.listeners)
          sensorEventListener.onSensorChanged(event); 
      }
    };
  
  private SensorDispatcher() {
    this.listeners = new CopyOnWriteArrayList<>();
  }
  
  public static SensorDispatcher getInstance() {
    if (instance == null)
      instance = new SensorDispatcher(); 
    return instance;
  }
  
  private void stopSensors() {
    synchronized (this.lock) {
      if (this.sensorManager != null && this.sensors != null)
        for (Sensor sensor : this.sensors)
          this.sensorManager.unregisterListener(this.sensorListener, sensor);  
      this.sensorManager = null;
      this.sensors = null;
      this.started = false;
      this.magneticAvailable = true;
      if (this.thread != null) {
        // quitSafely lets messages already due be delivered before the looper stops, so pending
        // sensor events are not cut off.
        this.thread.quitSafely();
        this.thread = null;
        this.handler = null;
      } 
      return;
    } 
  }
  
  /**
   * Duplicate listeners are ignored. Adding a listener does not start sensors; startSensors has to
   * be called separately.
   */
  public void addListener(SensorEventListener listener) {
    if (this.listeners.contains(listener))
      return; 
    this.listeners.add(listener);
  }
  
  public boolean startSensors(Context context) {
    synchronized (this.lock) {
      // Already started: return the stored magnetic flag without looking up or registering sensors
      // again.
      if (this.sensorManager != null)
        return this.magneticAvailable; 
      this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
      if (this.sensorManager == null) {
        this.started = false;
        return true;
      } 
      this.sensors = new ArrayList<>();
      byte index;
      int count;
      int[] types;
      for (count = (types = SENSOR_TYPES).length, index = 0; index < count; ) {
        int sensorType = types[index];
        Sensor sensor = this.sensorManager.getDefaultSensor(sensorType);
        // Missing sensors are logged and skipped instead of failing the start. On a device without
        // a pressure sensor, for example, four of the five types get registered.
        if (sensor == null) {
          // Type 2 is the magnetic field sensor.
          if (sensorType == 2)
            this.magneticAvailable = false; 
          Log.d(LOG_TAG, String.format("Couldn't get sensor %d", new Object[] { Integer.valueOf(sensorType) }));
        } else {
          this.sensors.add(sensor);
        } 
        index++;
      } 
      // A live thread is reused; otherwise a new one is started and its looper backs the handler
      // passed to registerListener, so callbacks run on that thread.
      if (this.thread == null || !this.thread.isAlive()) {
        this.thread = new HandlerThread("gartelor_sensor_thread", 10);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
      } 
      this.started = true;
      for (Sensor sensor : this.sensors) {
        // Unregistering first avoids a second registration of the same listener for this sensor.
        this.sensorManager.unregisterListener(this.sensorListener, sensor);
        this.started &= this.sensorManager.registerListener(this.sensorListener, sensor, 3, this.handler) ^ true;
      } 
      return this.magneticAvailable;
    } 
  }
  
  /**
   * True only between a startSensors that found at least one sensor and the stopSensors that
   * clears the list.
   */
  public boolean hasSensors() {
    return (this.sensors != null && !this.sensors.isEmpty());
  }
  
  /**
   * Only removing a listener that was present can trigger the empty check, so removing an unknown
   * listener never stops the sensors.
   */
  public void removeListener(SensorEventListener listener) {
    if (this.listeners.contains(listener)) {
      this.listeners.remove(listener);
      if (this.listeners.size() == 0)
        stopSensors(); 
    } 
  }
}
