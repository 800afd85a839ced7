/*
 * Closes the bound bottom sheet on click. Every kind ends in dismiss(); kinds 1 and 2 first read
 * the selected position from PoetActivity or VerseActivity. The story menu passes 0 and the poet
 * menu passes 1.
 */
package app.sheet

import android.view.View
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissListener : View.OnClickListener
{
	val kind: Int
	val dialog: BottomSheetDialog

	constructor(bind_dialog: BottomSheetDialog, kind: Int) {
		this.kind = kind
		this.dialog = bind_dialog
	}

	//<editor-fold desc="Listeners">
	override fun onClick(view: View?) {
		when (kind) {
			0    -> {
				dialog.dismiss()
			}

			1    -> {
				val select_position: Int = PoetActivity.selectPosition
				dialog.dismiss()
			}

			2    -> {
				val select_position: Int = VerseActivity.selectPosition
				dialog.dismiss()
			}

			else -> {
				dialog.dismiss()
			}
		}
	}
	//</editor-fold>
}
