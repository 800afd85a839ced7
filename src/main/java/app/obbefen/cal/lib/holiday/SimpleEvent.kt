package app.obbefen.cal.lib.holiday

import android.content.Context
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import org.json.JSONObject
import java.util.Scanner

/**
 * The holiday tables of raw/event.json, read once: "Persian Calendar" and "Afghan Calendar" (solar
 * months), "Hijri Calendar" (lunar) and "Gregorian Calendar". The lists hold every region's
 * records; the getEvents functions keep the day's records of the user's region (pref
 * is_afghanistan) and those of both. A broken file throws JSONException to the readers.
 */
object SimpleEvent {

    /** The application context the tables are read with; App sets it. */
    lateinit var context: Context

    private var tables: Map<String, List<CalendarRecord>>? = null

    private fun table(name: String): List<CalendarRecord> {
        val loaded = tables ?: read(context).also { tables = it }
        return loaded[name] ?: emptyList()
    }

    private fun read(context: Context): Map<String, List<CalendarRecord>> {
        val scanner = Scanner(context.resources.openRawResource(R.raw.event)).useDelimiter("\\A")
        val root = JSONObject(if (scanner.hasNext()) scanner.next() else "")
        val result = HashMap<String, List<CalendarRecord>>()
        for (name in listOf("Persian Calendar", "Afghan Calendar", "Hijri Calendar", "Gregorian Calendar")) {
            val array = root.getJSONArray(name)
            result[name] = (0 until array.length()).map {
                val o = array.getJSONObject(it)
                CalendarRecord(o.getString("title"), o.getInt("month"), o.getInt("day"),
                    EventType.valueOf(o.getString("type")), o.getBoolean("holiday"))
            }
        }
        return result
    }

    val persianEvents: List<CalendarRecord>
        get() = table("Persian Calendar") + table("Afghan Calendar")
    val islamicEvents: List<CalendarRecord>
        get() = table("Hijri Calendar")
    val civilEvents: List<CalendarRecord>
        get() = table("Gregorian Calendar")
    val localEvents get() = persianEvents
    val hijriEvents get() = islamicEvents
    val gregorianEvents get() = civilEvents
    val PERSIAN get() = persianEvents
    val ISLAMIC get() = islamicEvents
    val CIVIL get() = civilEvents

    private fun ofRegion(record: CalendarRecord): Boolean {
        val region = if (simplePrefs.getBoolean("is_afghanistan", false)) EventType.Afghanistan else EventType.Iran
        return record.type == region || record.type == EventType.Both
    }

    /** The records of the list for the user's region. */
    fun getEvents(context: Context, list: List<CalendarRecord>): List<CalendarRecord> =
        list.filter { ofRegion(it) }

    /** The records of the list on month/day (of the list's own calendar) for the user's region. */
    fun getEvents(month: Int, day: Int, list: List<CalendarRecord>): List<CalendarRecord> =
        list.filter { it.month == month && it.day == day && ofRegion(it) }

    fun getEvents(context: Context, month: Int, day: Int, list: List<CalendarRecord>): List<CalendarRecord> =
        getEvents(month, day, getEvents(context, list))

    fun getEventsOn(context: Context, month: Int, day: Int, list: List<CalendarRecord>) = getEvents(context, month, day, list)

    fun findEvents(context: Context, month: Int, day: Int, list: List<CalendarRecord>) = getEvents(context, month, day, list)

    /** A marked day of the month grid. */
    data class itemHoliday(val month: Int, val day: Int, val isHoliday: Boolean)
}
