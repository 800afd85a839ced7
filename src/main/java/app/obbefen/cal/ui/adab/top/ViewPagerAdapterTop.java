/*
 * Supplies 15 ViewPager2 pages of Fragment_Top. Page n gets the n-th entry of randomIds as
 * "listRandom", the id of the n-th Sh_Flower in flowers as "listitem", and the shared model value.
 */
package app.obbefen.cal.ui.adab.top;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.obbefen.cal.ui.adab.db.Sh_Flower;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapterTop extends FragmentStateAdapter {
   public final List randomIds;
   public final List flowers;
   public final int model;

   public final Fragment createFragment(int position) {
      Fragment fragment = new Fragment_Top();
      Bundle args = new Bundle();
      // Entries are read as Number and unboxed, so an Integer 7 becomes 7.
      args.putInt("listRandom", ((Number) randomIds.get(position)).intValue());
      args.putInt("listitem", ((Sh_Flower) flowers.get(position)).getId());
      args.putInt("model", model);
      fragment.setArguments(args);
      return fragment;
   }

   public final int getItemCount() {
      // Fixed at 15, so both lists passed to the constructor need at least 15 entries, or
      // get(position) throws IndexOutOfBoundsException.
      return 15;
   }

   public ViewPagerAdapterTop(FragmentManager fragmentManager, Lifecycle lifecycle,
                              ArrayList randomIds, ArrayList flowers, int model) {
      super(fragmentManager, lifecycle);
      this.randomIds = randomIds;
      this.flowers = flowers;
      this.model = model;
   }
}
