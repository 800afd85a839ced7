/*
 * Stores a picked dialog item by writing the language name, code and index into shared Ref
 * holders. The same position indexes both arrays, so their entries must line up.
 */
package listeners3

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class LanguagePickerClickListener(val name: Ref.ObjectRef<String>, val languageNames: Array<String>, val code: Ref.ObjectRef<String>, val languageCodes: Array<String>, val index: Ref.IntRef) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        name.element = languageNames[which]
        code.element = languageCodes[which]
        index.element = which
    }
}
