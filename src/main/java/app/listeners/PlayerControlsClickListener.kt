/*
 * Handles taps on the music player's controls, with the mode fixed at construction choosing the
 * action. Modes 0 and 1 open single-choice dialogs for speed and sleep timer; the list listener
 * writes the picked value into a Ref holder that the save button's listener also receives, which
 * is how the choice reaches it. Mode 2 toggles background music, mode 3 seeks to the previous item
 * and any other mode seeks to the next, each seek followed by saving the fragment's state.
 */
package app.listeners

import android.view.View
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.album.fragment.MusicPlayerFragment
import com.google.android.exoplayer2.BasePlayer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.widget.Toast
import listeners3.CancelClickListener
import listeners4.MultiActionDialogListener
import kotlin.jvm.internal.Ref

class PlayerControlsClickListener(private val fragment: MusicPlayerFragment,
private val mode: Int
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (mode) {
			0 -> {
				// Parallel to speedLabels: SpeedChoiceListener indexes speeds with the tapped
				// row's position, so both arrays must keep the same length and order.
				val speeds = arrayOf(0.5f, 0.8f, 1.0f, 1.2f, 1.5f, 2.0f, 2.5f, 3.0f)
				val speedLabels = arrayOf<CharSequence>(
					"0.5x",
					"0.8x",
					"1.0x",
					"1.2x",
					"1.5x",
					"2.0x",
					"2.5x",
					"3.0x"
				)
				// Matches fragment.volume by exact float equality against the listed speeds, and
				// any other value falls back to index 2 (1.0x); for example 1.5f preselects index
				// 4, the "1.5x" row.
				val currentIndex = when (fragment.volume) {
					0.5f -> 0
					0.8f -> 1
					1.0f -> 2
					1.2f -> 3
					1.5f -> 4
					2.0f -> 5
					2.5f -> 6
					3.0f -> 7
					else -> 2
				}
				with(
					MaterialAlertDialogBuilder(
						fragment.requireContext(),
						R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
					) {
					setTitle("سرعت پخش")
					setCancelable(true)
					val selectedSpeed = Ref.FloatRef()
					// Seeding the holder with the preselected speed means saving without tapping a
					// row keeps that speed rather than the holder's default of 0.
					selectedSpeed.element = speeds[currentIndex]
					setSingleChoiceItems(
						speedLabels,
						currentIndex,
						SpeedChoiceListener(selectedSpeed,speeds,0)
					)
					setPositiveButton("ذخیره",
						MultiActionDialogListener(2,fragment,selectedSpeed
									)
							)
					setNegativeButton("بازگشت",
						CancelClickListener(1)
							)
					show()
				}

			}

			1 -> {
				val minutes = arrayOf(0, 15, 30, 60, 90, 120, 180)
				val displayOptions = arrayOf<CharSequence>(
					"off",
					"15 min",
					"30 min",
					"60 min",
					"90 min",
					"120 min",
					"180 min"
				)
				with(
					MaterialAlertDialogBuilder(
						fragment.requireContext(),
						R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
					) {
					setTitle("تایمر خواب")
					setCancelable(true)
					// The holder starts at 0, which matches the preselected "off" row whose
					// minutes entry is 0, so saving without a tap passes 0.
					var selectedTimer = Ref.IntRef()
					setSingleChoiceItems(
						displayOptions,
						0,
						SleepTimerChoiceListener( selectedTimer,minutes ,0)
					)
					setPositiveButton("ذخیره",
						MultiActionDialogListener(3,selectedTimer,fragment)
						)
					setNegativeButton("بازگشت",
						CancelClickListener(1)
							)
					show()
				}
			}

			// Toggles background music between volume 0 and 0.8, and persists the choice under
			// "backplayer" so it survives restarts. Both muteButton and mediaPlayer must be
			// non-null.
			2 -> {
				if (fragment.backgroundPlay) {
					fragment.muteButton!!.setImageResource(R.drawable.round_music_off_24)
					fragment.mediaPlayer!!.setVolume(0f, 0f) // Mute the background music
					simplePrefs.setBoolean("backplayer", false)
					fragment.backgroundPlay = false
					Toast.makeText(fragment.requireContext(),
						"موسیقی پس زمینه خاموش شد",
						Toast.LENGTH_SHORT).show()
				} else {
					fragment. muteButton!!.setImageResource(R.drawable.round_music_note_24)
					fragment. mediaPlayer!!.setVolume(0.8f, 0.8f) // Restore background music volume
					simplePrefs.setBoolean("backplayer", true)
					fragment.backgroundPlay = true
					Toast.makeText(fragment.requireContext(),
						"موسیقی پس زمینه فعال شد",
						Toast.LENGTH_SHORT).show()
				}
			}

			3 -> {
				// The cast needs the player view to hold a BasePlayer.
				val player = fragment.playerView.player as BasePlayer
				player.seekToPrevious()
				fragment.saveState()
			}
			else -> {
				val player = fragment.playerView.player as BasePlayer
				player.seekToNext()
				fragment.saveState()
			}

		}
	}
}
