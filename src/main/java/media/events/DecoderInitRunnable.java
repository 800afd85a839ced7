/*
 * Delays a decoder notification to either the audio listener (kind 0) or the video listener (any
 * other kind) held in the dispatcher's field b. The target is cast to the matching dispatcher type
 * only inside run, so a target of the wrong type throws ClassCastException when the runnable
 * executes, not when it is built.
 */
package media.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderInitRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final String decoderName;
	public final long initializedAtMs;
	public final long initializationMs;

	public DecoderInitRunnable(Object target, String decoderName, long initializedAtMs, long initializationMs, int kind) {
		this.kind = kind;
		this.target = target;
		this.decoderName = decoderName;
		this.initializedAtMs = initializedAtMs;
		this.initializationMs = initializationMs;
	}

	@Override
	public final void run() {
		Object target = this.target;
		switch (this.kind) {
			case 0: {
				AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) target;
				dispatcher.getClass();
				int sdkInt = Util.a_2;
				AudioRendererEventListener listener = dispatcher.b;
				String decoderName = this.decoderName;
				// The argument order differs from the constructor's: initializedAtMs comes first,
				// then decoderName, then initializationMs. The video branch below keeps the same
				// order.
				listener.o(initializedAtMs, decoderName, initializationMs);
				return;
			}
			default: {
				VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) target;
				dispatcher.getClass();
				int sdkInt = Util.a_2;
				VideoRendererEventListener listener = dispatcher.b;
				String decoderName = this.decoderName;
				listener.l(initializedAtMs, decoderName, initializationMs);
				return;
			}
		}
	}
}
