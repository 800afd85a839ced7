/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees. The constructor
 * looks up both default sensors, and start() registers this object for both. Each onSensorChanged
 * call smooths the new reading into gravity or geomagnetic, rebuilds the rotation matrix from both
 * vectors and, when that succeeds, passes the azimuth to listener. The four arrays are shared
 * state, guarded by synchronizing on this object.
 */
package app.obbefen.cal.lib.level;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SimpleCompass implements SensorEventListener {
   public final float[] gravity = new float[3];
   public final float[] geomagnetic = new float[3];
   public final float[] rotationMatrix = new float[9];
   public final float[] inclinationMatrix = new float[9];
   public final SensorManager sensorManager;
   public final Sensor accelerometer;
   public final Sensor magnetometer;
   public CompassListener listener;

   public SimpleCompass(Context context) {
      this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
   }

   public final void startListening() {
      this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
      this.sensorManager.registerListener(this, this.magnetometer, SensorManager.SENSOR_DELAY_GAME);
   }

   public final void start() {
      startListening();
   }

   public final void onSensorChanged(SensorEvent event) {
      synchronized (this) {
         // This is a low-pass weight: each new reading adds 3 percent, so a component at 0 that
         // gets a reading of 9.8 becomes 0.294 after one event.
         float alpha = 0.97F;

         if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity[0] = alpha * gravity[0] + event.values[0] * (1 - alpha);
            gravity[1] = alpha * gravity[1] + event.values[1] * (1 - alpha);
            gravity[2] = alpha * gravity[2] + event.values[2] * (1 - alpha);
         }

         if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic[0] = alpha * geomagnetic[0] + event.values[0] * (1 - alpha);
            geomagnetic[1] = alpha * geomagnetic[1] + event.values[1] * (1 - alpha);
            geomagnetic[2] = alpha * geomagnetic[2] + event.values[2] * (1 - alpha);
         }

         // Uses the latest smoothed values of both vectors, whichever sensor fired; a false result
         // skips the listener for this event.
         boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);

         if (success) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotationMatrix, orientation);
            float azimuth = (float) Math.toDegrees(orientation[0]);
            // getOrientation gives azimuth in radians from -π to π. After conversion, adding 360
            // and taking the remainder maps -90 to 270, which keeps the heading within 0 to 360.
            azimuth = (azimuth + 360) % 360;

            if (listener != null) {
               listener.onAzimuthChanged(azimuth);
            }
         }
      }
   }

   public final void onAccuracyChanged(Sensor sensor, int accuracy) {
      // Not used
   }

   public interface CompassListener {
      void onAzimuthChanged(float azimuth);
   }
}
