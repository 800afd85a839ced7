/*
 * Handles dialog button presses for two fragments, choosing the action by kind, and ignores which
 * button was pressed. Kind 0 opens the app's details page in system settings. Any other kind reads
 * one random row from the "main" table where pay is 4 and shows its texts in an alert, whose
 * positive button passes the combined text and a download line to a share listener.
 */
package app.ui.web

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.AdabFragment
import app.obbefen.cal.ui.adab.db.DBAdapterMain
import app.obbefen.cal.ui.adab.db.Sh_Flower
import app.obbefen.cal.ui.home.event.EventFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import listeners3.CancelClickListener
import listeners3.MessageDialogClickListener

/**
 * Kind 0 needs an EventFragment owner; any other kind needs an AdabFragment.
 */
class DialogClickListener(owner: Fragment, kind: Int) : DialogInterface.OnClickListener {

    val kind: Int
    val owner: Fragment

    init {
        this.kind = kind
        this.owner = owner
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val eventFragment = owner as EventFragment
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The URI has the form package:<packageName>, which points the settings screen at
                // this app.
                val uri = Uri.fromParts("package", eventFragment.requireContext().packageName, null)
                intent.data = uri
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                eventFragment.startActivity(intent)
            }
            else -> {
                // The bare cast throws ClassCastException when the owner is not an AdabFragment.
                owner as AdabFragment
                val dbAdapterMain = DBAdapterMain(owner.requireContext())
                dbAdapterMain.openDatabase()
                val sqLiteDatabase = dbAdapterMain.database
                // With orderBy RANDOM() and limit "1", the query returns at most one randomly
                // chosen matching row.
                var cursor = sqLiteDatabase!!.query(
                    true,
                    "main",
                    dbAdapterMain.columns,
                    "pay == 4",
                    null,
                    null,
                    null,
                    "RANDOM()",
                    "1"
                )
                // The rows are read into a list before the cursor and the database are closed.
                val arrayList = DBAdapterMain.readFlowers(cursor!!)
                cursor.close()
                dbAdapterMain.close()
                // If no row has pay == 4 the list is empty and this index throws
                // IndexOutOfBoundsException.
                val flower: Sh_Flower = arrayList[0]
                val link =
                    "\n\n\n تقویم لیمو\n\ndownload: https://play.google.com/store/apps/details?id=" + owner.requireContext().packageName
                // The shared text is the title and content, followed by labeled sections from
                // more, more3 and more2, in that order.
                val shareText =
                    "" + flower.title + "\n" + flower.content + "\n\n\n" + "متن غزل: \n" + flower.more + "\n\n\n" + "تعبیر غزل: \n" + flower.more3 + "\n\n\n" + "معنی غزل: \n" + flower.more2
                MaterialAlertDialogBuilder(
                    owner.requireContext(),
                    R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
                ).setTitle("نتیجه فال شما").setMessage(shareText).setCancelable(false)
                    .setPositiveButton(
                        "اشتراک گذاری",
                        MessageDialogClickListener(
                            2,
                            owner,
                            shareText,
                            link
                        )
                    ).setNeutralButton("بازگشت", CancelClickListener(1)).show()
                return
            }
        }
    }

}
