/*
 * Only inflates activity_ruler, leaving all measuring and drawing to the views in that layout.
 */
package app.obbefen.cal.ui.home.tools.navigate

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.obbefen.cal.R

/** Ruler: a full screen RulerView. */
class RulerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)
    }
}
