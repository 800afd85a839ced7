/*
 * Shows one row per entry of items, where each entry is a day offset from the current date.
 * Binding a row writes a date label and seven azan times. Each time comes from formatAzanTime,
 * which asks a fresh Azan_Time for a key and an offset and cuts its dd/MM/yyyy HH:mm text down to
 * HH:mm. Nothing is cached, so every bind recomputes all seven times.
 */
package app.obbefen.cal.ui.azan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import app.obbefen.cal.lib.PersianDate.PersianDate
import app.obbefen.cal.lib.PersianDate.PersianDateFormat

/**
 * Recycler View Adapter for the monthly azan times list
 * @param context : Context
 * @param items : day offsets from today to show
 */
class AzanMonth_Recycler_view_Adapter internal constructor(
    context: Context?,
    val items: ArrayList<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getItemCount(): Int {
            return items.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // Offsets are taken from the moment of binding: offset 0 shows a fixed label, and offset 3
        // shows the date three days after today.
        val dayOffset = items[position]

        if (dayOffset == 0) viewHolder.dateView.text = "امروز" else{
            val calendarEnd = Calendar.getInstance()
            // Calendar.add crosses month and year borders, so a large or negative offset still
            // lands on a real day.
            calendarEnd.add(Calendar.DATE, dayOffset)
            val persianDate = PersianDate(calendarEnd.time)
            viewHolder.dateView.text = PersianDateFormat("j F").format(persianDate)
        }

        // The first time cell takes key 6 and the next six take keys 0 to 5 in order, so the
        // column order differs from the key order.
        viewHolder.time0View.text = formatAzanTime( 6, dayOffset )
        viewHolder.time1View.text = formatAzanTime( 0, dayOffset )
        viewHolder.time2View.text = formatAzanTime( 1, dayOffset )
        viewHolder.time3View.text = formatAzanTime( 2, dayOffset )
        viewHolder.time4View.text = formatAzanTime( 3, dayOffset )
        viewHolder.time5View.text = formatAzanTime( 4, dayOffset )
        viewHolder.time6View.text = formatAzanTime( 5, dayOffset )

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_month_view, parent, false)
        return ViewHolder(itemView)

    }
    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(R.id.date)
        val time0View: TextView = itemView.findViewById(R.id.time_0)
        val time1View: TextView = itemView.findViewById(R.id.time_1)
        val time2View: TextView = itemView.findViewById(R.id.time_2)
        val time3View: TextView = itemView.findViewById(R.id.time_3)
        val time4View: TextView = itemView.findViewById(R.id.time_4)
        val time5View: TextView = itemView.findViewById(R.id.time_5)
        val time6View: TextView = itemView.findViewById(R.id.time_6)

    }
    companion object {
        /**
         * Parses the text of getTime(key, day) as dd/MM/yyyy HH:mm and reformats only the time, so
         * text ending in 05:42 becomes 05:42. Both formats use the default time zone, so the hour
         * and minute come back unchanged.
         */
        @SuppressLint("SimpleDateFormat")
        fun formatAzanTime( key: Int, day: Int ): String {
            val azanTime = Azan_Time()
            val timeText: String = azanTime.getTime( key,day ).toString()
            var date: Date? = null;
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")

            // On a ParseException the trace is printed and date stays null, so the !! below throws
            // instead of returning text.
            try { date = sdf.parse( timeText ) }
            catch (e: ParseException) {e.printStackTrace()}

            return SimpleDateFormat("HH:mm").format(date!!)
        }
    }
}
