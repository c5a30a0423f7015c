/*
 * Launches SplashActivity with the stub TDS answering in different ways and checks where the
 * splash leads and what it records. route sets the redirect target, launches, and waits for the
 * splash to finish into MainActivity. events reads the analytics events logged under the stub's
 * tag, so the counters can be checked in order.
 */
package com.solrovex.maps

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.StubServer

class SplashTest : AppTest() {
    private fun route(target: String): Activity {
        StubServer.tdsTarget = target
        val splash = launch()
        runUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        return splash
    }

    private fun events() = ShadowLog.getLogsForTag("YandexMetrica").map { it.msg }

    @Test
    fun eachTdsAnswerLeadsToItsRoute() {
        val splash = route("https://www.google.com/")
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.native1).visibility)
        assertEquals(App.unifiedNativeAd!!.headline, splash.findViewById<TextView>(R.id.ad_headline).text)
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.progress).progress)
        assertTrue(App.com && App.showAdLink)
        route("https://www.google.ru/")
        assertTrue(App.ru)
        assertEquals(listOf("openAd-1"), events())
    }

    @Test
    fun withoutPlayServicesTheSplashCloses() {
        shadowOf(app.packageManager).deletePackage("com.google.android.gms")
        assertTrue(launch().isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun countersPersistAndAreReported() {
        App.showAdLink = true
        // Before any interstitial has loaded, showInter is expected to return false.
        assertFalse(App.showInter())
        assertTrue(value(App.loadInter()))
        assertTrue(App.showInter())
        // Waiting for this reload keeps it from landing in the middle of the later steps.
        runUntil { App.interstitialAd!!.isLoaded } // a closed ad starts the next load
        App.preferences.edit().putInt("open_count", 2).apply()
        // Rerunning onCreate with open_count stored as 2 makes the next show count 3 and report
        // openAd-3.
        app.onCreate()
        value(App.loadInter())
        App.showInter()
        // With no active network the stub ad fails, which should be reported as failureAd-1 and
        // stored as failureCount 1.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(value(App.loadInter()))
        assertEquals(listOf("openAd-1", "openAd-3", "failureAd-1"), events())
        assertEquals(3, App.preferences.getInt("open_count", 0))
        assertEquals(1, App.preferences.getInt("failureCount", 0))
        App.showAdLink = false
        // With showAdLink off, loadInter is expected to answer false.
        assertFalse(value(App.loadInter()))
    }
}
