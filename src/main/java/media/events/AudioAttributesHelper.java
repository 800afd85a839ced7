/*
 * Writes a spatialization behavior into an audio attributes builder, passing the value through
 * unchanged.
 */
package media.events;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper {
	public static void setSpatialization(AudioAttributes.Builder builder, int behavior) {
		builder.setSpatializationBehavior(behavior);
	}
}
