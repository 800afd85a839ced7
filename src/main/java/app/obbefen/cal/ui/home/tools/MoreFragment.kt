/*
 * Inflates the More layout and wires its buttons in onCreateView. The five tool rows each get a
 * ToolLaunchClickListener with this fragment and an index from 0 to 4. The other buttons start
 * outside activities by intent, built when tapped from requireActivity's package name. The binding
 * lives from onCreateView until onDestroyView.
 */
package app.obbefen.cal.ui.home.tools

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentMoreBinding

import app.tools.launch.ToolLaunchClickListener

/**
 * The More tab: the tools, in the order ToolLaunchClickListener numbers them, and the links to
 * share, rate, the privacy text, mail and the site.
 */
class MoreFragment : Fragment() {

    /**
     * Null whenever no view exists. The !! reads below run only inside onCreateView, and the click
     * lambdas never read the binding.
     */
    var binding: FragmentMoreBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        val root = binding!!.root

        // These rows are found by id rather than through binding fields. The index tells the
        // listener which tool to open, in the order of these five lines.
        root.findViewById<View>(R.id.toolDateDistance).setOnClickListener(ToolLaunchClickListener(this, 0))
        root.findViewById<View>(R.id.toolDateConverter).setOnClickListener(ToolLaunchClickListener(this, 1))
        root.findViewById<View>(R.id.toolCompass).setOnClickListener(ToolLaunchClickListener(this, 2))
        root.findViewById<View>(R.id.toolLevel).setOnClickListener(ToolLaunchClickListener(this, 3))
        root.findViewById<View>(R.id.toolRuler).setOnClickListener(ToolLaunchClickListener(this, 4))

        binding!!.shareButton.setOnClickListener {
            val sendIntent = Intent(Intent.ACTION_SEND)
            // The store link is built from the running app's package name, so it always names the
            // installed package.
            val shareBody = "اپلیکیشن تقویم نمونه رو از لینک زیر دانلود کن Download: https://play.google.com/store/apps/details?id=" + requireActivity().packageName
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "share")
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            // Going through a chooser means the system picker always handles this intent, even
            // when only one app could send.
            startActivity(Intent.createChooser(sendIntent, "share"))
        }
        binding!!.rateButton.setOnClickListener {
            // Without a store app the web store page opens instead.
            val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireActivity().packageName))
            // NO_HISTORY keeps the store screen out of the history once the user leaves it.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                // This path is taken when no app handles the market scheme. The web page then goes
                // through openUrl, which has its own catch.
                openUrl("https://play.google.com/store/apps/details?id=" + requireActivity().packageName)
            }
        }
        binding!!.privacyButton.setOnClickListener {
            openUrl("https://appsite.example/api/licence/calendar/privacy.txt")
        }
        binding!!.contactButton.setOnClickListener {
            // SENDTO with a bare mailto: address limits the handlers to mail apps. The recipient
            // and subject travel as extras.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@appsite.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "نرم افزار تقویم نمونه")
            try {
                startActivity(Intent.createChooser(intent, "send mail"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(requireActivity(), "first install Gmail app", Toast.LENGTH_SHORT).show()
            }
        }
        binding!!.aboutButton.setOnClickListener {
            openUrl("https://appsite.example/")
        }
        return root
    }

    /**
     * A link that no app can open is only logged, so the tap does nothing visible.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which can outlive its view, holds no views after this
        // point.
        binding = null
    }
}
