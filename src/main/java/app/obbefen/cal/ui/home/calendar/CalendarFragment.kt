/*
 * Shows one selected Persian date beside its Gregorian and Islamic equivalents, with its weekday,
 * two zodiac animals, day counts within the Persian year, a countdown card and an ad. onCreateView
 * reads the date from the fragment arguments, converts it, fills the bound views and attaches copy
 * and share handlers. updateCards then decides which prompt cards to show, and it runs again on
 * every onResume. The view binding and the countdown timer are shared state: onCreateView creates
 * both and onDestroyView tears them down, timer first, because the timer's callbacks write through
 * the binding.
 */
package app.obbefen.cal.ui.home.calendar

import android.icu.util.ChineseCalendar
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentCalendarBinding
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.SimpleZodiac
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.calendar.astronomy.ChineseZodiac
import app.obbefen.cal.lib.simplePrefs
import app.ui.dialog.ClickHandler
import listeners2.RateAndNotifyListener
import listeners2.ShareListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdListener
import java.util.Calendar
import java.util.concurrent.TimeUnit

class CalendarFragment : Fragment() {

    private var _binding: FragmentCalendarBinding? = null
    /**
     * Non-null access to _binding; throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    /**
     * Held in a field so a later onCreateView or onDestroyView can cancel the running countdown.
     */
    private var timer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_calendar, container, false)
        _binding = FragmentCalendarBinding.bind(view)

        // requireArguments throws if the fragment has no arguments bundle; each missing key falls
        // back to its default, giving 1404/1/1.
        val year = requireArguments().getInt("FRG_YEAR", 1404)
        val month = requireArguments().getInt("FRG_MONTH", 1)
        val day = requireArguments().getInt("FRG_DAY", 1)

        // The other two calendars are derived from the Persian date, so all three rows describe
        // the same day.
        val persianDate = PersianDate(year, month, day)
        val gregorianDate = CivilDate(persianDate)
        val islamicDate = IslamicDate(persianDate)

        binding.textDayP.text = SimpleCalendarString.formatNumber(day.toString())
        binding.textDayG.text = SimpleCalendarString.formatNumber(gregorianDate.day.toString())
        binding.textDayI.text = SimpleCalendarString.formatNumber(islamicDate.day.toString())

        binding.textMonthP.text = SimpleCalendarString.persianMonthName(month, requireContext())
        binding.textMonthG.text = SimpleCalendarString.gregorianMonthName(gregorianDate.month, requireContext())
        binding.textMonthI.text = SimpleCalendarString.islamicMonthName(islamicDate.month, requireContext())

        // The numeric forms use the raw ints, unlike the day fields above, which go through
        // formatNumber.
        binding.textYearP.text = "$year/$month/$day"
        binding.textYearG.text = "${gregorianDate.year}/${gregorianDate.month}/${gregorianDate.day}"
        binding.textYearI.text = "${islamicDate.year}/${islamicDate.month}/${islamicDate.day}"

        val dayOfWeek = SimpleCalendar.dayOfWeek(gregorianDate)
        binding.textDayOfWeek.text = SimpleCalendarString.dayOfWeekName(dayOfWeek, requireContext())

        binding.btnCopyP.setOnClickListener(ClickHandler(2, persianDate, this))
        binding.btnCopyI.setOnClickListener(ClickHandler(3, islamicDate, this))
        binding.btnCopyG.setOnClickListener(ClickHandler(4, gregorianDate, this))

        binding.btnShare.setOnClickListener(
            ShareListener(
                this, persianDate, gregorianDate, islamicDate, dayOfWeek
            )
        )

        // The ICU ChineseCalendar starts at the current moment, so shifting it by the offset from
        // today moves it onto the selected date.
        val dayOffset = SimpleCalendar.daysFromToday(gregorianDate)

        val chineseCalendar: ChineseCalendar = ChineseCalendar().apply {
            add(Calendar.DAY_OF_MONTH, dayOffset)
        }
        // Index of the Chinese zodiac animal for the selected day
        val ciIndex = ((chineseCalendar.get(Calendar.YEAR)) - 1) % 12
        // getOrElse falls back to RAT for any index outside entries, such as a negative one.
        // Example: a Chinese year of 4662 gives (4662 - 1) % 12 = 5.
        val cz = ChineseZodiac.entries.getOrElse(ciIndex) { ChineseZodiac.RAT }

        // The Persian-year animal comes from year arithmetic alone: for 1404, (1404 + 5) % 12 = 5.
        val ciPIndex = (year + 5) % 12
        val czP = ChineseZodiac.entries.getOrElse(ciPIndex) { ChineseZodiac.RAT }

        with(binding.textZodiac) {
            // The enum ordinal indexes the string array, so the array order must match
            // ChineseZodiac.entries.
            text = requireContext().resources.getStringArray(R.array.year_zodiak)[cz.ordinal]
        }
        binding.avatarZodiac.setImageResource(SimpleZodiac.zodiacIcon(cz.ordinal))

        with(binding.textZodiacFa) {
            text = requireContext().resources.getStringArray(R.array.year_shamsi)[czP.ordinal]
        }
        binding.avatarZodiacFa.setImageResource(SimpleZodiac.shamsiZodiacIcon(czP.ordinal))

        val nowruzDiff = SimpleCalendar.daysFromToday(gregorianDate)

        // Adds 1 so that the first day of the year, 0 days after PersianDate(year, 1, 1), counts
        // as day 1.
        val ny1 =
            SimpleCalendar.daysBetween(CivilDate(PersianDate(year, 1, 1)), gregorianDate) + 1

        val diff = SimpleCalendar.daysBetween(gregorianDate, CivilDate(PersianDate(year + 1, 1, 1)))
        // Subtracts 1 so the count leaves out the first day of the next Persian year itself.
        val nyEnd = diff - 1

        binding.textDayTo.text = when {
            nowruzDiff > 0 -> "$nowruzDiff روز بعد"
            // Negative offsets carry a minus sign, and replace strips it so that only the size of
            // the offset shows.
            nowruzDiff < 0 -> "$nowruzDiff روز پیش".replace("-", "")
            else -> "امروز"
        }

        binding.textUntil1.text = "$ny1 روز"
        binding.textUntil2.text = "$nyEnd روز"

        // Countdown target: 20 March 2025, 12:31:00 PM
        val endCal = Calendar.getInstance().apply {
            set(Calendar.AM_PM, Calendar.PM)
            set(Calendar.YEAR, 2025)
            set(Calendar.MONTH, Calendar.MARCH)
            set(Calendar.DAY_OF_MONTH, 20)
            set(Calendar.HOUR, 0)
            set(Calendar.MINUTE, 31)
            set(Calendar.SECOND, 0)
        }
        // timeDiff is positive only while the target moment lies in the future; otherwise the card
        // is hidden below.
        val now = Calendar.getInstance().timeInMillis
        val timeDiff = endCal.timeInMillis - now

        // Stops a timer left over from an earlier call so that two countdowns never write to the
        // same views.
        timer?.apply {
            cancel()
            timer = null
            binding.cardNowruz.visibility = View.GONE
        }

        if (timeDiff > 0) {
            binding.cardNowruz.visibility = View.VISIBLE
            // Ticks every 1000 ms over the whole remaining time.
            timer = object : CountDownTimer(timeDiff, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
                    // Each unit subtracts the whole larger units already counted. Example:
                    // 90061000 ms gives 1 day, 25 - 24 = 1 hour, 1501 - 1500 = 1 minute and 90061
                    // - 90060 = 1 second.
                    val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                            TimeUnit.DAYS.toHours(days)
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))

                    binding.textNowruzDd.text = days.toString()
                    binding.textNowruzHh.text = hours.toString()
                    binding.textNowruzMm.text = minutes.toString()
                    binding.textNowruzSs.text = seconds.toString()
                }

                override fun onFinish() {
                    // The binding getter throws once the view is gone, so the hide is guarded.
                    try {
                        binding.cardNowruz.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }.start()
        } else {
            binding.cardNowruz.visibility = View.GONE
        }

        updateCards()

        // The ad card starts hidden and becomes visible only when the listener reports a loaded
        // ad.
        val cardView = view.findViewById<CardView>(R.id.ad_card)
        val adView = view.findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        cardView.visibility = View.GONE
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                cardView.visibility = View.VISIBLE
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled before _binding is cleared, because onTick and the hide call below both read
        // the binding.
        timer?.apply {
            cancel()
            timer = null
            binding.cardNowruz.visibility = View.GONE
        }
        _binding = null
    }

    /**
     * Sets the visibility and click handlers of the battery, notification and rate cards from
     * stored prefs and the system notification setting.
     */
    private fun updateCards() {
        with(binding.cardBattery) {
            // The card stays clickable until the battery_optimization pref becomes true; from then
            // on it is hidden.
            val batteryOpt = simplePrefs.getBoolean("battery_optimization", false)
            if (!batteryOpt) {
                setOnClickListener(ClickHandler(1, this@CalendarFragment, this))
            } else {
                visibility = View.GONE
            }
        }

        with(binding.cardNotif) {
            // Any failure while querying the notification state hides the card instead of
            // crashing.
            try {
                val notificationEnabled = NotificationManagerCompat.from(requireContext())
                    .areNotificationsEnabled()
                if (notificationEnabled) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener(RateAndNotifyListener(this@CalendarFragment, 0))
                }
            } catch (e: Exception) {
                visibility = View.GONE
            }
        }

        with(binding.cardRate) {
            if (simplePrefs.getBoolean("rate_bool", false)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
            // The click handler is attached even when the card is hidden.
            setOnClickListener(RateAndNotifyListener(this@CalendarFragment, 1))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs again on each resume so that changes made in system settings or through the prompts
        // show when the user comes back.
        updateCards()
    }

}
