// Stand-in for com.google.android.gms.ads.AdView from play-services-ads (not served; no ad service
// is rebuilt). It loads no ad: every loadAd reports "no fill" to the listener, so the ad card the
// app shows only from onAdLoaded stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The result comes later on the main thread, as with the real SDK, so a listener set after
     * loadAd still hears it. 3 is the SDK's ERROR_CODE_NO_FILL. */
    public void loadAd(AdRequest adRequest) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }
}
