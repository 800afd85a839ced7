/*
 * Rebuilds the daily date notification and the next wake-up just after midnight. scheduleServices
 * first clears state through cancelServices, then sets an exact alarm that will broadcast to
 * ServiceReceiver. It then derives today's Persian, Gregorian and Islamic dates into a
 * Calendar_get_notif holder and renders them into collapsed and expanded custom views. Those views
 * are posted as an ongoing notification. It ends by scheduling or cancelling azan alarms from the
 * same preferences AzanReceiver reads and by asking widgets to refresh.
 */
package app.obbefen.cal.services

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.Persian_Number
import app.obbefen.cal.lib.SimpleNotificationCalendar
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.notif.Azan_get_servise
import app.obbefen.cal.notif.Calendar_Notification
import app.obbefen.cal.notif.Calendar_get_notif
import app.obbefen.cal.notif.Calendar_get_service
import app.obbefen.cal.service.ServiceReceiver
import app.obbefen.cal.ui.home.widget.Update_widget
import java.util.Calendar
import java.util.Date

object Update_Service {
    @JvmStatic
    fun scheduleServices(context: Context) {
        // Reset and cancel run before anything is scheduled, so each call starts from cleared
        // state and the later steps decide what becomes active again.
        cancelServices(context)
        Calendar_get_service().reset(context)



        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, ServiceReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so a
        // new alarm replaces the pending one instead of adding another. Android 12 and later
        // require an explicit mutability flag, hence FLAG_IMMUTABLE there.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }



        val myCal = Date()
        val calendar = Calendar.getInstance()
        calendar.time = myCal
        // Today's 00:00:01 is almost always already past, so the day is advanced: a call at 14:30
        // targets 00:00:01 tomorrow. Milliseconds are not cleared, so the target keeps the current
        // millisecond part.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 1)
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1)
        }


        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                // Without the exact-alarm permission, no alarm is set on this call. The user is
                // sent to the system screen to grant it and shown a toast, and any failure to open
                // that screen is only printed.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pendingIntent
                    )
                } else {
                    try {
                        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                        context.startActivity(intent)
                        Toast.makeText(context, "لطفا آلارم را برای اپ فعال کنید", Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // Below Android 12 the exact wake-up alarm is set without a permission check.
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    pendingIntent
                )
            }
        }

        val notif = Calendar_get_notif()

        // All three calendars derive from today's Persian date: CalendarTool converts it to
        // Gregorian and DateConverter to Islamic. Unprefixed year, month and day fields are
        // therefore Persian.
        val applicationDate = PersianCalendarHandler.getToday()

        notif.year = applicationDate.year
        notif.month = applicationDate.month
        notif.day = applicationDate.dayOfMonth
        notif.calendarTool = CalendarTool()
        notif.calendarTool!!.setIranianDate(notif.year, notif.month, notif.day)

        notif.islamicDay = DateConverter.toIslamicDay(
            notif.year, notif.month, notif.day
        )
        notif.islamicMonth = DateConverter.toIslamicMonth(
            notif.year, notif.month, notif.day
        )
        notif.islamicYear = DateConverter.toIslamicYear(
            notif.year, notif.month, notif.day
        )

        notif.gregorianDay = notif.calendarTool!!.gregorianDay
        notif.gregorianMonth = notif.calendarTool!!.gregorianMonth
        notif.gregorianYear = notif.calendarTool!!.gregorianYear

        val dayOfWeek =
            arrayOf(
                "\u062f\u0648 \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u0633\u0647 \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0640\u0640\u0640\u0647",
                "\u067e\u0646\u062c \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0647",
                "\u062c\u0645\u0639\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u06cc\u06a9 \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0647"
            )
        // The modulo keeps any non-negative weekDayIndex inside the seven labels.
        notif.todayLabel = "● امـروز " + dayOfWeek[notif.calendarTool!!.weekDayIndex % 7]


        notif.dateLabel = "● " + notif.day.toString() + " " + notif.calendarTool!!.getIranianMonthName(notif.month)

        // Three lines, each giving day, month name and year, in the order Persian, Gregorian,
        // Islamic.
        notif.details =
            "● " + notif.day.toString() + "  " + notif.calendarTool!!.getIranianMonthName(notif.month) + "  " + notif.year.toString() + "\n● " + notif.gregorianDay.toString() + "  " + notif.calendarTool!!.getGregorianMonthName(
                notif.gregorianMonth
            ) + "  " + notif.gregorianYear.toString() + "\n● " + notif.islamicDay.toString() + "  " + notif.calendarTool!!.getIslamicMonthName(
                notif.islamicMonth
            ) + "  " + notif.islamicYear

        // These !! calls cannot throw, because the three labels were assigned just above.
        val title: String = notif.todayLabel!!
        val msg: String = notif.dateLabel!!
        val summery: String = notif.details!!
        val CHANNEL_ID = SimpleNotificationCalendar.CHANNEL_ID

        val day = notif.day

        val builder: NotificationCompat.Builder
        val notificationManager: NotificationManager
        val mNotificationChannel: Calendar_Notification
        mNotificationChannel = Calendar_Notification(context)
        // Channels exist only from Android 8. Creating a channel whose id already exists keeps the
        // user's settings for it, so repeating this on each call does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationChannel.notificationChannel != null) mNotificationChannel.notificationManager!!.deleteNotificationChannel(
                CHANNEL_ID)
            val notificationChannel = NotificationChannel(CHANNEL_ID,
                "Calendar Notifications",
                NotificationManager.IMPORTANCE_LOW)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationChannel.description = "Calendar Notifications Panel"
            mNotificationChannel.notificationChannel = notificationChannel
            mNotificationChannel.getNotificationManager()!!
                .createNotificationChannel(mNotificationChannel.notificationChannel!!)
        }

        val intent2 = Intent(context, MainActivity::class.java)
        val pendingIntent2: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            TaskStackBuilder.create(context)
                .addNextIntent(intent2)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
        } else {
            TaskStackBuilder.create(context)
                .addNextIntent(intent2)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)!!
        }


        // The collapsed view shows only the weekday and date labels. The expanded view built next
        // adds the three-calendar details and, when enabled, the prayer times.
        builder = NotificationCompat.Builder(
            mNotificationChannel.applicationContext, CHANNEL_ID)
            .setContentTitle(msg)
        val contentView =
            RemoteViews(mNotificationChannel.packageName, R.layout.layout_notif)
        contentView.setTextViewText(R.id.notification_title, "$title\n$msg")
        builder.setCustomContentView(contentView)
        val contentViewBig =
            RemoteViews(mNotificationChannel.packageName, R.layout.layout_notif)

        var text = ""
        // The five times are listed only while the location preference is on, using Azan_Time
        // indexes 0, 2, 3, 4 and 5 in that order, each formatted by toClockText. Otherwise the
        // expanded view ends after the dates.
        if (simplePrefs.getBoolean("location",false)) {
            text =
                "\u25cf \u0627\u0630\u0627\u0646  \u0635\u0628\u0640\u0640\u062d   ${ConvertTime().toClockText(
                    Azan_Time().getTime(0, 0)
                )}" + "\n" + "\u25cf \u0627\u0630\u0627\u0646  \u0638\u0647\u0640\u0640\u0631   ${ConvertTime().toClockText(
                    Azan_Time().getTime(2, 0)
                )}" + "\n" + "\u25cf \u0627\u0630\u0627\u0646  \u0639\u0635\u0640\u0640\u0631   ${ConvertTime().toClockText(
                    Azan_Time().getTime(3, 0)
                )}" + "\n" + "● اذان  مغـرب   ${ConvertTime().toClockText(
                    Azan_Time().getTime(4, 0)
                )}" + "\n" + "● اذان  عشـاء   ${ConvertTime().toClockText(
                    Azan_Time().getTime(5, 0)
                )}"
            Persian_Number()

        }
        contentViewBig.setTextViewText(R.id.notification_title,
            "$title\n" + "$summery\n" + text)
        builder.setCustomBigContentView(contentViewBig)


        val smallIcon: Int
        // Each day of month from 1 to 31 picks its numbered icon, so day 17 gives date_17. Any
        // other value falls back to date_1.
        smallIcon = when (day) {
            1 -> R.drawable.date_1
            2 -> R.drawable.date_2
            3 -> R.drawable.date_3
            4 -> R.drawable.date_4
            5 -> R.drawable.date_5
            6 -> R.drawable.date_6
            7 -> R.drawable.date_7
            8 -> R.drawable.date_8
            9 -> R.drawable.date_9
            10 -> R.drawable.date_10
            11 -> R.drawable.date_11
            12 -> R.drawable.date_12
            13 -> R.drawable.date_13
            14 -> R.drawable.date_14
            15 -> R.drawable.date_15
            16 -> R.drawable.date_16
            17 -> R.drawable.date_17
            18 -> R.drawable.date_18
            19 -> R.drawable.date_19
            20 -> R.drawable.date_20
            21 -> R.drawable.date_21
            22 -> R.drawable.date_22
            23 -> R.drawable.date_23
            24 -> R.drawable.date_24
            25 -> R.drawable.date_25
            26 -> R.drawable.date_26
            27 -> R.drawable.date_27
            28 -> R.drawable.date_28
            29 -> R.drawable.date_29
            30 -> R.drawable.date_30
            31 -> R.drawable.date_31
            else -> R.drawable.date_1
        }
        builder.setSmallIcon(smallIcon)

        builder.setContentIntent(pendingIntent2)
        builder.setAutoCancel(false)
        // Ongoing and not auto-cancelled, so the user cannot swipe away the date notification; its
        // id is service/UpdateService's, so either one replaces the other in place.
        builder.setShowWhen(false).setOngoing(true).setSound(null)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        // Priority applies below Android 8; from Android 8 the channel's IMPORTANCE_LOW governs
        // instead.
        builder.priority = NotificationCompat.PRIORITY_LOW
        builder.setCategory(NotificationCompat.CATEGORY_REMINDER)

        notificationManager = mNotificationChannel.getNotificationManager()!!
        // Posting under the fixed NOTIFICATION_ID replaces the previous day's notification in
        // place instead of adding another.
        notificationManager.notify(SimpleNotificationCalendar.NOTIFICATION_ID, builder.build())
        // Notification id 1 is removed when either azan_service or azan_widget is false. Both
        // default to true.
        if(!simplePrefs.getBoolean("azan_service",true)){
            val notificationManager2 = mNotificationChannel.getNotificationManager()!!
            notificationManager2.cancel(1)
        } else if (!simplePrefs.getBoolean("azan_widget",true)) {
            val notificationManager2 = mNotificationChannel.getNotificationManager()!!
            notificationManager2.cancel(1)
        }

        // Azan alarms are scheduled only when location and azan_service are both on, the same rule
        // as AzanReceiver.onReceive. Otherwise cancelServices runs, which also resets
        // Calendar_get_service after the midnight alarm above was set.
        if (simplePrefs.getBoolean("location",false)){
            if (simplePrefs.getBoolean("azan_service",true)) {
                Azan_get_servise.scheduleAzan(context)
                Log.d("pashmak", "Apply")

            }else{
                cancelServices(context)
            }
        }else{
            cancelServices(context)
        }
        // Runs on every call, whatever the azan preferences.
        Update_widget.sendUpdateBroadcasts(context)

    }
    @JvmStatic
    fun cancelServices(context: Context) {
        Calendar_get_service().reset(context)
        Azan_get_servise.cancelAzan(context)
        Log.d("pashmak", "Cancel")
    }

}
