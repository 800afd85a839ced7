/*
 * Keeps the azan schedule in step with preferences, then posts a notification for the latest
 * prayer time already passed today. onReceive schedules through Azan_get_servise only when both
 * "location" and "azan_service" are on, and cancels otherwise. It then fills the five time fields
 * from Azan_Time and ConvertTime and passes the chosen index to showAzanNotification.
 * showAzanNotification picks the notification code from preferences and falls back to a fixed
 * quiet code when the ringer is not normal.
 */
package app.obbefen.cal.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.notif.AzanNotification
import app.obbefen.cal.notif.Azan_get_servise

class AzanReceiver : BroadcastReceiver() {
    /**
     * Times compared against System.currentTimeMillis() in onReceive, for prayer indices 0, 2, 3,
     * 4 and 5 in that order; they are rewritten on each call and read nowhere else here.
     */
    var firstAzanMillis : Long = 0
    var secondAzanMillis : Long = 0
    var thirdAzanMillis : Long = 0
    var fourthAzanMillis : Long = 0
    var fifthAzanMillis : Long = 0

    override fun onReceive(context: Context, intent: Intent) {
        // Defaults matter: with "location" unset nothing is scheduled, and with location on the
        // azan service runs unless "azan_service" was explicitly stored as false.
        if (simplePrefs.getBoolean("location", false)) {

            if (simplePrefs.getBoolean("azan_service", true)) {
                Azan_get_servise.scheduleAzan(context)
            } else {
                Azan_get_servise.cancelAzan(context)
            }
        } else {
            Azan_get_servise.cancelAzan(context)
        }
        firstAzanMillis = ConvertTime().toMillis(Azan_Time().getPrayerTime(0, 0))
        secondAzanMillis = ConvertTime().toMillis(Azan_Time().getPrayerTime(2, 0))
        thirdAzanMillis = ConvertTime().toMillis(Azan_Time().getPrayerTime(3, 0))
        fourthAzanMillis = ConvertTime().toMillis(Azan_Time().getPrayerTime(4, 0))
        fifthAzanMillis = ConvertTime().toMillis(Azan_Time().getPrayerTime(5, 0))

        // Checked from the latest time down, so only the most recent passed time fires; e.g. if
        // now is after index 3 but before index 4, prayerIndex 3 is shown, and before index 0
        // nothing is posted.
        if(System.currentTimeMillis() > fifthAzanMillis){
            showAzanNotification(5, context)
        }else if(System.currentTimeMillis() > fourthAzanMillis){
            showAzanNotification(4, context)
        }else if(System.currentTimeMillis() > thirdAzanMillis){
            showAzanNotification(3, context)
        }else if(System.currentTimeMillis() > secondAzanMillis){
            showAzanNotification(2, context)
        }else if(System.currentTimeMillis() > firstAzanMillis){
            showAzanNotification(0, context)
        }

    }

    companion object {

        fun showAzanNotification(
            prayerIndex: Int,
            context: Context
        ) {
            val azanNot = 88
            // Per-prayer code, default 4; the channel id suffix and the notification id are both
            // code + 88, so the default gives "MyAzan_ID_92" and id 92.
            val azanCode = simplePrefs.getInt("azan_time_notification_$prayerIndex", 4)
            val azanSound = "MyAzan_ID_" + (azanCode + azanNot)
            val azanName = "MyAzan_Name_" + (azanCode + azanNot)
            var isSilentMode = false
            // Vibrate counts as silent too; if the audio service lookup throws, the exception is
            // swallowed and the normal per-prayer path is used.
            try {
                val audioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                isSilentMode = audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
            } catch (e: Exception) {
            }



            // In silent or vibrate mode the code passed is fixed at 2, on code 2's own quiet channel
            // (a channel keeps its first sound), and the notification id is 1002. Each silent-mode
            // azan therefore replaces the previous one instead of using the
            // per-prayer id.
            if (isSilentMode) {
                ///////////////// neshon///////////////
                val mAdhanNotification =
                    AzanNotification(
                        context,
                        "MyAzan_ID_" + (2 + azanNot),
                        2,
                        prayerIndex,
                        "MyAzan_Name_" + (2 + azanNot)
                    )
                val notification = mAdhanNotification.buildNotification()
                mAdhanNotification.getNotificationManager()!!.notify(1002, notification.build())

                ///////////////// end neshon///////////////
            } else {
                ///////////////// neshon///////////////
                val azanNotification =
                    AzanNotification(
                        context,
                        azanSound,
                        azanCode,
                        prayerIndex,
                        azanName
                    )
                val notification = azanNotification.buildNotification()
                azanNotification.getNotificationManager()!!.notify(azanCode + azanNot, notification.build())

                ///////////////// end neshon///////////////
            }
        }
    }
}
