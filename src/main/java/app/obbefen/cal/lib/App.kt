package app.obbefen.cal.lib

import android.app.Application

/** The Application: opens the one preferences store that Prefs (and simplePrefs) read and write. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.preferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
    }
}
