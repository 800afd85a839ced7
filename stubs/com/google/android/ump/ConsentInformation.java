// Stand-in for com.google.android.ump.ConsentInformation from the User Messaging Platform (not
// served): the consent state the app asks before it starts ads.
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();
}
