/*
 * Delays handing decoder counters to the audio listener in the dispatcher's field b. Kind 0 calls
 * h directly. Any other kind first takes the counters' lock and then calls f.
 */
package media.events;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Util;

public final class CountersEventRunnable implements Runnable {
	public final int kind;
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final DecoderCounters counters;

	public CountersEventRunnable(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind) {
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.counters = counters;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				AudioRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
				dispatcher.getClass();
				int sdkInt = Util.a_2;
				dispatcher.b.h(this.counters);
				return;
			default:
				AudioRendererEventListener.EventDispatcher dispatcher2 = this.dispatcher;
				DecoderCounters counters = this.counters;
				// A null dispatcher throws NullPointerException here, before the lock, and a null
				// counters object throws at the synchronized block.
				dispatcher2.getClass();
				// Takes the counters' lock once so their latest values are visible here.
				synchronized (counters) {
				}
				AudioRendererEventListener listener = dispatcher2.b;
				int sdkInt2 = Util.a_2;
				listener.f(counters);
				return;
		}
	}
}
