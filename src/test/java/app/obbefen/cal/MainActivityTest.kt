/*
 * Robolectric tests that build MainActivity through its full start-up and check side effects
 * through shadows and the AdmobAds statics. One expects ShowCalendar(1) to leave READ_CALENDAR as
 * the last permission request, with request code 1. The other clears the stored consent state
 * before start-up and expects that ads may not be requested and were never initialized.
 */
package app.obbefen.cal

import android.Manifest
import app.obbefen.cal.lib.AdmobAds
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun showCalendarAsksForTheCalendarPermission() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.ShowCalendar(1)
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.READ_CALENDAR), request.requestedPermissions)
        assertEquals(1, request.requestCode)
    }

    @Test
    fun startAsksForAdsConsentAndStartsNoAdsWithoutIt() {
        // Clearing the static keeps an earlier test's consent state from deciding the result; the
        // assertion below needs start-up to have set it again.
        AdmobAds.consentInformation = null
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(AdmobAds.consentInformation.canRequestAds())
        assertFalse(AdmobAds.initialized.get())
    }
}
