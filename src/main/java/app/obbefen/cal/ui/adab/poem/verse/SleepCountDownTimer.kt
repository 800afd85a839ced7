/*
 * Runs a sleep countdown for the fragment, refreshing its label once per second and pausing its
 * player when time runs out.
 */
package app.obbefen.cal.ui.adab.poem.verse

import android.os.CountDownTimer
import android.view.View

import java.util.concurrent.TimeUnit

class SleepCountDownTimer(private val fragment: MusicPlayerFragmentSingle, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        try {
            if (fragment.playerView.player != null) {
                // Clearing playWhenReady also makes PlayerEventListener pause the background clip.
                fragment.playerView.player!!.playWhenReady = false
                fragment.sleepTimeView.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished).toString()
        // Seconds are the remainder after whole minutes, without zero padding: 125000 ms gives
        // minutes 2 and seconds 125 − 120 = 5, shown as 2:5.
        val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        fragment.sleepTimeView.text = "تایمر خواب    $minutes:$seconds"
    }
}
