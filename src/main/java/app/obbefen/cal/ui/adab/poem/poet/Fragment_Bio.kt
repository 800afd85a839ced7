/*
 * Builds a poet's biography screen from two sources. The category row found by the EXTRA_ID
 * argument names a per-category .gdb database, and the first poet in it supplies the bio view's
 * text. The category's poetId picks entries from the bundled json/bio.json asset, and their fields
 * become labelled lines with a fallback for each missing value. When no entry matches, the details
 * view is hidden and only the bio view shows.
 */
package app.obbefen.cal.ui.adab.poem.poet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoet
import app.obbefen.cal.ui.adab.poem.poet.db.bio_model
import org.json.JSONArray

class Fragment_Bio : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = inflater.inflate(R.layout.fragment_bio, container, false)
        val arguments = arguments
        val catId = if (arguments != null) arguments.getInt("EXTRA_ID") else null
        val dbHelper = DBAdapterPoem(requireContext())
        val cat = dbHelper.getPoemByCatId(catId.toString())
        // The database file is named after the category's text, so a category whose text is X
        // opens X.gdb.
        val path = "${cat.text}.gdb"
        val dbHelperPoet = dbHelperPoet(requireContext(), path)
        // Only the first poet returned is used; an empty result makes this index throw.
        val poet = dbHelperPoet.getAllPoets()[0]
        val bioView: TextView = layout.findViewById(R.id.bio)
        bioView.text = poet.url!!
        val poetId = cat.poetId
        val list = ArrayList<bio_model>()
        // One bio_model is filled in place, so if several entries share poetId each overwrites the
        // fields and the last match's values are shown.
        val bio = bio_model()
        val readBioJSON =
            requireContext().assets.open("json/bio.json").bufferedReader().use { it.readText() }
        val rootObj = JSONArray(readBioJSON)
        for (i in 0 until rootObj.length()) {
            val obj = rootObj.getJSONObject(i)
            val id = obj.getInt("id")
            // Entries are matched on id against the category's poetId; getInt and getString throw
            // JSONException when a matched entry lacks any key read below.
            if (id == poetId) {
                bio.id = obj.getInt("id")
                bio.pinOrder = obj.getInt("pinOrder")
                bio.name = obj.getString("name")
                bio.nickname = obj.getString("nickname")
                bio.description = obj.getString("description")
                bio.imageUrl = obj.getString("imageUrl")
                bio.birthPlace = obj.getString("birthPlace")
                bio.deathPlace = obj.getString("deathPlace")
                bio.birthYearInLHijri = obj.getInt("birthYearInLHijri")
                bio.deathYearInLHijri = obj.getInt("deathYearInLHijri")
                bio.birthPlaceLatitude = obj.getString("birthPlaceLatitude")
                bio.birthPlaceLongitude = obj.getString("birthPlaceLongitude")
                bio.deathPlaceLatitude = obj.getString("deathPlaceLatitude")
                bio.deathPlaceLongitude = obj.getString("deathPlaceLongitude")
                bio.found = 1
                list.add(bio)
            }
        }
        // found is set only inside the match branch, so it decides between building the text and
        // hiding the view.
        if (bio.found == 1) {
            val name: String
            val nickName: String
            val birthPlace: String
            val deathPlace: String
            val birthYear: String
            val deathYear: String

            // A text field counts as known only if it is non-null, not blank and not the literal
            // text null, which is how a JSON null reads through getString; otherwise its fallback
            // line is used.
            name =
                if (bio.name != null && !bio.name!!.isBlank() && bio.name.toString() != "null") {
                    "نام: " + bio.name + '\n'
                }else{
                    "نام : نامشخص\n"
                }

            nickName =
                if (bio.nickname != null && !bio.nickname!!.isBlank() && bio.nickname.toString() != "null")
                    "تخلص: " + bio.nickname + '\n'
                else {
                    "تخلص : نامشخص\n"
                }

            birthPlace =
                if (bio.birthPlace != null && !bio.birthPlace!!.isBlank() && bio.birthPlace.toString() != "null")
                    "محل تولد: " + bio.birthPlace + '\n'
                else {
                    "محل تولد : نامشخص\n"
                }

            deathPlace =
                if (bio.deathPlace != null && !bio.deathPlace!!.isBlank() && bio.deathPlace.toString() != "null")
                    "محل وفات: " + bio.deathPlace + '\n'
                else {
                    "محل وفات : نامشخص\n"
                }

            // Years use 0 as the unknown marker: a birthYearInLHijri of 600 yields the year line
            // with 600 and the lunar hijri suffix, while 0 yields the fallback line.
            birthYear =
                if (bio.birthYearInLHijri != 0)
                    "سال تولد: " + bio.birthYearInLHijri + " هجری قمری\n"
                else {
                    "سال تولد : نامشخص\n"
                }

            deathYear =
                if (bio.deathYearInLHijri != 0)
                    "سال وفات: " + bio.deathYearInLHijri + " هجری قمری\n"
                else {
                    "سال وفات : نامشخص\n"
                }

            val text = layout.findViewById<TextView>(R.id.text)
            // Each piece ends in a newline and is preceded by a dash separator, so the result
            // reads as six dash-led lines followed by a dash-led source line.
            text.text = StringBuilder(" - ")
                .append(name)
                .append(" - ")
                .append(nickName)
                .append(" - ")
                .append(birthPlace)
                .append(" - ")
                .append(deathPlace)
                .append(" - ")
                .append(birthYear)
                .append(" - ")
                .append(deathYear)
                .append(" - منبع: وبسایت گنجور")
                .toString()
        } else {
            // With no matching entry the whole details view leaves the layout.
            layout.findViewById<TextView>(R.id.text).visibility = View.GONE
        }
        return layout
    }
}
