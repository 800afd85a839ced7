package app.obbefen.cal.ui.azan.adapter;

public final class database_function {
   /**
    * Static companion holder with no members.
    */
   public static final database_function.Companion Companion = new database_function.Companion(0);

   public static final class Companion {
      public Companion(int marker) {
         this();
      }

      private Companion() {
      }
   }
}
