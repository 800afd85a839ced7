/*
 * Provides the configuration screen for the widget text. It previews the stored size and color,
 * lets a seek bar resize the preview, and hands the alignment, color and setup clicks to
 * ConfigClickListener with codes 0 to 4. It reads the same preference keys and defaults as the
 * widget provider, so the preview starts out matching what the widget shows.
 */
package app.obbefen.cal.ui.home.widget

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import listeners.ConfigClickListener

class ConfigWidget() : Activity() {

    companion object {
        const val DEFAULT_RESULT = Activity.RESULT_CANCELED
    }

    lateinit var sizeSeekBar: SeekBar
    lateinit var setupButton: Button
    lateinit var previewText: TextView
    lateinit var colorLayout: LinearLayout
    var gravity = 0
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.configuration_widget)
        // Setting RESULT_CANCELED first means that leaving the screen without another setResult
        // call reports cancellation.
        setResult(DEFAULT_RESULT)
        setupButton = findViewById(R.id.setupWidget)
        sizeSeekBar = findViewById(R.id.seekbar_size)
        previewText = findViewById(R.id.text)
        colorLayout = findViewById<LinearLayout>(R.id.lin_color)
        findViewById<View>(R.id.line_left).setOnClickListener(
            ConfigClickListener(
                this,
                0
            )
        )
        findViewById<View>(R.id.line_center)
            .setOnClickListener(ConfigClickListener(this, 1))
        findViewById<View>(R.id.line_right)
            .setOnClickListener(ConfigClickListener(this, 2))
        val option = simplePrefs.getInt("text_gravity_widget", 0)
        previewText.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            simplePrefs.getInt("text_size_widget", 36).toFloat()
        )
        previewText.setTextColor(
            simplePrefs.getInt(
                "text_color_widget",
                resources.getColor(R.color.white)
            )
        )
        // The seek bar holds the size minus 10, so the default 36 sp puts it at 26 and progress 0
        // means 10 sp; onProgressChanged adds the 10 back.
        sizeSeekBar.progress = simplePrefs.getInt("text_size_widget", 36) - 10
        sizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only the preview is resized here; no preference is written while dragging.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (progress + 10).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        colorLayout.setOnClickListener(ConfigClickListener(this, 3))
        setupButton.setOnClickListener(ConfigClickListener(this, 4))
    }

}
