/*
 * Turns incoming push messages that carry a notification payload into one system notification;
 * messages without that payload produce nothing here. When the data map holds a "link" entry,
 * tapping opens that URI with ACTION_VIEW; otherwise it opens ZiroActivity through a
 * TaskStackBuilder back stack. On Android O and later a high-importance channel is created and the
 * notification is posted to it. Older versions post without a channel and with setDefaults(0).
 * Every notification uses id 0, so a new one replaces the one this service posted before.
 */
package app.obbefen.cal.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.obbefen.cal.R;
import app.obbefen.cal.ZiroActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Data-only messages fail this check and are dropped without any notification.
        if (remoteMessage.getNotification() != null) {
            // A "link" value in the data means the notification opens it in a viewer. Without
            // one it opens ZiroActivity.
            if (remoteMessage.getData().get("link") != null) {
                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();
                // The link is parsed as it is by Uri.parse below, so its scheme decides which app
                // handles the view intent.
                String link = remoteMessage.getData().get("link");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // BigTextStyle lets a long body expand instead of being cut to a single line.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, 0);
                    // The channel id has to match the one passed to setChannelId; on O and later a
                    // notification without a valid channel is not shown.
                    final String NOTIFICATION_CHANNEL_ID = "obbefen_channel_id";
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Obbefen Notification", NotificationManager.IMPORTANCE_HIGH);
                    Notification notification = new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setStyle(bigTextStyle)
                            .build();
                    if (notificationManager != null) {
                        // The channel is created on every message; creating one with an id that
                        // already exists does not add a second channel.
                        notificationManager.createNotificationChannel(channel);
                        notificationManager.notify(0, notification);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
                    // Before O there are no channels, so setChannelId is left out, and
                    // setDefaults(0) turns off the default sound, vibration and lights.
                    Notification notification = new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                            .setContentIntent(pi)
                            .setAutoCancel(true)
                            .setStyle(bigTextStyle)
                            .setDefaults(0)
                            .build();
                    if (notificationManager != null) {
                        notificationManager.notify(0, notification);
                    }
                }


            } else {
                // Without a link, the title and body are shown the same way and only the tap
                // target changes.
                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent notificationIntent = new Intent(this, ZiroActivity.class);
                    // TaskStackBuilder gives ZiroActivity a back stack built from this single
                    // intent; FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and
                    // refreshes its extras.
                    PendingIntent resultIntent = TaskStackBuilder.create(this).addNextIntent(notificationIntent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    final String NOTIFICATION_CHANNEL_ID = "obbefen_channel_id";
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Obbefen Notification", NotificationManager.IMPORTANCE_HIGH);
                    Notification notification = new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setContentIntent(resultIntent)
                            .setAutoCancel(true)
                            .setStyle(bigTextStyle)
                            .build();
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(channel);
                        notificationManager.notify(0, notification);
                    }
                } else {
                    Intent intent = new Intent(this, ZiroActivity.class);
                    PendingIntent resultIntent = TaskStackBuilder.create(this).addNextIntent(intent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                            .setAutoCancel(true)
                            .setContentIntent(resultIntent)
                            .setStyle(bigTextStyle)
                            .setDefaults(0)
                            .build();
                    if (notificationManager != null) {
                        notificationManager.notify(0, notification);
                    }
                }
            }

        }
    }

    @Override
    public void onNewToken(String token) {
    }
}
