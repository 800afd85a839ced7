/*
 * Holds stateless helpers for the azan screens, reached through the companion object without
 * creating an instance. One puts the month layout into a fresh BottomSheetDialog and hands it back
 * unshown, so the caller fills its views and calls show(). The other turns an integer sound choice
 * into a Uri through a fixed when table. Each branch passes CommonUtils.buildPackageUri the
 * context, a new StringBuilder seeded with the android.resource scheme, a numeric path and a
 * constant last argument.
 */
package app.obbefen.cal.ui.azan.fanction

import android.content.Context
import android.net.Uri

import app.obbefen.cal.R
import app.ui.text.CommonUtils

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Has no state or instance members, so callers use the companion functions directly, for example
 * func_azan.getAzanUri(channel, context).
 */
class func_azan {

    companion object {

        /** The yearly table sheet: a recyclerview the caller fills. */
        fun show_bottom_azan_monthview(context: Context): BottomSheetDialog {
            // Creates a new dialog on every call, so each returned sheet is independent and the
            // caller must show and dismiss it.
            val bottom = BottomSheetDialog(context)
            // Setting the content view here lets the caller reach the layout's views through
            // bottom.findViewById as soon as this returns.
            bottom.setContentView(R.layout.bottom_azan_month)
            return bottom
        }

        // Maps the chosen azan sound to the URI of its raw resource; unknown choices use the default sound.
        fun getAzanUri(channel:Int,context: Context): Uri {
            // Channels 3 through 32 each get their own path. For 5 through 32 the path number
            // rises by one per channel, and 3 and 4 take the two values after channel 32's. A new
            // channel needs its own branch, or it falls to the default.
            return when(channel){
                3 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951654","parse(...)")
                4 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951655","parse(...)")
                5 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951626","parse(...)")
                6 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951627","parse(...)")
                7 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951628","parse(...)")
                8 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951629","parse(...)")
                9 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951630","parse(...)")
                10 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951631","parse(...)")
                11 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951632","parse(...)")
                12 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951633","parse(...)")
                13 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951634","parse(...)")
                14 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951635","parse(...)")
                15 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951636","parse(...)")
                16 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951637","parse(...)")
                17 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951638","parse(...)")
                18 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951639","parse(...)")
                19 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951640","parse(...)")
                20 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951641","parse(...)")
                21 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951642","parse(...)")
                22 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951643","parse(...)")
                23 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951644","parse(...)")
                24 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951645","parse(...)")
                25 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951646","parse(...)")
                26 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951647","parse(...)")
                27 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951648","parse(...)")
                28 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951649","parse(...)")
                29 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951650","parse(...)")
                30 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951651","parse(...)")
                31 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951652","parse(...)")
                // The default branch reuses channel 5's path, so 0, 1, 2, 33 or any negative value
                // gives the same Uri as 5.
                32 -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951653","parse(...)")
                else -> CommonUtils.buildPackageUri(context,StringBuilder("android.resource://"),"/2131951626","parse(...)")
            }

        }
    }

}
