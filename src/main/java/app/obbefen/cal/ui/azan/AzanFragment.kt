/*
 * Runs the prayer-times screen: onCreateView wires every button to a listener given this fragment
 * and a code, and refresh fills the six times, sound icons, offsets and notice cards from saved
 * preferences. refresh runs on create, on every resume, after a sound is chosen and after a
 * location is saved. Each location action first checks the location permissions and launches one
 * of three requests when any is missing. Otherwise it asks LocationFinder, with this fragment as
 * callback, and locationMode tells onLocationFound whether to save the place or open a map search.
 */
package app.obbefen.cal.ui.azan

import app.sheet.DismissListener
import app.ui.dialog.ActionClickListener
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.lib.FindQibla
import app.obbefen.cal.lib.Prefs
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.notif.Azan_get_servise
import app.obbefen.cal.ui.azan.adapter.AzanMonth_Recycler_view_Adapter
import app.obbefen.cal.ui.azan.adapter.RecyclerViewAdapterAzan
import app.obbefen.cal.ui.azan.adapter.database_list
import app.obbefen.cal.ui.azan.fanction.LocationFinder

import azan.AzanButtonClickListener
import azan.AzanClickListener
import azan.AzanNoticeClickListener
import azan.AzanPermissionResultCallback
import azan.NumberPickerClickListener

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale

/**
 * The prayer section: today's six times for the saved location, the sound and offset of each
 * prayer, location, qibla, settings and the extra sheets (table, shahada, asma, zakat, to-do,
 * holidays, Quran and Azkar apps). The buttons go through the azan/ listeners.
 */
class AzanFragment : Fragment(), LocationFinder.LocationFinderCallBack {

    /**
     * Set in onCreateView and cleared in onDestroyView, so refresh does nothing while there is no
     * view, for example when a location arrives late.
     */
    private var rootView: View? = null

    /** 0 save the found location, 2 look for a mosque near it. */
    private var locationMode = 0

    /**
     * Both must be granted before any location action runs, and the same pair is requested each
     * time.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Launchers are registered in field initialisers because registration must happen before the
     * fragment is created. Each passes its own code to AzanPermissionResultCallback: 0 current
     * location, 1 qibla, 2 mosque.
     */
    private val currentPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), AzanPermissionResultCallback(this, 0))
    private val qiblaPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), AzanPermissionResultCallback(this, 1))
    private val masjedPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), AzanPermissionResultCallback(this, 2))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_azan_home, container, false)
        rootView = view

        // The numbers are the listener's action codes and follow no layout order.
        view.findViewById<View>(R.id.location_btn).setOnClickListener(AzanClickListener(this, 5))
        view.findViewById<View>(R.id.btn_location).setOnClickListener(AzanClickListener(this, 10))
        view.findViewById<View>(R.id.btn_masjed).setOnClickListener(AzanClickListener(this, 6))
        view.findViewById<View>(R.id.btn_qibla).setOnClickListener(AzanClickListener(this, 19))
        view.findViewById<View>(R.id.btn_settings).setOnClickListener(AzanClickListener(this, 11))
        view.findViewById<View>(R.id.btn_hijri_offset).setOnClickListener(AzanClickListener(this, 20))
        view.findViewById<View>(R.id.btn_table).setOnClickListener(AzanClickListener(this, 12))
        view.findViewById<View>(R.id.btn_shahada).setOnClickListener(AzanClickListener(this, 13))
        view.findViewById<View>(R.id.btn_asma).setOnClickListener(AzanClickListener(this, 14))
        view.findViewById<View>(R.id.btn_zakat).setOnClickListener(AzanClickListener(this, 15))
        view.findViewById<View>(R.id.btn_todo).setOnClickListener(AzanClickListener(this, 16))
        view.findViewById<View>(R.id.btn_holiday).setOnClickListener(AzanClickListener(this, 17))
        view.findViewById<View>(R.id.card_app_quran).setOnClickListener(AzanClickListener(this, 8))
        view.findViewById<View>(R.id.card_app_azkar).setOnClickListener(AzanClickListener(this, 9))
        view.findViewById<View>(R.id.card_notif).setOnClickListener(AzanClickListener(this, 4))
        val cardBattery = view.findViewById<CardView>(R.id.card_battery)
        // The card itself goes to its listener, with code 0 for battery and 1 for sound. refresh
        // later shows or hides each card from battery_optimization and alarm_optimization.
        cardBattery.setOnClickListener(AzanNoticeClickListener(this, cardBattery, 0))
        val cardSound = view.findViewById<CardView>(R.id.card_sound)
        cardSound.setOnClickListener(AzanNoticeClickListener(this, cardSound, 1))

        // Sound of prayers 0..5: codes 0, 23, 26, 27 and 28 (the else code) of AzanClickListener,
        // then AzanButtonClickListener for the last one.
        view.findViewById<View>(R.id.adhan_notif_0).setOnClickListener(AzanClickListener(this, 0))
        view.findViewById<View>(R.id.adhan_notif_1).setOnClickListener(AzanClickListener(this, 23))
        view.findViewById<View>(R.id.adhan_notif_2).setOnClickListener(AzanClickListener(this, 26))
        view.findViewById<View>(R.id.adhan_notif_3).setOnClickListener(AzanClickListener(this, 27))
        view.findViewById<View>(R.id.adhan_notif_4).setOnClickListener(AzanClickListener(this, 28))
        view.findViewById<View>(R.id.adhan_notif_5).setOnClickListener(AzanButtonClickListener(this, 1))
        // Offset of prayers 0..5: AzanButtonClickListener 0, then codes 1, 2, 3, 7 and 18.
        view.findViewById<View>(R.id.adhan_offset_0).setOnClickListener(AzanButtonClickListener(this, 0))
        view.findViewById<View>(R.id.adhan_offset_1).setOnClickListener(AzanClickListener(this, 1))
        view.findViewById<View>(R.id.adhan_offset_2).setOnClickListener(AzanClickListener(this, 2))
        view.findViewById<View>(R.id.adhan_offset_3).setOnClickListener(AzanClickListener(this, 3))
        view.findViewById<View>(R.id.adhan_offset_4).setOnClickListener(AzanClickListener(this, 7))
        view.findViewById<View>(R.id.adhan_offset_5).setOnClickListener(AzanClickListener(this, 18))

        // Filled before the view is returned, so the first frame shows saved values.
        refresh()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, picking up notification permission changed in system
        // settings and any preference written while away.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not held. refresh then returns early
        // until onCreateView runs again.
        rootView = null
    }

    /** Shows the saved location's times, each prayer's sound icon and offset, and the notices. */
    fun refresh() {
        val view = rootView ?: return
        // Without a saved location the location card shows and the times block is hidden. With
        // one, the reverse.
        val located = simplePrefs.getBoolean("location", false)
        view.findViewById<View>(R.id.card_loc).visibility = if (located) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.line_all).visibility = if (located) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.location_name).text = Prefs.getString2("location_name", "")

        val times = intArrayOf(R.id.azan_time_0, R.id.azan_time_1, R.id.azan_time_2, R.id.azan_time_3, R.id.azan_time_4, R.id.azan_time_5)
        val icons = intArrayOf(R.id.adhan_notif_0, R.id.adhan_notif_1, R.id.adhan_notif_2, R.id.adhan_notif_3, R.id.adhan_notif_4, R.id.adhan_notif_5)
        val offsets = intArrayOf(R.id.adhan_offset_0, R.id.adhan_offset_1, R.id.adhan_offset_2, R.id.adhan_offset_3, R.id.adhan_offset_4, R.id.adhan_offset_5)
        for (i in 0..5) {
            // Times are written only when a location is saved. Otherwise the text views keep what
            // the layout or an earlier refresh put there.
            if (located) view.findViewById<TextView>(times[i]).text = AzanMonth_Recycler_view_Adapter.formatAzanTime(i, 0)
            view.findViewById<ImageView>(icons[i]).setImageResource(
                when (simplePrefs.getInt("azan_time_notification_$i", 4)) {
                    0 -> R.drawable.ic_baseline_block_24
                    1 -> R.drawable.ic_baseline_notifications_none_24
                    2 -> R.drawable.ic_baseline_notifications_off_24
                    else -> R.drawable.ic_baseline_notifications_active_24
                }
            )
            // Stored as a double and shown truncated toward zero: 12.7 shows 12 and -12.7 shows
            // -12.
            view.findViewById<TextView>(offsets[i]).text = Prefs.getDouble("azan_offset_$i", 0.0).toInt().toString()
        }

        // Each notice card shows only while its condition is unmet: notifications blocked, or the
        // flag still false (its default).
        view.findViewById<View>(R.id.card_notif).visibility =
            if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.card_battery).visibility =
            if (simplePrefs.getBoolean("battery_optimization", false)) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.card_sound).visibility =
            if (simplePrefs.getBoolean("alarm_optimization", false)) View.GONE else View.VISIBLE
    }

    /** A setting of the times changed: show the new times and re-arm the alarms. */
    fun applyTimeSettings() {
        // Both steps are needed, because refresh only redraws and only startUpdateService touches
        // the alarms.
        refresh()
        startUpdateService()
    }

    /** Re-arms the azan alarms from the current settings (none when the service is off). */
    fun startUpdateService() {
        val ctx = requireContext()
        // cancelAzan always runs, and scheduleAzan only when a location is saved and azan_service
        // is on (default true). Turning either off therefore leaves just the cancel.
        Azan_get_servise.cancelAzan(ctx)
        if (simplePrefs.getBoolean("location", false) && simplePrefs.getBoolean("azan_service", true))
            Azan_get_servise.scheduleAzan(ctx)
    }

    /** The sound sheet of one prayer: off, silent, notification only, then the azan sounds. */
    fun showNotifSoundDialog(index: Int, context: Context) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.bottom_azan_sound)
        // Row ids are what the callback saves as the prayer's mode: 0 to 2 are the modes without
        // sound, 3 is the takbir and 4 to 32 are the azans.
        val items = ArrayList<database_list.item_azan>()
        items.add(database_list.item_azan(0, "بدون اعلان", "", ""))
        items.add(database_list.item_azan(1, "اعلان با صدای گوشی", "", ""))
        items.add(database_list.item_azan(2, "اعلان بی صدا", "", ""))
        items.add(database_list.item_azan(3, "", "تکبیر", ""))
        // Labels are the id minus 3: id 4 is azan 1 and id 32 is azan 29. A new sound needs this
        // bound raised.
        for (id in 4..32) items.add(database_list.item_azan(id, "", "اذان " + (id - 3), ""))
        // The view exists only after setContentView, so that call must come first, and !! throws
        // if the layout has no recyclerview id.
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The saved mode is passed with the same default 4 that refresh uses, so both agree on an
        // unset prayer. The callback saves the chosen row's id, refreshes this fragment and
        // dismisses the sheet.
        recyclerView.adapter = RecyclerViewAdapterAzan(context, items,
            simplePrefs.getInt("azan_time_notification_$index", 4),
            BottomNotifSoundCallback(index, this, dialog, items))
        dialog.show()
    }

    /** The minutes added to one prayer's time, -60..60 (picker value 60 = none). */
    fun showOffsetPicker(index: Int) {
        val bottom = BottomSheetDialog(requireActivity())
        bottom.setContentView(R.layout.bottom_number)
        val numberPicker = bottom.findViewById<NumberPicker>(R.id.numberPicker1)!!
        // NumberPicker rejects negative bounds, so values run 0 to 120 and each shows itself minus
        // 60. A saved -15 opens at 45, shown as "-15".
        numberPicker.minValue = 0
        numberPicker.maxValue = 120
        // displayedValues must hold maxValue - minValue + 1 entries, here 121.
        numberPicker.displayedValues = Array(121) { (it - 60).toString() }
        numberPicker.value = Prefs.getDouble("azan_offset_$index", 0.0).toInt() + 60
        // Off, so scrolling stops at -60 and 60 instead of wrapping round.
        numberPicker.wrapSelectorWheel = false
        bottom.findViewById<TextView>(R.id.title)!!.text = "دقیقه"
        bottom.findViewById<View>(R.id.button0)!!.setOnClickListener(NumberPickerClickListener(numberPicker, 0))
        // saved by ActionClickListener's settings kind, which gets the picker and the sheet
        bottom.findViewById<View>(R.id.button1)!!.setOnClickListener(ActionClickListener(index, numberPicker, this, bottom, 2))
        bottom.findViewById<View>(R.id.button2)!!.setOnClickListener(DismissListener(bottom, 6))
        bottom.show()
    }

    /**
     * True only when both are granted, so a user who allows only approximate location is asked
     * again.
     */
    private fun hasLocationPermission(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    /** Finds the device's position and saves it as the location of the prayer times. */
    fun requestCurrentLocation() {
        // When permission is missing the request is launched and this call ends. Any follow-up
        // after a grant is left to the launcher's callback.
        if (!hasLocationPermission()) {
            currentPermission.launch(permissions)
            return
        }
        // Set before the request, so onLocationFound knows to save the place.
        locationMode = 0
        LocationFinder(requireContext(), this).requestLocation()
    }

    /** Finds the device's position and opens the map at the mosques near it. */
    fun requestMasjedLocation() {
        if (!hasLocationPermission()) {
            masjedPermission.launch(permissions)
            return
        }
        // Mode 2 sends the found position to a map search instead of saving it.
        locationMode = 2
        LocationFinder(requireContext(), this).requestLocation()
    }

    /** FindQibla finds the position and opens QiblaActivity with it. */
    fun requestQiblaLocation() {
        if (!hasLocationPermission()) {
            qiblaPermission.launch(permissions)
            return
        }
        // No LocationFinder call and no locationMode here, so onLocationFound is not reached for
        // qibla.
        startActivity(Intent(requireContext(), FindQibla::class.java))
    }

    /**
     * The three failure callbacks only show a toast. locationMode keeps its value and no
     * preference changes.
     */
    override fun onLocationDisabled(context: Context?) {
        Toast.makeText(context, R.string.location_7, Toast.LENGTH_SHORT).show()
    }

    override fun onLocationUnavailable(context: Context?) {
        Toast.makeText(context, R.string.location_9, Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionDenied(context: Context?) {
        Toast.makeText(context, R.string.location_10, Toast.LENGTH_SHORT).show()
    }

    override fun onLocationFound(context: Context?, location: Location?) {
        // Either null ends the call with no toast and nothing saved.
        if (context == null || location == null) return
        if (locationMode == 2) {
            // Opens whatever app handles geo: URIs, with an encoded query for mosque at the point,
            // e.g. geo:35.7,51.4?q=... plus the encoded word.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + location.latitude + "," + location.longitude + "?q=" + Uri.encode("مسجد"))))
            return
        }
        // Fallbacks for when geocoding fails or finds nothing: both names become the
        // unknown-location string and the country code "0".
        var name = context.getString(R.string.unknown_location)
        var shortName = name
        var code = "0"
        try {
            // Geocoder can throw, for example with no network. The catch lets the coordinates
            // still be saved with the fallback names.
            val address = Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            if (address != null) {
                code = address.countryCode ?: code
                // The short name takes the first present of locality, admin area and country. The
                // full name joins all present ones, e.g. "Town, Province, Country", and keeps the
                // fallback when none exist.
                shortName = address.locality ?: address.adminArea ?: address.countryName ?: shortName
                name = listOfNotNull(address.locality, address.adminArea, address.countryName).joinToString(", ").ifEmpty { name }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This flag is what refresh and startUpdateService check. The coordinates are stored as
        // strings.
        Prefs.putBoolean("location", true)
        Prefs.putString("location_name", name)
        Prefs.putString("location_name_short", shortName)
        Prefs.putString("location_code", code)
        Prefs.putString("latitude", location.latitude.toString())
        Prefs.putString("longitude", location.longitude.toString())
        Prefs.putString("altitude", location.altitude.toString())
        Toast.makeText(context, R.string.location_2, Toast.LENGTH_SHORT).show()
        // Redraws with the new place and re-arms the alarms, the same two steps as
        // applyTimeSettings.
        refresh()
        startUpdateService()
    }
}
