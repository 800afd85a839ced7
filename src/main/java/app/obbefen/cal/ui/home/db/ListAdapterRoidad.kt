/*
 * Shows a RecyclerView list of GoogleCalendar items. Each row is a bullet, the item title and its
 * start day written as a Persian date. onCreateViewHolder inflates the list_roidad row and wraps
 * its title view in ProductViewHolder. onBindViewHolder casts the untyped list entry to
 * GoogleCalendar, converts its start time, then fills the title and wires its click. The list is
 * held by reference, so a change to it appears only after the caller notifies the adapter.
 */
package app.obbefen.cal.ui.home.db

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.PersianDate.PersianDate
import app.obbefen.cal.lib.PersianDate.PersianDateFormat
import app.obbefen.cal.lib.events.GoogleCalendar

import listeners.ShareTextListener

import java.text.SimpleDateFormat
import java.util.Date

class ListAdapterRoidad(private val context: FragmentActivity?, private val roidadItems: ArrayList<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { // Create a new view holder for the item view.
        val view: View = LayoutInflater.from(context).inflate(R.layout.list_roidad, parent, false)

        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { // Bind the holder to the data at the specified position.
        val viewHolder = holder as ProductViewHolder
        val listModel = roidadItems.get(position) as GoogleCalendar
        var date = ""
        try {
            // startTime is parsed as epoch milliseconds and split into year, month and day in the
            // device time zone; toInt drops leading zeros, so a month of "03" becomes 3.
            date = SimpleDateFormat("yyyy").format(Date(listModel.startTime.toLong())).toInt().toString() + "-" +
                    (SimpleDateFormat("MM").format(Date(listModel.startTime.toLong())).toInt() ).toString() + "-" +
                    (SimpleDateFormat("dd").format(Date(listModel.startTime.toLong())).toInt() ).toString()
            // The yyyy-MM-dd parse accepts the unpadded parts and yields local midnight of that
            // day, which PersianDate then converts.
            val parsedDate = SimpleDateFormat("yyyy-MM-dd").parse(date)
            val persianDate = PersianDate(parsedDate)
            date = PersianDateFormat("l j F Y").format(persianDate)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, such as a non-numeric startTime, leaves the date empty, so the row
            // reads "●  Title   ()".
            date = ""
        }
        val listTitle: String = "●  " + listModel.title + "   (" + date + ")"
        viewHolder.roidadTitle.text = listTitle
        // A new listener is set on every bind, so a recycled row never keeps the click target of
        // its previous item.
        viewHolder.roidadTitle.setOnClickListener(ShareTextListener(22, this, listModel))
    }

    override fun getItemCount(): Int { // Return the number of items in the list.
        return roidadItems.size
    }

    init {
        CalendarTool()
    }

    class ProductViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val roidadTitle: TextView

        init { // Initialize the views in the item layout.
            roidadTitle = view.findViewById<TextView>(R.id.title)
        }
    }
}
