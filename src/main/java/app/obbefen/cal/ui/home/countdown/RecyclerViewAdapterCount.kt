package app.obbefen.cal.ui.home.countdown

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.SimpleItemModel.itemCountDown
import app.obbefen.cal.lib.calendar.AbstractDate
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.ui.dialog.ClickHandler

/**
 *
 * Adapter: RecyclerViewAdapterCount
 * This adapter is used to display a list of important dates with their countdowns.
 * It takes a list of itemCountDown and the current date to calculate the days remaining.
 *
 */
class RecyclerViewAdapterCount(
    // Context for string formatting.
    activity: FragmentActivity,
    // The current date, used as a reference for countdown calculations.
    private val civilDate: CivilDate,
    // The list of countdown items to display.
    private val items: ArrayList<itemCountDown>
) : RecyclerView.Adapter<RecyclerViewAdapterCount.RecyclerViewHolder>() {

    // Store the context from the activity to use in onBindViewHolder.
    val context: Context

    // Class: RecyclerViewHolder
    // This class holds the views for each list item to prevent repeated 'findViewById' calls.
    class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // TextView for the countdown item's title (e.g., "Persian New Year").
        val titleView: TextView = itemView.findViewById(R.id.item_title)
        // TextView for the countdown item's full date (e.g., "شنبه، ۱ فروردین ۱۴۰۳").
        val dateView: TextView = itemView.findViewById(R.id.item_date)
        // TextView for the remaining days until the event.
        val daysToView: TextView = itemView.findViewById(R.id.item_days_to)
    }

    // Override: getItemCount
    // Returns the total number of items in the data set.
    override fun getItemCount(): Int = items.size

    // Override: onCreateViewHolder
    // Inflates the layout for each list item and returns a new ViewHolder instance.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Inflate the layout for a single list item from the XML file.
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_countdown, parent, false)
        // Each holder looks up its three TextViews once, so binding only sets text.
        return RecyclerViewHolder(v)
    }

    // Override: onBindViewHolder
    // Binds the data for a specific position to the given ViewHolder.
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Get the current item from the list based on its position.
        val item = items[position]

        // Set the title text.
        val title = item.title
        holder.titleView.text = title

        // A try-catch block to handle potential date conversion or parsing errors.
        try {
            // Convert the item's CivilDate to PersianDate for display.
            val c = CivilDate(item.year, item.month, item.day)
            // The stored date is civil; it is converted so the shown date is in the Persian
            // calendar while the count stays in civil days.
            val date = PersianDate(c)
            val jDate: AbstractDate = date
            // Weekday comes from the civil date, which names the same day as the Persian date.
            val dayOfWeek = SimpleCalendar.weekdayOf(c)
            // Use SimpleCalendarString to get localized strings for weekday and month names.
            val pattern = SimpleCalendarString.getWeekdayName(dayOfWeek, context)+", ${jDate.day} ${SimpleCalendarString.getMonthName(jDate.month,context)} ${jDate.year}"
            // Calculate the number of days between the reference date and the item's date.
            val reminderDay = SimpleCalendar.daysBetween(civilDate, c)
            // Set the date and countdown text.
            holder.daysToView.text =
                reminderDay.toString() // Shows only the number of days.
            // The count is the signed day difference from the fragment date, so past events show a
            // negative number.
            holder.dateView.text = pattern
        } catch (e: Exception) {
            // On a bad date the title still shows, but the date and count views keep whatever a
            // recycled holder last held.
            e.printStackTrace()
        }

        // Set a click listener if the item is clickable (i.e., a user event).
        if (item.clickActivity) {
            holder.itemView.setOnClickListener(
                ClickHandler(5, this, item)
            )
        } else {
            // A recycled holder must not keep the listener of an earlier clickable item.
            holder.itemView.setOnClickListener(null)
        }
    }

    // Constructor
    // The init block runs when the adapter is created.
    init {
        // The activity is kept as the context used for localized weekday and month names.
        this.context = activity
    }
}
