package listeners3

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class LanguagePickerClickListener(val name: Ref.ObjectRef<String>, val language_name: Array<String>, val code: Ref.ObjectRef<String>, val language_code: Array<String>, val int_number: Ref.IntRef) :
    DialogInterface.OnClickListener {
    /**
     * Both arrays are indexed by the clicked position, so they must be the same length and order;
     * a position beyond either throws.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        name.element = language_name[which]
        code.element = language_code[which]
        int_number.element = which
    }
}
