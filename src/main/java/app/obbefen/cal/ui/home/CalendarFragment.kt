/*
 * Shows one day in several calendars. It reads a Persian year, month and day from the fragment
 * arguments, derives Islamic and Gregorian dates through DateConverter and CalendarTool, and fills
 * the binding's text views with numeric dates, weekday names and month names. A second lunar date
 * is computed inline from a Julian day number by searching back for the last new moon. A holiday
 * list is hidden when empty, the ad card appears only after an ad loads, and setupCards shows or
 * hides the battery and notification cards. setupCards runs at view creation and on every resume,
 * and it relies on binding being set between onCreateView and onDestroyView.
 */
package app.obbefen.cal.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentCalendarBinding
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.Persian_Number
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.db.ListAdapterHolydays
import app.obbefen.cal.ui.home.db.listFunction

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import kotlin.math.floor

class CalendarFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! access must happen
     * while the view exists.
     */
    private var binding: FragmentCalendarBinding? = null

    /*****
     Current date
     */
    private var day = 0
    private var month = 0
    private var year = 0

    /*****
     altDate
     */
    private var altDay = 0
    private var altMonth = 0
    private var altYear = 0

    /**
     * Filled from calendarTool after it is given the Persian date; these fields are not computed
     * independently.
     */
    private var gregorianDay = 0
    private var gregorianMonth = 0
    private var gregorianYear = 0


    private lateinit var calendarTool: CalendarTool

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "CutPasteId",
        "NotifyDataSetChanged"
    )
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_calendar, container, false)
        binding = FragmentCalendarBinding.bind(view)
        // Only reads the arguments: year defaults to 1402 and month and day default to
        // DEFAULT_INT. requireArguments throws if the fragment was created without a bundle.
        binding!!.apply {
            year = requireArguments().getInt("FRG_YEAR", 1402)
            month = requireArguments().getInt("FRG_MONTH", DEFAULT_INT)
            day = requireArguments().getInt("FRG_DAY", DEFAULT_INT)
        }.run {
            // Runs after the fields are assigned, because every derived date here is computed from
            // year, month and day.
            calendarTool = CalendarTool().apply { setPersianDate(year, month, day) }
            altDay = DateConverter.persianToIslamicDay(year, month, day)
            altMonth = DateConverter.persianToIslamicMonth(year, month, day)
            altYear = DateConverter.persianToIslamicYear(year, month, day)
            gregorianDay = calendarTool.gregorianDay
            gregorianMonth = calendarTool.gregorianMonth
            gregorianYear = calendarTool.gregorianYear
        }

        // List of holydays
        val recyclerView = binding!!.recyclerView
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Holidays are looked up for the same Persian date and wrapped in the adapter before
            // it is attached.
            val holydays = listFunction.getHolidayList(
                requireContext(), year, month, day
            ).let { it1 -> ListAdapterHolydays(requireActivity(), it1) }
            adapter = holydays
            // An empty holiday list hides the whole RecyclerView instead of showing an empty area.
            if (holydays.itemCount != 0) setVisibility(View.VISIBLE)
            else setVisibility(View.GONE)
        }

        binding!!.apply {
            //Islamic date
            dateAr.text = "$altYear/$altMonth/$altDay"
            //Hijri date
            dateFa.text = "$year/$month/$day"
            //Gregorian date
            dateEn.text = "$gregorianYear/$gregorianMonth/$gregorianDay"


            //Islamic
            Persian_Number().apply {
                // The Julian day number is the common reference for the lunar search below.
                val jdn = DateConverter.persianToJdn(year, month, day)
                val civilDate = DateConverter.jdnToCivil(jdn)
                val civilYear = civilDate.year
                val civilMonth = civilDate.month
                val civilDay = civilDate.dayOfMonth
                // Rounds an odd month down to even, so month 7 becomes 6 and month 8 stays 8,
                // before m is estimated from the civil date.
                val k = if (civilMonth % 2 != 0) civilMonth - 1 else civilMonth
                var m = floor((k / 12.0 + civilYear + civilDay / 365f - 1900.0) * 12.3685 + 0.6
                ).toLong()
                // Steps m back until its new moon falls at or before jdn - 0.5, so m ends as the
                // last new moon not after the given day.
                while (DateConverter.newMoonJdn(m) > jdn.toDouble() - 0.5) {
                    --m
                }
                // When m - 1048 is negative, Kotlin's truncating / and % give a year that is one
                // too high and a month of zero or less.
                var monthIslYear = ((m - 1048) / 12).toInt() + 1405
                var monthIslMonth = ((m - 1048) % 12).toInt() + 1
                // Because the loop leaves jdn - newMoon at least 0.5, the day is always 1 or more;
                // a new moon at exactly jdn - 0.5 gives day floor(1.0) = 1.
                val monthIslDay = floor(jdn.toDouble() - DateConverter.newMoonJdn(m) + 0.5
                ).toLong().toInt()
                // Borrows a year for negative offsets: m - 1048 = -1 gives year 1405 and month 0,
                // which becomes year 1404 and month 12.
                if (m - 1048 != 0L && monthIslMonth <= 0) {
                    monthIslYear--
                    monthIslMonth += 12
                }

                // Skips year zero, so a computed 0 becomes -1.
                if (monthIslYear <= 0) {
                    --monthIslYear
                }
                //Date of Relative Islamic Date
                dateAf.text = "$monthIslYear/$monthIslMonth/$monthIslDay"

                //En
                val weekDaysEn = arrayOf(
                    "Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"
                )
                // The array starts at Saturday and dayOfWeek counts from Monday, hence the shift by 2.
                weekEn.text = weekDaysEn[(calendarTool.dayOfWeek + 2) % 7]
            }
            //Ar
            val weekDaysAr = arrayOf(
                "السبت", "الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة"
            )
            // Uses the same shift as the English names, so both arrays share the same order: a
            // dayOfWeek of 5 gives (5 + 2) % 7 = 0, the first entry.
            weekAr.text = weekDaysAr[(calendarTool.dayOfWeek + 2) % 7]

            //Fa
            val weekDaysFa = arrayOf(
                "\u062f\u0648\u200c\u0634\u0646\u0628\u0647",
                "\u0633\u0647\u200c\u200c\u0634\u0646\u0628\u0640\u0647",
                "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
                "\u067e\u0646\u062c\u200c\u0634\u0646\u0628\u0640\u0647",
                "\u062c\u0645\u0639\u0640\u0640\u0647",
                "\u0634\u0646\u0628\u0640\u0647",
                "\u06cc\u06a9\u200c\u0634\u0646\u0628\u0640\u0647"
            )
            // This array starts at Monday, as dayOfWeek counts.
            weekAf.text = weekDaysFa[calendarTool.dayOfWeek % 7]

            //Arabic language shamsi
            var monthShamsi = month
            // Changes the 1-based month into a 0-based array index, so month 1 reads entry 0. A
            // month outside 1..12 would throw here.
            monthShamsi--
            textDateDayAf.text = day.toString()
            val arrayOfArabicWordsShamsi =
                arrayOf("حَمَل", "ثَور", "جَوزا", "سَرَطان", "اَسَد", "سُنبُله", "میزان", "عَقرَب", "قَوس", "جَدْی", "دَلو", "حوت")
            textDateMonthAf.text = arrayOfArabicWordsShamsi[monthShamsi]
            textDateYearAf.text = year.toString()

            //Persian language shamsi
            Persian_Number().apply {
                textDateDay.text = day.toString()
                // Month names come from static CalendarTool helpers, not from the instance set
                // above.
                textDateMonth.text = CalendarTool.persianMonthName(month)
                textDateYear.text = year.toString()
            }

            //Gregorian date
            textDateDayG.text = gregorianDay.toString()
            textDateMonthG.text = CalendarTool.gregorianMonthName(gregorianMonth)
            textDateYearG.text = gregorianYear.toString()

            //Islamic date
            textDateDayI.text = altDay.toString()
            textDateMonthI.text = CalendarTool.islamicMonthName(altMonth)
            textDateYearI.text = altYear.toString()
            // فراخوانی تابع
            setupCards()
        }

        // The ad views are looked up on the inflated view directly, not through binding.
        val adCard = view.findViewById<CardView>(R.id.ad_card)
        val adView = view.findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        // Initially hide the card
        adCard.visibility = View.GONE

        // Only onAdLoaded changes visibility. The other callbacks do nothing, so on failure the
        // card stays GONE.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Show the card when ad loads
                adCard.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // Keep card hidden if ad fails
            }

            override fun onAdOpened() {
                // Ad opened
            }

            override fun onAdClicked() {
                // Ad clicked
            }

            override fun onAdClosed() {
                // Ad closed
            }
        }

        return view
    }

    companion object {
        /**
         * Fallback for a missing month or day argument, which produces the first day of the first
         * month.
         */
        private const val DEFAULT_INT = 1
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding is not kept after the view is destroyed.
        binding = null
    }

    override fun onResume() {
        // Checking again on resume lets the cards reflect changes the user made in system settings
        // while away.
        super.onResume()
        // فراخوانی تابع setupCards
        setupCards()
    }

    // بررسی وضعیت بهینه‌سازی باتری و اعلان‌ها را تنظیم می‌کند
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "CutPasteId",
        "NotifyDataSetChanged"
    )
    /**
     * Called from onCreateView and onResume, and requires a live binding.
     */
    fun setupCards() {
        // مخفی کردن کارت بهینه‌سازی باتری اگر کاربر آن را بسته باشد
        val batteryCard = binding!!.cardBattery
        // A stored true for this key hides the battery card. Otherwise tapping it opens the
        // dialog. This method never makes the card visible again.
        if (!simplePrefs.getBoolean("battery_optimization", false)) {
            batteryCard.setOnClickListener {
                BattryOptimizationDialog().show(childFragmentManager, "battery_optimization")
            }
        } else {
            batteryCard.visibility = View.GONE
        }

        // مخفی کردن کارت فعال‌سازی اعلان‌ها اگر
        // اعلان‌ها فعال باشند
        val notifCard = binding!!.cardNotif
        // Any exception while checking notification status hides the card instead of failing.
        try {
            val notificationManager = NotificationManagerCompat.from(requireContext())
            val areNotificationsEnabled = notificationManager.areNotificationsEnabled()

            if (areNotificationsEnabled) {
                notifCard.visibility = View.GONE
            } else {
                notifCard.visibility = View.VISIBLE
                // Visible only while notifications are off, and tapping opens the system
                // notification settings screen.
                notifCard.setOnClickListener {
                    // Open notification settings
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            notifCard.visibility = View.GONE
        }
    }
}
