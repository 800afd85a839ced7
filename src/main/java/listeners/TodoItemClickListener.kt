package listeners

import android.view.View

import app.obbefen.cal.ui.azan.adapter.database_list
import app.obbefen.cal.ui.azan.todo.RecyclerViewAdapterList_todo

class TodoItemClickListener(
    val adapter: RecyclerViewAdapterList_todo,
    val holder: RecyclerViewAdapterList_todo.ViewHolder,
    val item: database_list.item_todo,
    val mode: Int,
) : View.OnClickListener {
    /**
     * Secondary constructor for mode 0, with the arguments in a different order.
     */
    constructor(
        item: database_list.item_todo,
        adapter: RecyclerViewAdapterList_todo,
        holder: RecyclerViewAdapterList_todo.ViewHolder,
    ) : this(adapter, holder, item, 0)

    /**
     * In mode 0 the box is picked by the item's wajib flag. Mode 1 always uses the sunnah box, and
     * every other mode the wajib box.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val wajib = item.wajib
                val checkKey = item.checkKey
                val titleView = holder.title
                val contentView = holder.content

                // Wajib items use the wajib box, all others the sunnah box
                if (wajib == 1) {
                    adapter.toggleCheck(titleView, contentView, holder.checkBoxWajib, checkKey)
                } else {
                    adapter.toggleCheck(titleView, contentView, holder.checkBoxSunnah, checkKey)
                }
            }
            1 -> adapter.toggleCheck(holder.title, holder.content, holder.checkBoxSunnah, item.checkKey)
            else -> adapter.toggleCheck(holder.title, holder.content, holder.checkBoxWajib, item.checkKey)
        }
    }

}
