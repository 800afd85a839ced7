package app.obbefen.cal.lib

import android.app.Application
import app.obbefen.cal.lib.holiday.SimpleEvent

/**
 * The Application: opens the one preferences store that Prefs (and simplePrefs) read and write,
 * and gives SimpleEvent the context its holiday tables are read with.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.preferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
        SimpleEvent.context = this
    }
}
