/*
 * Wraps single platform media-metrics builder calls in static methods. Each forwards its arguments
 * unchanged to one PlaybackMetrics.Builder or TrackChangeEvent.Builder setter, plus one factory
 * for a new PlaybackStateEvent.Builder. None keeps state or builds the final object, and the
 * android.media.metrics classes they use exist only from Android API level 31.
 */
package app.player.internal;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

/** Provides static wrappers around the media metrics builders. */
public abstract class MetricsBuilders {

  /**
   * The region string goes through as given, with no check or normalisation here.
   */
  public static void setTrackLanguageRegion(TrackChangeEvent.Builder builder, String region) {
    builder.setLanguageRegion(region);
  }

  /**
   * The count is passed as an int without range checks, so a negative value reaches the platform
   * setter unchanged.
   */
  public static void setDroppedVideoFrames(
      PlaybackMetrics.Builder builder, int droppedVideoFrames) {
    builder.setVideoFramesDropped(droppedVideoFrames);
  }

  public static void setPlayedVideoFrames(PlaybackMetrics.Builder builder, int playedVideoFrames) {
    builder.setVideoFramesPlayed(playedVideoFrames);
  }

  public static void setStreamSource(PlaybackMetrics.Builder builder, int streamSource) {
    builder.setStreamSource(streamSource);
  }

  /**
   * Each call returns a new builder; nothing is cached or shared between callers.
   */
  public static PlaybackStateEvent.Builder createPlaybackStateEventBuilder() {
    return new PlaybackStateEvent.Builder();
  }

  public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
    builder.setDrmType(drmType);
  }

  /**
   * The value is taken in milliseconds, matching the platform setter it feeds.
   */
  public static void setNetworkTransferDuration(PlaybackMetrics.Builder builder, long durationMs) {
    builder.setNetworkTransferDurationMillis(durationMs);
  }

  /**
   * setTrackOff and setTrackOn differ only in the constant passed, TRACK_STATE_OFF or
   * TRACK_STATE_ON.
   */
  public static void setTrackOff(TrackChangeEvent.Builder builder) {
    builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
  }

  public static void setVideoFrameRate(TrackChangeEvent.Builder builder, float frameRate) {
    builder.setVideoFrameRate(frameRate);
  }

  public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int sampleRate) {
    builder.setAudioSampleRate(sampleRate);
  }

  public static void setLanguage(TrackChangeEvent.Builder builder, String language) {
    builder.setLanguage(language);
  }

  public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int audioUnderrunCount) {
    builder.setAudioUnderrunCount(audioUnderrunCount);
  }

  public static void setNetworkBytesRead(PlaybackMetrics.Builder builder, long networkBytesRead) {
    builder.setNetworkBytesRead(networkBytesRead);
  }

  public static void setTrackOn(TrackChangeEvent.Builder builder) {
    builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
  }

  public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int trackChangeReason) {
    builder.setTrackChangeReason(trackChangeReason);
  }
}
