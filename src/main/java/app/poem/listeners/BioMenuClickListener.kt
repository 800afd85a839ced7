/*
 * Handles a tap in a poet's biography bottom sheet by opening a map at one of the poet's places
 * and then closing the sheet.
 */
package app.poem.listeners

import android.view.View
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.poet.db.bio_model
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Mode 0 opens the map at the poet's birth place; any other value at the death place.
 */
class BioMenuClickListener(private val activity: PoetActivity, private val bio: bio_model,
                           private val dialog: BottomSheetDialog, private val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                // Each field is turned into a string with toString before it reaches openMap, and
                // the sheet is dismissed only after openMap returns.
                simple_Code.openMap(activity, bio.birthPlace.toString(), bio.birthPlaceLatitude.toString(), bio.birthPlaceLongitude.toString())
                dialog.dismiss()
            }
            else -> {
                simple_Code.openMap(activity, bio.deathPlace.toString(), bio.deathPlaceLatitude.toString(), bio.deathPlaceLongitude.toString())
                dialog.dismiss()
            }
        }
    }
}
