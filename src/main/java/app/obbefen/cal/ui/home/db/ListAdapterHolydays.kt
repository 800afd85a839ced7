package app.obbefen.cal.ui.home.db

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R

/**
 * Items are read by cast at bind time, so every element must be a ListModelHolydays or binding
 * throws ClassCastException.
 */
class ListAdapterHolydays(private val context: FragmentActivity?, private val holidayItems: ArrayList<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { // Create a new view holder for the item view.
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.list_holydays, parent, false)

        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { // Bind the holder to the data at the specified position.
        val viewHolder = holder as ProductViewHolder
        // The bullet prefix is prepended in code, not in the layout, so the title shows as "●
        // name".
        val holydayTitle: String = "●  " + (holidayItems.get(position) as ListModelHolydays).name
        viewHolder.holidayTitle.text = holydayTitle
    }

    override fun getItemCount(): Int { // Return the number of items in the list.
        return holidayItems.size
    }

    class ProductViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val holidayTitle: TextView

        init { // Initialize the views in the item layout.
            holidayTitle = view.findViewById<TextView>(R.id.title)
        }
    }
}
