/*
 * Shows a screen styled as a dialog. Its layout comes in the intent, together with a Mod and two
 * flags that choose what the done button does. The result is cancelled by default. When start is
 * set, done opens ModActivity for the mod, reloads the native ad and tries the interstitial. When
 * download is set, it marks the result OK. Either way the screen then closes.
 */
package com.solrovex.maps

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solrovex.maps.ads.TemplateView
import com.solrovex.maps.model.Mod

class DialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // The layout must contain item_title, my_template and item_done, because they are looked
        // up without null checks.
        setContentView(intent.getIntExtra("ress", 0))
        // The item extra is required; the cast fails without it.
        val item = intent.getSerializableExtra("item") as Mod
        val start = intent.getBooleanExtra("start", false)
        val download =  intent.getBooleanExtra("download", false)
        if (start) {
            findViewById<TextView>(R.id.item_title).text = "Want to install this mod?"
        } else {
            findViewById<TextView>(R.id.item_title).text = item.title
        }
        // Stays cancelled unless the download branch sets RESULT_OK before finish.
        this.setResult(RESULT_CANCELED)
        App.unifiedNativeAd?.let {
            findViewById<TemplateView>(R.id.my_template).setNativeAd(it)
        }
        findViewById<TextView>(R.id.item_done).setOnClickListener {
            if (start) {
                val i = Intent(this, ModActivity::class.java)
                i.putExtra("item", item)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(i)
                App.loadNative(this)
                App.showInter()
            } else if (download){
                Log.e("tr", "download")
                setResult(RESULT_OK)

            }
            finish()
        }
    }
}
