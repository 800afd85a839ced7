/*
 * Supplies a fixed set of four pages to a ViewPager2. Every page gets a Bundle holding the
 * adapter's current year, month and day, and the position decides which fragment comes back.
 * Positions 0, 1 and 2 give the poem, azan and events pages, and any other position (3 here) gives
 * the calendar page.
 */
package app.obbefen.cal.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.obbefen.cal.fragment.Fragment_azan;
import app.obbefen.cal.fragment.Fragment_calendar;
import app.obbefen.cal.fragment.Fragment_events;
import app.obbefen.cal.fragment.Fragment_poem;

public class Adapter_Main extends FragmentStateAdapter {

    /**
     * These fields are read on each createFragment call, so changing them affects only pages
     * created after the change.
     */
    public int day, month, year;

    public Adapter_Main(FragmentActivity activity, int day, int month, int year) {
        super(activity);
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // All four fragments below get this same Bundle instance.
        Bundle bundle = new Bundle();
        bundle.putInt("FRG_YEAR", year);
        bundle.putInt("FRG_MONTH", month);
        bundle.putInt("FRG_DAY", day);

        Fragment_calendar frgc = new Fragment_calendar();
        frgc.setArguments(bundle);

        Fragment_events frge = new Fragment_events();
        frge.setArguments(bundle);

        Fragment_poem frgp = new Fragment_poem();
        frgp.setArguments(bundle);

        Fragment_azan frga = new Fragment_azan();
        frga.setArguments(bundle);

        // For example, position 2 returns the events fragment, and position 3 falls through to
        // default and returns the calendar fragment.
        switch (position) {
            case 0:
                return frgp;
            case 1:
                return frga;
            case 2:
                return frge;
            default:
                return frgc;

        }
    }

    @Override
    public int getItemCount() {
        // Four pages, matching positions 0 to 3 in createFragment.
        return 4;
    }
}
