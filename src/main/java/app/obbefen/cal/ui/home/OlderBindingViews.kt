/*
 * Gives the two view bindings read-only properties that look up each view by id under the
 * binding's root on every read. The property's declared type becomes the generic view type.
 * Nothing is cached, so each access searches the view tree again and returns whatever view holds
 * that id at that moment.
 */
package app.obbefen.cal.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentCalendarBinding
import app.obbefen.cal.databinding.FragmentEventBinding

/*
 * Views of the older fragment_calendar and fragment_event that this package's older CalendarFragment
 * and EventFragment read through the bindings of the current layouts of those names; a view the
 * current layout lacks is looked up like the others.
 */
private fun <T : View> FragmentCalendarBinding.view(id: Int): T = root.findViewById(id)
/**
 * This is a twin of the helper above for the event binding. Each helper is private, so the
 * properties below are the only way this package reaches these views.
 */
private fun <T : View> FragmentEventBinding.view(id: Int): T = root.findViewById(id)

/**
 * FragmentEventBinding.recyclerView below uses this same R.id.recycler_view name. The two do not
 * clash, because Kotlin picks the extension by the binding type of the receiver.
 */
val FragmentCalendarBinding.recyclerView: RecyclerView get() = view(R.id.recycler_view)
val FragmentCalendarBinding.dateAr: TextView get() = view(R.id.date_ar)
val FragmentCalendarBinding.dateFa: TextView get() = view(R.id.date_fa)
val FragmentCalendarBinding.dateEn: TextView get() = view(R.id.date_en)
val FragmentCalendarBinding.dateAf: TextView get() = view(R.id.date_af)
val FragmentCalendarBinding.weekEn: TextView get() = view(R.id.week_en)
val FragmentCalendarBinding.weekAr: TextView get() = view(R.id.week_ar)
val FragmentCalendarBinding.weekAf: TextView get() = view(R.id.week_af)
val FragmentCalendarBinding.textDateDay: TextView get() = view(R.id.text_date_day)
val FragmentCalendarBinding.textDateMonth: TextView get() = view(R.id.text_date_month)
val FragmentCalendarBinding.textDateYear: TextView get() = view(R.id.text_date_year)
val FragmentCalendarBinding.textDateDayG: TextView get() = view(R.id.text_date_day_g)
val FragmentCalendarBinding.textDateMonthG: TextView get() = view(R.id.text_date_month_g)
val FragmentCalendarBinding.textDateYearG: TextView get() = view(R.id.text_date_year_g)
val FragmentCalendarBinding.textDateDayI: TextView get() = view(R.id.text_date_day_i)
val FragmentCalendarBinding.textDateMonthI: TextView get() = view(R.id.text_date_month_i)
val FragmentCalendarBinding.textDateYearI: TextView get() = view(R.id.text_date_year_i)
val FragmentCalendarBinding.textDateDayAf: TextView get() = view(R.id.text_date_day_af)
val FragmentCalendarBinding.textDateMonthAf: TextView get() = view(R.id.text_date_month_af)
val FragmentCalendarBinding.textDateYearAf: TextView get() = view(R.id.text_date_year_af)

/**
 * These four are typed only as View, which is enough for visibility and click listeners. text1 and
 * text2 below are TextViews so their text can be set.
 */
val FragmentEventBinding.cardEvents: View get() = view(R.id.card_events)
val FragmentEventBinding.buttonLoc: View get() = view(R.id.button_loc)
val FragmentEventBinding.refreshEvent: View get() = view(R.id.refresh_event)
val FragmentEventBinding.newEvent: View get() = view(R.id.new_event)
val FragmentEventBinding.text1: TextView get() = view(R.id.text1)
val FragmentEventBinding.text2: TextView get() = view(R.id.text2)
val FragmentEventBinding.recyclerView: RecyclerView get() = view(R.id.recycler_view)
/**
 * recycler_viewz is a separate id from recycler_view, so this layout holds two lists, and each is
 * read through its own property.
 */
val FragmentEventBinding.recyclerViewz: RecyclerView get() = view(R.id.recycler_viewz)
