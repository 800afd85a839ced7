/*
 * Keeps each activity's last heading in that activity's own heading field and animates the dial
 * from it to each new azimuth. Activities of any other type are ignored.
 */
package callback;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.app.AppCompatActivity;

import app.obbefen.cal.CompassActivity;
import app.obbefen.cal.QiblaActivity;
import app.obbefen.cal.lib.level.SimpleCompass;

/**
 * The compass listener of the Java CompassActivity and QiblaActivity: each new azimuth turns the
 * dial (and its overlay) from the last heading to it.
 */
public class CompassRotationListener implements SimpleCompass.CompassListener {
    public final AppCompatActivity activity;

    public CompassRotationListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAzimuthChanged(float azimuth) {
        // Views may be touched only on the UI thread, so the work is posted there, and heading is
        // read and written in the same step.
        activity.runOnUiThread(() -> {
            if (activity instanceof QiblaActivity) {
                QiblaActivity a = (QiblaActivity) activity;
                a.heading = rotate(a.compassImage, a.compassImageOverlay, a.heading, azimuth);
            } else if (activity instanceof CompassActivity) {
                CompassActivity a = (CompassActivity) activity;
                a.heading = rotate(a.compassImage, a.compassImageOverlay, a.heading, azimuth);
            }
        });
    }

    static float rotate(android.widget.ImageView image, android.widget.ImageView overlay, float from, float to) {
        // Angles are negated so the dial turns against the heading. Example: heading 30 to 45
        // animates -30° to -45° over 500 ms about the image centre.
        RotateAnimation anim = new RotateAnimation(-from, -to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setRepeatCount(0);
        // fillAfter keeps the final angle once the animation ends, otherwise the dial would snap
        // back to 0.
        anim.setFillAfter(true);
        image.startAnimation(anim);
        // The same animation object drives the overlay, so the two stay aligned, and a null
        // overlay is skipped.
        if (overlay != null) overlay.startAnimation(anim);
        // The target becomes the next start, even if this animation is still running when the next
        // azimuth arrives.
        return to;
    }
}
