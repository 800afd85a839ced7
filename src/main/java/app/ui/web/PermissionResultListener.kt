/*
 * Handles the result of a multi-permission request, keyed by permission name. The owner is stored
 * untyped and cast only once the kind is known. Kinds other than 0 do nothing.
 */
package app.ui.web

import androidx.activity.result.ActivityResultCallback
import app.obbefen.cal.R
import app.obbefen.cal.ui.home.event.EventFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import listeners3.CancelClickListener

/**
 * Result of a permission request; kind 0 is the READ_CALENDAR request of EventFragment: granted
 * loads the device events, refused offers the app's settings page (DialogClickListener kind 0).
 */
class PermissionResultListener(owner: Any?, kind: Int) : ActivityResultCallback<Map<String, Boolean>> {

    val owner: Any?
    val kind: Int

    init {
        this.owner = owner
        this.kind = kind
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        when (kind) {
            0 -> {
                // Kind 0 requires an EventFragment owner, and any other type fails this cast.
                val fragment = owner as EventFragment
                // The emptiness check matters: all() on an empty map is true, so a request that
                // returns no entries would otherwise count as granted. A single refusal is enough
                // to show the dialog.
                if (result.isNotEmpty() && result.values.all { it }) {
                    fragment.loadEvents()
                } else {
                    MaterialAlertDialogBuilder(fragment.requireContext())
                        .setTitle(R.string.permission)
                        .setMessage(R.string.calendar_permission)
                        .setPositiveButton(R.string.go_settings, DialogClickListener(fragment, 0))
                        .setNegativeButton(R.string.cancel, CancelClickListener(1))
                        .show()
                }
            }
        }
    }
}
