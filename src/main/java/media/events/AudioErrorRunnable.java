/*
 * Delays reporting an exception to the audio listener held in the dispatcher's field b. Kind 0
 * calls u and any other kind calls q, both with the same stored error.
 */
package media.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class AudioErrorRunnable implements Runnable {
	public final int kind;
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final Exception error;

	public AudioErrorRunnable(AudioRendererEventListener.EventDispatcher dispatcher, Exception error, int kind) {
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.error = error;
	}

	@Override
	public final void run() {
		Exception error = this.error;
		AudioRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
		int currentKind = kind;
		// getClass fails fast with NullPointerException on a null dispatcher, before the switch
		// runs.
		dispatcher.getClass();
		switch (currentKind) {
			case 0:
				int sdkInt = Util.a_2;
				dispatcher.b.u(error);
				return;
			default:
				int sdkInt2 = Util.a_2;
				dispatcher.b.q(error);
				return;
		}
	}
}
