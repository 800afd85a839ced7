/*
 * Reads the whole events raw resource and parses it as JSON on every call. Entries whose year,
 * month and day all equal the arguments have their title wrapped in a ListModelHolydays, kept in
 * file order.
 */
package app.obbefen.cal.ui.home.db

import android.content.Context
import app.obbefen.cal.R
import org.json.JSONException
import org.json.JSONObject

/** Holidays of one Persian day from raw/events, for the older day screens' holiday lists. */
object listFunction {
    fun getHolidayList(context: Context, year: Int, month: Int, day: Int): ArrayList<ListModelHolydays> {
        val list = ArrayList<ListModelHolydays>()
        try {
            // A missing key or malformed JSON raises JSONException, which is caught below. The
            // list is then returned with whatever matched before the failure, or empty.
            val json = context.resources.openRawResource(R.raw.events).bufferedReader().use { it.readText() }
            val events = JSONObject(json).getJSONArray("events")
            for (i in 0 until events.length()) {
                val e = events.getJSONObject(i)
                if (e.getInt("year") == year && e.getInt("month") == month && e.getInt("day") == day)
                    list.add(ListModelHolydays().apply { name = e.getString("title") })
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Same arguments and same result as getHolidayList, which it calls directly.
     */
    fun getHolidays(context: Context, year: Int, month: Int, day: Int) = getHolidayList(context, year, month, day)
}
