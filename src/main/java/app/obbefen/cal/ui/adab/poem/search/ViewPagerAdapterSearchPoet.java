/*
 * Supplies three ViewPager2 pages that are all Fragment_Search_Poet. They differ only in their
 * "FRG_Position" argument, and each page also gets the category id under "FRG_cheesID" and the
 * search text under "FRG_Search".
 */
package app.obbefen.cal.ui.adab.poem.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ViewPagerAdapterSearchPoet extends FragmentStateAdapter {
   public final int catId;
   public final String searchText;

   public final Fragment createFragment(int position) {
      Fragment fragment = new Fragment_Search_Poet();
      Bundle args = new Bundle();
      args.putInt("FRG_Position", position);
      args.putInt("FRG_cheesID", catId);
      args.putString("FRG_Search", searchText);
      fragment.setArguments(args);
      return fragment;
   }

   public final int getItemCount() {
      // Only positions 0 to 2 are requested, so each page gets one of those values as
      // FRG_Position.
      return 3;
   }

   public ViewPagerAdapterSearchPoet(FragmentManager fragmentManager, Lifecycle lifecycle,
                                     int catId, String searchText) {
      super(fragmentManager, lifecycle);
      this.catId = catId;
      this.searchText = searchText;
   }
}
