// Stand-in for com.google.android.gms.ads.AdRequest from play-services-ads (not served): an empty
// request, built the way the app builds it.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
