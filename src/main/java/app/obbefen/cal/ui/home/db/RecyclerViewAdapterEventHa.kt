/*
 * Lists ListModel entries as bulleted labels and colors each one by its enabled flag. The
 * constructor resolves the theme's selectableItemBackground once. onCreateViewHolder then applies
 * that cached resource to every inflated list_events row, so the theme lookup is not repeated for
 * each row. The context must be non-null, because both the constructor and onBindViewHolder
 * dereference it with !!.
 */
package app.obbefen.cal.ui.home.db

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R

class RecyclerViewAdapterEventHa(context: FragmentActivity?, private val eventItems: ArrayList<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val context: FragmentActivity?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { // Create a new view holder for the item view.
        val view: View = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_events,
                parent,
                false
        ) // Set the background resource to the ripple effect

        view.setBackgroundResource(backgroundResId)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { // Bind the holder to the data at the specified position.
        val viewHolder = holder as ViewHolder
        val eventTitle: String = "●  " + (eventItems.get(position) as ListModel).label
        viewHolder.eventTitle!!.text = eventTitle
        // Both branches set a color because a recycled holder keeps whatever color its previous
        // item had.
        if ((this.eventItems.get(position) as ListModel).enabled) {
            viewHolder.eventTitle!!.setTextColor(context!!.getResources().getColor(R.color.primaryColorz))
        } else {
            viewHolder.eventTitle!!.setTextColor(context!!.getResources().getColor(R.color.dark))
        }
    }

    override fun getItemCount(): Int {
        return eventItems.size
    }

    private val backgroundResId: Int

    init {
        this.context = context
        // Cache the background resource ID
        val outValue: TypedValue = TypedValue()
        // With resolveRefs set to true the attribute is followed to its final resource, so
        // resourceId holds a drawable id that setBackgroundResource can use.
        context!!.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true)
        backgroundResId = outValue.resourceId
    }

    inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        var eventTitle: TextView? = null

        init { // Initialize the views in the item layout.
            eventTitle = itemView.findViewById<TextView>(R.id.title)
        }
    }

}
