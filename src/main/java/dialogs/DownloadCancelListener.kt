/*
 * When the dialog is cancelled, cancels the download identified by simpleDownloader's downloadId;
 * simpleDownloader must be non-null, and every mode behaves alike.
 */
package dialogs

import android.content.DialogInterface
import app.obbefen.cal.ui.adab.simpleDownloader

class DownloadCancelListener(private val mode: Int = 0) : DialogInterface.OnCancelListener {
	override fun onCancel(dialog: DialogInterface?) {
		when (mode) {
			0 -> {
				simpleDownloader!!.evtaDor.cancel(
					simpleDownloader!!.downloadId)
			}
			else -> {
				simpleDownloader!!.evtaDor.cancel(
					simpleDownloader!!.downloadId)
			}
		}
	}
}
