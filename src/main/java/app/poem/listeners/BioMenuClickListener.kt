package app.poem.listeners

import android.view.View
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.poet.db.bio_model
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Mode 0 opens the map at the primary place; any other value uses the alternative name and
 * coordinates.
 */
class BioMenuClickListener(private val activity: PoetActivity, private val bio: bio_model,
                           private val dialog: BottomSheetDialog, private val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                // toString turns null fields into the text "null" instead of failing.
                simple_Code.openMap(activity, bio.name.toString(), bio.latitude.toString(), bio.longitude.toString())
                dialog.dismiss()
            }
            else -> {
                simple_Code.openMap(activity, bio.altName.toString(), bio.altLatitude.toString(), bio.altLongitude.toString())
                dialog.dismiss()
            }
        }
    }
}
