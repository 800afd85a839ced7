package listeners3

import android.content.DialogInterface

/**
 * A dialog's cancel or back button: every kind closes the dialog and does nothing else.
 */
class CancelClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // If dialog is null, nothing happens.
        dialog?.dismiss()
    }
}
