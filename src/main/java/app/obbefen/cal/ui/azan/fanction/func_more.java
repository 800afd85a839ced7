package app.obbefen.cal.ui.azan.fanction;

public final class func_more {
   /**
    * Static companion holder with no members.
    */
   public static final func_more.Companion Companion = new func_more.Companion(0);

   public static final class Companion {
      public Companion(int marker) {
         this();
      }

      private Companion() {
      }
   }
}
