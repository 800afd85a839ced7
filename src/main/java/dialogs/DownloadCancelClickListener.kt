/*
 * Cancels the current download through simpleDownloader, which must be non-null, and then cancels
 * the dialog; both mode branches do the same.
 */
package dialogs

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.obbefen.cal.ui.adab.simpleDownloader

class DownloadCancelClickListener(private val dialog: AlertDialog,
private val mode: Int = 0
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (mode) {    0 -> {
		      simpleDownloader!!.evtaDor.cancel(
		         simpleDownloader!!.downloadId
		      )
		      // The isShowing check skips cancelling a dialog that was already dismissed.
		      if (dialog.isShowing) {
		         dialog.cancel()
		      }
            }
			else -> {
			simpleDownloader!!.evtaDor.cancel(
		         simpleDownloader!!.downloadId
		      )
		      if (dialog.isShowing) {
		         dialog.cancel()
		      }
			}
		}
	}
}
