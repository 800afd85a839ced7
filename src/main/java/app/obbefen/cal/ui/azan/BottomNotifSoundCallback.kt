package app.obbefen.cal.ui.azan

import android.os.Bundle

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.azan.adapter.RecyclerViewAdapterAzan
import app.obbefen.cal.ui.azan.adapter.database_list

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The sound sheet's listener for one prayer: a chosen row becomes the prayer's notification mode
 * (azan_time_notification_<prayerIndex>, read by the azan alarm); the test button plays the row's
 * sound.
 */
class BottomNotifSoundCallback(
    @JvmField val prayerIndex: Int,
    @JvmField val fragment: AzanFragment,
    @JvmField val dialog: BottomSheetDialog,
    private val items: ArrayList<database_list.item_azan>
) : RecyclerViewAdapterAzan.ListenerCallBack {

    override fun onSoundSelected(item: database_list.item_azan) {
        // The row's id is saved, not its position; the sheet builds ids 0..32.
        simplePrefs.putInt("azan_time_notification_$prayerIndex", item.id)
        fragment.refresh()
        dialog.dismiss()
    }

    override fun testSound(position: Int) {
        // the first three rows have no sound
        if (position > 2) {
            // The position indexes items in the order the sheet shows them. The player gets the
            // sound's id as model, for example 4 for azan 1.
            val item = items[position]
            val player = AzanPlayFragment()
            val bundle = Bundle()
            bundle.putInt("model", item.id)
            bundle.putString("title", item.content)
            player.arguments = bundle
            player.show(fragment.parentFragmentManager, "")
        }
    }
}
