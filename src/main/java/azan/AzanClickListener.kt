/*
 * Turns a click into one of many azan-screen actions, chosen by the integer given at construction,
 * so one listener class serves many buttons. Most codes hand off to AzanFragment: offset pickers,
 * notification sound dialogs and location requests. The other codes build a dialog or bottom sheet
 * here, seed it from simplePrefs and attach further listeners to its buttons. Code 11 opens a
 * settings sheet whose cards get new instances of this class with codes 21, 22, 24 and 25. The
 * branches that call requireContext or requireActivity throw IllegalStateException if the fragment
 * is not attached when the click arrives.
 */
package azan

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.hejri_cal.hejriCal
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.azan.AzanFragment
import app.obbefen.cal.ui.azan.ZakatFragment
import app.obbefen.cal.ui.azan.adapter.Asma_Recycler_view_Adapter
import app.obbefen.cal.ui.azan.adapter.AzanMonth_Recycler_view_Adapter
import app.obbefen.cal.ui.azan.adapter.database_function
import app.obbefen.cal.ui.azan.fanction.func_azan
import app.obbefen.cal.ui.azan.fanction.func_calendar
import app.obbefen.cal.ui.azan.fanction.func_more
import app.obbefen.cal.ui.azan.todo.TodoActivity
import app.ui.text.PlayerCancelListener
import app.ui.web.ActionClickListener
import app.sheet.DismissListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import listeners3.CancelClickListener
import listeners4.ChoiceClickListener
import kotlin.jvm.internal.Ref

/**
 * fragment both receives the delegated calls and supplies context, activity and strings. action is
 * fixed for the listener's lifetime and picks exactly one branch of onClick.
 */
class AzanClickListener(@JvmField val fragment: AzanFragment, @JvmField val action: Int) : View.OnClickListener {

    /**
     * The clicked view v is never read, so the same action runs whatever view the listener is
     * attached to.
     */
    override fun onClick(v: View?) {
        when (action) {
            // The sound dialog is reached with five indices: 0 here, 1 from code 23, 2 and 3 from
            // codes 26 and 27, and 4 from the else branch.
            0  -> fragment.showNotifSoundDialog(0, fragment.requireContext())
            // Codes 1, 2, 3, 7 and 18 all open the fragment's offset picker, with indices 1, 2, 3,
            // 4 and 5 respectively.
            1  -> fragment.showOffsetPicker(1)
            2  -> fragment.showOffsetPicker(2)
            3  -> fragment.showOffsetPicker(3)
            // Builds and shows the dialog in one apply block; the positive button hands off to
            // AzanNotificationClickListener with code 1, and the neutral button gets
            // CancelClickListener.
            4  -> MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog).apply {
                setTitle("نوتیفیکشن غیر فعال است")
                setMessage("برای فعال سازی نوتفیفکیشن لطفا وارد تنظیمات نوتفیفکیشن شوید و آن را فعال نمایید")
                setPositiveButton("بریم انجام بدیم", AzanNotificationClickListener(fragment, 1))
                setNeutralButton("انصراف", CancelClickListener(1))
                show()
            }
            // Codes 5 and 10 run the same fragment call.
            5  -> fragment.requestCurrentLocation()
            6  -> fragment.requestMasjedLocation()
            7  -> fragment.showOffsetPicker(4)
            8  -> {
                // Launches a companion app if it is installed, otherwise opens its store page;
                // code 9 repeats this flow for a second package.
                val pm = fragment.requireContext().packageManager
                val launchIntent = pm.getLaunchIntentForPackage("app.obbefen.quran")
                // getLaunchIntentForPackage returns null when the package is missing or has no
                // launcher entry, and that case goes straight to the store.
                if (launchIntent != null) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than
                        // on top of this one.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(launchIntent)
                    } catch (ignored: android.content.ActivityNotFoundException) {
                        // Falls back to the https store page if the launch intent resolves to no
                        // activity.
                        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.obbefen.quran")))
                    }
                } else {
                    try {
                        // A market URI needs an installed store app to handle it;
                        // ActivityNotFoundException from this call drops to the https URL, which a
                        // browser can open.
                        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.obbefen.quran")))
                    } catch (ignored: android.content.ActivityNotFoundException) {
                        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.obbefen.quran")))
                    }
                }
            }
            9  -> {
                val pm = fragment.requireContext().packageManager
                val launchIntent = pm.getLaunchIntentForPackage("app.islamhub.azkar")
                if (launchIntent != null) {
                    try {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(launchIntent)
                    } catch (ignored: android.content.ActivityNotFoundException) {
                        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.islamhub.azkar")))
                    }
                } else {
                    try {
                        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.islamhub.azkar")))
                    } catch (ignored: android.content.ActivityNotFoundException) {
                        fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.islamhub.azkar")))
                    }
                }
            }
            10 -> fragment.requestCurrentLocation()
            11 -> {
                val ctx = fragment.requireContext()
                BottomSheetDialog(ctx).apply {
                    setContentView(R.layout.bottom_azan_settings)
                    // The !! calls make the layout a precondition: each of these ids must exist in
                    // bottom_azan_settings, or opening the sheet throws NullPointerException.
                    val serviceSwitch = findViewById<MaterialSwitch>(R.id.switch_widget)!!
                    val dndSwitch     = findViewById<MaterialSwitch>(R.id.switch_dnd)!!
                    val mazhabCard    = findViewById<View>(R.id.card_mazhab)!!
                    val daylightCard  = findViewById<View>(R.id.card_daylight)!!
                    val calculateCard = findViewById<View>(R.id.card_calculate)!!
                    val latitudeCard  = findViewById<View>(R.id.card_latitude)!!
                    // The stored state is applied before the listener is attached, so setting the
                    // initial value does not fire AzanCheckedChangeListener. The defaults are
                    // service on and DND off.
                    serviceSwitch.isChecked = simplePrefs.getBoolean("azan_service", true)
                    serviceSwitch.setOnCheckedChangeListener(AzanCheckedChangeListener(fragment, 0))
                    dndSwitch.isChecked = simplePrefs.getBoolean("azan_dnd", false)
                    dndSwitch.setOnCheckedChangeListener(AzanCheckedChangeListener(fragment, 1))
                    // Each card gets a fresh listener of this class; the codes 21, 22, 24 and 25
                    // are the choice dialogs further down.
                    mazhabCard.setOnClickListener(AzanClickListener(fragment, 21))
                    daylightCard.setOnClickListener(AzanClickListener(fragment, 22))
                    calculateCard.setOnClickListener(AzanClickListener(fragment, 24))
                    latitudeCard.setOnClickListener(AzanClickListener(fragment, 25))
                    show()
                }
            }
            12 -> {
                val ctx = fragment.requireContext()
                func_azan.show_bottom_azan_monthview(ctx).apply {
                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)!!
                    val seqList = ArrayList<Int>()
                    // 0..365 is inclusive, so the adapter receives 366 integers, 0 through 365.
                    for (i in 0..365) seqList.add(i)
                    recyclerView.layoutManager = LinearLayoutManager(ctx)
                    recyclerView.adapter = AzanMonth_Recycler_view_Adapter(ctx, seqList)
                    show()
                }
            }
            13 -> {
                val ctx = fragment.requireContext()
                // The sheet is created first, then playback starts, then the sheet is shown.
                val bottom = func_more.show_bottom_zekr_shahada(ctx)
                // The attributes go in before the player is prepared, so they apply to this
                // playback.
                val mp = MediaPlayer.create(ctx, R.raw.shahadah, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build(), (ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId())
                mp.start()
                bottom.show()
                // The cancel listener is attached only after show(). It is given the player, so
                // the player stays reachable when the sheet is cancelled.
                bottom.setOnCancelListener(PlayerCancelListener(mp, 1))
            }
            14 -> {
                val ctx = fragment.requireContext()
                val bottom = func_more.show_bottom_zekr_husna(ctx)
                // Loads the data for the list before the adapter is built, so the list is filled
                // when the sheet appears; a second clip then starts as in code 13.
                val zekr = database_function.setData_Asma(ctx)
                val recyclerView = bottom.findViewById<RecyclerView>(R.id.recyclerview)!!
                recyclerView.layoutManager = LinearLayoutManager(ctx)
                recyclerView.adapter = Asma_Recycler_view_Adapter(ctx, zekr)
                val mp = MediaPlayer.create(ctx, R.raw.asma_ulhusna, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build(), (ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId())
                mp.start()
                bottom.show()
                bottom.setOnCancelListener(PlayerCancelListener(mp, 0))
            }
            15 -> ZakatFragment().show(fragment.requireActivity().supportFragmentManager, "")
            16 -> fragment.startActivity(Intent(fragment.requireContext(), TodoActivity::class.java))
            17 -> {
                val ctx = fragment.requireContext()
                val bottom = func_calendar.show_bottom_holiday(ctx)
                // All seven TextViews must exist in the sheet's layout. Each one gets the text
                // that hejriCal.formatPersianDate returns for its own fixed pair of arguments.
                val holiday_1 = bottom.findViewById<TextView>(R.id.holiday_1)!!
                val holiday_2 = bottom.findViewById<TextView>(R.id.holiday_2)!!
                val holiday_3 = bottom.findViewById<TextView>(R.id.holiday_3)!!
                val holiday_4 = bottom.findViewById<TextView>(R.id.holiday_4)!!
                val holiday_5 = bottom.findViewById<TextView>(R.id.holiday_5)!!
                val holiday_6 = bottom.findViewById<TextView>(R.id.holiday_6)!!
                val holiday_7 = bottom.findViewById<TextView>(R.id.holiday_7)!!
                holiday_1.text = hejriCal.formatPersianDate(0, 1)
                holiday_2.text = hejriCal.formatPersianDate(6, 27)
                holiday_3.text = hejriCal.formatPersianDate(7, 15)
                holiday_4.text = hejriCal.formatPersianDate(8, 1)
                holiday_5.text = hejriCal.formatPersianDate(9, 1)
                holiday_6.text = hejriCal.formatPersianDate(11, 9)
                holiday_7.text = hejriCal.formatPersianDate(11, 10)
                bottom.show()
            }
            18 -> fragment.showOffsetPicker(5)
            19 -> fragment.requestQiblaLocation()
            20 -> {
                // The sheet lets the user pick an integer day offset stored as cal_offset.
                val bottom = BottomSheetDialog(fragment.requireActivity())
                bottom.setContentView(R.layout.bottom_number)
                val bottomTitle   = bottom.findViewById<TextView>(R.id.title)!!
                val bottomButton0 = bottom.findViewById<TextView>(R.id.button0)!!
                val bottomButton1 = bottom.findViewById<TextView>(R.id.button1)!!
                val bottomButton2 = bottom.findViewById<TextView>(R.id.button2)!!
                val numberPicker  = bottom.findViewById<NumberPicker>(R.id.numberPicker1)!!
                numberPicker.minValue = 0
                // Indices 0..6 match the seven labels set below one to one. A stored offset of -2,
                // for example, gives index 1, shown as "-2 Day".
                numberPicker.maxValue = 6
                // Picker index 3 stands for a zero-day offset
                numberPicker.value = simplePrefs.getInt("cal_offset", 0) + 3
                numberPicker.wrapSelectorWheel = false
                bottomTitle.text = "اصلاح تقویم هجری قمری"
                numberPicker.displayedValues = arrayOf("-3 Day", "-2 Day", "-1 Day", "0 Day (Default)", "+1 Day", "+2 Day", "+3 Day")
                // The three buttons get NumberPickerClickListener, ActionClickListener (code 9,
                // with the fragment and the sheet) and DismissListener. The last two receive the
                // sheet itself so they can act on it.
                bottomButton0.setOnClickListener(NumberPickerClickListener(numberPicker, 1))
                bottomButton1.setOnClickListener(ActionClickListener(numberPicker, 9, fragment, bottom))
                bottomButton2.setOnClickListener(DismissListener(bottom, 6))
                bottom.show()
            }
            21 -> {
                // Two choices. The stored mazhab_method boolean maps true to index 1 and false to
                // index 0.
                val choices= arrayOf(fragment.getString(R.string.shafei), fragment.getString(R.string.hanafi))
                val builder    = MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog).apply { setTitle(fragment.getString(R.string.juristic_method)) }
                val checkedItem = if (simplePrefs.getBoolean("mazhab_method", false)) 1 else 0
                // A single IntRef, seeded with the stored index, is handed to both
                // ChoiceClickListener and AzanSettingsClickListener. Both therefore share one
                // mutable cell rather than separate copies of the index.
                val refCheckedItem = Ref.IntRef().apply { element = checkedItem }
                builder.setSingleChoiceItems(choices, checkedItem, ChoiceClickListener(refCheckedItem, 3))
                // The final integer tells AzanSettingsClickListener which setting the shared index
                // belongs to: 2 here, 0 for daylight, 1 for the calculation method, 3 for extreme
                // latitude.
                builder.setPositiveButton("ذخیره", AzanSettingsClickListener(refCheckedItem, fragment, 2))
                builder.setNegativeButton("انصراف", CancelClickListener(1))
                builder.show()
            }
            22 -> {
                val choices= arrayOf(fragment.getString(R.string.daylight0), fragment.getString(R.string.daylight1), fragment.getString(R.string.daylight2), fragment.getString(R.string.daylight3))
                val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog).apply { setTitle(fragment.getString(R.string.daylight_saving_time)) }
                // Four labels; the stored azan_daylight value is used as the list index directly,
                // so it is expected to be in 0..3.
                val checkedItem = simplePrefs.getInt("azan_daylight", 0)
                val refCheckedItem = Ref.IntRef().apply { element = checkedItem }
                builder.setSingleChoiceItems(choices, checkedItem, ChoiceClickListener(refCheckedItem, 1))
                builder.setPositiveButton("ذخیره", AzanSettingsClickListener(refCheckedItem, fragment, 0))
                builder.setNegativeButton("بازگشت", CancelClickListener(1))
                builder.show()
            }
            23 -> fragment.showNotifSoundDialog(1, fragment.requireContext())
            24 -> {
                // Thirteen labels, method_1 through method_13, in list positions 0..12.
                val choices = arrayOf(fragment.getString(R.string.method_1), fragment.getString(R.string.method_2), fragment.getString(R.string.method_3), fragment.getString(R.string.method_4), fragment.getString(R.string.method_5), fragment.getString(R.string.method_6), fragment.getString(R.string.method_7), fragment.getString(R.string.method_8), fragment.getString(R.string.method_9), fragment.getString(R.string.method_10), fragment.getString(R.string.method_11), fragment.getString(R.string.method_12), fragment.getString(R.string.method_13))
                val builder= MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog).apply { setTitle(fragment.getString(R.string.calculate_method)) }
                // azan_method is 1-based (1..13, default 2), the list index 0-based.
                val checkedItem = simplePrefs.getInt("azan_method", 2) - 1
                // With the default of 2, checkedItem is 1, so the second label, method_2, starts
                // selected.
                val refCheckedItem = Ref.IntRef().apply { element = checkedItem }
                builder.setSingleChoiceItems(choices, checkedItem, ChoiceClickListener(refCheckedItem, 2))
                builder.setPositiveButton("ذخیره", AzanSettingsClickListener(refCheckedItem, fragment, 1))
                builder.setNegativeButton("انصراف", CancelClickListener(1))
                builder.show()
            }
            25 -> {
                // Six labels, so the stored azan_extreme_latitude value is used directly as an
                // index in 0..5.
                val choices = arrayOf(fragment.getString(R.string.extreme_latitude_0), fragment.getString(R.string.extreme_latitude_1), fragment.getString(R.string.extreme_latitude_2), fragment.getString(R.string.extreme_latitude_3), fragment.getString(R.string.extreme_latitude_4), fragment.getString(R.string.extreme_latitude_5))
                val builder= MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog).apply { setTitle(fragment.getString(R.string.extreme_latitude)) }
                val checkedItem = simplePrefs.getInt("azan_extreme_latitude", 0)
                val refCheckedItem = Ref.IntRef().apply { element = checkedItem }
                builder.setSingleChoiceItems(choices, checkedItem, ChoiceClickListener(refCheckedItem, 4))
                builder.setPositiveButton("ذخیره", AzanSettingsClickListener(refCheckedItem, fragment, 3))
                builder.setNegativeButton("انصراف", CancelClickListener(1))
                builder.show()
            }
            // Codes 26 and 27 reuse the sound dialog with indices 2 and 3. Any other unlisted
            // action, negative or above 27, falls to the else branch and gets index 4.
            26 -> fragment.showNotifSoundDialog(2, fragment.requireContext())
            27 -> fragment.showNotifSoundDialog(3, fragment.requireContext())
            else -> fragment.showNotifSoundDialog(4, fragment.requireContext())
        }
    }
}
