// Stand-in for com.google.android.gms.ads.MobileAds from play-services-ads (not served): starting
// the ads SDK does nothing, as no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
