/*
 * Base for the Robolectric tests. Before each test it points RestApi and the HTTP proxy at the
 * stub server, clears the App flags and installs the Play services package so availability checks
 * pass. runUntil drives the main looper in 10 ms steps while real time passes, so values posted
 * from network threads and stub ad loads get delivered. value, runFor, launch and next all build
 * on runUntil.
 */
package com.solrovex.maps

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.lifecycle.LiveData
import java.time.Duration
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** The host's part: a device with Play services, the app pointed at the stub server. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun device() {
        StubServer.use()
        StubServer.tdsTarget = null
        App.showAdLink = false
        App.com = false
        App.ru = false
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    }

    /** Runs the main looper, its clock keeping pace, until done() holds. */
    fun runUntil(done: () -> Boolean) {
        // After ten seconds of wall time, check throws IllegalStateException with the message
        // timed out.
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        runUntil { System.currentTimeMillis() > end }
    }

    fun <T> value(data: LiveData<T>): T {
        var value: T? = null
        data.observeForever { value = it }
        runUntil { value != null }
        // A null counts as not yet delivered, so a LiveData that only posts null makes this time
        // out.
        return value!!
    }

    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /**
     * Takes the last intent recorded by the shadow app; with none, the null reaches start and
     * throws.
     */
    fun next(): Activity = start(shadowOf(app).nextStartedActivity)

    private fun start(intent: android.content.Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
