package listeners

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.obbefen.cal.ui.adab.album.fragment.MusicPlayerFragment
import app.obbefen.cal.ui.adab.album.fragment.PlaylistRecyclerViewAdapter
import app.obbefen.cal.ui.adab.db.Sh_Flower
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.search.SearchActivityPoet
import app.obbefen.cal.ui.azan.todo.TodoCalEventListener
import app.obbefen.cal.ui.azan.todo.Todo_Recycler_view_Adapter
import app.obbefen.cal.ui.home.calendar_view.RecyclerViewAdapterCalendarView

class ActionClickListener(
    val position: Int,
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    /**
     * Takes target first; both argument orders build the same listener.
     */
    constructor(target: Any, position: Int, kind: Int) : this(position, target, kind)

    override fun onClick(view: View) {
        when (kind) {
            0 -> ((target as Todo_Recycler_view_Adapter).listener as TodoCalEventListener)
                .activity.showDay(position)
            1 -> {
                val adapter = target as RecyclerViewAdapterCalendarView
                try {
                    // Position 0 is skipped, and any exception from the callback is printed, not
                    // rethrown, so a failing handler does not end the click with a crash.
                    if (position != 0)
                        adapter.onItemClick.invoke(position)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            3 -> {
                val adapter = target as PlaylistRecyclerViewAdapter
                val fragment = MusicPlayerFragment()
                val bundle = Bundle()
                bundle.putInt("number", position)
                bundle.putString("model", (adapter.items[position] as Sh_Flower).subject)
                // Bundle keys: "number" holds the list position, "model" the item's subject, and
                // "position" is always 0L.
                bundle.putLong("position", 0L)
                fragment.arguments = bundle
                // The adapter's context must be a FragmentActivity to supply
                // supportFragmentManager; the dialog is shown with an empty tag.
                fragment.show((adapter.context as FragmentActivity).supportFragmentManager, "")
            }
            else -> {
                val activity = target as PoetActivity
                // The position goes to the search screen as the EXTRA_ID extra.
                activity.startActivity(
                    Intent(activity, SearchActivityPoet::class.java)
                        .putExtra("EXTRA_ID", position),
                )
            }
        }
    }

}
