package app.obbefen.cal.lib

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {

    @Test
    fun oneStoreIsReadBackThroughBothNames() {
        // the manifest's Application (lib.App) opened the store
        assertTrue(RuntimeEnvironment.getApplication() is App)
        // the old Java screens write through Prefs, the new Kotlin ones read through simplePrefs
        Prefs.putInt("themez", 2)
        assertEquals(2, simplePrefs.getInt("themez", 0))
        simplePrefs.putBoolean("is_afghanistan", true)
        assertTrue(Prefs.getBoolean("is_afghanistan", false))
    }
}
