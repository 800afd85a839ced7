/*
 * Lists GoogleCalendar entries. Each row shows the title, then a weekday and date from
 * CalendarTool, then the start time as HH:mm. startTime is parsed as a string of epoch
 * milliseconds and formatted in the device's default time zone. Tapping a row hands the adapter
 * and the entry to an OpenEventClickListener.
 */
package app.obbefen.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;
import app.obbefen.cal.lib.CalendarTool;
import app.obbefen.cal.lib.events.GoogleCalendar;

import listener.OpenEventClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListAdapterRoidad extends RecyclerView.Adapter<ListAdapterRoidad.ProductViewHolder> {

    public final Context context;
    public final List<GoogleCalendar> calendars;
    /**
     * One CalendarTool serves every row. Each bind sets its date and reads names from it right
     * away.
     */
    public CalendarTool calendarTool = new CalendarTool();

    public ListAdapterRoidad(Context context, List<GoogleCalendar> calendars) {
        this.context = context;
        this.calendars = calendars;
    }

    @Override
    public int getItemCount() {
        return calendars.size();
    }


    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView title;


        public ProductViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);

        }

    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, final int position) {
        GoogleCalendar calendar = calendars.get(position);
        // Both strings start empty, so a failed parse still shows the title.
        String dayName = "";
        String time = "";

        try {

            // Year, month and day are each formatted from the same millisecond value and parsed
            // back to ints. A non-numeric startTime throws NumberFormatException, which the catch
            // below handles.
            int y = Integer.parseInt(new SimpleDateFormat("yyyy").format(new java.util.Date(Long.parseLong(calendar.startTime))));
            int m = Integer.parseInt(new SimpleDateFormat("MM").format(new java.util.Date(Long.parseLong(calendar.startTime))));
            int d = Integer.parseInt(new SimpleDateFormat("dd").format(new java.util.Date(Long.parseLong(calendar.startTime))));

            time = new SimpleDateFormat("HH:mm").format(new java.util.Date(Long.parseLong(calendar.startTime)));

            // The weekday and month names below depend on this date being set first.
            calendarTool.setGregorianDate(y, m, d);

            // The day number is followed directly by the month name, with no space between them,
            // for example "5" and then the name.
            dayName = new StringBuilder().append(calendarTool.getWeekDayName())
                    .append(" ")
                    .append(d).append(calendarTool.getMonthName(m))
                    .toString();

        } catch (Exception e){
            // Any exception lands here. If it comes after time is set, the row shows the time but
            // no day name.
            e.printStackTrace();
        }
        viewHolder.title.setText(new StringBuilder()
                .append("●  ")
                .append(calendar.title)
                .append("   ")
                .append(dayName)
                .append(" ").append(time)
                .toString());


        // Each bind sets a new listener, which replaces the one left on a recycled view.
        viewHolder.title.setOnClickListener(new OpenEventClickListener(this, calendar));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_roidad, viewGroup, false);
        return new ProductViewHolder(view);
    }


}
