/*
 * Shows the menu screen and wires its fifteen buttons and links to MenuClickListener instances.
 * Each listener is built with this fragment and a distinct integer from 0 to 14. openUrl opens a
 * link with whichever app handles ACTION_VIEW, and logs instead of throwing when that fails.
 */
package app.obbefen.cal.ui

import listeners4.MenuClickListener

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.obbefen.cal.R

import com.google.android.material.button.MaterialButton

class MenuFragment : Fragment() {

    /**
     * A null or unparsable url, or the lack of an app that can view it, ends in a logged exception
     * instead of a crash; nothing is shown to the user.
     */
    fun openUrl(url: String?) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(browserIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
   override fun onCreateView(
       inflater: LayoutInflater, container: ViewGroup?,
       savedInstanceState: Bundle?
   ): View {
       val view: View = inflater.inflate(R.layout.fragment_menu, container, false)

       // Each view is looked up by id into a non-null declared type, so an id missing from
       // fragment_menu fails here rather than at click time.
       val btnTheme: MaterialButton = view.findViewById(R.id.btn_theme)
       val btnLanguage: MaterialButton = view.findViewById(R.id.btn_language)
       val btnRate: MaterialButton = view.findViewById(R.id.btn_rate)
       val btnShare: MaterialButton = view.findViewById(R.id.btn_share)
       val btnBook: MaterialButton = view.findViewById(R.id.btn_book)
       val btnApp: MaterialButton = view.findViewById(R.id.btn_app)
       val btnSupport: MaterialButton = view.findViewById(R.id.btn_support)
       val btnPolicy: MaterialButton = view.findViewById(R.id.btn_policy)
       val btnLicence: MaterialButton = view.findViewById(R.id.btn_licence)
       val btnFacebook: TextView = view.findViewById(R.id.btn_facebook)
       val btnTwitter: TextView = view.findViewById(R.id.btn_twitter)
       val btnInstagram: TextView = view.findViewById(R.id.btn_instagram)
       val btnTelegram: TextView = view.findViewById(R.id.btn_telegram)
       val btnYoutube: TextView = view.findViewById(R.id.btn_youtube)
       val btnWebsite: TextView = view.findViewById(R.id.btn_website)


       // Only the integer passed to MenuClickListener tells the buttons apart, and the codes do
       // not follow screen order. Theme is 0, app through website take 1 to 10, and language,
       // rate, share and book take 11 to 14. Reusing a code would give two buttons identical
       // listeners.
       btnTheme.setOnClickListener(MenuClickListener(this, 0))
       btnLanguage.setOnClickListener(MenuClickListener(this, 11))
       btnRate.setOnClickListener(MenuClickListener(this, 12))
       btnShare.setOnClickListener(MenuClickListener(this, 13))
       btnBook.setOnClickListener(MenuClickListener(this, 14))
       btnApp.setOnClickListener(MenuClickListener(this, 1))
       btnSupport.setOnClickListener(MenuClickListener(this, 2))
       btnPolicy.setOnClickListener(MenuClickListener(this, 3))
       btnLicence.setOnClickListener(MenuClickListener(this, 4))
       btnFacebook.setOnClickListener(MenuClickListener(this, 5))
       btnTwitter.setOnClickListener(MenuClickListener(this, 6))
       btnInstagram.setOnClickListener(MenuClickListener(this, 7))
       btnTelegram.setOnClickListener(MenuClickListener(this, 8))
       btnYoutube.setOnClickListener(MenuClickListener(this, 9))
       btnWebsite.setOnClickListener(MenuClickListener(this, 10))

       return view
   }
}
