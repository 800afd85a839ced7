/*
 * Sets up a notification channel whose importance and sound depend on a numeric type, then builds
 * test notifications that match that type. The constructor first asks every home-screen widget to
 * refresh through Update_widget. On Android 8.0 and later it then creates the channel through the
 * lazily fetched NotificationManager. createWidgetNotification returns a builder on the same
 * channel id without posting it, so the object must be constructed first and the caller posts the
 * result. Types 3 to 10 each pick a bundled raw sound, type 1 is quiet, and type 2 and every other
 * value use the default notification sound.
 */
package app.obbefen.cal.notif;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.obbefen.cal.R;
import app.obbefen.cal.ZiroActivity;
import app.obbefen.cal.widget.Update_widget;

/**
 * Wraps the caller's context so getSystemService and getApplicationContext resolve against it.
 * azanType and channelId are fixed in the constructor and drive both the channel and the builder.
 */
public class AzanNotificationTest extends ContextWrapper {

    /**
     * Cached by getNotificationManager and null until that method first runs, so read it through
     * the getter rather than directly.
     */
    public android.app.NotificationManager notificationManager;

    public String title;
    /**
     * Group key set on the built notifications so the system can bundle several of them under one
     * group.
     */
    public String GROUP_KEY = "app.obbefen.muslim.azan_notif_test";

    public Context context;

    /**
     * Chooses importance and sound: 1 gives low importance and no sound, 2 gives high importance
     * with the default sound, 3 to 10 give high importance with a bundled raw sound, and any other
     * value gives high importance with the default sound.
     */
    public int azanType;

    /**
     * Id of the channel this object registers; every notification from createWidgetNotification is
     * built against the same id.
     */
    public String channelId;
    public String channelName;

    /**
     * Channel built in the constructor. On Android 8.0 and later its importance and sound, not the
     * builder's priority and sound, decide how a notification posted on it behaves.
     */
    public NotificationChannel channel;

    /**
     * Stores the arguments, triggers a refresh of all widgets, then on Android 8.0 and later
     * creates the channel. The system keeps a channel's sound and importance once an id is
     * registered, so a different azanType only takes effect under a channelId that has not been
     * used yet.
     */
    public AzanNotificationTest(Context base, String channelID, String channelName, int AZANTYPE) {
        super(base);

        context = base;

        channelId = channelID;
        this.channelName = channelName;

        azanType = AZANTYPE;

        new Update_widget().sendUpdateBroadcasts(context);

        // Notification channels exist only from API 26. On older versions the per-notification
        // priority and sound set in createWidgetNotification apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (channel != null) {
                notificationManager.deleteNotificationChannel(channelId);
            }

            // Each branch maps one type to an importance and, for types 3 to 10, a bundled sound.
            // For example, type 5 gives IMPORTANCE_HIGH with R.raw.azan_2.
            if (azanType == 1) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            } else if (azanType == 2) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            } else if (azanType == 3) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                // Builds an android.resource URI from the package name and the raw resource id,
                // which is the form needed to play a sound packaged inside the app.
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.takbir);
                // Marks the sound as alarm usage so it plays on the alarm volume stream. Every
                // sound branch builds the same attributes.
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            } else if (azanType == 4) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_1);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            } else if (azanType == 5) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_2);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            } else if (azanType == 6) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_3);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            }else if (azanType == 7) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_4);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            }else if (azanType == 8) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_5);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            }else if (azanType == 9) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.tashahhud);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            }else if (azanType == 10) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                Uri soundUri =  Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_7);
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(soundUri, att);
            }else {
                // Covers 0, negative values and values above 10: high importance and no setSound
                // call, so the channel keeps the system default notification sound.
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            }

            // A channel must be registered before notifications can be posted on its id.
            // Registering an id that already exists leaves its stored sound and importance
            // unchanged.
            getNotificationManager().createNotificationChannel(channel);
        }

    }

    /**
     * Fetches the notification service from the wrapped context on first use and caches it in the
     * field, so later calls return the same instance.
     */
    public android.app.NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Returns a configured builder without posting it; the caller passes build() to
     * NotificationManager.notify. Each branch mirrors the constructor's type mapping, so devices
     * below Android 8.0 get the same sound and priority from the builder itself.
     */
    @SuppressLint("SdCardPath")
    public NotificationCompat.Builder createWidgetNotification() {

        // Tapping the notification opens ZiroActivity.
        Intent intent = new Intent(context, ZiroActivity.class);

        // TaskStackBuilder gives the opened activity a back stack. Request code 0 with
        // FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent, and FLAG_IMMUTABLE is
        // required on Android 12 and later.
        PendingIntent resultPendingIntent = TaskStackBuilder.create(context).addNextIntent(intent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Every type shares this fixed title and sets no content text.
        title = "نوفتیکیشن ازمایشی";

        // Type 1 is the quiet option, with low priority and no sound, which matches its
        // IMPORTANCE_LOW channel. Auto-cancel removes the notification once it is tapped.
        if(azanType==1){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        } else if(azanType==2){
            // Type 2 requests the device default notification sound twice, through DEFAULT_SOUND
            // and through an explicit URI.
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setContentIntent(resultPendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }
        else if(azanType==3){
            // Types 3 to 10 set the same android.resource URI the constructor gives their channel,
            // so the same sound plays with or without channels.
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.takbir))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }
        else if(azanType==4){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_1))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }   else if(azanType==5){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_2))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }else if(azanType==6){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setContentText(null)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_3))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }
        else if(azanType==7){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_4))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }
        else if(azanType==8){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_5))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }
        else if(azanType==9){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.tashahhud))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }
        else if(azanType==10){
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.azan_7))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }else{
            // Any other type falls back to the default notification sound at high priority.
            return new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setGroup(GROUP_KEY)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp);
        }
    }
}
