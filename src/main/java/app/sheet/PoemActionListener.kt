/*
 * Handles the share and poet-menu buttons of bottom sheets. The share constructor stores a text,
 * an appended String and the sheet. Its click joins the two strings with a space, passes the
 * result to the share helper and dismisses the sheet. The poet constructor fixes kind 1, which
 * builds a poet sheet from the poem's poetId looked up in the bio.json asset. That sheet shows
 * place buttons only for usable coordinates and wires its share, random, website and close buttons
 * to other listeners.
 */
package app.sheet

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.dastan.DastanRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.poet.db.bio_model
import app.obbefen.cal.ui.adab.pribemex.PribemexRecyclerViewAdapter
import app.poem.listeners.BioMenuClickListener
import app.poem.listeners.PoemMenuClickListener
import app.ui.web.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONArray
import org.json.JSONObject

class PoemActionListener : View.OnClickListener
{
	// Selects the branch in onClick; the poet constructor always sets 1.
	val kind: Int
	// Either the adapter that supplies the Context or the PoetActivity, depending on kind.
	val host: Any

	//<editor-fold desc="Temp">
	val text: String
	// For share kinds extra is the appended String and target the dialog; for kind 1 they are the
	// poem and poet model.
	val extra: Any
	val target: Any

	// Share
	constructor(
		bind_adapter: RecyclerView.Adapter<*>,
		bind_text_title: String,
		text_more: String,
		bind_dialog: BottomSheetDialog,
		kind: Int
	) {
		// kind must not be 1 here, since branch 1 would cast the String extra to dbModelPoem and
		// throw.
		this.kind = kind
		this.host = bind_adapter
		this.text = bind_text_title
		this.extra = text_more
		this.target = bind_dialog
	}

	// Poet
	constructor(
		bind_activity: PoetActivity,
		bind_poem: dbModelPoem,
		bind_poet: dbModelPoem,
		bind_dbName: String
	) {
		this.kind = 1
		this.host = bind_activity
		this.extra = bind_poem
		this.target = bind_poet
		// For this kind, text holds the database name, which the random button passes on to
		// ActionClickListener.
		this.text = bind_dbName
	}

	// The host cast differs by kind: kind 0 needs a DastanRecyclerViewAdapter and the else branch
	// a PribemexRecyclerViewAdapter, otherwise the cast throws.
	override fun onClick(view: View?) {
		when (kind) {
			0    -> {
				val context: Context = (host as DastanRecyclerViewAdapter).context
				// For example, text "A" and extra "B" are shared as "A B".
				val shared: String = text + " " + (extra as String)
				simple_Code.shareText(context, "Share", shared)
				(target as BottomSheetDialog).dismiss()
			}

			1    -> {
				val select_position: Int = PoetActivity.selectPosition
				val activity: PoetActivity = host as PoetActivity
				val poem: dbModelPoem = extra as dbModelPoem
				val poet: dbModelPoem = target as dbModelPoem
				// bottom_poet must contain btn_birth, btn_death, btn_share, btn_random,
				// btn_website and btn_close, or the !! lookups throw.
				val bottomSheetDialog = BottomSheetDialog(activity)
				bottomSheetDialog.setContentView(R.layout.bottom_poet)
				// ======================================================
				val pid: Int = poem.poetId
				val list: MutableList<bio_model> = ArrayList()
				// Only one bio instance is filled. If several entries share the id, the last
				// entry's values remain; if none match, found stays 0.
				val bio: bio_model = bio_model()
				//---
				var json: String?

				activity.getAssets().open("json/bio.json").bufferedReader().use { json = it.readText() }
				val list0: JSONArray = JSONArray(json)
				// Every object must have an int id. The other keys are read only from the matching
				// entry, where a missing key throws JSONException.
				for (i: Int in 0 until list0.length()) {
					val `object`: JSONObject = list0.getJSONObject(i);
					if (`object`.getInt("id") == pid) {
						bio.id = `object`.getInt("id")
						bio.pinOrder = `object`.getInt("pinOrder")
						bio.name = `object`.getString("name")
						bio.nickname = `object`.getString("nickname")
						bio.description = `object`.getString("description")
						bio.imageUrl = `object`.getString("imageUrl")
						bio.birthPlace = `object`.getString("birthPlace")
						bio.deathPlace = `object`.getString("deathPlace")
						bio.birthYearInLHijri = `object`.getInt("birthYearInLHijri")
						bio.deathYearInLHijri = `object`.getInt("deathYearInLHijri")
						bio.birthPlaceLatitude = `object`.getString("birthPlaceLatitude")
						bio.birthPlaceLongitude = `object`.getString("birthPlaceLongitude")
						bio.deathPlaceLatitude = `object`.getString("deathPlaceLatitude")
						bio.deathPlaceLongitude = `object`.getString("deathPlaceLongitude")
						bio.found = 1
						list.add(bio)
					}
				}
				//---
				// ======================================================
				if (bio.found == 1) {
					//===
					println("pashmak: " + bio.birthPlaceLongitude)
					println("pashmak: " + bio.birthPlaceLatitude)
					//===
					if (bio.birthPlaceLatitude != 0.toString()) bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_birth)!!.setOnClickListener(BioMenuClickListener(activity, bio, bottomSheetDialog, 0)) else bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_birth)!!.visibility =
						View.GONE

					// A place button is hidden only when its latitude string is exactly "0". Any
					// other value, such as "0.0", keeps the button and attaches
					// BioMenuClickListener, with 0 for birth and 1 for death.
					if (bio.deathPlaceLatitude != 0.toString()) bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_death)!!.setOnClickListener(BioMenuClickListener(activity, bio, bottomSheetDialog, 1)) else bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_death)!!.visibility =
						View.GONE

				} else {
					// When no bio entry matches this poetId, both place buttons are hidden.
					bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_birth)!!.visibility = View.GONE
					bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_death)!!.visibility = View.GONE
				}
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_share)!!.setOnClickListener(PoemMenuClickListener(poet, activity, bottomSheetDialog))
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_random)!!.setOnClickListener(ActionClickListener(
					activity,
					3,
					text,
					poem
				))
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_website)!!.setOnClickListener(PoemMenuClickListener(activity, poem, bottomSheetDialog))
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_close)!!.setOnClickListener(DismissListener(bottomSheetDialog, 1))
				// ======================================================
				bottomSheetDialog.show()
			}

			else -> {
				val context: Context = (host as PribemexRecyclerViewAdapter).context
				val shared: String = text + " " + (extra as String)
				simple_Code.shareText(context, "Share", shared)
				(target as BottomSheetDialog).dismiss()
			}
		}
	}
}
