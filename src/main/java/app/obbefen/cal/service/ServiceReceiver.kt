package app.obbefen.cal.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The midnight alarm: refreshes the daily calendar notification, which sets the next alarm. */
class ServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // onReceive runs on the main thread, so this refresh holds that thread until it returns.
        UpdateService().refreshNotifications(context)
    }
}
