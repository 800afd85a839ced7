/*
 * Wires the views into the binding, sets the caption and the optional page link, and starts load.
 * Glide decodes the link to a Bitmap and hands it to a CustomTarget, which passes it to the
 * zoomable view. When the load fails, the retry button appears, and a tap on it runs load again
 * with the same link.
 */
package app.obbefen.cal.ui.adab.poem.verse

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.obbefen.cal.R
import app.obbefen.cal.databinding.ActivityGalleryBinding
import app.ui.dialog.ClickHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource

/**
 * Shows one image full screen, zoomable. Extras: EXTRA_Name the caption, EXTRA_Link the image,
 * EXTRA_linkPage the page the image belongs to (a tap on the caption opens it).
 */
class GalleryActivity : AppCompatActivity() {

    lateinit var binding: ActivityGalleryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        binding = ActivityGalleryBinding(
            findViewById(R.id.coordinator_layout), findViewById(R.id.image_view),
            findViewById(R.id.progress_bar), findViewById(R.id.status_text), findViewById(R.id.retry_button)
        )
        val link = intent.getStringExtra("EXTRA_Link")
        val linkPage = intent.getStringExtra("EXTRA_linkPage")
        binding.statusText.text = intent.getStringExtra("EXTRA_Name")
        // The caption is clickable only when linkPage is non-empty; ClickHandler 26 receives that
        // page.
        if (!linkPage.isNullOrEmpty()) binding.statusText.setOnClickListener(ClickHandler(26, this, linkPage))
        // The retry captures the link read in onCreate, so each retry requests the same address.
        binding.retryButton.setOnClickListener { load(link) }
        load(link)
    }

    private fun load(link: String?) {
        // Each load starts with the progress visible and retry hidden, so a retry shows progress
        // again.
        binding.progressBar.visibility = View.VISIBLE
        binding.retryButton.visibility = View.GONE
        // The zoomable view takes an ImageSource rather than a Glide target, so a CustomTarget
        // receives the decoded Bitmap and passes it on.
        Glide.with(this).asBitmap().load(link).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                binding.progressBar.visibility = View.GONE
                binding.imageView.setImage(ImageSource.bitmap(resource))
            }

            // Only the progress and retry visibility change here; the image view keeps whatever it
            // showed before.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                binding.progressBar.visibility = View.GONE
                binding.retryButton.visibility = View.VISIBLE
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
