/*
 * Serves as one dialog-button listener for several unrelated actions, chosen by kind. data and
 * target are untyped and are cast differently in each branch, so the caller must pass the pair its
 * kind expects or a ClassCastException is thrown. The which argument is ignored. Values such as
 * the chosen theme or speed arrive through Ref holders that a choice listener filled in earlier.
 */
package listeners4

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.album.DescActivity
import app.obbefen.cal.ui.adab.album.fragment.MusicPlayerFragment
import app.obbefen.cal.ui.adab.poem.verse.MusicPlayerFragmentSingle
import app.obbefen.cal.ui.adab.poem.verse.SleepCountDownTimer

import kotlin.jvm.internal.Ref

class MultiActionDialogListener(private val kind: Int, private val data: Any, private val target: Any) :
    DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // Store the chosen theme and restart the activity to apply it
                val selection: Ref.IntRef = data as Ref.IntRef
                val activity = target as Activity
                // The preference is written before the night mode is applied and the activity
                // restarted.
                simplePrefs.setInt("themez", selection.element)
                AppCompatDelegate.setDefaultNightMode(simple_Code.getThemeMode())
                // makeRestartActivityTask clears the task and relaunches the current activity's
                // component, so the new mode applies to a fresh activity.
                activity.startActivity(Intent.makeRestartActivityTask(activity.intent?.component))
            }
            1 -> {
                // Pick a random entry of the subject list and play it
                val number = (data as ArrayList<*>).indices.random()
                val activity = target as DescActivity
                val fragment = MusicPlayerFragment()
                val bundle = Bundle()
                bundle.putInt("number", number)
                bundle.putString("model", activity.item.subject)
                // Playback starts at position 0 with an empty search string.
                bundle.putLong("position", 0)
                bundle.putString("search", "")
                fragment.arguments = bundle
                fragment.show(activity.supportFragmentManager, "")
                Toast.makeText(activity, "یک غزل بر اساس فال شما انتخاب شد" , Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val fragment = data as MusicPlayerFragment
                // The speed from the FloatRef is stored in the field named volume and then applied
                // as the playback speed. The !! throws if no player is attached.
                fragment.volume = (target as Ref.FloatRef).element
                fragment.playerView.player!!.setPlaybackSpeed(fragment.volume)
            }
            3 -> {
                // A selection of 0 turns the sleep timer off, otherwise it is the delay in minutes
                val selection: Ref.IntRef = data as Ref.IntRef
                val fragment = target as MusicPlayerFragment
                if (selection.element == 0) {
                    fragment.cancelSleepTimer()
                } else {
                    // The value is converted to Long before multiplying. For example, 15 minutes
                    // gives 15 × 60 × 1000 = 900000 ms.
                    val minutesUntilSleep = selection.element.toLong()
                    // cancelSleepTimer runs in both branches, before any new timer is created and
                    // stored.
                    fragment.cancelSleepTimer()
                    fragment.sleepTimeView.visibility = View.VISIBLE
                    fragment.sleepTimer = MusicPlayerFragment.SleepTimer(fragment, minutesUntilSleep * 60 * 1000).apply { start() }
                }
            }
            4 -> {
                val fragment = data as MusicPlayerFragmentSingle
                fragment.speed = (target as Ref.FloatRef).element
                // Same as kind 2 but for the single-poem player, storing the value in speed.
                fragment.playerView.player!!.setPlaybackSpeed(fragment.speed)
            }
            else -> {
                // Any kind from 5 up, or any negative kind, runs the sleep-timer logic of kind 3
                // against a MusicPlayerFragmentSingle.
                val selection: Ref.IntRef = data as Ref.IntRef
                val fragment = target as MusicPlayerFragmentSingle
                if (selection.element == 0) {
                    fragment.cancelSleepTimer()
                } else {
                    val minutesUntilSleep = selection.element.toLong()
                    fragment.cancelSleepTimer()
                    fragment.sleepTimeView.visibility = View.VISIBLE
                    fragment.timer = SleepCountDownTimer(fragment, minutesUntilSleep * 60 * 1000).apply { start() }
                }
            }
        }
    }
}
