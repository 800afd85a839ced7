/*
 * Once the consent form is dismissed, starts the Mobile Ads SDK if the consent information allows
 * ad requests. The shared AdmobAds.initialized flag keeps later calls from initializing again.
 */
package listeners3

import android.app.Activity
import app.obbefen.cal.lib.AdmobAds
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

class ConsentFormListener(val activity: Activity) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        // The formError argument is ignored, so the consent check in initAds alone decides.
        initAds()
    }

    fun initAds() {
        if (AdmobAds.consentInformation.canRequestAds()) {
            // Start the ads SDK only once, after consent allows requesting ads.
            if (!AdmobAds.initialized.get()) {
                AdmobAds.initialized.set(true)
                MobileAds.initialize(activity)
            }
        }
    }
}
