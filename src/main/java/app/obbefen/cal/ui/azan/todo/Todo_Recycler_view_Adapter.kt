/*
 * Shows a strip of days, each given as an offset from today. For each day it binds the weekday
 * name, the day number from `PersianDateFormat`, a selected marker, a card colour and a click
 * listener. It also fills a circular progress from six per-day booleans in `simplePrefs`, keyed by
 * `getDateKey` of that offset. The progress maximum depends on the Hijri month index of the day.
 */
package app.obbefen.cal.ui.azan.todo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.lib.ConvertDate
import app.obbefen.cal.lib.hejri_cal.hejriCal
import app.obbefen.cal.lib.simplePrefs
import listeners.ActionClickListener

import com.google.android.material.progressindicator.CircularProgressIndicator

import java.util.Calendar

import app.obbefen.cal.lib.PersianDate.PersianDate
import app.obbefen.cal.lib.PersianDate.PersianDateFormat

/**
 * Every element of `days` must be an `Int`, because binding casts it unchecked. `selectedDay` is
 * compared against offsets, not list positions.
 */
class Todo_Recycler_view_Adapter(
    val context: Context,
    val days: ArrayList<*>,
    val selectedDay: Int,
    val listener: ListenerCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The inflater and both colours are resolved once, when the adapter is constructed, and reused
     * on every bind.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val lightColor = ContextCompat.getColor(context, R.color.light)
    val primaryColor = ContextCompat.getColor(context, R.color.primaryColor)

    /**
     * Declares no methods, and this adapter never calls `listener`.
     */
    interface ListenerCallBack

    /**
     * A plain nested class that keeps references to the row views found in `list_item_week_day`.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayName: TextView = itemView.findViewById(R.id.day_name)
        val dayNumber: TextView = itemView.findViewById(R.id.day_number)
        val card: CardView = itemView.findViewById(R.id.card_click)
        val shape: ImageView = itemView.findViewById(R.id.day_shape)
        val progress: CircularProgressIndicator = itemView.findViewById(R.id.day_progress)
    }

    override fun getItemCount(): Int = days.size

    // --------------------------------------------------------------------------
    // onBindViewHolder
    // --------------------------------------------------------------------------
    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = rawHolder as ViewHolder
        // `as` binds tighter than `-`, so the stored value is shifted down by 3. A stored value of
        // 3 gives offset 0 (today), and 5 gives offset 2.
        val day = days[position] as Int - 3

        // Day-of-week name
        holder.dayName.text = ConvertDate().getDayName(day)

        // Day number (رقم روز به فارسی)
        val cal = Calendar.getInstance()
        // Moves the current date by the offset, which may be negative, then formats it with the
        // `"j"` pattern.
        cal.add(Calendar.DAY_OF_MONTH, day)
        holder.dayNumber.text = PersianDateFormat("j").format(PersianDate(cal.time))

        // Selected-day indicator
        holder.shape.visibility = if (day == selectedDay) View.VISIBLE else View.INVISIBLE
        // The highlight depends on the list index, not on the offset, so the card at index 3 is
        // always coloured `primaryColor`.
        holder.card.setCardBackgroundColor(if (position == 3) primaryColor else lightColor)

        // Gives the listener this adapter and the day's offset.
        holder.card.setOnClickListener(ActionClickListener(this, day, 0))

        // ---------- Compute todo-completion progress ----------------------
        val dPrefix = ConvertDate().getDateKey(day)
        // Counts six keys: `_check_0` and `_check_2` through `_check_6`, so `checkedCount` ranges
        // from 0 to 6.
        var checkedCount = 0
        if (simplePrefs.getBoolean(dPrefix + "_check_0", false)) checkedCount++
        if (simplePrefs.getBoolean(dPrefix + "_check_2", false)) checkedCount++
        if (simplePrefs.getBoolean(dPrefix + "_check_3", false)) checkedCount++
        if (simplePrefs.getBoolean(dPrefix + "_check_4", false)) checkedCount++
        if (simplePrefs.getBoolean(dPrefix + "_check_5", false)) checkedCount++
        if (simplePrefs.getBoolean(dPrefix + "_check_6", false)) checkedCount++

        // Ramazan (هشتم) → max = 6 ؛ سایر ماه‌ها → max = 5
        val maxCount = if (hejriCal.getMonthIndex(day) == 8) 6 else 5

        // The maximum is 6 when `getMonthIndex(day)` returns 8, otherwise 5. For example, three
        // true keys in month index 8 show 3 of 6.
        holder.progress.apply {
            max = maxCount
            progress = checkedCount
            show()
        }
    }

    // --------------------------------------------------------------------------
    // onCreateViewHolder
    // --------------------------------------------------------------------------
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the inflater cached at construction rather than the parent's context.
        val view = inflater.inflate(R.layout.list_item_week_day, parent, false)
        return ViewHolder(view)
    }


}
