/*
 * Drives ServiceReceiver directly, as the midnight alarm would, and checks what it leaves in
 * Robolectric's shadow services. The first test expects the daily notification with today's month
 * in its title, on a low-importance channel, and exactly one alarm for the receiver at the next
 * midnight. Once the "is_notify" preference is off, no notification remains. The second test
 * denies exact alarms and expects the receiver to open that permission's settings screen and show
 * a toast instead.
 */
package app.obbefen.cal.service

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationCompat
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.SimpleNotificationCalendar
import app.obbefen.cal.lib.simplePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DailyNotificationTest {

    /**
     * The application is shared by every test; manager and notifications are getters, so each read
     * fetches the current service and its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val notifications get() = shadowOf(manager)

    /**
     * Runs before each test so exact alarms start out allowed; the second test turns them off
     * again.
     */
    @Before
    fun exactAlarmsAllowed() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    @Test
    fun midnightAlarmPostsTodayAndSetsTheNextOne() {
        ServiceReceiver().onReceive(app, Intent())
        val notification = notifications.getNotification(SimpleNotificationCalendar.NOTIFICATION_ID)
        val title = notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString()
        val today = SimpleCalendar.getPersianToday()
        assertTrue(title.contains(SimpleCalendarString.getPersianMonthName(today.month, app)))
        assertEquals(NotificationManager.IMPORTANCE_LOW,
            manager.getNotificationChannel(notification.channelId).importance)

        val midnight = Calendar.getInstance().apply {
            // SECOND is set to 1 but MILLISECOND keeps its current value, so this target carries
            // stray milliseconds; the check below divides both times by 1000 to compare whole
            // seconds.
            add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 1)
        }
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == ServiceReceiver::class.java.name }
        assertEquals(midnight.timeInMillis / 1000, alarm.triggerAtTime / 1000)

        // The notification was posted above, so its absence afterwards shows the receiver removes
        // it when the preference is off, rather than only skipping a new post.
        simplePrefs.putBoolean("is_notify", false)
        ServiceReceiver().onReceive(app, Intent())
        assertNull(notifications.getNotification(SimpleNotificationCalendar.NOTIFICATION_ID))
    }

    @Test
    fun withoutExactAlarmsTheMidnightAlarmOpensTheirSetting() {
        // Overrides the @Before setting for this test only.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        ServiceReceiver().onReceive(app, Intent())
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).nextStartedActivity?.action)
        assertEquals("لطفا آلارم را برای اپ فعال کنید", ShadowToast.getTextOfLatestToast())
    }
}
