package com.solrovex.maps

import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import stubs.StubServer

/** The start, not a test: `mvn -q test -Dtest=StartExample`, with -Dtds=<url> for where the TDS redirects. */
class StartExample : AppTest() {
    @Test
    fun start() {
        StubServer.tdsTarget = System.getProperty("tds")
        val splash = launch()
        runUntil { splash.isFinishing }
        println("Splash progress: " + splash.findViewById<ProgressBar>(R.id.progress).progress)
        val list = next().findViewById<RecyclerView>(R.id.recyclerView)
        runUntil { list.childCount > 0 }
        println("Mods listed:")
        for (i in 0 until list.childCount) println("  " + (list.getChildAt(i) as TextView).text)
    }
}
