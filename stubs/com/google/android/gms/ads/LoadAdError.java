// Stand-in for com.google.android.gms.ads.LoadAdError from play-services-ads (not served): the
// error a failed load reports (code, message, domain).
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
