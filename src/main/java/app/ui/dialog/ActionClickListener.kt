/*
 * Handles taps in three ways chosen by kind: it opens the azan player, opens a verse section
 * dialog, or saves a per-prayer azan offset. number, first, second and third mean different things
 * in each branch, and each branch casts them to the types it needs. Kind 0 and kind 1 show dialog
 * fragments. Any other kind writes preferences, refreshes the fragment and then closes the sheet.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Section
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity
import app.obbefen.cal.ui.azan.AzanFragment
import app.obbefen.cal.ui.azan.AzanPlayFragment
import app.obbefen.cal.ui.azan.adapter.RecyclerViewAdapterAzan
import app.obbefen.cal.ui.azan.adapter.database_list
import com.google.android.material.bottomsheet.BottomSheetDialog

class ActionClickListener(val number: Int, val first: Any, val second: Any, val third: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {

        if (kind == 0){

            val item = first as database_list.item_azan
            val holder = second as RecyclerViewAdapterAzan.ViewHolder
            val adapterAzan = third as RecyclerViewAdapterAzan


            // Only items after the first three open the player
            if (number > 2){//audio

                val mediaClick = AzanPlayFragment()
                val bundle = Bundle()
                bundle.putInt("model", item.id)
                // The title is taken from the text shown in the holder's view, not from the item.
                bundle.putString("title", holder.titleView.text.toString())
                mediaClick.arguments = bundle
                // The adapter's context must be a FragmentActivity, or the cast throws.
                val act = adapterAzan.context as FragmentActivity
                val manager: FragmentManager = act.supportFragmentManager
                mediaClick.show(manager, "")


            }
        }else if (kind == 1){//verse

            val ds = Fragment_Section()
            val bundle = Bundle()
            bundle.putInt("EXTRA_ID", number)
            bundle.putString("dbname",first as String)
            bundle.putString("titlename", second as String)
            ds.arguments = bundle
            ds.show((third as VerseActivity).supportFragmentManager, "")

        }else{//only settings

            val numberPicker = first as NumberPicker
            val fragment = second as AzanFragment
            val dialog = third as BottomSheetDialog


            val key = "azan_offset_$number"
            // The picker is centred on 60, so 75 stores +15.0, 45 stores -15.0 and 60 stores 0.0.
            val value = (numberPicker.value - 60).toDouble()
            val prefs = simplePrefs.getPrefs()
            // SharedPreferences has no double type, so the offset is stored as raw long bits and
            // must be read back with Double.longBitsToDouble.
            prefs.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).apply()
            // Azan_Time applies the per-prayer offsets only while this flag is on.
            simplePrefs.putBoolean("azan_offset", true)
            // apply() updates the in-memory preferences at once, so the refresh that follows can
            // already read the new offset.
            fragment.applyTimeSettings()
            dialog.dismiss()

        }


    }

}
