/*
 * Supplies three ViewPager2 pages for one poet: position 0 builds Fragment_Bio, 1 builds
 * Fragment_Gallery and 2 builds Fragment_Poet. Each call creates a new fragment and a fresh Bundle
 * that holds the constructor's poet id under "EXTRA_ID". Any other position falls to the default
 * branch and also builds Fragment_Poet.
 */
package app.obbefen.cal.ui.adab.poem.poet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ViewPagerPoet extends FragmentStateAdapter {
   /**
    * Set once in the constructor and copied into the arguments of every page.
    */
   public final int poetId;

   public final Fragment createFragment(int position) {
      int poetId = this.poetId;
      Fragment fragment;
      Bundle args;

      switch (position) {
         case 0:
            fragment = new Fragment_Bio();
            args = new Bundle();
            args.putInt("EXTRA_ID", poetId);
            fragment.setArguments(args);
            break;

         case 1:
            fragment = new Fragment_Gallery();
            args = new Bundle();
            args.putInt("EXTRA_ID", poetId);
            fragment.setArguments(args);
            break;

         case 2:
            fragment = new Fragment_Poet();
            args = new Bundle();
            args.putInt("EXTRA_ID", poetId);
            fragment.setArguments(args);
            break;

         default:
            fragment = new Fragment_Poet();
            args = new Bundle();
            args.putInt("EXTRA_ID", poetId);
            fragment.setArguments(args);
            break;
      }

      return fragment;
   }

   public final int getItemCount() {
      // Fixed at three, which matches the three explicit cases in createFragment.
      return 3;
   }

   public ViewPagerPoet(FragmentManager fragmentManager, Lifecycle lifecycle, int poetId) {
      super(fragmentManager, lifecycle);
      this.poetId = poetId;
   }
}
