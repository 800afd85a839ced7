/*
 * Stores the clicked list position into a shared IntRef; every kind stores it the same way, so
 * anything holding the Ref reads the latest selection.
 */
package home

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

class IndexSelectListener(
    val selection: Ref.IntRef,
    val kind: Int,
) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            0 -> selection.element = position
            else -> selection.element = position
        }
    }

}
