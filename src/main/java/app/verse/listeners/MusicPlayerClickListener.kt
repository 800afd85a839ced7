package app.verse.listeners

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperVerse
import app.obbefen.cal.ui.adab.poem.verse.MusicPlayerFragmentSingle
import app.obbefen.cal.ui.adab.poem.verse.db.VerseRecyclerViewAdapter
import app.listeners.SleepTimerChoiceListener
import app.listeners.SpeedChoiceListener
import com.google.android.exoplayer2.BasePlayer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import listeners3.CancelClickListener
import listeners4.MultiActionDialogListener
import kotlin.jvm.internal.Ref

/**
 * Handles taps on the controls of a MusicPlayerFragmentSingle, choosing the action by the type
 * given at construction. Types 0 and 1 step the fragment's player to the previous or next item, 2
 * and 3 open single-choice dialogs for playback speed and a sleep timer, and 4 toggles the volume
 * of the fragment's background mediaPlayer. Any other type opens a bottom sheet listing the verses
 * of the poem named in the fragment's arguments. The dialogs keep the current choice in a Ref box
 * that is passed both to the choice listener and to the save listener.
 */
class MusicPlayerClickListener(val fragment: MusicPlayerFragmentSingle, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // type selects which player control this listener serves
        when (type) {
            0 -> {
                // The player must be set on the view and must be a BasePlayer, or the !! or the
                // cast throws.
                val mediaPlayer = fragment.playerView.player
                (mediaPlayer!! as BasePlayer).seekToPrevious()
            }

            1 -> {
                val mediaPlayer = fragment.playerView.player
                (mediaPlayer!! as BasePlayer).seekToNext()
            }

            2 -> {
                // speedValues and speedNames are parallel: index i of one labels index i of the
                // other.
                val speedValues = arrayOf(0.5f, 0.8f, 1.0f, 1.2f, 1.5f, 2.0f, 2.5f, 3.0f)
                val speedNames = arrayOf("0.5x", "0.8x", "1.0x", "1.2x", "1.5x", "2.0x", "2.5x", "3.0x")
                // Index 2 is 1.0x, used whenever the current speed matches no entry; the exact
                // float comparisons below mean a speed of 1.1 also falls back to 1.0x.
                var checkedItem = 2
                val currentSpeed = fragment.speed

                when {
                    currentSpeed == 0.5f -> checkedItem = 0
                    currentSpeed == 0.8f -> checkedItem = 1
                    currentSpeed == 1.0f -> checkedItem = 2
                    currentSpeed == 1.2f -> checkedItem = 3
                    currentSpeed == 1.5f -> checkedItem = 4
                    currentSpeed == 2.0f -> checkedItem = 5
                    currentSpeed == 2.5f -> checkedItem = 6
                    currentSpeed == 3.0f -> checkedItem = 7
                }

                val builder = MaterialAlertDialogBuilder(fragment.requireContext(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                builder.setTitle("سرعت پخش")
                builder.setCancelable(true)
                // A mutable box shared by the choice listener and the save listener, so the value
                // picked in the list is the one the positive button receives.
                val selectedSpeed = Ref.FloatRef()
                // Starts at the checked speed, so saving without touching the list keeps it.
                selectedSpeed.element = speedValues[checkedItem]
                builder.setSingleChoiceItems(speedNames, checkedItem, SpeedChoiceListener(selectedSpeed, speedValues, 1))
                builder.setPositiveButton("ذخیره", MultiActionDialogListener(4, fragment, selectedSpeed))
                builder.setNegativeButton("بازگشت", CancelClickListener(1))
                builder.show()
            }

            3 -> {
                // minutes is parallel to the timers labels; 0 pairs with off.
                val minutes = arrayOf(0, 15, 30, 60, 90, 120, 180)
                val timers = arrayOf("off", "15 min", "30 min", "60 min", "90 min", "120 min", "180 min")
                // The dialog always opens on off, whatever timer may already be running.
                val checkedItem = 0
                val builder = MaterialAlertDialogBuilder(fragment.requireContext(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                builder.setTitle("تایمر خواب")
                builder.setCancelable(true)
                // Ref.IntRef starts at 0, which matches the off entry preselected above, so saving
                // without a pick passes 0 minutes.
                val selectedTimer = Ref.IntRef()
                builder.setSingleChoiceItems(timers, checkedItem, SleepTimerChoiceListener(selectedTimer, minutes, 1))
                // Here the box is passed before the fragment, the reverse of the speed dialog's
                // argument order.
                builder.setPositiveButton("ذخیره", MultiActionDialogListener(5, selectedTimer, fragment))
                builder.setNegativeButton("بازگشت", CancelClickListener(1))
                builder.show()
            }

            4 -> {
                // backgroundPlay is true when music is playing: this branch silences it and then
                // clears the flag.
                if (fragment.backgroundPlay) {
                    fragment.muteButton.setImageResource(R.drawable.round_music_off_24)
                    fragment.mediaPlayer.setVolume(0.0f, 0.0f)
                    fragment.backgroundPlay = false
                    Toast.makeText(fragment.requireContext(), "موسیقی پس زمینه خاموش شد", Toast.LENGTH_SHORT).show()
                } else {
                    fragment.muteButton.setImageResource(R.drawable.round_music_note_24)
                    // Unmuting sets a fixed 0.6 volume on both channels rather than restoring any
                    // earlier level.
                    fragment.mediaPlayer.setVolume(0.6f, 0.6f)
                    fragment.backgroundPlay = true
                    Toast.makeText(fragment.requireContext(), "موسیقی پس زمینه فعال شد", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                // Any type not matched above, such as 5 or -1, opens the verse list.
                val mBundle = fragment.arguments
                // Bundle.getInt yields 0 when EXTRA_ID is absent, but mId is null if there are no
                // arguments at all, and the !! below then throws.
                val mId = mBundle?.getInt("EXTRA_ID")
                val mName = fragment.arguments?.getString("titlename")
                val mDb = fragment.arguments?.getString("dbname")
                // A new database helper is created on each tap, using the dbname argument.
                val databaseHelper = dbHelperVerse(fragment.requireContext(), mDb!!)
                val databaseList = databaseHelper.getVersesByPoem(mId!!)
                val bottomSheetDialog = BottomSheetDialog(fragment.requireContext())
                bottomSheetDialog.setContentView(R.layout.bottom_recycler_view)
                val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.recylcerViewz)
                val textVieww = bottomSheetDialog.findViewById<TextView>(R.id.text_top)
                textVieww!!.text = mName
                recyclerView!!.adapter = VerseRecyclerViewAdapter(fragment.requireContext(), databaseList, mDb)
                bottomSheetDialog.show()
            }
        }
    }
}
