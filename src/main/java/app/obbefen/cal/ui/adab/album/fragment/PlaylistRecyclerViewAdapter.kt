package app.obbefen.cal.ui.adab.album.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.FlowerClickListener
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.Sh_Flower
import com.google.android.material.button.MaterialButton
import listeners.ActionClickListener
import java.io.File

/**
 * An album's tracks: a tap plays the track in the player sheet (ActionClickListener 3); the button
 * downloads its ogg into files/ or offers to delete it (FlowerClickListener 0).
 */
class PlaylistRecyclerViewAdapter(val context: Context, val items: ArrayList<Sh_Flower>) :
    RecyclerView.Adapter<PlaylistRecyclerViewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.txt_title)
        val downloadButton: MaterialButton = view.findViewById(R.id.btn_download)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_playlist, parent, false))

    override fun getItemCount(): Int = items.size

    /**
     * The icon is worked out again on every bind, so a rebind after a download or delete shows the
     * current state. For example, imgAddress "a1" is checked as <dataDir>/files/a1.ogg.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleText.text = item.title
        // the same local path the service plays and FlowerClickListener downloads to
        val local = File(context.applicationInfo.dataDir + "/files/" + item.imgAddress + ".ogg")
        holder.downloadButton.setIconResource(
            if (local.exists()) R.drawable.ic_round_download_done_24 else R.drawable.ic_round_download_24
        )
        // The position is fixed at bind time. If the list changes without a rebind, the listeners
        // point at another item.
        holder.downloadButton.setOnClickListener(FlowerClickListener(this, position, holder))
        holder.itemView.setOnClickListener(ActionClickListener(position, this, 3))
    }
}
