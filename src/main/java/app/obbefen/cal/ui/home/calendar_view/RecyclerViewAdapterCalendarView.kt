/*
 * Binds the day list from CalendarViewFragment into a seven-column grid of cells. Positions 0 to 6
 * are a weekday header whose text comes from the day_name_short string array; later positions show
 * a day number with its label, and an item of 0 is hidden. For day cells, onBindViewHolder sets
 * markers for today, the selected day, holiday or non-holiday records and device events. It also
 * colours weekends and holidays, and sends taps to onItemClick. Each of the five marker images is
 * set in both branches, because holders are reused across positions.
 */
package app.obbefen.cal.ui.home.calendar_view

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.holiday.SimpleEvent
import app.obbefen.cal.lib.holiday.SimpleEventZ
import com.google.android.material.color.MaterialColors

class RecyclerViewAdapterCalendarView(internal val  context: Context, internal val items: List<Int>, internal val labels: List<String>, internal val itemsHoliday: List<SimpleEventZ.itemHoliday>, internal val events: List<SimpleEvent.itemHoliday>, internal val isCurrentMonth: Boolean, internal val isSelectedMonth: Boolean, internal val myDay: Int) :
    RecyclerView.Adapter<RecyclerViewAdapterCalendarView.RecyclerViewHolder>() {

    // Set by the fragment after construction; called with the tapped day.
    lateinit var onItemClick: (day: Int) -> Unit

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val item = items[position]
        val label = SimpleCalendarString.formatDigits(labels[position].toString())

        holder.content.text = label
        holder.title.text = SimpleCalendarString.formatDigits(item.toString())

        val avatar  : ImageView = holder.avatar
        val avatar0 : ImageView = holder.avatarToday
        val avatar1 : ImageView = holder.avatarEvent
        val avatar2 : ImageView = holder.avatarHolidaysNot
        val avatar3 : ImageView = holder.avatarHolidays
        // The first seven positions are the header whatever their item value; the title comes from
        // the string array by position, and every marker is hidden.
        if (position < 7) {
            holder.itemView.visibility = View.VISIBLE
            holder.content.visibility = View.GONE
            holder.title.text = context.resources.getStringArray(R.array.day_name_short)[position]

            holder.itemView.alpha = 0.6f
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

            avatar1.visibility = View.GONE
            avatar3.visibility = View.GONE
            avatar2.visibility = View.GONE
            @Suppress("INVISIBLE")
            avatar0.visibility = View.INVISIBLE
            @Suppress("INVISIBLE")
            avatar.visibility = View.INVISIBLE
        } else {
            // Items of 0 are blank cells, and their views are hidden.
            if (item==0) {
                holder.itemView.visibility = View.GONE
            } else {
                holder.itemView.visibility = View.VISIBLE
            }

            holder.itemView.alpha = 1.0f
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

            // The today marker needs both the month flag and a matching day, because the adapter
            // only knows day numbers: otherwise day 5 of any month would be marked.
            if (isCurrentMonth) {
                val currentDate = SimpleCalendar.today()
                if (currentDate.day == item) {
                    avatar0.visibility = View.VISIBLE
                } else {
                    @Suppress("INVISIBLE")
                    avatar0.visibility = View.INVISIBLE
                }
            } else {
                @Suppress("INVISIBLE")
                avatar0.visibility = View.INVISIBLE
            }

            // The same rule applies to the selected day, since myDay alone would mark that day
            // number in every month.
            if (isSelectedMonth) {
                if (myDay == item) {
                    avatar.visibility = View.VISIBLE
                } else {
                    @Suppress("INVISIBLE")
                    avatar.visibility = View.INVISIBLE
                }
            } else {
                @Suppress("INVISIBLE")
                avatar.visibility = View.INVISIBLE
            }

            // Records are matched by day number only, because the fragment stores them with this
            // month's days.
            val itemsHolidayOK = itemsHoliday.any { holiday ->
                (holiday.day == item) && holiday.isHoliday
            }
            val itemsHolidayNot = itemsHoliday.any { holiday ->
                (holiday.day == item) && !holiday.isHoliday
            }
            // A holiday record wins over a non-holiday one on the same day, so at most one of the
            // two markers shows.
            if (itemsHolidayOK) {
                avatar3.visibility = View.VISIBLE
                avatar2.visibility = View.GONE
            } else if (itemsHolidayNot) {
                avatar3.visibility = View.GONE
                avatar2.visibility = View.VISIBLE
            } else {
                avatar3.visibility = View.GONE
                avatar2.visibility = View.GONE
            }

            // Any device-event mark on the day shows the event marker; the number of marks does
            // not matter.
            val eventsOK = events.any { event ->
                (event.day == item)
            }
            if (eventsOK) {
                avatar1.visibility = View.VISIBLE
            } else {
                avatar1.visibility = View.GONE
            }

            // A cell turns red if its grid position is listed in weekendDays, which that list
            // stores 1-based, or if a holiday record falls on the day.
            if (SimpleCalendar.weekendDays.contains(position + 1) || itemsHolidayOK) {
                holder.title.setTextColor(context.getColor(R.color.error))
            } else {
                holder.title.setTextColor(MaterialColors.getColor(holder.title, R.attr.colorOnPrimarySurface))
            }

            // The listener is set on the card only for day cells, and it passes the day number,
            // not the position.
            holder.card.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    /**
     * Each cell is inflated from list_item_calendar_view without attaching it, since the
     * RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_calendar_view, parent, false)
        return RecyclerViewHolder(view)
    }

    /**
     * Looks up the card, texts and five marker images once when the holder is created, so binding
     * needs no findViewById calls.
     */
    class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val card:    RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.item_card)
        internal val title:   TextView       = itemView.findViewById<TextView>(R.id.item_title)
        internal val content: TextView       = itemView.findViewById<TextView>(R.id.item_content)

        internal val avatar         : ImageView = itemView.findViewById<ImageView>(R.id.item_avatar)
        internal val avatarToday    : ImageView = itemView.findViewById<ImageView>(R.id.item_avatar_today)
        internal val avatarEvent    : ImageView = itemView.findViewById<ImageView>(R.id.item_avatar_event)
        internal val avatarHolidays : ImageView = itemView.findViewById<ImageView>(R.id.item_avatar_holidays)
        internal val avatarHolidaysNot : ImageView = itemView.findViewById<ImageView>(R.id.item_avatar_holidays_not)
    }
}
