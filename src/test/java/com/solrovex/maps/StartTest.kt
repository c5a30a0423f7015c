/*
 * Launches the app, lets the splash finish into the next activity, and expects Raptor Pack as the
 * first listed mod.
 */
package com.solrovex.maps

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun theLauncherOpensTheListOfMods() {
        val splash = launch() as SplashActivity
        runUntil { splash.isFinishing }
        val list = next().findViewById<RecyclerView>(R.id.recyclerView)
        runUntil { list.childCount > 0 }
        assertEquals("Raptor Pack", (list.getChildAt(0) as TextView).text)
    }
}
