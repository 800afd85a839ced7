/*
 * Groups app-wide helpers that run from an Activity or Context: a language picker dialog, a theme
 * mode lookup, a connectivity check, clipboard copying, map and share intents, toasts, and
 * permission checks and requests. The dialog, theme and calendar-type helpers read saved values
 * through simplePrefs. The calendar-permission helpers decide whether the device calendar may be
 * read. Several methods are aliases that forward to another method here.
 */
package app.obbefen.cal.lib

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.obbefen.cal.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import home.DialogActionListener
import listeners3.LanguagePickerClickListener
import kotlin.jvm.internal.Ref

object simple_Code {

    /**
     * Shows a single-choice dialog of two languages. The index saved under "language_number" picks
     * the checked row and the initial name and code, so the three arrays must stay in the same
     * order, and a saved index other than 0 or 1 throws.
     */
    fun showLanguageDialog(activity: Activity) {
        val singleItems: Array<CharSequence> =
            arrayOf("English \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc", "Persian  \u0641\u0627\u0631\u0633\u06cc")
        val langstrings = arrayOf("english", "persian")
        val langNumber = arrayOf("en", "fa")
        val builder = MaterialAlertDialogBuilder(
            activity, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
        )

        builder.setTitle(activity.getString(R.string.select_language))
        // The back button and outside taps do not close the dialog, so the dialog ends through the
        // save button.
        builder.setCancelable(false)

        val checkedItem = simplePrefs.getInt("language_number", 0)
        // The same Ref holders are handed to both listeners, so the picker listener and the save
        // listener work on shared mutable objects.
        var selectedlang = Ref.IntRef()
        // Start from the saved choice so saving without a tap keeps it.
        selectedlang.element = checkedItem
        var lang = Ref.ObjectRef<String>()
        lang.element = langstrings[checkedItem]
        var langnumber = Ref.ObjectRef<String>()
        langnumber.element = langNumber[checkedItem]

        builder.setSingleChoiceItems(
            singleItems, checkedItem, LanguagePickerClickListener(lang, langstrings, langnumber, langNumber, selectedlang)
        )

        builder.setPositiveButton(
            activity.getString(R.string.save), DialogActionListener(lang, langnumber, selectedlang, activity, 1)
        )

        builder.show()

    }

    /**
     * Maps the saved "themez" value: 1 is light, 2 is dark, and 0, unset or any other value
     * follows the system.
     */
    fun getThemeMode(): Int {
        return when (simplePrefs.getInt("themez", 0)) {
            1 -> AppCompatDelegate.MODE_NIGHT_NO
            2 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From Android Q the active network's transports are checked; older releases fall back to
        // activeNetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork
            )

            // Check for different transport types
            if (networkCapabilities != null) {
                // Only cellular, Wi-Fi and Ethernet count. Null capabilities (no active network)
                // or any other transport give false, and only the transport is checked, not
                // whether the internet is reachable.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

        return false
    }

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Copy" is only the clip's label; the pasted content is text.
        val clip = ClipData.newPlainText("Copy", text)
        clipboard.setPrimaryClip(clip)
    }

    fun openMap(context: Context, name: String?, latitude: String?, longitude: String?) {
        try {
            // The geo URI centres on the coordinates and searches for name, with the values
            // inserted as given.
            val gmmIntentUri = Uri.parse("geo:$latitude,$longitude?q=$name")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Restricting the package means startActivity throws ActivityNotFoundException when
            // Google Maps is missing.
            mapIntent.setPackage("com.google.android.apps.maps")
            context.startActivity(mapIntent)
        } catch (ex: ActivityNotFoundException) {
            // As a fallback, a toast is shown and the Maps listing opens on the Play Store.
            Toast.makeText(context, "Please install Google Maps", Toast.LENGTH_SHORT).show()
            val googleMapsPackage = "com.google.android.apps.maps"
            val googleMapsUrl =
                Uri.parse("https://play.google.com/store/apps/details?id=$googleMapsPackage")
            context.startActivity(Intent(Intent.ACTION_VIEW, googleMapsUrl))
        }
    }

    fun shareText(context: Context, subject: String?, txt: String?) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, txt)

        // The chooser lets the user pick the receiving app each time.
        context.startActivity(Intent.createChooser(sharingIntent, "share"))

    }

    fun showToast(context: Context, txt: String?) {
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show()
    }

    fun shareEvent(context: Context, subject: String?, txt: String?) = shareText(context, subject, txt)

    fun copyText(context: Context, text: String?) = copyToClipboard(context, text)

    /**
     * Works like copyToClipboard but takes the clip label from the caller.
     */
    fun copyText(context: Context, title: String?, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(title, text))
    }

    fun hasPermission(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The outcome arrives in the activity's onRequestPermissionsResult with this requestCode.
     */
    fun requestPermission(activity: Activity, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    // The device calendar may be read only once READ_CALENDAR is granted.
    fun canReadCalendar(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED

    /**
     * Both this and hasCalendarPermission forward to canReadCalendar.
     */
    fun isCalendarAllowed(context: Context): Boolean = canReadCalendar(context)

    fun hasCalendarPermission(activity: Activity): Boolean = canReadCalendar(activity)

    // "is_afghanistan" is the calendar-settings switch (home/CalendarSettingsSaveListener).
    fun isAfghanCalendar(): Boolean = simplePrefs.getBoolean("is_afghanistan", false)

    /**
     * True whenever the Afghanistan switch is off or was never saved, since isAfghanCalendar
     * defaults to false.
     */
    fun isIran(): Boolean = !isAfghanCalendar()

}
