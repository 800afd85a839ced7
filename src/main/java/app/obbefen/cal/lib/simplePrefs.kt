package app.obbefen.cal.lib

import android.content.SharedPreferences

/** The Kotlin name of the one preferences store that Prefs holds (opened by App). */
object simplePrefs {
    @JvmStatic fun getPrefs(): SharedPreferences = Prefs.getPreferences()
    @JvmStatic fun getPreferences(): SharedPreferences = getPrefs()
    @JvmStatic fun getBoolean(key: String, def: Boolean): Boolean = getPrefs().getBoolean(key, def)
    @JvmStatic fun getInt(key: String, def: Int): Int = getPrefs().getInt(key, def)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = Prefs.putBoolean(key, value)
    @JvmStatic fun putInt(key: String, value: Int) = Prefs.putInt(key, value)
    @JvmStatic fun putString(key: String, value: String) = Prefs.putString(key, value)
    @JvmStatic fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    @JvmStatic fun setInt(key: String, value: Int) = putInt(key, value)
    @JvmStatic fun saveInt(key: String, value: Int) = putInt(key, value)
}
