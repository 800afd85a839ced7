/*
 * Opens an alert dialog when a notice card is tapped, with text and buttons chosen by mode. A
 * nonzero mode shows the notification sound notice, with AzanFragmentListener mode 3 on the
 * positive button and HideCardListener mode 1 on the neutral one. Mode 0 shows the battery notice
 * from string resources, with AzanFragmentListener mode 5 and HideCardListener mode 2. The card is
 * passed on so the neutral button can act on it.
 */
package azan

import android.view.View

import androidx.cardview.widget.CardView

import app.obbefen.cal.R
import app.obbefen.cal.ui.azan.AzanFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import listeners2.HideCardListener

class AzanNoticeClickListener(val fragment: AzanFragment, val card: CardView, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when {
            mode != 0 -> {
                // requireActivity throws if the fragment is no longer attached when the card is
                // tapped.
                val dialog = MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                dialog.setTitle("صدای نوتفیکیشن")
                // setMessage returns the builder, so the chained button calls configure the same
                // dialog that dialog.show() displays.
                dialog.setMessage("در بعضی از گوشی ها مانند برند شیاومی و ... نوتفیکیشن ها بی صدا پخش می شوند برای فعال سازی نیاز هست وارد تنظیمات نوفتیفیکشن شوید و گزینه اجازه پخش صدا و یا Allow Sound را فعال کنید")
                        .setPositiveButton("بریم انجام بدیم", AzanFragmentListener(fragment, 3))
                        .setNeutralButton("پاک کردن اعلان", HideCardListener(card, 1))
                dialog.show()
            }
            else -> {
                val dialog = MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                dialog.setTitle(R.string.batterya)
                dialog.setMessage(R.string.batteryb)
                dialog.setPositiveButton("بریم انجام بدیم", AzanFragmentListener(fragment, 5))
                dialog.setNeutralButton("پاک کردن اعلان", HideCardListener(card, 2))
                dialog.show()
            }
        }
    }
}
