/*
 * Holds only a static Companion instance, built through the int constructor, which delegates to
 * the private one.
 */
package app.obbefen.cal.ui.azan.fanction;

public final class func_location {
   public static final func_location.Companion Companion = new func_location.Companion(0);

   public static final class Companion {
      public Companion(int marker) {
         this();
      }

      private Companion() {
      }
   }
}
