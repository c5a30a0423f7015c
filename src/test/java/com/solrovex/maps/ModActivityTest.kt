/*
 * Runs ModActivity on a Mod with only a title and waits until the server's record supplies a file.
 * download taps the button and builds the DialogActivity that was requested for result. It then
 * confirms or backs out and passes the dialog's result code back through receiveResult, as the
 * system would when the dialog returns.
 */
package com.solrovex.maps

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solrovex.maps.model.Mod
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ModActivityTest : AppTest() {
    private val downloads by lazy { shadowOf(app.getSystemService(DownloadManager::class.java)) }

    private fun open(): ModActivity {
        val intent = Intent(app, ModActivity::class.java).putExtra("item", Mod("Dino Tamer"))
        return Robolectric.buildActivity(ModActivity::class.java, intent).setup().get().also { runUntil { it.item.file != null } }
    }

    private fun download(activity: ModActivity, confirm: Boolean) {
        activity.findViewById<View>(R.id.mod_download).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, request.intent).setup().get()
        if (confirm) dialog.findViewById<View>(R.id.item_done).performClick() else dialog.onBackPressed()
        shadowOf(activity).receiveResult(request.intent, shadowOf(dialog).resultCode, null)
    }

    @Test
    fun showsTheRecordTheServerGives() {
        assertEquals("Dino Tamer for your world.", open().findViewById<TextView>(R.id.mod_description).text)
    }

    @Test
    fun aConfirmedDownloadEnqueuesTheFileAndACancelledOneNothing() {
        val activity = open()
        download(activity, false)
        // Backing out gives RESULT_CANCELED, so onActivityResult enqueues nothing.
        assertEquals(0, downloads.requestCount)
        download(activity, true)
        // Request 0 is the confirmed one, carrying the file URL from the fetched record.
        assertEquals(activity.item.file, shadowOf(downloads.getRequest(0)).uri.toString())
    }
}
