/*
 * Opens the pushed-message screen with the extras the messaging service sets on its intent. It
 * checks that the title and body fill their text views, that the link button starts a view intent
 * for messageLink, and that the close button finishes the screen. The image extra is supplied, but
 * nothing about the image is asserted.
 */
package app.obbefen.cal.lib.firebase

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.obbefen.cal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirbaseActivityTest {

    @Test
    fun pushedMessageScreenShowsItsExtrasAndOpensItsLink() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FirbaseActivity::class.java)
            .putExtra("messageTitle", "عنوان پیام")
            .putExtra("messageBody", "متن پیام")
            .putExtra("messageimageUrl", "https://cdn.example/file/shahname/pic/p2.jpg")
            .putExtra("messageLink", "https://appsite.example/")
        // setup() resumes the screen, so its views are bound before the lookups below.
        val activity = Robolectric.buildActivity(FirbaseActivity::class.java, intent).setup().get()

        assertEquals("عنوان پیام", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("متن پیام", activity.findViewById<TextView>(R.id.content).text.toString())

        activity.findViewById<TextView>(R.id.btn_link).performClick()
        // nextStartedActivity holds the intent the link click just started.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://appsite.example/"), opened.data)

        activity.findViewById<TextView>(R.id.btn_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
