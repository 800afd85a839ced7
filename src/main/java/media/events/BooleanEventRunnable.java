/*
 * Delays delivering a boolean to one of two targets chosen by kind. Kind 0 treats the target as an
 * audio event dispatcher and passes the flag to its listener's c. Any other kind treats the target
 * as a View and passes both to ViewUtils.a.
 */
package media.events;

import android.view.View;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.internal.ViewUtils;

public final class BooleanEventRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final boolean enabled;

	public BooleanEventRunnable(int kind, Object target, boolean enabled) {
		this.kind = kind;
		this.target = target;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		boolean enabled = this.enabled;
		Object target = this.target;
		switch (this.kind) {
			case 0:
				AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) target;
				dispatcher.getClass();
				int sdkInt = Util.a_2;
				dispatcher.b.c(enabled);
				return;
			default:
				// A target that is not a View throws ClassCastException here, just as a
				// non-dispatcher does in kind 0.
				ViewUtils.a((View) target, enabled);
				return;
		}
	}
}
