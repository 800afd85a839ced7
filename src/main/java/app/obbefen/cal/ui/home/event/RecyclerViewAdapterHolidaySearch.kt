/*
 * Row mechanics match the holiday list, but each row shows only a title and the whole row takes
 * the tap. Each bind hands the ClickHandler the record and this adapter, and onDateSelected
 * carries the resulting date out to the host.
 */
package app.obbefen.cal.ui.home.event

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.ui.dialog.ClickHandler

/**
 * Rows of the holiday search dialog (list_item_holiday_search). A tap goes through ClickHandler
 * kind 8, which turns the record into this year's Persian date and calls onDateSelected.
 */
class RecyclerViewAdapterHolidaySearch(
    val context: Context,
    private val items: ArrayList<CalendarRecord>
) : RecyclerView.Adapter<RecyclerViewAdapterHolidaySearch.RecyclerViewHolder>() {

    /**
     * The host sets this after creating the adapter. The adapter itself never reads it; only the
     * click handler that receives this adapter does.
     */
    var onDateSelected: ((PersianDate) -> Unit)? = null

    class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.item_title)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_holiday_search, parent, false)
        return RecyclerViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        // The argument order is record first, then adapter, the reverse of the holiday list's
        // share handler.
        holder.itemView.setOnClickListener(ClickHandler(8, item, this))
    }
}
