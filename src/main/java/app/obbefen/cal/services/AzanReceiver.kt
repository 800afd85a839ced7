/*
 * Reacts to a broadcast by scheduling or cancelling azan alarms from saved preferences, then finds
 * which of five daily times has most recently passed and posts a notification for it. onReceive
 * fills the five millisecond fields through Azan_Time and ConvertTime and passes the chosen index
 * to showAzanNotification. showAzanNotification picks the channel and notification id from that
 * index's stored setting and the current ringer mode.
 */
package app.obbefen.cal.services

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.core.app.NotificationCompat
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.notif.AzanNotification
import app.obbefen.cal.notif.Azan_get_servise

class AzanReceiver : BroadcastReceiver() {
    var fajrMillis = 0L
    var dhuhrMillis = 0L
    var asrMillis = 0L
    var maghribMillis = 0L
    var ishaMillis = 0L




    companion object {
        @JvmStatic
        fun showAzanNotification(number: Int, context: Context) {
            // Each index has its own setting key, defaulting to 4. The value goes into both the
            // notification id and the channel names: a stored 3 gives id 91 and channel
            // "MyAzan_ID_91".
            val azanValue =
                simplePrefs.getInt("azan_time_notification_" + number, 4)
            val id = 88 + azanValue
            val azanVoiceID = "MyAzan_ID_$id"
            val azanVoiceName = "MyAzan_Name_$id"
            // true when the ringer is not in normal mode, so the quiet channel is used
            var checkMode = true
            val simpleCode = simple_Code
            // If simple_Code is null, the ringer is never read and checkMode stays true. If
            // reading the ringer mode throws, the normal branch is taken.
            if (simpleCode != null) {
                checkMode = try {
                    val audioManager =
                        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
                } catch (ignored: Exception) {
                    false
                }
            }

            // In quiet mode the fixed value 2 replaces the stored setting, but the channel id and
            // name still come from the stored setting.
            val azanNotification = if (checkMode) {
                AzanNotification(
                    context,
                    azanVoiceID,
                    2,
                    number,
                    azanVoiceName
                )
            } else {
                AzanNotification(
                    context,
                    azanVoiceID,
                    azanValue,
                    number,
                    azanVoiceName
                )
            }

            val builder: NotificationCompat.Builder = azanNotification.buildNotification()
            val notificationManager: NotificationManager? = azanNotification.getNotificationManager()
            // Quiet notifications all share id 1002, so each replaces the last. Otherwise the id
            // depends only on the stored setting, so two indexes with equal settings replace each
            // other.
            if (checkMode) {
                notificationManager!!.notify(1002, builder.build())
            } else {
                notificationManager!!.notify(id, builder.build())
            }
        }


    }


    override fun onReceive(context: Context, intent: Intent) {
        if (simplePrefs.getBoolean("location",false)){
            if (simplePrefs.getBoolean("azan_service",true))
                Azan_get_servise.scheduleAzan(context)
            else
                Azan_get_servise.cancelAzan(context)
        }else{
            Azan_get_servise.cancelAzan(context)
        }
        fajrMillis =
            ConvertTime().toMillis(Azan_Time().getTime(0, 0))
        dhuhrMillis =
            ConvertTime().toMillis(Azan_Time().getTime(2, 0))
        asrMillis =
            ConvertTime().toMillis(Azan_Time().getTime(3, 0))
        maghribMillis =
            ConvertTime().toMillis(Azan_Time().getTime(4, 0))
        ishaMillis =
            ConvertTime().toMillis(Azan_Time().getTime(5, 0))


        // The checks go from the latest time back to the earliest, so only the most recently
        // passed time is notified. With now between the asr and maghrib times, index 3 is shown.
        // Before the fajr time nothing is posted.
        if (System.currentTimeMillis() > ishaMillis) {
            showAzanNotification(5, context)
        } else if (System.currentTimeMillis() > maghribMillis) {
            showAzanNotification(4, context)
        } else if (System.currentTimeMillis() > asrMillis) {
            showAzanNotification(3, context)
        } else if (System.currentTimeMillis() > dhuhrMillis) {
            showAzanNotification(2, context)
        } else if (System.currentTimeMillis() > fajrMillis) {
            showAzanNotification(0, context)
        }
    }
}
