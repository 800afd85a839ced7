/*
 * Converts degrees to radians as π times degrees over 180 and takes the sine, so 90 gives 1.
 */
package app.obbefen.cal.lib.calendar.util;

public abstract class MathKt {
   public static final double sinDegrees(double degrees) {
      return Math.sin(toRadians(degrees));
   }

   public static final double toRadians(double degrees) {
      return Math.PI * degrees / 180.0;
   }
}
