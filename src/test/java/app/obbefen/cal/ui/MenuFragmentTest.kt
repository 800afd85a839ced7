/*
 * Opens the menu tab of MainActivity and taps its buttons. Theme and language choices go through
 * AlertDialog lists. Each must change AppCompat's night mode or application locales, be saved in
 * simplePrefs, restart the activity, and be preselected when the menu opens again. The other
 * buttons are checked only by the intents they start: a support mail, two share texts ending in
 * the store link, rating, and four web pages. Each test builds fresh activities through openMenu,
 * and choose drives one dialog from tap to save.
 */
package app.obbefen.cal.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The menu section of MainActivity, as a user taps through it. */
@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {

    /** A night-mode change recreates every activity AppCompat still holds, other tests' ones too: forget those. */
    @Before
    fun forgetOtherTestsActivities() {
        // sActivityDelegates is a private static field, so it is made accessible and read with a
        // null receiver; the cast is there only to reach clear().
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (delegates.get(null) as MutableCollection<*>).clear()
    }

    private fun openMenu(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_menu
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Idling lets the handlers posted by the click run; the result is the next started intent, or
     * null when the tap started nothing.
     */
    private fun tap(activity: MainActivity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    /** Opens a choice dialog with the button, checks the row shown as chosen, picks another and saves. */
    private fun choose(activity: MainActivity, button: Int, shownChecked: Int, pick: Int?) {
        tap(activity, button)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The row the dialog preselects is the choice the app read back from its saved preference.
        assertEquals(shownChecked, dialog.listView.checkedItemPosition)
        // A null pick leaves the preselected row as it is, so saving keeps the earlier choice.
        pick?.let { shadowOf(dialog.listView).performItemClick(it) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun themeChoiceAppliesNightModeAndPersists() {
        val activity = openMenu()
        // On fresh preferences the theme dialog preselects row 0; picking row 2 gives
        // MODE_NIGHT_YES and stores 2 under "themez".
        choose(activity, R.id.btn_theme, shownChecked = 0, pick = 2)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(2, simplePrefs.getInt("themez", 0))
        // the screen is restarted; opened again, the dialog shows the saved choice
        assertEquals(activity.componentName, shadowOf(activity).nextStartedActivity.component)
        // A new activity reads the saved 2 back as its preselected row; picking row 1 then gives
        // MODE_NIGHT_NO.
        choose(openMenu(), R.id.btn_theme, shownChecked = 2, pick = 1)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun languageChoiceSavesAndApplies() {
        val activity = openMenu()
        // Row 1 of the language list gives the "fa" locale and stores it under "language_code";
        // row 0 gives "en", as the last choice below shows.
        choose(activity, R.id.btn_language, shownChecked = 0, pick = 1)
        assertEquals("fa", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("fa", simplePrefs.getPrefs().getString("language_code", null))
        assertEquals(activity.componentName, shadowOf(activity).nextStartedActivity.component)
        // saved without a tap, the choice stays
        choose(openMenu(), R.id.btn_language, shownChecked = 1, pick = null)
        assertEquals("fa", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        choose(openMenu(), R.id.btn_language, shownChecked = 1, pick = 0)
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun eachLinkSendsItsIntent() {
        val activity = openMenu()
        val pkg = activity.packageName

        // The support button's intent carries the mail intent in EXTRA_INTENT: SENDTO with a bare
        // mailto: URI and exactly one recipient.
        val mail = tap(activity, R.id.btn_support)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertEquals("support@appsite.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // the two share buttons send their own texts, each with the store link
        val texts = listOf(R.id.btn_share, R.id.btn_book).map { button ->
            val chooser = tap(activity, button)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            share.getStringExtra(Intent.EXTRA_TEXT)!!
        }
        // A set of size 2 means the two buttons' texts differ.
        assertEquals(2, texts.toSet().size)
        assertTrue(texts.all { it.endsWith("details?id=$pkg") })

        // Rating opens the market: scheme for this package directly, with no chooser.
        assertEquals(Uri.parse("market://details?id=$pkg"), tap(activity, R.id.btn_rate)!!.data)

        // The app and website buttons both open the same site root.
        val urls = mapOf(
            R.id.btn_app to "https://appsite.example/",
            R.id.btn_website to "https://appsite.example/",
            R.id.btn_policy to "https://appsite.example/api/licence/calendar/privacy.txt",
            R.id.btn_licence to "https://appsite.example/api/licence/calendar/licence.txt",
        )
        for ((button, url) in urls) {
            // The !! fails the test if a button starts nothing.
            val view = tap(activity, button)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(Uri.parse(url), view.data)
        }
    }
}
