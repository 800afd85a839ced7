/*
 * Handles clicks for an AndroidFragment in one of two ways chosen by mode: mode 0 loads the
 * product when the network is up, and any other mode opens the app's website in a browser.
 */
package listeners4

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.AndroidFragment

class FragmentClickListener(val fragment: AndroidFragment, val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // With no connection, loadProduct is not called and the user only sees a toast.
                if (simple_Code.isNetworkConnected(fragment.requireContext())) {
                    fragment.loadProduct(fragment.requireContext())
                } else {
                    simple_Code.showToast(
                        fragment.requireActivity(),
                        "لطفا ارتباط اینترنتی خود را بررسی کنید"
                    )
                }
            }
            else -> {
                // If no activity can handle the VIEW intent, the exception is caught and logged,
                // so the click does nothing visible.
                try {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://appsite.example/")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
