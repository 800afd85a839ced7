package app.obbefen.cal.ui.adab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.obbefen.cal.ui.adab.poem.fragment.Fragment_Poem;

/**
 * Pager of the poetry home's four poet tabs (for you, new poetry, women poets, alphabetic): each a
 * Fragment_Poem given its tab under "position".
 */
public final class ViewPagerAdapter extends FragmentStateAdapter {

   public ViewPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
      super(fragmentManager, lifecycle);
   }

   /**
    * Each page is a new Fragment_Poem. The tab index travels only in the arguments Bundle, which
    * the fragment keeps when it is recreated.
    */
   public final Fragment createFragment(int position) {
      Fragment fragment = new Fragment_Poem();
      Bundle args = new Bundle();
      args.putInt("position", position);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Fixed at four to match the tabs. A fifth tab needs this count raised, or its page is never
    * made.
    */
   public final int getItemCount() {
      return 4;
   }
}
