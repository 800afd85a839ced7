package app.obbefen.cal.ui.azan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R

import com.google.android.material.button.MaterialButton

/**
 * Recycler View Adapter for the adhan sound list
 * @param context : Context
 * @param items : List of adhan sounds to show
 * @param selectedId : id of the selected sound
 * @param listener : Listener for selecting and testing a sound
 */
class RecyclerViewAdapterAzan( val context: Context?, private val items: ArrayList<database_list.item_azan>, private val selectedId: Int, listener: ListenerCallBack ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener:ListenerCallBack? = null
    /**
     * Listener is kept in a nullable field, so the click handlers call it with ?.
     */
    init { this.listener = listener }

    override fun getItemCount(): Int { return items.size }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: database_list.item_azan = items[position]
        val itemId: Int = item.id
        val viewHolder = holder as ViewHolder

        // The selection mark compares the item's id, not its position, with selectedId.
        if(itemId == selectedId){
            viewHolder.checkIcon.setImageResource(R.drawable.round_radio_button_checked_24)
        }else{
            viewHolder.checkIcon.setImageResource(R.drawable.round_radio_button_unchecked_24)
        }

        // the first three entries have no sound to test
        if(position > 2){
            viewHolder.testButton.alpha = 1.0f
        }else{
            viewHolder.testButton.alpha = 0.3f
        }

        // The first three rows show their title, and later rows show their content text.
        if(position > 2){
            viewHolder.titleView.text = item.content
        }else{
            viewHolder.titleView.text = item.title
        }
        // Ids 0, 1 and 2 get their own icons, and every other id shares the active-notification
        // icon.
        val resId = when (itemId) {
            0 -> R.drawable.ic_baseline_block_24
            1 -> R.drawable.ic_baseline_notifications_none_24
            2 -> R.drawable.ic_baseline_notifications_off_24
            else -> R.drawable.ic_baseline_notifications_active_24
        }

        viewHolder.iconView.setImageResource(resId)

        // The whole card reports the tapped item to the listener, and the selection mark is
        // redrawn only when the list is rebound.
        viewHolder.cardView.setOnClickListener {
            listener?.onSoundSelected(item)
        }

        viewHolder.testButton.setOnClickListener {
            // This passes the row position, not the item id. The listener also gets taps on the
            // first three rows, whose test button is only dimmed.
            listener?.testSound(position)
        }
    }

    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_azan, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.avatar)
        val checkIcon: ImageView = itemView.findViewById(R.id.check_icon)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val cardView: CardView = itemView.findViewById(R.id.card_click)
        val testButton: MaterialButton = itemView.findViewById(R.id.adhan_test)
    }
    /**
     * Call back for selecting an adhan sound and testing it
     */
    interface ListenerCallBack {
        fun onSoundSelected(item: database_list.item_azan)

        fun testSound( position: Int )
    }
}
