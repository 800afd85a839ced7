/*
 * Reads and writes the ConfigWidget activity's state. The alignment buttons store their kind in
 * activity.gravity and show it on the preview. The colour button recolours the preview. The save
 * button reads those values back together with the size bar. The preview's current text colour is
 * the only record of the chosen colour, so what save stores is whatever the preview shows.
 */
package listeners

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.Gravity
import android.view.View
import app.obbefen.cal.lib.MaterialColorPalette
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.widget.ConfigWidget
import app.obbefen.cal.ui.home.widget.Update_widget

/**
 * ConfigWidget's buttons. 0, 1, 2: text aligned left, centre, right. 3: another text colour. 4: saves
 * alignment, size and colour (text_gravity_widget, text_size_widget, text_color_widget), redraws the
 * widgets and returns the configured widget id.
 */
class ConfigClickListener(private val activity: ConfigWidget, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0, 1, 2 -> {
                // The kind itself is the stored value, 0 left, 1 centre, 2 right, and kind 4 saves
                // it unchanged.
                activity.gravity = kind
                activity.previewText.gravity = when (kind) {
                    0 -> Gravity.LEFT
                    1 -> Gravity.CENTER_HORIZONTAL
                    else -> Gravity.RIGHT
                }
            }
            3 -> activity.previewText.setTextColor(MaterialColorPalette.paletteColor())
            4 -> {
                simplePrefs.putInt("text_gravity_widget", activity.gravity)
                // Progress is offset by 10, so progress 0 saves size 10 and progress 8 saves 18.
                simplePrefs.putInt("text_size_widget", activity.sizeSeekBar.progress + 10)
                simplePrefs.putInt("text_color_widget", activity.previewText.currentTextColor)
                Update_widget.sendUpdateBroadcasts(activity)
                // Without the extra the id falls back to INVALID_APPWIDGET_ID, and it is still
                // returned with RESULT_OK.
                val widgetId = activity.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
                activity.finish()
            }
        }
    }
}
