/*
 * Redraws a SmoothCheckBox when run: type 0 only invalidates it, and any other type first sets
 * drawTick to true.
 */
package listeners3

import app.obbefen.cal.lib.SmoothCheckBox

class CheckBoxRedrawTask(val checkBox: SmoothCheckBox, val type: Int) :
    Runnable {
    override fun run() {
        when(type)
        {
            0 ->
            {
                checkBox.postInvalidate()
            }
            else ->
            {
                checkBox.drawTick = true
                checkBox.postInvalidate()
            }
        }

    }
}
