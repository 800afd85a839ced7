package app.obbefen.cal.lib

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the "dd/MM/yyyy HH:mm" texts of Azan_Time: the clock text "HH:mm", the hour and minute,
 * and the moment in millis (device time zone). formatTime is both a member and a companion
 * function, as callers use both forms.
 */
class ConvertTime {

    fun formatTime(time: String): String = toText(time)

    fun toClockText(time: String): String = toText(time)

    fun toTimeString(time: String): String = toText(time)

    /**
     * Parses in the device time zone. Text that does not fit PATTERN throws ParseException.
     */
    fun toMillis(time: String): Long = SimpleDateFormat(PATTERN, Locale.US).parse(time)!!.time

    /**
     * "dd/MM/yyyy " is 11 characters, so the hour sits at 11..12 and the minute at 14..15. Shorter
     * text throws.
     */
    fun getHour(time: String): String = time.substring(11, 13)

    fun getMinute(time: String): String = time.substring(14, 16)

    companion object {
        const val PATTERN = "dd/MM/yyyy HH:mm"

        @JvmStatic
        fun toText(time: String): String = time.substring(11)

        fun formatTime(time: String): String = toText(time)
    }
}
