package app.obbefen.cal.ui.home.event

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.event.GoogleCalendar
import app.ui.dialog.ClickHandler

/**
 *
 * Adapter: RecyclerViewAdapterEvent
 * This adapter is used to display a list of user-defined events (GoogleCalendar objects).
 * It provides the layout for a single item and binds event data to the views.
 *
 * It takes the list of events to display and the activity context.
 */
class RecyclerViewAdapterEvent(
    // Context of the hosting activity.
    activity: FragmentActivity,
    // The list of event items to display.
    private val listItem: List<GoogleCalendar>
) : RecyclerView.Adapter<RecyclerViewAdapterEvent.RecyclerViewHolder>() {

    // Store the context of the hosting activity.
    val context: Context

    // Class: RecyclerViewHolder
    // This class holds the views for each list item to prevent repeated 'findViewById' calls.
    class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // TextView for the event's title.
        val titleView: TextView = itemView.findViewById(R.id.item_title)
    }

    // Override: getItemCount
    // Returns the total number of items in the data set.
    override fun getItemCount(): Int {
        // One row per calendar event, in the order given by the caller.
        return listItem.size
    }

    // Override: onCreateViewHolder
    // Inflates the layout for each list item and returns a new ViewHolder instance.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Inflate the layout for a single list item from the XML file.
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_event, parent, false)
        // Each holder looks up its title view once, so binding only sets text.
        return RecyclerViewHolder(v)
    }

    // Override: onBindViewHolder
    // Binds the data for a specific position to the given ViewHolder.
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Get the current item from the list based on its position.
        val item = listItem[position]

        // Format the title, adding a bullet point for better visual representation.
        val title = "∘ ${item.title}"
        // The bullet is added at bind time, so the stored title stays unchanged.
        holder.titleView.text = title

        // Set a click listener on the entire item view.
        holder.itemView.setOnClickListener(
            ClickHandler(
                6,this,item
            )
        )
    }

    // Constructor
    // The init block runs when the adapter is created.
    init {
        // The activity is kept as context but is not used in binding.
        this.context = activity
    }
}
