/*
 * Checks the azan alarms and notifications for a saved location. scheduleAzan sets one exact alarm
 * to AzanReceiver for the next prayer time. Without the exact-alarm right it opens that right's
 * settings screen, shows a toast and sets no alarm. showAzanNotification posts on a
 * high-importance channel with the chosen sound, and on a separate low-importance channel when the
 * ringer is silent. The boot receiver re-arms one alarm each for AzanReceiver and ServiceReceiver.
 * Before each test exact alarms are allowed and the location is saved through both preference
 * names.
 */
package app.obbefen.cal.service

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.Prefs
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.notif.Azan_get_servise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AzanAlarmTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each read goes to the alarm and notification services of the running test's
     * application.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val notifications get() = shadowOf(manager)

    @Before
    fun savedLocation() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        Prefs.putString("latitude", "35.6892")
        Prefs.putString("longitude", "51.3890")
        simplePrefs.putBoolean("location", true)
    }

    /**
     * Keeps only the alarms whose PendingIntent targets the given receiver, so alarms for other
     * receivers are not counted.
     */
    private fun alarmTo(receiver: Class<*>) =
        alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }

    @Test
    fun alarmAtTheNextPrayerTime() {
        Azan_get_servise.scheduleAzan(app)
        val now = System.currentTimeMillis()
        // Takes the prayer indices at today's offset 0 as millis and keeps the first still ahead.
        // Index 7, the next day's fajr, covers the case where today's last prayer has passed.
        val next = listOf(0, 2, 3, 4, 5, 7).map { ConvertTime().toMillis(Azan_Time().getPrayerTime(it, 0)) }.first { it > now }
        // Both times are floored to whole minutes, so seconds and milliseconds may differ.
        assertEquals(next / 60000, alarmTo(AzanReceiver::class.java).single().triggerAtTime / 60000)
    }

    @Test
    fun withoutTheExactAlarmRightItsSettingsScreenOpens() {
        // Turning the right off sends scheduleAzan down the path without an exact alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // from the application, as the boot receiver and the services call it
        Azan_get_servise.scheduleAzan(app)
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).nextStartedActivity.action)
        assertEquals("لطفا آلارم را برای اپ فعال کنید", ShadowToast.getTextOfLatestToast())
        assertTrue(alarmTo(AzanReceiver::class.java).isEmpty())
    }

    @Test
    fun notificationChannelAndSoundByModeSilentWhenTheRingerIsOff() {
        simplePrefs.putInt("azan_time_notification_2", 5)
        AzanReceiver.showAzanNotification(2, app)
        val loud = manager.getNotificationChannel("MyAzan_ID_93")
        // For prayer index 2 both the notification id and the channel id end in 93.
        assertEquals("MyAzan_ID_93", notifications.getNotification(93).channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, loud.importance)
        // sound 5 is func_azan's pinned id 2131951626, the raw resource azan_2
        assertEquals(Uri.parse("android.resource://" + app.packageName + "/" + R.raw.azan_2), loud.sound)

        // With the ringer silent, the same call posts under id 1002 on a different channel of low
        // importance.
        app.getSystemService(AudioManager::class.java).ringerMode = AudioManager.RINGER_MODE_SILENT
        AzanReceiver.showAzanNotification(2, app)
        val silent = notifications.getNotification(1002)
        assertNotEquals(loud.id, silent.channelId)
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(silent.channelId).importance)
    }

    @Test
    fun bootReArmsTheAzanAndMidnightAlarms() {
        // onReceive is called directly with the boot action, with no broadcast involved.
        AzanReceiverBoot().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(1, alarmTo(AzanReceiver::class.java).size)
        assertEquals(1, alarmTo(ServiceReceiver::class.java).size)
        // Every scheduled alarm must lie in the future, so none is set for a time already passed.
        assertTrue(alarms.scheduledAlarms.all { it.triggerAtTime > System.currentTimeMillis() })
    }
}
