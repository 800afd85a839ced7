/*
 * Opens one of five tool screens from the More fragment when a view is clicked. The target
 * activity is chosen only by the index given at construction. The clicked view is ignored, so one
 * listener class serves every tool entry and the stored index is the only thing that tells them
 * apart.
 */
package app.tools.launch

import android.content.Intent
import android.view.View

import app.obbefen.cal.ui.home.tools.MoreFragment
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterActivity
import app.obbefen.cal.ui.home.tools.date_distance.DateDistanceActivity
import app.obbefen.cal.ui.home.tools.navigate.CompassActivity
import app.obbefen.cal.ui.home.tools.navigate.LevelActivity
import app.obbefen.cal.ui.home.tools.navigate.RulerActivity

class ToolLaunchClickListener(
    val fragment: MoreFragment,
    val activityIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Indexes 0 to 3 map to fixed activities. Any other value, including negatives and
        // anything above 4, falls through to the ruler screen.
        when (activityIndex) {
            0 -> {
                fragment.startActivity(
                    Intent(
                        fragment.context, DateDistanceActivity::class.java
                    )
                )
            }
            1 -> {
                fragment.startActivity(
                    Intent(
                        fragment.context, DateConverterActivity::class.java
                    )
                )
            }
            2 -> {
                fragment.startActivity(
                    Intent(
                        fragment.context, CompassActivity::class.java
                    )
                )
            }
            3 -> {
                fragment.startActivity(
                    Intent(
                        fragment.context, LevelActivity::class.java
                    )
                )
            }
            else -> {
                fragment.startActivity(
                    Intent(
                        fragment.context, RulerActivity::class.java
                    )
                )
            }
        }
    }
}
