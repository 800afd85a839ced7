/*
 * Supplies the media notification's title, text, tap action and large icon for ExoPlayer_Service.
 * Title and text come from the Sh_Flower at the player's current item index. The index matches
 * because the service builds one media item per row, in the same order.
 */
package app.obbefen.cal.ui.adab.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import app.obbefen.cal.MainActivity
import app.obbefen.cal.ui.adab.db.Sh_Flower
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class FlowerDescriptionAdapter(
    private val flowers: List<Sh_Flower?>,
    private val service: ExoPlayer_Service,
    private val context: Context
) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun getCurrentContentTitle(player: Player): CharSequence {
        // The index comes from service.player, which is the player this adapter's notification
        // manager is attached to. An index past the end of the list, or a null row, throws.
        val windowIndex: Int = service.player!!.currentMediaItemIndex
        return flowers[windowIndex]!!.title.toString()
    }

    override fun getCurrentContentText(player: Player): CharSequence {
        val windowIndex: Int = service.player!!.currentMediaItemIndex
        return flowers[windowIndex]!!.content.toString()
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
        // callback is never used, so no icon is loaded later; the result is largeIcon or null.
        if (service.largeIcon != null) return service.largeIcon
        return null
    }
}
