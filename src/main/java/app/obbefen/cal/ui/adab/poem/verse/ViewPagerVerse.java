/*
 * Supplies five ViewPager2 pages for one entry: positions 0 to 4 build Fragment_Song,
 * Fragment_Gallery, Fragment_Comment, Fragment_Khanesh and Fragment_Verse, in that order. Each
 * call creates a new fragment and a new Bundle that carries the three values the constructor
 * stored: the id under "EXTRA_ID", the database name under "dbname" and the title under
 * "titlename".
 */
package app.obbefen.cal.ui.adab.poem.verse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ViewPagerVerse extends FragmentStateAdapter {
   public final int extraId;
   /**
    * Passed unchanged to each page; a null value goes into the Bundle as it is.
    */
   public final String dbName;
   public final String titleName;

   public final Fragment createFragment(int position) {
      int extraId = this.extraId;
      String dbName = this.dbName;
      String titleName = this.titleName;
      Fragment fragment;
      Bundle args;

      // Every branch fills the Bundle the same way, so adding a page means adding a case here and
      // raising getItemCount to match.
      switch (position) {
         case 0:
            fragment = new Fragment_Song();
            args = new Bundle();
            args.putInt("EXTRA_ID", extraId);
            args.putString("dbname", dbName);
            args.putString("titlename", titleName);
            fragment.setArguments(args);
            break;

         case 1:
            fragment = new Fragment_Gallery();
            args = new Bundle();
            args.putInt("EXTRA_ID", extraId);
            args.putString("dbname", dbName);
            args.putString("titlename", titleName);
            fragment.setArguments(args);
            break;

         case 2:
            fragment = new Fragment_Comment();
            args = new Bundle();
            args.putInt("EXTRA_ID", extraId);
            args.putString("dbname", dbName);
            args.putString("titlename", titleName);
            fragment.setArguments(args);
            break;

         case 3:
            fragment = new Fragment_Khanesh();
            args = new Bundle();
            args.putInt("EXTRA_ID", extraId);
            args.putString("dbname", dbName);
            args.putString("titlename", titleName);
            fragment.setArguments(args);
            break;

         case 4:
            fragment = new Fragment_Verse();
            args = new Bundle();
            args.putInt("EXTRA_ID", extraId);
            args.putString("dbname", dbName);
            args.putString("titlename", titleName);
            fragment.setArguments(args);
            break;

         // A position past 4 also yields Fragment_Verse with the same arguments.
         default:
            fragment = new Fragment_Verse();
            args = new Bundle();
            args.putInt("EXTRA_ID", extraId);
            args.putString("dbname", dbName);
            args.putString("titlename", titleName);
            fragment.setArguments(args);
            break;
      }

      return fragment;
   }

   public final int getItemCount() {
      // Must match the five cases 0 to 4 above; a larger count would show extra Fragment_Verse
      // pages through the default branch.
      return 5;
   }

   public ViewPagerVerse(FragmentManager fragmentManager, Lifecycle lifecycle, int extraId,
                         String dbName, String titleName) {
      super(fragmentManager, lifecycle);
      this.extraId = extraId;
      this.dbName = dbName;
      this.titleName = titleName;
   }
}
