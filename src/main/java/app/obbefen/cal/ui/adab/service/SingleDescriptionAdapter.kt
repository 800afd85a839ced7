/*
 * Supplies the media notification's title, text, tap action and large icon for
 * ExoPlayer_Service_Single. The text comes from that service's fields, so it stays the same
 * whichever player item is current.
 */
package app.obbefen.cal.ui.adab.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import app.obbefen.cal.MainActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class SingleDescriptionAdapter(
    private val service: ExoPlayer_Service_Single,
    private val context: Context
) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun getCurrentContentTitle(player: Player): CharSequence {
        // toString turns a null title into the text "null"; the same holds for content below.
        return service.title.toString()
    }

    override fun getCurrentContentText(player: Player): CharSequence {
        return service.content.toString()
    }

    /**
     * A tap opens MainActivity the way a launcher does, and SINGLE_TOP reuses it when it is
     * already on top. FLAG_IMMUTABLE meets the mutability flag that Android 12 and later require.
     */
    override fun createCurrentContentIntent(player: Player): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags =  Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.action = Intent.ACTION_MAIN
        return PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun getCurrentLargeIcon(
        player: Player,
        callback: PlayerNotificationManager.BitmapCallback,
    ): Bitmap? {
        // callback is never used; the result is largeIcon or null.
        if (service.largeIcon != null) return service.largeIcon
        return null
    }
}
