/*
 * Handles a dialog button press in one of two modes chosen by kind, casting the four Any arguments
 * to the types that mode expects. Kind 0 reads three NumberPickers and calls setupCalendar on a
 * HomeFragment. Any other kind saves a language choice from Refs into simplePrefs, applies it as
 * the app locale and restarts the activity's task. Arguments that do not match the kind fail with
 * ClassCastException at click time.
 */
package home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.NumberPicker

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.HomeFragment

import kotlin.jvm.internal.Ref

class DialogActionListener(
    val firstArg: Any,
    val secondArg: Any,
    val thirdArg: Any,
    val fourthArg: Any,
    val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val fourth = fourthArg
        val third = thirdArg
        val second = secondArg
        val first = firstArg
        when (kind) {
            0 -> {
                val fragment = fourth as HomeFragment
                // One is added to the second picker's value, so a value of 0 is passed as 1 and 11
                // as 12.
                fragment.setupCalendar(
                    (first as NumberPicker).value,
                    (second as NumberPicker).value + 1,
                    (third as NumberPicker).value,
                )
            }

            else -> {
                val nameRef = first as Ref.ObjectRef<*>
                val codeRef = second as Ref.ObjectRef<*>
                val numberRef = third as Ref.IntRef
                val activity = fourth as Activity

                simplePrefs.putString("language_name", (nameRef.element as String))
                simplePrefs.putString("language_code", (codeRef.element as String))
                simplePrefs.putInt("language_number", numberRef.element)
                simplePrefs.putBoolean("language_check", true)

                // The tag is the same code string saved above, so the stored language_code and the
                // applied locale agree.
                AppCompatDelegate.setApplicationLocales(
                    LocaleListCompat.forLanguageTags(
                        codeRef.element as String,
                    ),
                )

                // makeRestartActivityTask builds an intent that clears the task and starts the
                // activity's own component again, so its screens are recreated under the new
                // locale.
                activity.startActivity(
                    Intent.makeRestartActivityTask(
                        activity.intent?.component,
                    ),
                )
            }
        }
    }

}
