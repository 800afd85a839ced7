/*
 * Callback that receives an Orientation value together with the azimuth, pitch and roll angles.
 */
package app.obbefen.cal.lib.level.orientation;

public interface OrientationListener {
   void onOrientationChanged(Orientation orientation, float azimuth, float pitch, float roll);
}
