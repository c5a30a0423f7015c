/*
 * Drives MainActivity against the stub server and checks five things: the paged mod list, loading
 * on scroll, row taps that open either the ad dialog or the mod screen, the rate dialog, and the
 * done overlay with back handling. list() builds a fresh activity and waits until the first page
 * has laid out rows. title reads a row's text by adapter position, so that row must be laid out.
 */
package com.solrovex.maps

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovex.maps.model.Mod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun list() = main().findViewById<RecyclerView>(R.id.recyclerView).also { runUntil { it.childCount > 0 } }

    private fun title(list: RecyclerView, position: Int) =
        (list.findViewHolderForAdapterPosition(position)!!.itemView as TextView).text

    @Test
    fun scrollingToTheEndShowsTheNextPageAlsoAfterAFailedOne() {
        val list = list()
        assertEquals("Raptor Pack", title(list, 0))
        val viewModel = (list.context as MainActivity).viewModel
        // The first page holds rows 0 to 5, so showing row 5 reaches the end and fires a load that
        // fails. runFor gives that failure 500 ms to come back.
        viewModel.page = -1 // the server refuses page 0
        list.scrollToPosition(5)
        runFor(500)
        // Once page is restored, a one-pixel scroll fires onScrolled again. The list growing past
        // 6 rows shows the failed request left loading possible.
        viewModel.page = 1
        list.scrollBy(0, -1)
        runUntil { list.adapter!!.itemCount > 6 }
        list.scrollToPosition(6)
        runUntil { list.findViewHolderForAdapterPosition(6) != null }
        assertEquals("Park Builder", title(list, 6))
    }

    @Test
    fun aTapOpensTheDialogInAdModeElseTheModScreen() {
        val row = list().getChildAt(0)
        App.showAdLink = true
        // Both App.com values are tried: false expects activity_dialog_1 as ress, and true expects
        // activity_dialog_2.
        for ((com, layout) in listOf(false to R.layout.activity_dialog_1, true to R.layout.activity_dialog_2)) {
            App.com = com
            row.performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(DialogActivity::class.java.name, intent.component!!.className)
            assertEquals(layout, intent.getIntExtra("ress", 0))
        }
        App.showAdLink = false
        row.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ModActivity::class.java.name, intent.component!!.className)
        assertEquals("Raptor Pack", (intent.getSerializableExtra("item") as Mod).title)
    }

    @Test
    fun theRateDialogShowsOnTheFirstResumeOnly() {
        main()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        // Setting a rating is expected to open the store page and dismiss the dialog.
        assertEquals("market://details?id=com.solrovex.maps", shadowOf(app).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
        main()
        // A second MainActivity opens no new dialog, so the latest dialog is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun noClosesTheRateDialog() {
        main()
        ShadowDialog.getLatestDialog().apply { findViewById<View>(R.id.rateNo).performClick(); assertFalse(isShowing) }
    }

    @Test
    fun theDoneOverlayHidesOnTapOrBackAndBackThenLeaves() {
        val activity = main()
        val done = activity.findViewById<View>(R.id.dialogDone)
        done.performClick()
        assertEquals(View.GONE, done.visibility)
        done.visibility = View.VISIBLE
        // The first back only hides the visible overlay, and the second back finishes the
        // activity.
        activity.onBackPressed()
        assertEquals(View.GONE, done.visibility)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
