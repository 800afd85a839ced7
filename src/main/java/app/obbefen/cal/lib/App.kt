package app.obbefen.cal.lib

import android.app.Application
import app.obbefen.cal.lib.holiday.SimpleEvent
import com.evtador.EvtaDor

/**
 * The Application: opens the one preferences store that Prefs (and simplePrefs) read and write,
 * and gives SimpleEvent the context its holiday tables are read with. evtaDor is the one downloader
 * simpleDownloader runs its downloads on.
 */
class App : Application() {
    val evtaDor = EvtaDor()

    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity, service or receiver is created, so their
        // Prefs reads find this store.
        Prefs.preferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)
        SimpleEvent.context = this
    }
}
