/*
 * Collects thin static wrappers over platform APIs for colour components, notification channels,
 * job scheduling, audio focus, job service binding and configuration colour mode. Apart from
 * doNothing, each method makes one platform call or constructor call with its arguments. None of
 * them holds state.
 */
package app.player.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

/** Provides static wrappers around various platform APIs. */
public abstract class PlatformHelpers {

  public static float getRed(Color color) {
    // Reads component index 0 of the colour's model, which is red only for an RGB colour space;
    // getGreen likewise reads index 1.
    return color.getComponent(0);
  }

  public static float getGreen(Color color) {
    return color.getComponent(1);
  }

  public static NotificationChannel getFallbackNotificationChannel(NotificationManager manager) {
    // Uses the same fixed channel id as createFallbackNotificationChannel, so the lookup returns
    // null until a channel with that id exists on the manager.
    return manager.getNotificationChannel("fcm_fallback_notification_channel");
  }

  public static NotificationChannel createFallbackNotificationChannel(String appName) {
    // Builds the channel without registering it. The app name becomes the user-visible name and
    // importance is the default level.
    return new NotificationChannel(
        "fcm_fallback_notification_channel",
        appName,
        NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static NotificationChannel createNotificationChannel(String id, CharSequence name) {
    return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static JobWorkItem createJobWorkItem(Intent intent) {
    return new JobWorkItem(intent);
  }

  public static AudioFocusRequest.Builder createAudioFocusBuilder(int focusGain) {
    return new AudioFocusRequest.Builder(focusGain);
  }

  public static AudioFocusRequest.Builder copyAudioFocusBuilder(AudioFocusRequest request) {
    return new AudioFocusRequest.Builder(request);
  }

  public static IBinder getEngineBinder(JobIntentService.JobServiceEngineImpl engine) {
    return engine.getBinder();
  }

  public static void doNothing() {
    // NOP
  }

  public static void setChannelId(Notification.Builder builder, String channelId) {
    builder.setChannelId(channelId);
  }

  public static void enqueueWork(JobScheduler scheduler, JobInfo jobInfo, JobWorkItem work) {
    scheduler.enqueue(jobInfo, work);
  }

  public static void setColorMode(Configuration configuration, int mode) {
    // Writes the public field directly, replacing the configuration's previous colour mode as a
    // whole.
    configuration.colorMode = mode;
  }
}
