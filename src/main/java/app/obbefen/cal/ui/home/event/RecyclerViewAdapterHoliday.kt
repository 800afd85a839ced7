/*
 * Adapter over a list of CalendarRecord held by reference; it never adds or removes items.
 * onCreateViewHolder inflates a row and the holder finds its two views once. onBindViewHolder
 * fills the title and gives the share view a new ClickHandler carrying this adapter and that row's
 * record.
 */
package app.obbefen.cal.ui.home.event

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.ui.dialog.ClickHandler

/**
 * Lists the holidays of one day (list_item_holiday); each row's share button shares the holiday
 * with the day's three dates (ClickHandler kind 7, which reads context and persianDate).
 */
class RecyclerViewAdapterHoliday(
    activity: FragmentActivity,
    private val items: ArrayList<CalendarRecord>,
    val persianDate: PersianDate
) : RecyclerView.Adapter<RecyclerViewAdapterHoliday.RecyclerViewHolder>() {

    /**
     * The activity is stored as a plain Context. The click handler receives this adapter rather
     * than a context, so it reaches both this field and persianDate through it.
     */
    val context: Context = activity

    class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.item_title)
        val shareView: View = itemView.findViewById(R.id.item_share)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_holiday, parent, false)
        return RecyclerViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val item = items[position]
        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // record's share action.
        holder.titleView.text = "∘ ${item.title}"
        holder.shareView.setOnClickListener(ClickHandler(7, this, item))
    }
}
