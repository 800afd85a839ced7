/*
 * Dispatches a view click by kind: 0 asks EventFragment's launcher for calendar read permission, 1
 * and 2 recompute the shown tab of the converter and distance screens, 5 toggles and animates a
 * SmoothCheckBox, and 6 finishes the activity. Any other kind does nothing.
 */
package app.ui.web

import android.Manifest
import android.view.View
import app.obbefen.cal.lib.SmoothCheckBox
import app.obbefen.cal.lib.firebase.FirbaseActivity
import app.obbefen.cal.ui.home.event.EventFragment
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterActivity
import app.obbefen.cal.ui.home.tools.date_distance.DateDistanceActivity

class ViewClickListener(owner: Any?, kind: Int) : View.OnClickListener {

    val owner: Any?
    val kind: Int

    init {
        this.owner = owner
        this.kind = kind
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as EventFragment).requestPermissionLauncher.launch(arrayOf(Manifest.permission.READ_CALENDAR))
            1 -> (owner as DateConverterActivity).convertShownTab()
            2 -> (owner as DateDistanceActivity).calculateShownTab()
            5 -> {
                val box = owner as SmoothCheckBox
                box.toggle()
                // The tick drawing state is reset before the animation starts, so each animation
                // begins from zero distance.
                box.tickDrawing = false
                box.drawnDistance = 0.0f
                if (box.checked) {
                    box.startCheckedAnimation()
                } else {
                    box.startUncheckedAnimation()
                }
            }
            6 -> (owner as FirbaseActivity).finish()
        }
    }

}
