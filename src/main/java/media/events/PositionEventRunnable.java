/*
 * Delays reporting one long value to the audio listener in the dispatcher's field b through its t
 * method.
 */
package media.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class PositionEventRunnable implements Runnable {
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final long positionMs;

	public PositionEventRunnable(AudioRendererEventListener.EventDispatcher dispatcher, long positionMs) {
		this.dispatcher = dispatcher;
		this.positionMs = positionMs;
	}

	@Override
	public final void run() {
		AudioRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
		// A null dispatcher throws NullPointerException here, not inside the listener call.
		dispatcher.getClass();
		int sdkInt = Util.a_2;
		dispatcher.b.t(positionMs);
	}
}
