/*
 * Delays one of two calls until run. The constructor taking a dispatcher sets kind 0 and later
 * notifies a DRM session listener. The constructor taking a profile writer sets kind 1 and later
 * hands the stored index and payload to a static writer helper. Because target and payload change
 * meaning with kind, run casts each back to what its constructor stored.
 */
package drm.events;

import androidx.profileinstaller.DeviceProfileWriter;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
	public final int kind;

	/**
	 * Holds the dispatcher for kind 0 or the profile writer for kind 1.
	 */
	public final Object target;

	public final int windowIndex;

	/**
	 * Holds the listener for kind 0, or any value for kind 1.
	 */
	public final Object payload;

	public DrmEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int windowIndex) {
		this.kind = 0;
		this.target = dispatcher;
		this.payload = listener;
		this.windowIndex = windowIndex;
	}

	public DrmEventRunnable(DeviceProfileWriter target, int windowIndex, Object payload) {
		this.kind = 1;
		this.target = target;
		this.windowIndex = windowIndex;
		this.payload = payload;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) this.target;
				// The getClass calls act as null checks: a null dispatcher or listener throws
				// NullPointerException before G is reached.
				dispatcher.getClass();
				DrmSessionEventListener listener = (DrmSessionEventListener) this.payload;
				listener.getClass();
				listener.G(dispatcher.a, dispatcher.b, this.windowIndex);
				return;
			default:
				int windowIndex = this.windowIndex;
				Object payload = this.payload;
				DeviceProfileWriter.a((DeviceProfileWriter) this.target, windowIndex, payload);
				return;
		}
	}
}
