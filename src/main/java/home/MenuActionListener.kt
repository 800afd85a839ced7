/*
 * Handles one click by picking a behaviour from the action code fixed at construction. Action 0
 * opens a settings dialog, action 1 opens a go-to-date dialog, and any other value redraws the
 * parent HomeFragment's calendar at the stored date. The constructor's year, month and day are the
 * date each branch starts from or passes on. The dialogs only wire views to listener objects.
 * Saving, resetting and navigating happen inside those listeners when a button is pressed.
 */
package home

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.HomeFragment
import app.obbefen.cal.ui.home.event.EventFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import listeners3.CancelClickListener
import kotlin.jvm.internal.Ref

/**
 * Each branch casts fragment without checking. It must be a HomeFragment for actions 0 and 1, and
 * an EventFragment for any other action. month is 1-based, since the go-to-date branch subtracts
 * one before using it as a picker index.
 */
class MenuActionListener(
    private val fragment: Fragment,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val action: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> { // Settings dialog
                val homeFragment = fragment as HomeFragment
                val context = homeFragment.requireContext()
                val builder = MaterialAlertDialogBuilder(context)
                // With cancel turned off, back presses and outside taps leave the dialog open, so
                // it closes only through its buttons.
                builder.setCancelable(false)
                builder.setTitle(R.string.settings)
                val dialogView: View = homeFragment.layoutInflater.inflate(R.layout.dialog_menu, null)
                builder.setView(dialogView)
                // Each setting sits in a Ref holder, so the same mutable instance reaches both its
                // widget listener and the save listener built below.
                val isShowAfghanFa = Ref.BooleanRef()
                isShowAfghanFa.element = simple_Code.isAfghanCalendar()
                val isOmulQura = Ref.BooleanRef()
                isOmulQura.element = simplePrefs.getBoolean("is_omulqura", false)
                val isEnableNotify = Ref.BooleanRef()
                isEnableNotify.element = simplePrefs.getBoolean("is_notify", true)
                val switchAfghan = dialogView.findViewById<MaterialSwitch>(R.id.switch_afghanestan)
                switchAfghan.setChecked(isShowAfghanFa.element)
                switchAfghan.setOnCheckedChangeListener(FlagToggleListener(isShowAfghanFa, 1))
                val switchOmul = dialogView.findViewById<MaterialSwitch>(R.id.switch_islamic)
                switchOmul.setChecked(isOmulQura.element)
                switchOmul.setOnCheckedChangeListener(FlagToggleListener(isOmulQura, 2))
                val switchNotify = dialogView.findViewById<MaterialSwitch>(R.id.switch_notify)
                switchNotify.setChecked(isEnableNotify.element)
                switchNotify.setOnCheckedChangeListener(FlagToggleListener(isEnableNotify, 0))
                val isSecondaryCalendar = Ref.IntRef()
                // The stored value is used directly as an index into the calendar_secondary array,
                // with entry 1 as the default. A stored number outside the array's range would
                // throw here.
                isSecondaryCalendar.element = simplePrefs.getInt("calendar_secondary", 1)
                val secondaryCalendar = homeFragment.resources.getStringArray(R.array.calendar_secondary)
                val adapter = ArrayAdapter<String>(context, R.layout.item_dropdown, secondaryCalendar)
                val secondaryCalTextView = dialogView.findViewById<AutoCompleteTextView>(R.id.calendar_secondary)
                secondaryCalTextView.setText(secondaryCalendar[isSecondaryCalendar.element].toString())
                secondaryCalTextView.setAdapter(adapter)
                secondaryCalTextView.setOnItemClickListener(IndexSelectListener(isSecondaryCalendar, 0))
                val islamicOffset = Ref.IntRef()
                // The stored offset is shifted by 2 to become an array index. A stored 0 selects
                // entry 2, and a stored -2 selects entry 0.
                islamicOffset.element = simplePrefs.getInt("calendar_islamic_offset", 0) + 2
                val islamicOs = homeFragment.resources.getStringArray(R.array.calendar_islamic_offset)
                val adapterOs = ArrayAdapter<String>(context, R.layout.item_dropdown, islamicOs)
                val islamicOsTextView = dialogView.findViewById<AutoCompleteTextView>(R.id.calendar_islamic_offset)
                islamicOsTextView.setText(islamicOs[islamicOffset.element].toString())
                islamicOsTextView.setAdapter(adapterOs)
                islamicOsTextView.setOnItemClickListener(IndexSelectListener(islamicOffset, 1))
                // Save is handed the holders themselves, not copies of their values. It reads
                // whatever they contain when the button is pressed.
                builder.setPositiveButton(context.getString(R.string.save), CalendarSettingsSaveListener(isShowAfghanFa, isOmulQura, isEnableNotify, isSecondaryCalendar, islamicOffset, homeFragment, year, month, day))
                builder.setNeutralButton(context.getString(R.string.defaultz), CalendarResetListener(homeFragment, year, month, day))
                builder.setNegativeButton(context.getString(R.string.cancel), CancelClickListener(1))
                builder.show()
            }
            1 -> { // Go to date
                val homeFragment = fragment as HomeFragment
                val builder = MaterialAlertDialogBuilder(homeFragment.requireContext())
                val customLayout: View = homeFragment.layoutInflater.inflate(R.layout.dialog_go_to_date, null)
                val yearPicker = customLayout.findViewById<NumberPicker>(R.id.number_picker_year)
                val monthPicker = customLayout.findViewById<NumberPicker>(R.id.number_picker_month)
                val dayPicker = customLayout.findViewById<NumberPicker>(R.id.number_picker_day)
                // Ranges are set before values because NumberPicker keeps its value inside the
                // current range. A year set before these limits would be adjusted to the default
                // range.
                yearPicker.setMinValue(1300)
                yearPicker.setMaxValue(1499)
                yearPicker.setValue(year)
                val mounts = SimpleCalendarString.getMonthNames(homeFragment.requireContext())
                monthPicker.setMinValue(0)
                monthPicker.setMaxValue(11)
                // The month picker is 0-based while month is 1-based, so month 1 shows index 0.
                // The month-name array labels indices 0 to 11.
                monthPicker.setValue(month - 1)
                monthPicker.setDisplayedValues(mounts)
                monthPicker.setWrapSelectorWheel(false)
                dayPicker.setMinValue(1)
                // The day maximum comes from the year and month now in the pickers, with 1 added
                // back to the month index. It is set before the day, so the day is held to that
                // month's length.
                dayPicker.setMaxValue(SimpleCalendar.getDaysInMonth(yearPicker.getValue(), monthPicker.getValue() + 1))
                dayPicker.setValue(day)
                yearPicker.setOnValueChangedListener(DayRangeListener(dayPicker, yearPicker, monthPicker, 0))
                monthPicker.setOnValueChangedListener(DayRangeListener(dayPicker, yearPicker, monthPicker, 1))
                dayPicker.setOnValueChangedListener(DayValueListener())
                builder.setView(customLayout)
                builder.setPositiveButton(homeFragment.getString(R.string.go_to_date), DialogActionListener(yearPicker, monthPicker, dayPicker, homeFragment, 0))
                builder.setNeutralButton(homeFragment.getString(R.string.today), TodayDateDialogListener(homeFragment, 0))
                builder.setNegativeButton(homeFragment.getString(R.string.cancel), CancelClickListener(1))
                builder.show()
            }
            else -> { // Return the parent calendar to the stored date
                // Any action other than 0 or 1 lands here. The binding must still exist and the
                // EventFragment must sit inside a HomeFragment, or the !! or the cast throws.
                val eventFragment = fragment as EventFragment
                val binding = eventFragment.binding!!
                val anim = AnimationUtils.loadAnimation(eventFragment.requireContext(), R.anim.fade_in)
                binding.btnRefreshEvent.startAnimation(anim)
                (eventFragment.parentFragment as HomeFragment).setupCalendar(year, month, day)
            }
        }
    }
}
