/*
 * Wraps a Context to hold one notification channel and fetch the system NotificationManager
 * lazily; the public notificationManager field stays null until getNotificationManager() first
 * runs.
 */
package app.obbefen.cal.notif

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper

class Calendar_Notification(context: Context?) : ContextWrapper(context) {

    companion object

    @JvmField
    var notificationChannel: NotificationChannel? = null
    @JvmField
    var notificationManager: NotificationManager? = null
    fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return notificationManager
    }
}
