package app.obbefen.cal.ui.azan.fanction;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.obbefen.cal.R;

public final class func_more {
   /**
    * Static companion holder with no members.
    */
   public static final func_more.Companion Companion = new func_more.Companion(0);

   /** The Shahada sheet (its text; the caller plays its recitation). */
   public static BottomSheetDialog show_bottom_zekr_shahada(Context context) {
      BottomSheetDialog bottom = new BottomSheetDialog(context);
      bottom.setContentView(R.layout.bottom_zekr_shahada);
      return bottom;
   }

   /** The Asma ul-Husna sheet: a recyclerview the caller fills. */
   public static BottomSheetDialog show_bottom_zekr_husna(Context context) {
      BottomSheetDialog bottom = new BottomSheetDialog(context);
      bottom.setContentView(R.layout.bottom_zekr_husna);
      return bottom;
   }

   public static final class Companion {
      public Companion(int marker) {
         this();
      }

      private Companion() {
      }
   }
}
