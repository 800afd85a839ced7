/*
 * Delays one call carrying an int and two longs: run passes bufferSize, bufferSizeMs and
 * elapsedMs, in constructor order, to the y method of the audio listener in the dispatcher's field
 * b.
 */
package media.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;

public final class UnderrunEventRunnable implements Runnable {
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final int bufferSize;
	public final long bufferSizeMs;
	public final long elapsedMs;

	public UnderrunEventRunnable(AudioRendererEventListener.EventDispatcher dispatcher, int bufferSize, long bufferSizeMs, long elapsedMs) {
		this.dispatcher = dispatcher;
		this.bufferSize = bufferSize;
		this.bufferSizeMs = bufferSizeMs;
		this.elapsedMs = elapsedMs;
	}

	@Override
	public final void run() {
		AudioRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
		// A null dispatcher throws NullPointerException here, before any stored value is passed
		// on.
		dispatcher.getClass();
		int sdkInt = Util.a_2;
		dispatcher.b.y(bufferSize, bufferSizeMs, elapsedMs);
	}
}
