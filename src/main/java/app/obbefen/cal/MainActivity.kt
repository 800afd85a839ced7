package app.obbefen.cal

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.obbefen.cal.databinding.ActivityMainBinding
import app.obbefen.cal.lib.AdmobAds
import app.obbefen.cal.ui.AndroidFragment
import app.obbefen.cal.ui.MenuFragment
import app.obbefen.cal.ui.adab.AdabFragment
import app.obbefen.cal.ui.azan.AzanFragment
import app.obbefen.cal.ui.home.HomeFragment
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import listeners3.ConsentFormListener

/**
 * The main screen: the app's sections under a bottom navigation. Reached from ZiroActivity (extra
 * app_shortcut: the section by its place in the navigation), from the azan notification (extras
 * azan_shortcut_id and azan_shortcut_title: the prayer section) and from the widgets and the daily
 * notification.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // findViewById can only find these views after setContentView has run.
        binding = ActivityMainBinding(findViewById(R.id.constraint_layout), findViewById(R.id.bottom_navigation))
        binding.bottomNavigation.setOnItemSelectedListener { item -> showSection(item.itemId) }
        // Only on a fresh start: after recreation the fragment manager restores the shown section,
        // and selecting again would replace it.
        if (savedInstanceState == null) openSection(intent)
        // ads start once the consent form, if one is required, is dismissed with consent
        val consentForm = ConsentFormListener(this)
        AdmobAds.consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // On failure nothing is shown.
        AdmobAds.consentInformation.requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(),
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, consentForm) }, { })
        // Runs straight after the request, without waiting for either callback.
        consentForm.initAds()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later getIntent then sees this intent, not the one that first started the activity.
        setIntent(intent)
        openSection(intent)
    }

    /** Selects the section the intent asks for; the first section when it asks for none. */
    private fun openSection(intent: Intent) {
        val menu = binding.bottomNavigation.menu
        // With an empty menu there is no item to select, and getItem would throw.
        if (menu.size() == 0) return
        // app_shortcut is clamped to the menu. For example, 7 with five items picks the last item
        // and -1 picks the first.
        var itemId = menu.getItem(intent.getIntExtra("app_shortcut", 0).coerceIn(0, menu.size() - 1)).itemId
        if (intent.hasExtra("azan_shortcut_id")) {
            // The title changes whenever the extra is present, even if the menu has no azan item.
            intent.getStringExtra("azan_shortcut_title")?.let { title = it }
            if (menu.findItem(R.id.navigation_azan) != null) itemId = R.id.navigation_azan
        }
        binding.bottomNavigation.selectedItemId = itemId
        // selecting the item already selected calls no listener
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) showSection(itemId)
    }

    /** Shows the fragment of a navigation item; each section adds its item and its line here. */
    private fun showSection(itemId: Int): Boolean {
        val fragment: Fragment = when (itemId) {
            R.id.navigation_home -> HomeFragment()
            R.id.navigation_azan -> AzanFragment()
            R.id.navigation_adab -> AdabFragment()
            R.id.navigation_menu -> MenuFragment()
            R.id.navigation_android -> AndroidFragment()
            else -> return false
        }
        // committed now, so openSection sees the section the selection listener has just shown
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        return true
    }

    /** Asks for the calendar permission (ui/home/EventFragment's button), with this request code. */
    fun ShowCalendar(requestCode: Int) {
        // The answer comes to onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CALENDAR), requestCode)
    }
}
