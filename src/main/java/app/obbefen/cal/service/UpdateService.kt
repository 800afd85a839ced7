/*
 * Builds the persistent daily calendar notification and re-arms the alarms that keep it current.
 * refreshNotifications first resets azan scheduling, then assembles Persian, civil and lunar date
 * strings, optional prayer times and event titles into a title, body and expanded text. It posts
 * or cancels the notification depending on "is_notify". It then sets an exact wake-up alarm to
 * ServiceReceiver for 00:00:01 of the coming day and finally refreshes all widgets. The class
 * holds no state, so each call stands alone.
 */
package app.obbefen.cal.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.SimpleNotificationCalendar
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.obbefen.cal.lib.holiday.SimpleEvent
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.notif.Azan_get_servise
import app.obbefen.cal.notif.Calendar_get_service
import app.obbefen.cal.service.widget.UpdateWidget
import java.util.Calendar
import java.util.Date

class UpdateService {
    // =================================================================================
    // ================= CALENDAR NOTIF ================================================
    // =================================================================================
    fun refreshNotifications(context: Context) {
        Calendar_get_service().schedule(context)
        // Cancelling before the conditional schedule means a run with location off or azan_service
        // false leaves no azan alarm pending; with both defaults, location false blocks
        // scheduling.
        Azan_get_servise.cancelAzan(context)
        Log.d("pashmak", "Cancel")
        if (simplePrefs.getBoolean(
                "location",
                false
            ) && simplePrefs.getBoolean("azan_service", true)
        ) Azan_get_servise.scheduleAzan(
            context
        )
        val today = SimpleCalendar.getPersianToday() // امروز شمسی
        val todayG = SimpleCalendar.getCivilToday()   // امروز میلادی
        // The lunar date is derived from the civil date, so all three date strings describe the
        // same day.
        val todayLunar = IslamicDate(SimpleCalendar.getCivilToday())      // امروز قمری
        val weekDay = SimpleCalendar.getWeekDay()
        var azanPreText = ""
        // Prayer times are added only with location on, using the same indices 0, 2, 3, 4, 5 as
        // AzanReceiver; the leading "\n" puts a blank line between the lunar date and the times in
        // the expanded text.
        if (simplePrefs.getBoolean(
                "location",
                false
            )
        ) {
            val fajr = ConvertTime().toTimeString(Azan_Time().getPrayerTime(0, 0))
            val dhuhr = ConvertTime().toTimeString(Azan_Time().getPrayerTime(2, 0))
            val asr = ConvertTime().toTimeString(Azan_Time().getPrayerTime(3, 0))
            val maghrib = ConvertTime().toTimeString(Azan_Time().getPrayerTime(4, 0))
            val isha = ConvertTime().toTimeString(Azan_Time().getPrayerTime(5, 0))
            azanPreText = StringBuilder("\n").append(fajr).append(" | ").append(dhuhr).append(" | ").append(asr)
                .append(" | ").append(maghrib).append(" | ").append(isha).toString()
        }
        val weekDayStr = SimpleCalendarString.getWeekDayName(weekDay, context)
        val dayStr = today.day
        val monthStr = SimpleCalendarString.getPersianMonthName(today.month, context)
        val civilStr = todayG.day.toString() + " " + SimpleCalendarString.getCivilMonthName(todayG.month, context) + " " + todayG.year
        val lunarStr = todayLunar.day.toString() + " " + SimpleCalendarString.getIslamicMonthName(todayLunar.month, context) + " " + todayLunar.year
        var eventStr = ""
        // Any exception from the event lookups leaves eventStr empty while the notification is
        // still posted; titles gathered before the failure are lost, since eventStr is assigned
        // only at the end.
        try {
            val allEvent = ArrayList<CalendarRecord>()
            val persianEvents = SimpleEvent.getEvents(context, today.month, today.day, SimpleEvent.PERSIAN)
            val civilEvents = SimpleEvent.getEvents(context, todayG.month, todayG.day, SimpleEvent.CIVIL)
            val lunarEvents = SimpleEvent.getEvents(context, todayLunar.month, todayLunar.day, SimpleEvent.ISLAMIC)
            val googleEvents = SimpleCalendarString.getGoogleEvents(context, today)
            // Titles appear in Persian, lunar, then civil order, with Google calendar titles last,
            // each on its own line.
            allEvent.addAll(persianEvents)
            allEvent.addAll(lunarEvents)
            allEvent.addAll(civilEvents)
            var eventText = ""
            if (allEvent.isNotEmpty()) {
                for (event in allEvent) {


                    eventText += "\n" + event.title

                }
            }
            if (googleEvents.isNotEmpty()) {
                for (g in googleEvents) {
                    eventText += "\n" + g.title
                }
            }
            eventStr = eventText
        } catch (e: Exception) {
            e.printStackTrace() // برای دیباگ
        }

        // Title reads weekday, Persian day, month name and year, e.g. weekday + " 5 " + month + "
        // " + year; localize is applied to the whole string.
        val title = SimpleCalendarString.localize(weekDayStr + " " + dayStr + " " + monthStr + " " + today.year)

        val body =
            SimpleCalendarString.localize(civilStr + " , " + lunarStr)

        // Expanded text is civil date, lunar date, then the optional times and events; the
        // collapsed body shows only the two dates on one line.
        val textBig = SimpleCalendarString.localize(civilStr + "\n" +
                lunarStr + "\n" +
                azanPreText + eventStr)


        val resultIntent = Intent(context, MainActivity::class.java)
        // Launches MainActivity as a normal launcher start; SINGLE_TOP keeps an existing top
        // instance instead of stacking a new one.
        resultIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resultIntent.action = Intent.ACTION_MAIN
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every refresh.
        val resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val mNotifyMgr =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val importance = NotificationManager.IMPORTANCE_LOW




        // Channels exist only from Android O; re-creating an existing channel does not override
        // the importance or sound the user already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val mChannel = NotificationChannel(SimpleNotificationCalendar.CHANNEL_ID, SimpleNotificationCalendar.CHANNEL_NAME, importance)
            mChannel.setSound(null, null)
            mChannel.enableVibration(false)

            mNotifyMgr.createNotificationChannel(mChannel)
        }

        val mNotification: Notification = NotificationCompat.Builder(context, SimpleNotificationCalendar.CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(textBig))
            .setSmallIcon(when (today.day) {
                // و تصویر آیکون را هم با switch انتخاب می کنیم

                2 -> R.drawable.day02
                3 -> R.drawable.day03
                4 -> R.drawable.day04
                5 -> R.drawable.day05
                6 -> R.drawable.day06
                7 -> R.drawable.day07
                8 -> R.drawable.day08
                9 -> R.drawable.day09
                10 -> R.drawable.day10
                11 -> R.drawable.day11
                12 -> R.drawable.day12
                13 -> R.drawable.day13
                14 -> R.drawable.day14
                15 -> R.drawable.day15
                16 -> R.drawable.day16
                17 -> R.drawable.day17
                18 -> R.drawable.day18
                19 -> R.drawable.day19
                20 -> R.drawable.day20
                21 -> R.drawable.day21
                22 -> R.drawable.day22
                23 -> R.drawable.day23
                24 -> R.drawable.day24
                25 -> R.drawable.day25
                26 -> R.drawable.day26
                27 -> R.drawable.day27
                28 -> R.drawable.day28
                29 -> R.drawable.day29
                30 -> R.drawable.day30
                31 -> R.drawable.day31
                else -> R.drawable.day01
            })
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setOngoing(true)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .build()

        // Default is on; turning it off cancels the notification already posted under the same id.
        val isNotif = simplePrefs.getBoolean("is_notify", true)
        if (isNotif) {
            mNotifyMgr.notify(SimpleNotificationCalendar.NOTIFICATION_ID, mNotification)
        } else {
            mNotifyMgr.cancel(SimpleNotificationCalendar.NOTIFICATION_ID)
        }
        // =================================================================================
        // ================= END CALENDAR NOTIF ================================================
        // =================================================================================


        // =================================================================================
        // ================= SET SERVICE ================================================
        // =================================================================================

        Calendar_get_service().schedule(context)

// ۱. دریافت AlarmManager
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

// ۲. تنظیمات اولیه‌ی Intent و PendingIntent
        val intent = Intent(context, ServiceReceiver::class.java)
// اضافه کردن FLAG_IMMUTABLE برای سازگاری با اندروید 12 و بالاتر
        var pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added
            // only there.
            pendingIntentFlags = pendingIntentFlags or PendingIntent.FLAG_IMMUTABLE
        }
        // Same target, request code 0 and FLAG_UPDATE_CURRENT on every call, so a later set
        // replaces the earlier alarm instead of adding another.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags)

// ۳. پیدا کردن زمان برای امروز ساعت 00:00:01
        val currentDate = Date()
        // Starts from now and clears hour, minute and second to 0, 0, 1; milliseconds keep their
        // current value.
        val calendar = Calendar.getInstance()
        calendar.time = currentDate

// تنظیم ساعت روی 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
// یک ثانیه جلوتر
        calendar.set(Calendar.SECOND, 1)

// اگر زمان محاسبه شده در گذشته است، زمان آلارم را یک روز به جلو منتقل کن
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1)
        }

// ۴. برنامه‌ریزی آلارم بر اساس نسخه‌ی اندروید
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // اندروید 12 به بالا
            // Without exact-alarm permission no alarm is set at all; the settings screen is opened
            // instead, and NEW_TASK is needed because the context may not be an Activity, as when
            // called from a receiver.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            } else {
                // اگر اجازه نداشتیم، کاربر را به صفحه‌ی تنظیمات هدایت کن
                try {
                    val settingsIntent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Starting the activity can throw in some contexts; the catch keeps the
                    // refresh going so the widget update below still runs.
                    context.startActivity(settingsIntent)
                    Toast.makeText(context, "لطفا آلارم را برای اپ فعال کنید", Toast.LENGTH_SHORT)
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else { // اندروید 11 و پایین‌تر
            // Below Android 12 no permission check is made before setting the exact alarm.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )
        }

        // Widgets are refreshed last, after the notification and alarms are settled.
        UpdateWidget.updateAllWidgets(context)
        // =================================================================================
        // ================= END SET SERVICE ================================================
        // =================================================================================
    }

    companion object {
        /**
         * Convenience entry point; since the class has no state, a fresh instance per call behaves
         * the same as any other.
         */
        fun start(context: Context) = UpdateService().refreshNotifications(context)
    }
}
