/*
 * Builds the notification for one prayer time, choosing its channel, title, tap action and sound
 * from two integers. The constructor refreshes all widgets and, on Android O and later, creates a
 * channel whose importance and sound depend on azanId. buildNotification then reads prayerIndex to
 * compose the title and reads azanId again to pick priority and sound, using the same split as the
 * channel so that older and newer Android versions alert alike. It returns an unbuilt builder, and
 * nothing here posts it.
 */
package app.obbefen.cal.notif

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT

import androidx.core.app.NotificationCompat

import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.service.widget.UpdateWidget
import app.obbefen.cal.ui.azan.fanction.func_azan

/**
 * Wraps the passed context, so getString, getSystemService and applicationContext resolve through
 * it; channelName is used only while the channel is created.
 */
class AzanNotification(private val context: Context, private val channelId : String, private val azanId : Int, private val prayerIndex: Int, channelName : String) :
    ContextWrapper(context) {

    /**
     * Cached by getNotificationManager and null until that method is first called.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Assigned only in the Android O branch of the constructor, so it stays null on older
     * versions.
     */
    private var channel: NotificationChannel? = null

    init {
        // Widgets are refreshed on every construction, before and apart from the channel work.
        UpdateWidget.updateAllWidgets(context)
       // NotificationChannel exists from API 26; below that, the priority and sound set on the
       // builder decide how the notification alerts.
       if (SDK_INT >= Build.VERSION_CODES.O) {
           if (channel != null){
             notificationManager!!.deleteNotificationChannel(channelId)
           }
           // Ids 0 and 2 get a low-importance channel, which plays no sound. Id 1 gets a
           // high-importance channel with the default sound. Any other id gets a high-importance
           // channel whose sound is the URI func_azan.getAzanUri returns for that id.
           when (azanId){
             0 ->{
                 channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
             }
             1->{
                 channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
             }

               2->{
                   channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
               }
               else ->{
                   channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                   channel!!.setSound(func_azan.getAzanUri(azanId,context),
                       Notification.AUDIO_ATTRIBUTES_DEFAULT)
               }
           }
           // Once a channel with this id exists, creating it again does not change its importance
           // or sound, so a later construction with the same channelId but a different azanId
           // keeps the first settings.
           getNotificationManager().createNotificationChannel(channel!!)
        }

    }

    /**
     * Returns a configured builder: the title comes from prayerIndex and the alerting settings
     * from azanId.
     */
    fun buildNotification(): NotificationCompat.Builder {
        var titles=""

      // The expanded view shows the fixed Persian body text with the azan_time string as its
      // summary; the same text is also set as the collapsed content text below.
      val bigtextstyle= NotificationCompat.BigTextStyle().apply<NotificationCompat.BigTextStyle> {
            setSummaryText(
                    getString(R.string.azan_time)
            )
            bigText("عاشقان وقت نماز است اذان می گویند.")
        }
        // prayerIndex picks the label and the index passed to getPrayerTime. Index 1 uses the
        // sunrise label without the azan prefix, and any value outside 0..5 falls back to the same
        // title as 0. For example, prayerIndex 3 gives the azan string, a space, the azan_asr
        // string, two spaces and the formatted time of getPrayerTime(3,0).
        when (prayerIndex){
          0 -> {
              titles=getString(R.string.azan)+" "+ context.getString(R.string.azan_fajr) +"  "+ ConvertTime().formatTime(
                  Azan_Time().getPrayerTime(0,0)
              )
          }
            1 -> {
                titles= context.getString(R.string.sunrise) +"  "+ ConvertTime().formatTime(
                    Azan_Time().getPrayerTime(1,0)
                )
            }
            2-> {
                titles=getString(R.string.azan)+" "+ context.getString(R.string.azan_dhuhr)+"  "+ ConvertTime().formatTime(
                    Azan_Time().getPrayerTime(2,0)
                )
            }
            3 -> {
                titles=getString(R.string.azan)+" "+ context.getString(R.string.azan_asr) +"  "+ ConvertTime().formatTime(
                    Azan_Time().getPrayerTime(3,0)
                )
            }
            4 -> {
                titles=getString(R.string.azan)+" "+ context.getString(R.string.azan_maghrib)+"  "+ ConvertTime().formatTime(
                    Azan_Time().getPrayerTime(4,0)
                )
            }
            5 -> {
                titles=getString(R.string.azan)+" "+ context.getString(R.string.azan_isha) +"  "+ ConvertTime().formatTime(
                    Azan_Time().getPrayerTime(5,0)
                )
            }
            else ->{
                titles=getString(R.string.azan)+" "+ context.getString(R.string.azan_fajr) +"  "+ ConvertTime().formatTime(
                    Azan_Time().getPrayerTime(0,0)
                )
            }
        }
        // A tap opens MainActivity, passing azanId and the composed title as extras under the
        // azan_shortcut_id and azan_shortcut_title keys.
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.putExtra("azan_shortcut_id", azanId)
        notificationIntent.putExtra("azan_shortcut_title", titles)
        notificationIntent.setAction(Intent.ACTION_VIEW)

        // From Android 12 every PendingIntent must declare its mutability, hence FLAG_IMMUTABLE.
        // Extras play no part in PendingIntent matching, so with request code 0 every call returns
        // the same PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with this call's
        // values.
        val contentPendingIntent = if (SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(
            context, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ) else PendingIntent.getActivity(
            context, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Notifications with the same azanId share one group key, and different ids fall into
        // separate groups.
        val notificationGroup = "app.obbefen.cal.azan_notif_" + azanId

        // Priority and sound set on the builder take effect only below Android O; from O on, the
        // channel's importance and sound govern. Ids 0 and 2 are silent and low priority, 1 is
        // high priority with the default notification sound, and others are high priority with the
        // func_azan sound.
        val builder = when (azanId) {
          0 -> {
              NotificationCompat.Builder(applicationContext, channelId)
                  .setContentTitle(titles)
                  .setContentText("عاشقان وقت نماز است اذان می گویند.")
                  .setPriority(NotificationCompat.PRIORITY_LOW)
                  .setContentIntent(contentPendingIntent)
                  .setAutoCancel(true)
                  .setCategory(NotificationCompat.CATEGORY_ALARM)
                  .setGroup(notificationGroup)
                  .setStyle(bigtextstyle)
                  .setSmallIcon(R.drawable.round_mosque_24)
          }
            // setDefaults(DEFAULT_SOUND) and the default notification URI both select the system
            // notification sound on pre-O devices.
            1->{
                NotificationCompat.Builder(applicationContext, channelId)
                    .setContentTitle(titles)
                    .setContentText("عاشقان وقت نماز است اذان می گویند.")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(contentPendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setGroup(notificationGroup)
                    .setStyle(bigtextstyle)
                    .setSmallIcon(R.drawable.round_mosque_24)
            }
            2->{
                NotificationCompat.Builder(applicationContext, channelId)
                    .setContentTitle(titles)
                    .setContentText("عاشقان وقت نماز است اذان می گویند.")
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(contentPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setGroup(notificationGroup)
                    .setStyle(bigtextstyle)
                    .setSmallIcon(R.drawable.round_mosque_24)
            }
        else ->{
            // This is the same URI the constructor gives the channel, so custom-sound ids play the
            // same sound below and above Android O.
            NotificationCompat.Builder(applicationContext, channelId)
                .setContentTitle(titles)
                .setContentText("عاشقان وقت نماز است اذان می گویند.")
                .setSound(func_azan.getAzanUri(azanId,context))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                  .setContentIntent(contentPendingIntent)
                  .setAutoCancel(true)
                  .setCategory(NotificationCompat.CATEGORY_ALARM)
                  .setGroup(notificationGroup)
                  .setStyle(bigtextstyle)
                  .setSmallIcon(R.drawable.round_mosque_24)
        }
        }

        return builder
    }


    /**
     * Looks up the notification service on the first call and returns the cached instance after
     * that; the constructor reaches it when it creates the channel.
     */
    fun getNotificationManager():NotificationManager {
        if (notificationManager==null) {
            notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        }
        return notificationManager!!
    }
}
