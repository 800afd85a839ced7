/*
 * Hands built remote messages to the app's messaging services and checks the notification each
 * posts and what a tap on it starts. push() hands the message to a fresh FirebaseMessaging
 * service. It then runs the main looper until that service's notification id shows up, giving up
 * after 20 s. tap() fires the content intent and returns the started activity. A link leads to
 * FirbaseActivity and no link to MainActivity. MyFirebaseMessagingService posts under id 0 and
 * leads to ZiroActivity. The image test serves the picture from a local stub server.
 */
package app.obbefen.cal.lib.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import app.obbefen.cal.MainActivity
import app.obbefen.cal.ZiroActivity
import app.obbefen.cal.lib.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Push messages reaching the app's messaging service, and the notification each posts. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A message as FCM hands it over: the notification part under gcm.n.*, the data beside it. */
    private fun push(data: Map<String, String>, image: String? = null): Notification {
        // The gcm.n.* keys carry the notification part (title and body) inside the same data map
        // as the app's own keys.
        val message = RemoteMessage.Builder("app@fcm.googleapis.com")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "عنوان").addData("gcm.n.body", "متن پیام")
        image?.let { message.addData("gcm.n.image", it) }
        data.forEach { (key, value) -> message.addData(key, value) }
        // A new service per push; its notificationId is the key the wait loop and the return use.
        val service = Robolectric.buildService(FirebaseMessaging::class.java).create().get()
        service.onMessageReceived(message.build())
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val end = System.currentTimeMillis() + 20_000
        while (manager.getNotification(service.notificationId) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If the wait ran out, !! fails the test here instead of returning null.
        return manager.getNotification(service.notificationId)!!
    }

    /** What a tap on the notification opens. */
    private fun tap(notification: Notification): Intent {
        // Sending the PendingIntent starts its target through the application. Idling runs that
        // start so the shadow application records it.
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(context).nextStartedActivity
    }

    @Test
    fun messageWithALinkOpensThePushedMessageScreen() {
        val notification = push(mapOf("link" to "https://appsite.example/"))
        assertEquals("عنوان", notification.extras.getString(Notification.EXTRA_TITLE))
        val opened = tap(notification)
        assertEquals(FirbaseActivity::class.java.name, opened.component!!.className)
        assertEquals("متن پیام", opened.getStringExtra("messageBody"))
        assertEquals("https://appsite.example/", opened.getStringExtra("messageLink"))
    }

    @Test
    fun messageWithoutALinkOpensTheApp() {
        val notification = push(emptyMap())
        assertEquals(MainActivity::class.java.name, tap(notification).component!!.className)
    }

    @Test
    fun messageWithDataButNoLinkOpensTheApp() {
        val message = RemoteMessage.Builder("app@fcm.googleapis.com")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "عنوان").addData("gcm.n.body", "متن پیام")
            .addData("topic", "news").build()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Read without waiting, so this service must have posted by the time onMessageReceived
        // returns.
        val notification = manager.getNotification(0)!!
        assertEquals("عنوان", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(ZiroActivity::class.java.name, tap(notification).component!!.className)
    }

    @Test
    fun messageWithAnImagePostsTheBigPicture() {
        // The stub answers the https image download using the keystore named by the system
        // property. It is stopped in finally, so the port is freed even when an assertion fails.
        val server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
        try {
            val notification = push(mapOf("link" to "https://appsite.example/"), "https://cdn.example/file/shahname/pic/app1.png")
            val picture = notification.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE)
            assertNotNull(picture)
            // The pixel must carry the colour the stub ties to that path, which shows the big
            // picture was decoded from the downloaded image.
            assertEquals(StubServer.colourOf("/file/shahname/pic/app1.png").rgb, picture!!.getPixel(1, 1))
        } finally {
            server.stop()
        }
    }
}
