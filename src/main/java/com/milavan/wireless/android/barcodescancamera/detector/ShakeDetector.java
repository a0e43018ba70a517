/*
 * Watches the accelerometer and flags a shake when the rate of change of acceleration is above a
 * set threshold. startDetect registers a listener at SENSOR_DELAY_UI and arms a one-second timer
 * that reports notReceiveSensorData unless an accelerometer event cancels it first. Each event
 * that comes at least 50 ms after the last kept sample is compared with that sample, and the
 * result goes into a volatile flag that isShake() returns. stopDetect unregisters the listener and
 * clears the stored sample.
 */
package com.milavan.wireless.android.barcodescancamera.detector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShakeDetector {

  private static final String TAG = "ShakeDetector";

  private SensorManager mSensorManager;
  /**
   * Minimum gap in milliseconds between kept samples; events that arrive sooner are dropped and do
   * not update the last sample.
   */
  private static final int DEFAULT_TIME_INTERVAL = 50;

  private float mLastX = 0;
  private float mLastY = 0;
  private float mLastZ = 0;
  /**
   * Zero means no sample has been kept yet, so the next event only records a baseline and computes
   * no speed.
   */
  private long mLastTime = 0;

  private float mShakeThreshold;
  /**
   * Starts true, so isShake() reports a shake until the first speed is computed, and it keeps its
   * last value across stopDetect.
   */
  private volatile boolean isShake = true;

  private SensorEventListener mListener;
  private final Context mContext;
  private final OnShakeDetectorListener mOnShakeDetectorListener;

  private boolean isStart = false;


  private static final int MAX_NUM_SIZE = 1;
  private final List<Double> mValues = new LinkedList<>();
  private final Handler mHandler = new Handler();

  public ShakeDetector(Context context, OnShakeDetectorListener onShakeDetectorListener) {
    this.mContext = context.getApplicationContext();
    this.mOnShakeDetectorListener = onShakeDetectorListener;
  }

  private void initListener() {
    mListener = new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
          // Any accelerometer event cancels the one-second no-data callback posted by startDetect,
          // even one dropped by the 50 ms check below.
          mHandler.removeCallbacksAndMessages(null);
          long now = System.currentTimeMillis();
          long timeInterval = now - mLastTime;
          if (timeInterval < DEFAULT_TIME_INTERVAL) {
            return;
          }
          float xValue = event.values[0];
          float yValue = event.values[1];
          float zValue = event.values[2];

          float changeX = xValue - mLastX;
          float changeY = yValue - mLastY;
          float changeZ = zValue - mLastZ;

          if (mLastTime > 0) {
            // magnitude of the acceleration change per second
            double speed = Math.sqrt(changeX * changeX + changeY * changeY + changeZ * changeZ)
                / timeInterval * 1000.0;

            // A change of (3, 4, 0) over 100 ms gives 5 / 100 * 1000 = 50, so a threshold of 40
            // sets isShake to true. The threshold is 0 until setShakeThreshold is called, so until
            // then any nonzero change counts as a shake.
            isShake = speed > mShakeThreshold;
            Log.e(TAG,
                "size:" + MAX_NUM_SIZE + ",diff:" + speed + ",diffMeans:" + speed
                    + ", isShake:" + isShake);
          }
          mLastX = xValue;
          mLastY = yValue;
          mLastZ = zValue;
          mLastTime = now;
        }
      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
      }
    };
  }

  public void startDetect() {
    try {
      if (mContext == null) {
        return;
      }
      if (isStart) {
        return;
      }
      // Set before the sensor lookup so that a repeat call returns early; the catch below clears
      // it if anything throws.
      isStart = true;
      if (mListener == null) {
        initListener();
      }
      if (mSensorManager == null) {
        mSensorManager = ((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE));
      }
      Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (sensor == null) {
        mOnShakeDetectorListener.onSensorCheckFailed();
        return;
      }
      float resolution = sensor.getResolution();
      Map<String, String> params = new HashMap<>();
      params.put("resolution", resolution + "");
      mOnShakeDetectorListener.customEvent("sensor_resolution", params);
      mSensorManager
          .registerListener(mListener, sensor, SensorManager.SENSOR_DELAY_UI );
      // Fires after one second unless onSensorChanged removes it first, and tells the listener
      // that no sensor data arrived.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (mOnShakeDetectorListener != null) {
            Log.e(TAG, "shard detector failed!!!");
            mOnShakeDetectorListener.notReceiveSensorData();
          }
        }
      }, 1000);
    } catch (Exception e) {
      e.printStackTrace();
      isStart = false;
    }
  }

  public void stopDetect() {
    try {
      if (mListener != null && mSensorManager != null) {
        mHandler.removeCallbacksAndMessages(null);
        mSensorManager.unregisterListener(mListener);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Resetting mLastTime to 0 makes the first event after the next startDetect a fresh
      // baseline, not a speed measured against old values.
      mLastX = 0;
      mLastY = 0;
      mLastZ = 0;
      mLastTime = 0;
      isStart = false;
    }


  }

  public void setShakeThreshold(float shakeThreshold) {
    this.mShakeThreshold = shakeThreshold;
  }

  public boolean isShake(){
    return isShake;
  }

  public interface OnShakeDetectorListener {

    void onSensorCheckFailed();

    void notReceiveSensorData();

    void customEvent(String eventName, Map<String, String> params);
  }
}
