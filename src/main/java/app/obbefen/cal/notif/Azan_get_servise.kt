/*
 * Schedules one exact wake-up alarm that broadcasts to AzanReceiver at the next prayer time still
 * ahead, and cancels that alarm. scheduleAzan first calls cancelAzan. Both build the PendingIntent
 * the same way, because AlarmManager.cancel matches alarms by intent and request code. The target
 * is the first of today's five prayer times not yet passed, or the time from getPrayerTime(7,0)
 * once all five have passed. On Android 12 and later, without exact-alarm permission, no alarm is
 * set and the user is sent to the permission screen instead.
 */
package app.obbefen.cal.notif

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
import android.widget.Toast

import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.service.AzanReceiver
import app.obbefen.cal.service.widget.UpdateWidget

import java.util.Calendar
import java.util.Date

object Azan_get_servise {

    fun scheduleAzan(context: Context) {
        // Cancel any previously scheduled alarms
        cancelAzan(context)

        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Create a PendingIntent that will be triggered by the AlarmManager
        var intent = Intent(context, AzanReceiver::class.java)
        // Request code 0 and the same explicit intent as in cancelAzan, so both resolve to one
        // PendingIntent; FLAG_IMMUTABLE is required from Android 12.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ) else PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        UpdateWidget.updateAllWidgets(context)

        var hour = "00"
        var min = "00"

       // cal starts at the current date and time; only hour, minute and second are replaced below,
       // so the alarm falls on today unless it is moved forward.
       val kalendar = Date()
        val cal: Calendar = Calendar.getInstance()
        cal.time = kalendar

        // Today's prayer times in milliseconds, compared with the current time to find the next
        // one; index 1 takes no part in the choice.
        val fajrt=ConvertTime().toMillis(Azan_Time().getPrayerTime(0,0))
        val dhuhrt=ConvertTime().toMillis(Azan_Time().getPrayerTime(2,0))
        val asrt=ConvertTime().toMillis(Azan_Time().getPrayerTime(3,0))
        val maghribt=ConvertTime().toMillis(Azan_Time().getPrayerTime(4,0))
        val ishat=ConvertTime().toMillis(Azan_Time().getPrayerTime(5,0))

// Each nested check goes deeper only when the current time is past that prayer, so the first
// prayer not yet reached wins. At 13:00, with fajr at 05:00, dhuhr at 12:30 and asr at 16:40, the
// first two checks pass and the third fails, which gives 16:40.
if (System.currentTimeMillis()> fajrt){
    if (System.currentTimeMillis()> dhuhrt){
        if (System.currentTimeMillis()> asrt){
            if (System.currentTimeMillis()> maghribt){
                if (System.currentTimeMillis()> ishat){
                    // After isha, hour and minute come from getPrayerTime(7,0); if that time is
                    // earlier than now, the day check below moves it to tomorrow.
                    hour=ConvertTime().getHour(Azan_Time().getPrayerTime(7,0))
                    min=ConvertTime().getMinute(Azan_Time().getPrayerTime(7,0))
                }else{
                    hour=ConvertTime().getHour(Azan_Time().getPrayerTime(5,0))
                    min=ConvertTime().getMinute(Azan_Time().getPrayerTime(5,0))
                }

            }else{

                hour=ConvertTime().getHour(Azan_Time().getPrayerTime(4,0))
                min=ConvertTime().getMinute(Azan_Time().getPrayerTime(4,0))

            }

        }else{
            hour=ConvertTime().getHour(Azan_Time().getPrayerTime(3,0))
            min=ConvertTime().getMinute(Azan_Time().getPrayerTime(3,0))


        }

    }else{
        hour=ConvertTime().getHour(Azan_Time().getPrayerTime(2,0))
        min=ConvertTime().getMinute(Azan_Time().getPrayerTime(2,0))

    }
}else{
            hour=ConvertTime().getHour(Azan_Time().getPrayerTime(0,0))
            min=ConvertTime().getMinute(Azan_Time().getPrayerTime(0,0))

}

        // toInt throws NumberFormatException if getHour or getMinute return anything but a plain
        // integer string.
        cal.set(Calendar.HOUR_OF_DAY,  hour.toInt())
        cal.set(Calendar.MINUTE, min.toInt())
        cal.set(Calendar.SECOND, 0)

        // A time already passed moves one day on: 05:10 checked at 22:30 becomes 05:10 tomorrow.
        // Milliseconds keep their current value, because only seconds are cleared.
        if (cal.before(Calendar.getInstance())) {
            // add one day
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Without the exact-alarm permission, this path schedules nothing.
            if (alarmManager.canScheduleExactAlarms()) {
                // RTC_WAKEUP with setExactAndAllowWhileIdle fires at wall-clock time and wakes the
                // device even in Doze.
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    cal.timeInMillis,
                    pendingIntent
                )
            } else {
                // The new-task flag lets a receiver or service context start the screen; any other
                // exception is only logged.
                try {
                    intent = Intent(ACTION_REQUEST_SCHEDULE_EXACT_ALARM).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    Toast.makeText(context, "لطفا آلارم را برای اپ فعال کنید", Toast.LENGTH_SHORT)
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            cal.timeInMillis,
            pendingIntent
        )
    }

    /**
     * Rebuilds the PendingIntent exactly as scheduleAzan does, so cancel removes the alarm
     * scheduled there; it does nothing if no such alarm is pending.
     */
    fun cancelAzan(context: Context) {
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(context, AzanReceiver::class.java)
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ) else PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        alarmManager.cancel(pendingIntent)
    }
}
