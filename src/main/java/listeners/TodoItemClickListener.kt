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
     * In mode 0 the state view is picked by item type. Mode 1 always uses the second state view,
     * and every other mode the first.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val eventType = item.type
                val eventName = item.name
                val eventDayNumber = holder.dayNumberText
                val eventPlace = holder.placeText

                // Items of type 1 use the first state view, all others the second
                if (eventType == 1) {
                    adapter.updateItemViews(eventDayNumber, eventPlace, holder.firstStateView, eventName)
                } else {
                    adapter.updateItemViews(eventDayNumber, eventPlace, holder.secondStateView, eventName)
                }
            }
            1 -> adapter.updateItemViews(holder.dayNumberText, holder.placeText, holder.secondStateView, item.name)
            else -> adapter.updateItemViews(holder.dayNumberText, holder.placeText, holder.firstStateView, item.name)
        }
    }

}
