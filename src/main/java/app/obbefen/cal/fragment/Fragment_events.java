/*
 * Shows the calendar events for the date given in the fragment arguments in two lists. While
 * READ_CALENDAR is not granted, it shows a placeholder card instead. onCreateView reads the date
 * into a CalendarTool and gives three buttons listener objects that hold this fragment. loadEvents
 * is the only place that swaps the placeholder card for the event card and fills both lists.
 * onResume repeats the permission check, so once access exists the lists are rebuilt each time the
 * fragment comes back to the front.
 */
package app.obbefen.cal.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;
import app.obbefen.cal.adapter.ListAdapterRoidad;
import app.obbefen.cal.lib.CalendarTool;
import app.obbefen.cal.lib.simple_Code;
import app.obbefen.cal.lib.Ui_Design;
import app.obbefen.cal.lib.events.ReadCalendar;

import actions.ShareDateClickListener;
import actions.FragmentPermissionCallback;

import listeners.FragmentButtonClickListener;

public class Fragment_events extends Fragment {

    public View rootView;
    public int year, month, day;
    public CalendarTool calendarTool;
    public LinearLayout cardEvents;
    public CardView cardCal;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, which the Activity Result API requires before the fragment is created. The
     * grant or refusal is delivered to a FragmentPermissionCallback that holds this fragment.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new FragmentPermissionCallback(this));

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getThemeMode());
        rootView = inflater.inflate(R.layout.fragment_event, container, false);
        // The fragment must be given an arguments Bundle. A missing key falls back to year 1400,
        // month 1 or day 1, and these values feed both CalendarTool and the header text.
        year = getArguments().getInt("FRG_YEAR", 1400);
        month = getArguments().getInt("FRG_MONTH", DEFAULT_VALUE + 1);
        day = getArguments().getInt("FRG_DAY", 1);

        calendarTool = new CalendarTool();
        // setDate must run before loadEvents, because loadEvents reads the gregorianDay,
        // gregorianMonth and gregorianYear fields from this CalendarTool.
        calendarTool.setDate(year, month, day);

        cardEvents = rootView.findViewById(R.id.card_events);
        cardCal = rootView.findViewById(R.id.card_cal);
        // Starts with the placeholder card visible and the event card gone; only loadEvents
        // reverses this.
        cardCal.setVisibility(View.VISIBLE);
        cardEvents.setVisibility(View.GONE);

        // For day 5 the text is the weekday name, "، ", "5", a space, the month name, three
        // spaces, then CalendarTool's Gregorian date string. The new_event listener receives this
        // text.
        String date_info = calendarTool.getWeekDayName() + "، " + day + " " + calendarTool.getMonthName(month) + "   " + calendarTool.getGregorianDate();

        // The two listeners differ only in their second argument: 0 for button_loc and 1 for
        // refresh_event.
        rootView.findViewById(R.id.button_loc).setOnClickListener(new FragmentButtonClickListener(this, DEFAULT_VALUE));
        rootView.findViewById(R.id.refresh_event).setOnClickListener(new FragmentButtonClickListener(this, DEFAULT_VALUE + 1));
        rootView.findViewById(R.id.new_event).setOnClickListener(new ShareDateClickListener(this, date_info));

        if (simple_Code.INSTANCE.hasPermission(requireActivity(), Manifest.permission.READ_CALENDAR)) {
            loadEvents();
        }

        return rootView;
    }

    /**
     * First flips the cards, then reads primary and secondary events through two ReadCalendar
     * calls and gives each result to its own RecyclerView with a vertical LinearLayoutManager. Any
     * exception while reading or binding is printed, and the views keep whatever state they had
     * reached, with the event card shown.
     */
    public final void loadEvents() {
        cardCal.setVisibility(View.GONE);
        cardEvents.setVisibility(View.VISIBLE);

        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            // The month is passed one lower than CalendarTool stores it, so gregorianMonth 3 goes
            // in as 2. Day and year pass unchanged, in day, month, year order.
            ListAdapterRoidad listAdapterRoidad = new ListAdapterRoidad(
                    requireActivity(), new ReadCalendar().readEvents(requireContext(),
                    calendarTool.gregorianDay, calendarTool.gregorianMonth - 1, calendarTool.gregorianYear));
            recyclerView.setAdapter(listAdapterRoidad);

            RecyclerView recyclerViewTwo = rootView.findViewById(R.id.recycler_viewz);
            recyclerViewTwo.setLayoutManager(new LinearLayoutManager(requireContext()));

            ListAdapterRoidad listAdapterRoidadTwo = new ListAdapterRoidad(
                    requireActivity(), new ReadCalendar().readSecondaryEvents(requireContext(),
                    calendarTool.gregorianDay, calendarTool.gregorianMonth - 1, calendarTool.gregorianYear));
            recyclerViewTwo.setAdapter(listAdapterRoidadTwo);

            // Both lists and both empty-state labels are shown first; then a list that has items
            // hides its label and an empty one hides itself, so each shows its rows or its label.
            rootView.findViewById(R.id.text1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.text2).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewTwo.setVisibility(View.VISIBLE);

            // Only a count of exactly zero takes the else branch. For example, 2 primary events
            // and 0 secondary events leave recyclerView and text2 visible, with text1 and
            // recyclerViewTwo gone.
            if (listAdapterRoidad.getItemCount() > DEFAULT_VALUE)
                rootView.findViewById(R.id.text1).setVisibility(View.GONE);
            else
                recyclerView.setVisibility(View.GONE);

            if (listAdapterRoidadTwo.getItemCount() > DEFAULT_VALUE)
                rootView.findViewById(R.id.text2).setVisibility(View.GONE);
            else
                recyclerViewTwo.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Also runs after onCreateView on first display, so with permission granted the lists are
        // built twice then. Later resumes rebuild them from fresh calendar reads.
        super.onResume();
        if (simple_Code.INSTANCE.hasPermission(requireActivity(), Manifest.permission.READ_CALENDAR)) {
            loadEvents();
        }
    }
}
