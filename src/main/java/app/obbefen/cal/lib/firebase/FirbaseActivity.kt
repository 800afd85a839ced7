/*
 * Shows one pushed message on its own screen. It reads the title, body, image address and link
 * from the launching intent's extras, puts them into the layout's views, and wires one button to
 * open the link and another to close the screen. Failures while loading the image or opening the
 * link are only printed, so the screen stays up.
 */
package app.obbefen.cal.lib.firebase

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.obbefen.cal.R
import com.bumptech.glide.Glide

class FirbaseActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firebase)
        
        val pic             =   findViewById<ImageView>(R.id.pic)
        val title           =   findViewById<TextView>(R.id.title)
        val content         =   findViewById<TextView>(R.id.content)
        val btn_link        =   findViewById<TextView>(R.id.btn_link)
        val btn_close       =   findViewById<TextView>(R.id.btn_close)
        
        val messageTitle    =   intent.getStringExtra("messageTitle")
        val messageBody     =   intent.getStringExtra("messageBody")
        // The key is spelled "messageimageUrl" with a lowercase i, and the sender must use that
        // exact key or this value is null.
        val messageImageUrl =   intent.getStringExtra("messageimageUrl")
        val messageUrl      =   intent.getStringExtra("messageLink")

        title.text       =   messageTitle
        content.text     =   messageBody

        try{
            Glide
                .with(this)
                .load(messageImageUrl)
                .into(pic);
        }catch (e: Exception){
            e.printStackTrace()
        }
        
        btn_link!!.setOnClickListener {
            // open the message link outside the app
            try {
                // Uri.parse throws on a null link, and startActivity throws when no app handles
                // the address; both cases end in the catch below.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(messageUrl)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btn_close!!.setOnClickListener { finish() }
    }
}
