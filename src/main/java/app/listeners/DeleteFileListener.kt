/*
 * Deletes the bound file when the dialog button is pressed and resets the bound button to the
 * download icon. Every kind value runs the same two steps, so kind does not change the result.
 */
package app.listeners

import android.content.DialogInterface
import app.obbefen.cal.R
import com.google.android.material.button.MaterialButton
import java.io.File

class DeleteFileListener : DialogInterface.OnClickListener
{
	val button: MaterialButton
	val kind: Int
	val file: File

	constructor(bind_file: File, bind_button: MaterialButton, kind: Int) {
		this.kind = kind
		this.file = bind_file
		this.button = bind_button
	}

	//<editor-fold desc="Listeners">
	override fun onClick(dialog: DialogInterface?, which: Int) {
		when (kind) {
			0    -> {
				file.delete()
				button.setIconResource(R.drawable.ic_round_download_24)
			}

			1    -> {
				file.delete()
				button.setIconResource(R.drawable.ic_round_download_24)
			}

			else -> {
				file.delete()
				button.setIconResource(R.drawable.ic_round_download_24)
			}
		}
	}
	//</editor-fold>
}
