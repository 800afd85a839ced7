package app.obbefen.cal.ui.azan.todo

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.lib.ConvertDate
import app.obbefen.cal.lib.SmoothCheckBox
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.azan.adapter.database_list.item_todo
import app.ui.text.CommonUtils
import listeners.TodoItemClickListener

import com.bumptech.glide.Glide

/**
 * Every element of `items` must be an `item_todo`, because `onBindViewHolder` casts it without a
 * check and a different type throws `ClassCastException`. `position` is used only to derive
 * `datePrefix`.
 */
class RecyclerViewAdapterList_todo(
    val context: Context,
    val items: ArrayList<*>,
    position: Int,
    val listener: ListenerCallBack?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every preference read and write in this adapter is prefixed with this value. The same
     * `checkKey` therefore maps to a separate boolean for each date key.
     */
    var datePrefix: String = ""

    /**
     * Runs once per adapter, so showing a different day needs a new adapter built with that day's
     * position.
     */
    init {
        datePrefix = ConvertDate().getDateKey(position)
    }

    companion object {
        /**
         * Sets the checkbox and the strike-through without touching preferences. Binding calls it
         * on every row, so a recycled view loses the strike-through left over from its previous
         * item when the new item is unchecked.
         */
        @JvmStatic
        fun applyCheckState(title: TextView, content: TextView, checkBox: SmoothCheckBox, checked: Boolean) {
            checkBox.updateChecked(checked)
            if (checked) {
                title.paintFlags = title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                content.paintFlags = content.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                // Unchecking clears only the strike-through flag.
                title.paintFlags = title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                content.paintFlags = content.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }
    }

    /**
     * `inner` gives the holder access to the adapter instance. Each row holds both checkbox views,
     * but binding makes only one of them visible.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val title: TextView = itemView.findViewById(R.id.title)
        val content: TextView = itemView.findViewById(R.id.content)
        val cardClick: CardView = itemView.findViewById(R.id.card_click)
        val picDot: ImageView = itemView.findViewById(R.id.pic_dot)
        val checkBoxWajib: SmoothCheckBox = itemView.findViewById(R.id.check_box_wajib)
        val checkBoxSunnah: SmoothCheckBox = itemView.findViewById(R.id.check_box_sunnah)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Takes the new state from the box's current `checkedState` rather than from preferences. For
     * example, a checked box becomes unchecked, `datePrefix + key` is stored as false, and the
     * strike-through is cleared from both texts. The row is not rebound; only these views change.
     */
    fun toggleCheck(title: TextView, content: TextView, checkBox: SmoothCheckBox, key: String) {
        if (checkBox.checkedState) {
            checkBox.updateChecked(false)
            simplePrefs.putBoolean(datePrefix + key, false)
            title.paintFlags = title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            content.paintFlags = content.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        } else {
            checkBox.updateChecked(true)
            simplePrefs.putBoolean(datePrefix + key, true)
            title.paintFlags = title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            content.paintFlags = content.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // Runs only after the preference write. With a null `listener`, the `!!` throws, the empty
        // catch absorbs it, and the toggle still takes effect.
        try {
            listener!!.onItemChecked(context)
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the title and subtitle from `item.type`, then restores the checkbox from preferences
     * and attaches fresh click listeners. Every view property set here is set in both branches, so
     * values from a recycled row do not carry over.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val item = items[position] as item_todo
        // Stays the empty string when `item.type` matches no branch below.
        var subtitleText: String? = ""
        val todoValue = item.type
        var todoTitle = ""

        val salat = context.getString(R.string.salat)
        val azkar = context.getString(R.string.azkar)
        val dua = context.getString(R.string.dua)
        val before = context.getString(R.string.before)
        val after = context.getString(R.string.after)
        val sunrise = context.getString(R.string.sunrise)
        val sunset = context.getString(R.string.sunset)
        val sunnah = context.getString(R.string.sunnah)
        val vajeb = context.getString(R.string.vajeb)
        // The trailing space lets a prayer name be appended directly, giving "salat vajeb <name>".
        val vajebSalat = salat + " " + vajeb + " "

        val salatVajebFajr = vajebSalat + context.getString(R.string.azan_fajr)
        val azanDhuhr = vajebSalat + context.getString(R.string.azan_dhuhr)
        val azanAsr = vajebSalat + context.getString(R.string.azan_asr)
        val azanMaghrib = vajebSalat + context.getString(R.string.azan_maghrib)
        val azanIsha = vajebSalat + context.getString(R.string.azan_isha)

        // `morning` and `evening` are separate builders, so each of the two texts starts from its
        // own `azkar` prefix.
        val morning = CommonUtils.createBuilderPair(azkar, " ")
        val morningText = CommonUtils.appendStringResource(context, R.string.morning, morning)

        val evening = CommonUtils.createBuilderPair(azkar, " ")
        val eveningText = CommonUtils.appendStringResource(context, R.string.evening, evening)

        val sleepText = CommonUtils.createBuilderPair(azkar, " ").append(context.getString(R.string.sleep)).toString()
        context.getString(R.string.wakeup)
        val verseOfQuran = context.getString(R.string.verseofquran)
        val sunnahSalat = salat + " " + sunnah
        // Each sunnah prayer label uses a new builder seeded with `sunnahSalat` and a space.
        val ishragText = CommonUtils.appendStringResource(context, R.string.ishragh, CommonUtils.createBuilderPair(sunnahSalat, " "))
        val dhuhaText = CommonUtils.appendStringResource(context, R.string.dhuha, CommonUtils.createBuilderPair(sunnahSalat, " "))
        val tarawihText = CommonUtils.appendStringResource(context, R.string.tarawih, CommonUtils.createBuilderPair(sunnahSalat, " "))
        val tahajjudText = CommonUtils.appendStringResource(context, R.string.tahajjud, CommonUtils.createBuilderPair(sunnahSalat, " "))
        val wetrText = CommonUtils.appendStringResource(context, R.string.wetr, CommonUtils.createBuilderPair(sunnahSalat, " "))

        when (todoValue) {
            1, 9, 13, 14, 22, 23, 27 -> todoTitle = sunnahSalat

            2 -> todoTitle = salatVajebFajr
            10 -> todoTitle = azanDhuhr
            15 -> todoTitle = azanAsr
            19 -> todoTitle = azanMaghrib
            24 -> todoTitle = azanIsha

            11, 16, 20, 25 -> todoTitle = azkar

            4, 12, 17, 21, 26 -> todoTitle = dua

            3 -> todoTitle = azkar
            5 -> todoTitle = verseOfQuran

            6 -> todoTitle = morningText
            18 -> todoTitle = eveningText

            7 -> todoTitle = ishragText
            8 -> todoTitle = dhuhaText

            28 -> todoTitle = tarawihText

            29 -> todoTitle = sleepText

            30 -> todoTitle = tahajjudText
            31 -> todoTitle = wetrText

            32 -> todoTitle = context.getString(R.string.imsak)
            33, 34 -> todoTitle = context.getString(R.string.fasting)
            35 -> todoTitle = context.getString(R.string.iftar)
        }
        // Always assigned, even when empty, so a recycled row never keeps the previous title.
        viewHolder.title.text = todoTitle

        context.getString(R.string.salat)
        context.getString(R.string.azkar)
        val azan = context.getString(R.string.azan)
        context.getString(R.string.dua)
        // Each word carries a trailing space so that joining it with the next phrase reads as
        // separate words.
        val between = context.getString(R.string.between) + " "
        val beforeWord = before + " "
        val afterWord = after + " "

        val azanFajr = vajebSalat + context.getString(R.string.azan_fajr)
        val azanDhuhr2 = vajebSalat + context.getString(R.string.azan_dhuhr)
        val azanAsr2 = vajebSalat + context.getString(R.string.azan_asr)
        val azanMaghrib2 = vajebSalat + context.getString(R.string.azan_maghrib)
        val azanIsha2 = vajebSalat + context.getString(R.string.azan_isha)

        // These texts combine "after", the azan word and a prayer-name resource. Types 2, 10, 15,
        // 19 and 24 use them, and type 35 uses the Maghrib one.
        val azanFajrAfter = CommonUtils.appendStringResource(context, R.string.azan_fajr, StringBuilder().append(afterWord).append(azan).append(" "))
        val azanDhuhrAfter = CommonUtils.appendStringResource(context, R.string.azan_dhuhr, StringBuilder().append(afterWord).append(azan).append(" "))
        val azanAsrAfter = CommonUtils.appendStringResource(context, R.string.azan_asr, StringBuilder().append(afterWord).append(azan).append(" "))
        val azanMaghribAfter = CommonUtils.appendStringResource(context, R.string.azan_maghrib, StringBuilder().append(afterWord).append(azan).append(" "))
        val azanIshaAfter = CommonUtils.appendStringResource(context, R.string.azan_isha, StringBuilder().append(afterWord).append(azan).append(" "))

        val azanFajrBefore = CommonUtils.appendStringResource(context, R.string.azan_fajr, StringBuilder().append(beforeWord).append(azan).append(" "))
        val midnight = context.getString(R.string.midnight)


        // Chosen independently of the title block. For example, type 14 gets
        // `joinTwoStrings(beforeWord, azanAsr2)`, while type 15 gets `azanAsrAfter`. Unmatched
        // types leave `subtitleText` empty.
        when (item.type) {
            1 -> subtitleText = CommonUtils.joinTwoStrings(beforeWord, azanFajr)
            2 -> subtitleText = azanFajrAfter
            3 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanFajr)
            4 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanFajr)
            5 -> subtitleText = context.getString(R.string.everyday)
            6 -> subtitleText = context.getString(R.string.morning)
            7 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, sunrise)
            8 -> subtitleText = CommonUtils.joinTwoStrings(beforeWord, context.getString(R.string.noon))
            9 -> subtitleText = CommonUtils.joinTwoStrings(beforeWord, azanDhuhr2)
            10 -> subtitleText = azanDhuhrAfter
            11 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanDhuhr2)
            12 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanDhuhr2)
            13 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanDhuhr2)
            14 -> subtitleText = CommonUtils.joinTwoStrings(beforeWord, azanAsr2)
            15 -> subtitleText = azanAsrAfter
            16 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanAsr2)
            17 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanAsr2)
            18 -> subtitleText = context.getString(R.string.evening)
            19 -> subtitleText = azanMaghribAfter
            20 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanMaghrib2)
            21 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanMaghrib2)
            22 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanMaghrib2)
            23 -> subtitleText = CommonUtils.joinTwoStrings(beforeWord, azanIsha2)
            24 -> subtitleText = azanIshaAfter
            25 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanIsha2)
            26 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanIsha2)
            27 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanIsha2)
            28 -> subtitleText = CommonUtils.joinTwoStrings(afterWord, azanIsha2)
            29 -> subtitleText = CommonUtils.joinTwoStrings(beforeWord, context.getString(R.string.sleep))
            30 -> subtitleText = midnight
            31 -> subtitleText = midnight
            32 -> subtitleText = azanFajrBefore
            // Both fasting types show one window text: "between" the azan of Fajr " / " the azan
            // of Maghrib.
            33,34 -> subtitleText = between + azan + " " + context.getString(R.string.azan_fajr) + " / " +
                    azan + " " + context.getString(R.string.azan_maghrib)

            35 -> subtitleText = azanMaghribAfter
        }
        // Always assigned, so a recycled row's previous subtitle is replaced even when this one is
        // empty.
        viewHolder.content.text = subtitleText


        // The image path is built from `item.picName` plus ".png". Any exception thrown while
        // starting the load is swallowed, so the rest of the row still binds.
        try {
            Glide.with(context)
                .load("https://cdn.example/muslim/pic/todo/" + item.picName + ".png")
                .into(viewHolder.avatar)
        } catch (_: Exception) {
        }

        // Defaults to unchecked when nothing has been stored for this date and `checkKey`.
        var checked = false

        if (simplePrefs.getBoolean(datePrefix + item.checkKey, false))
            checked = true

        val wajib = item.wajib
        val checkBoxSunnah = viewHolder.checkBoxSunnah
        val checkBoxWajib  = viewHolder.checkBoxWajib
        // Only `wajib == 1` shows the obligatory checkbox; every other value shows the sunnah one.
        // Only the visible box gets its state applied, so the hidden box may keep a stale state
        // from an earlier row.
        if (wajib == 1) { // واجب
            checkBoxWajib.visibility  = View.VISIBLE
            checkBoxSunnah.visibility = View.GONE
            applyCheckState(viewHolder.title, viewHolder.content, checkBoxWajib, checked)
        } else { // سنت یا دیگر
            checkBoxWajib.visibility  = View.GONE
            checkBoxSunnah.visibility = View.VISIBLE
            applyCheckState(viewHolder.title, viewHolder.content, checkBoxSunnah, checked)
        }



        // The dot appears only when `dot == 1`; any other value hides it.
        val pic = item.dot
        val picDot: ImageView = viewHolder.picDot

        if (pic == 1)
            picDot.visibility = View.VISIBLE
        else
            picDot.visibility = View.GONE
        // New listeners are attached on every bind, so each click acts on the item currently
        // bound. The trailing 1 and 2 tell the sunnah and obligatory checkbox listeners apart.
        viewHolder.cardClick.setOnClickListener(TodoItemClickListener(item, this, viewHolder))
        checkBoxSunnah.setOnClickListener(TodoItemClickListener(this, viewHolder, item, 1))
        checkBoxWajib.setOnClickListener(TodoItemClickListener(this, viewHolder, item, 2))
    }

    /**
     * Every row uses the same layout, and `viewType` is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_todo, parent, false)
        return ViewHolder(view)
    }

    /**
     * `toggleCheck` calls this after each toggle, passing the adapter's context.
     */
    interface ListenerCallBack {
        fun onItemChecked(context: Context?)
    }
}
