/*
 * On a boot-completed broadcast, applies the same location and azan_service gate as AzanReceiver
 * to schedule or cancel azan alarms, then rebuilds the calendar notification and alarms.
 */
package app.obbefen.cal.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.notif.Azan_get_servise

class AzanReceiverBoot : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            if (simplePrefs.getBoolean("location", false)) {

                if (simplePrefs.getBoolean("azan_service", true)) {
                    Azan_get_servise.scheduleAzan(context)
                } else {
                    Azan_get_servise.cancelAzan(context)
                }
            } else {
                Azan_get_servise.cancelAzan(context)
            }
            // Runs for every boot regardless of the azan outcome; it cancels and re-gates azan
            // scheduling itself as well.
            UpdateService().refreshNotifications(context)

        }
    }
}
