// Stand-in for com.google.android.ump.ConsentForm from the User Messaging Platform (not served):
// only the dismissal callback the app implements.
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
