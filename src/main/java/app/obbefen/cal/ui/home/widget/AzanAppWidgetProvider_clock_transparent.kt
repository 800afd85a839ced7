/*
 * Renders a home-screen widget that shows a combined Persian and Gregorian date line, optional
 * prayer times and today's event title taken from a bundled JSON list. For each widget id,
 * onUpdate reads today's Persian date and feeds it to CalendarTool and DateConverter to build the
 * date text. It then styles the views from shared preferences and scans the raw holidays resource
 * for a matching date. Only after all that does it push the finished RemoteViews to
 * AppWidgetManager. The date fields are instance state written at the top of each iteration and
 * read further down in that same iteration.
 */
package app.obbefen.cal.ui.home.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter
import app.obbefen.cal.lib.simplePrefs
import java.io.InputStream
import java.util.Scanner
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class    AzanAppWidgetProvider_clock_transparent : AppWidgetProvider() {
   private lateinit var persianDate :  PersianDate
   /**
    * Today's Persian date parts; the event lookup compares each JSON entry against these exact
    * values.
    */
   private var day : Int = 0
   private var month : Int = 0
   private var year : Int = 0
   private lateinit var calendarTool : CalendarTool

   /**
    * Gregorian year and month derived from the Persian date; only these two reach the text, not
    * the Gregorian day.
    */
   private var gregorianYear : Int = 0
   private var gregorianMonth : Int = 0

   override fun onUpdate(
      context: Context,
      appWidgetManager: AppWidgetManager,
      appWidgetIds: IntArray
   ) {
      // Each pass builds a fresh RemoteViews, so every widget id is rendered on its own even
      // though all of them get the same content.
      for (appWidgetId in appWidgetIds) {
         val persianCalendarHandler = PersianCalendarHandler(context)
         persianDate = PersianCalendarHandler.getToday()
         year = (persianDate.year)
         month = (persianDate.month)
         day = (persianDate.day)
         // CalendarTool must receive the date here, before weekDay, day and month are read further
         // down.
         calendarTool = CalendarTool()
         calendarTool.setDate(year,month,day)
         val packageName = context.packageName
         val remoteViews = RemoteViews(packageName, R.layout.widget_clock_transparent)
         val intent = Intent(
            context,
            MainActivity::class.java
         )
         val pendingIntent : PendingIntent
         // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
         // there; request code 0 makes all instances share one PendingIntent, which
         // FLAG_UPDATE_CURRENT refreshes.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(
               context,
               0,
               intent,
               PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
         }else{
            pendingIntent = PendingIntent.getActivity(
               context,
               0,
               intent,
               PendingIntent.FLAG_UPDATE_CURRENT
            )

         }

         // Tapping the view with id refresh opens MainActivity rather than starting a widget
         // update.
         remoteViews.setOnClickPendingIntent(
            R.id.refresh,
            pendingIntent
         )
         gregorianYear = (DateConverter.toGregorianYear(year,month,day))
         gregorianMonth = (DateConverter.toGregorianMonth(year,month,day))
         DateConverter.toGregorianDay(year,month,day)
         // Example: Persian day 12 becomes "۱۲" after toPersianDigits, and the Gregorian year is
         // converted the same way.
         var dayText = day.toString()
         var otherText = gregorianYear.toString()
         try {
            dayText = toPersianDigits(dayText)
            otherText = toPersianDigits(otherText)
         } catch (ignored: java.lang.Exception) {
         }
         // The list starts at Monday, so calendarTool.weekDay is taken modulo 7 with 0 mapping to
         // Monday.
         val dayOfWeek =
            arrayOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
            .get(calendarTool.weekDay % 7)
        val  dayOfMonth = calendarTool.day
         val monthNameFull = CalendarTool.getMonthNameFull(calendarTool.month)
         // Builds two lines: first CalendarTool's weekday, day and full month name, then the
         // Persian day and month name followed, after an Arabic comma, by the Gregorian year and
         // month name.
         val datestr =
            dayOfWeek + ", " + dayOfMonth + " " + monthNameFull + "\n" + dayText + " " + CalendarTool.getMonthName(month) + "، " + otherText + " " + CalendarTool.getGregorianMonthName(
               gregorianMonth
            )
         remoteViews.setTextViewText(
            R.id.text_day,
            datestr
         )
         // Prayer times are computed only when the location preference is on; otherwise nothing is
         // written into text_azan here.
         if (simplePrefs.getBoolean("location", false)) {
            var convertTime = ConvertTime()
            // Five times come from Azan_Time indexes 0, 2, 3, 4 and 5, each formatted by a new
            // ConvertTime and joined with " | ".
            val text0 = convertTime!!.formatTime(Azan_Time().getPrayerTime(0, 0))
             convertTime = ConvertTime()
            val text1 = convertTime!!.formatTime(Azan_Time().getPrayerTime(2, 0))
            convertTime = ConvertTime()
            val text2 = convertTime!!.formatTime(Azan_Time().getPrayerTime(3, 0))
            convertTime = ConvertTime()
            val text3 = convertTime!!.formatTime(Azan_Time().getPrayerTime(4, 0))
            convertTime = ConvertTime()
            val text4 = convertTime!!.formatTime(Azan_Time().getPrayerTime(5, 0))
            remoteViews.setTextViewText(
               R.id.text_azan,
               "$text0 | $text1 | $text2 | $text3 | $text4"
            )
            remoteViews.setViewVisibility(R.id.text_azan, View.VISIBLE)
         }
         // Any exception here silently abandons the rest of the styling, but the event lookup and
         // the widget update below still run.
         try {
            val option = simplePrefs.getInt("text_gravity_widget", 0)
            val sizeMedium = simplePrefs.getInt("text_size_widget", 36)
            val color = simplePrefs.getInt(
               "text_color_widget",
               context.resources.getColor(R.color.white)
            )
            // Uses integer division: the default size 36 gives 12 sp for the date, month and week
            // text and 6 sp for the prayer line.
            val text2Size = sizeMedium / 3
            val smallerSize = sizeMedium / 6

            remoteViews.setTextViewTextSize(
               R.id.textclock,
               TypedValue.COMPLEX_UNIT_SP, sizeMedium.toFloat()
            )
            remoteViews.setTextViewTextSize(
               R.id.text_month,
               TypedValue.COMPLEX_UNIT_SP, text2Size.toFloat()
            )
            remoteViews.setTextViewTextSize(
               R.id.text_day,
               TypedValue.COMPLEX_UNIT_SP,
               text2Size.toFloat()
            )
            remoteViews.setTextViewTextSize(
               R.id.text_week,
               TypedValue.COMPLEX_UNIT_SP, text2Size.toFloat()
            )
            remoteViews.setTextViewTextSize(
               R.id.text_azan,
               TypedValue.COMPLEX_UNIT_SP, smallerSize.toFloat()
            )

            remoteViews.setTextColor(R.id.textclock, color)
            remoteViews.setTextColor(R.id.text_month, color)
            remoteViews.setTextColor(R.id.text_day, color)
            remoteViews.setTextColor(R.id.text_week, color)
            remoteViews.setTextColor(R.id.text_azan, color)
            remoteViews.setTextViewTextSize(
               R.id.text_azan,
               TypedValue.COMPLEX_UNIT_SP, smallerSize.toFloat()
            )
            // This preference, default true, decides the final visibility of text_azan and
            // overrides the VISIBLE set in the location branch, even when no prayer times were
            // written.
            if (simplePrefs.getBoolean("widget_get_visablity_azan", true)) {
               remoteViews.setViewVisibility(R.id.text_azan, View.VISIBLE)
            } else {
               remoteViews.setViewVisibility(R.id.text_azan, View.GONE)
            }
         } catch (ignored: java.lang.Exception) {
         }

         // Stays empty, which clears text_week, when no event matches or the JSON fails to parse.
         var holy = ""
         try {
            var jsonFileString: String
            run {
               val resources = context.resources
               val inputStream: InputStream = resources.openRawResource(R.raw.holydayha)
               // The \\A delimiter makes the whole stream a single token, so next() returns the
               // entire file; use closes the scanner and its stream.
               val scanner: Scanner =
                  Scanner(inputStream).useDelimiter("\\A")
               jsonFileString = scanner.use { if (scanner.hasNext()) scanner.next() else "" }
            }
            // Only JSONException is caught, so a malformed file or a missing key is logged and
            // skipped, while other failures propagate out of onUpdate.
            val jsonObject = JSONObject(jsonFileString)
            val jsonArray: JSONArray = jsonObject.getJSONArray("events")
            for (j in 0 until jsonArray.length()) {
               val jsonOBJ: JSONObject = jsonArray.getJSONObject(j)
               val eventYear = jsonOBJ.getInt("year")
               val eventMonth = jsonOBJ.getInt("month")
               val eventDay = jsonOBJ.getInt("day")
               val title = jsonOBJ.getString("title")
               val holiday = jsonOBJ.getBoolean("holiday")
               // Events are matched on Persian year, month and day; if several match, the last one
               // in the array wins because holy is overwritten each time.
               if (eventYear == year && eventMonth == month && eventDay == day) {
                  holy = "Event: $title"
               }
            }
         } catch (e: JSONException) {
            e.printStackTrace()
         }

         remoteViews.setTextViewText(R.id.text_week, holy)
         // Pushing the views last applies every setter above in a single update for this id.
         appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
      }

   }

   companion object {
      /**
       * Maps each ASCII digit to its Persian counterpart and leaves all other characters as they
       * are, so "12:05" becomes "۱۲:۰۵".
       */
      fun toPersianDigits(s:String):String{
         return s.replace("0", "۰")
            .replace("1", "۱")
            .replace("2", "۲")
            .replace("3", "۳")
            .replace("4", "۴")
            .replace("5", "۵")
            .replace("6", "۶")
            .replace("7", "۷")
            .replace("8", "۸")
            .replace("9", "۹")
      }
   }
}
