package app.obbefen.cal.lib.persiancalendar.core.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler;
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate;
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter;

/**
 * One month of the PersianCalendarView: the month title and a Saturday-first grid of its days,
 * coloured from the shared PersianCalendarHandler. A tap reports the day to dayClickedListener.
 */
public class CalendarFragment extends Fragment {

    public CalendarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PersianCalendarHandler handler = PersianCalendarHandler.getInstance(requireContext());
        PersianDate today = PersianCalendarHandler.getToday();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(requireContext());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(handler.headerTextColor);
        title.setTextSize(handler.titleTextSize);
        if (handler.titleTypeface != null) title.setTypeface(handler.titleTypeface);
        title.setText(handler.getMonthName(today) + " " + PersianCalendarHandler.localizeNumber(today.year));
        root.addView(title);

        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(7);
        long monthStart = DateConverter.persianMonthStartToJdn(today.year, today.month);
        long nextMonthStart = today.month == 12 ? DateConverter.persianMonthStartToJdn(today.year + 1, 1)
                : DateConverter.persianMonthStartToJdn(today.year, today.month + 1);
        // the Julian day number modulo 7 is 5 on Saturdays
        int blanks = (int) ((monthStart + 2) % 7);
        for (int i = 0; i < blanks; i++) grid.addView(new TextView(requireContext()));
        for (int d = 1; d <= nextMonthStart - monthStart; d++) {
            final PersianDate date = new PersianDate(today.year, today.month, d);
            TextView cell = new TextView(requireContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(handler.dayTextSize);
            if (handler.dayTypeface != null) cell.setTypeface(handler.dayTypeface);
            cell.setText(PersianCalendarHandler.localizeNumber(d));
            boolean holiday = (blanks + d) % 7 == 0 || !handler.getHolidayEvents(date).isEmpty();
            if (date.matches(today)) {
                cell.setTextColor(handler.todayTextColor);
                cell.setBackgroundResource(handler.currentDayBackgroundRes);
            } else {
                cell.setTextColor(holiday ? handler.weekendTextColor : handler.dayTextColor);
            }
            cell.setOnClickListener(v -> {
                if (handler.dayClickedListener != null) handler.dayClickedListener.onClick(date);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            grid.addView(cell, params);
        }
        root.addView(grid);
        return root;
    }
}
