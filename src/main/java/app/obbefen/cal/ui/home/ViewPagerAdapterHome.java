/*
 * Supplies the home screen's ViewPager2 pages: position 0 builds CalendarFragment, 1 builds
 * EventFragment, 2 builds CountdownFragment and 3 builds MoreFragment. Each call makes a fresh
 * Bundle with the constructor's year, month and day under "FRG_YEAR", "FRG_MONTH" and "FRG_DAY",
 * and every page gets that same set of values. The caller sets the page count rather than the
 * adapter.
 */
package app.obbefen.cal.ui.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.obbefen.cal.ui.home.calendar.CalendarFragment;
import app.obbefen.cal.ui.home.countdown.CountdownFragment;
import app.obbefen.cal.ui.home.event.EventFragment;
import app.obbefen.cal.ui.home.tools.MoreFragment;

public final class ViewPagerAdapterHome extends FragmentStateAdapter {
    public final int itemCount;
    public final int myYear;
    public final int myMonth;
    public final int myDay;

    public final Fragment createFragment(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putInt("FRG_YEAR", myYear);
        bundle.putInt("FRG_MONTH", myMonth);
        bundle.putInt("FRG_DAY", myDay);

        switch (position) {
            case 0:
                fragment = new CalendarFragment();
                fragment.setArguments(bundle);
                break;

            case 1:
                fragment = new EventFragment();
                fragment.setArguments(bundle);
                break;

            case 2:
                fragment = new CountdownFragment();
                fragment.setArguments(bundle);
                break;

            case 3:
                fragment = new MoreFragment();
                fragment.setArguments(bundle);
                break;

            // Positions from 4 upward get another CalendarFragment, so an itemCount of 6 shows
            // calendar pages at positions 4 and 5.
            default:
                fragment = new CalendarFragment();
                fragment.setArguments(bundle);
                break;
        }

        return fragment;
    }

    public final int getItemCount() {
        // An itemCount below 4 hides the later pages; for example, 2 shows only the calendar and
        // event pages.
        return itemCount;
    }

    public ViewPagerAdapterHome(FragmentManager fragmentManager, Lifecycle lifecycle, int itemCount, int myYear, int myMonth, int myDay) {
        super(fragmentManager, lifecycle);
        this.itemCount = itemCount;
        this.myYear = myYear;
        this.myMonth = myMonth;
        this.myDay = myDay;
    }
}
