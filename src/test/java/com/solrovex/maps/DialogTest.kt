/*
 * Checks DialogActivity in two modes, built directly with a Mod, the dialog_2 layout and a start
 * or download flag. In start mode, with ad links on and both ads preloaded, the dialog is expected
 * to show the native headline. On confirm it should open ModActivity with the same Mod, count the
 * open in preferences and load a fresh native ad. In download mode, confirming should give
 * RESULT_OK and back should give RESULT_CANCELED.
 */
package com.solrovex.maps

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solrovex.maps.model.Mod
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DialogTest : AppTest() {
    private fun dialog(mode: String): DialogActivity {
        val intent = Intent(app, DialogActivity::class.java).putExtra("item", Mod("Raptor Pack"))
            .putExtra("ress", R.layout.activity_dialog_2).putExtra(mode, true)
        return Robolectric.buildActivity(DialogActivity::class.java, intent).setup().get()
    }

    @Test
    fun startModeShowsTheAdAndOpensTheModScreenWithAnInterstitial() {
        App.showAdLink = true
        // value waits until the interstitial load reports, since stub ads load on the main looper.
        value(App.loadInter())
        App.loadNative(app)
        runUntil { App.unifiedNativeAd != null }
        val ad = App.unifiedNativeAd!!
        val dialog = dialog("start")
        assertEquals("Want to install this mod?", dialog.findViewById<TextView>(R.id.item_title).text)
        assertEquals(ad.headline, dialog.findViewById<TextView>(R.id.ad_headline).text)
        dialog.findViewById<View>(R.id.item_done).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ModActivity::class.java.name, intent.component!!.className)
        assertEquals("Raptor Pack", (intent.getSerializableExtra("item") as Mod).title)
        assertEquals(1, App.preferences.getInt("open_count", 0))
        // This is an identity check: the test ends only once App holds a different ad object, so a
        // reload must follow the shown ad.
        runUntil { App.unifiedNativeAd !== ad }
    }

    @Test
    fun downloadModeReturnsOkAndAnyOtherExitCancels() {
        val download = dialog("download")
        assertEquals("Raptor Pack", download.findViewById<TextView>(R.id.item_title).text)
        download.findViewById<View>(R.id.item_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(download).resultCode)
        val back = dialog("download")
        back.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }
}
