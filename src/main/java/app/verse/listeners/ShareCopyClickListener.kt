/*
 * Shares or copies the text of a poem from the verse options sheet, then closes that sheet. The
 * text arrives as a shared Ref.ObjectRef, so the value is read at click time. Action 0 sends it
 * through a share chooser with a promotional line and a store link. Any other action copies it to
 * the clipboard and shows a toast.
 */
package app.verse.listeners

import android.content.Context
import android.view.View

import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity

import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlin.jvm.internal.Ref

class ShareCopyClickListener(
    private val activity: VerseActivity,
    private val text: Ref.ObjectRef<String>,
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context: Context = activity
        when (action) {
            0 -> {
                // The store link is built from the running app's package name, so it follows
                // whatever id the app is installed under.
                val share = "\n\n" +
                        " " + "اشعار پارسی رو در اپ" + " " + "شاعرانه" + " " + "بخون" + "\n\n" +
                        "download: https://play.google.com/store/apps/details?id=" + context.packageName

                simple_Code.shareText(context, "Share", text.element + " " + share)
                dialog.dismiss()
            }
            else -> {
                // Only the poem text is copied, without the promotional suffix.
                simple_Code.copyText(context, text.element)
                simple_Code.showToast(context, "متن در کلیپ بورد ذخیره شد")
                dialog.dismiss()
            }
        }
    }
}
