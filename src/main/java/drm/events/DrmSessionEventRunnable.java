/*
 * Delays one DRM session notification to a single listener until run. The kind given at
 * construction picks the callback: 0 calls H, 1 calls x, 2 calls K, and any other value calls B.
 * Each call gets the dispatcher's int field a and its MediaPeriodId field b, read when run
 * executes, not at construction.
 */
package drm.events;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;

public final class DrmSessionEventRunnable implements Runnable {
	public final int kind;
	public final DrmSessionEventListener.EventDispatcher dispatcher;
	public final DrmSessionEventListener listener;

	public DrmSessionEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener drmSessionEventListener, int kind) {
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.listener = drmSessionEventListener;
	}

	@Override
	public final void run() {
		// A null dispatcher throws NullPointerException at the field read, and a null listener
		// throws at the callback.
		switch (this.kind) {
			case 0:
				DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
				int windowIndex = dispatcher.a;
				MediaSource.MediaPeriodId mediaPeriodId = dispatcher.b;
				listener.H(windowIndex, mediaPeriodId);
				return;
			case 1:
				DrmSessionEventListener.EventDispatcher dispatcher2 = this.dispatcher;
				int windowIndex2 = dispatcher2.a;
				MediaSource.MediaPeriodId mediaPeriodId2 = dispatcher2.b;
				listener.x(windowIndex2, mediaPeriodId2);
				return;
			case 2:
				DrmSessionEventListener.EventDispatcher dispatcher3 = this.dispatcher;
				int windowIndex3 = dispatcher3.a;
				MediaSource.MediaPeriodId mediaPeriodId3 = dispatcher3.b;
				listener.K(windowIndex3, mediaPeriodId3);
				return;
			default:
				DrmSessionEventListener.EventDispatcher dispatcher4 = this.dispatcher;
				int windowIndex4 = dispatcher4.a;
				MediaSource.MediaPeriodId mediaPeriodId4 = dispatcher4.b;
				listener.B(windowIndex4, mediaPeriodId4);
				return;
		}
	}
}
