/*
 * Ties ExoPlayer_Service's foreground state to its notification. Each posted notification makes
 * the service foreground. A notification that is not ongoing then drops foreground but stays
 * visible, and a cancelled notification stops the service.
 */
package app.obbefen.cal.ui.adab.service

import android.app.Notification
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class ServiceNotificationListener(private val service: ExoPlayer_Service) :
    PlayerNotificationManager.NotificationListener {

    override fun onNotificationPosted(
        notificationId: Int,
        notification: Notification,
        ongoing: Boolean
    ) {
        service.startForeground(notificationId, notification)
        if (ongoing) {
            service.startForeground(notificationId, notification)
        } else {
            service.stopForeground(false)
        }
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        service.stopSelf()
    }
}
