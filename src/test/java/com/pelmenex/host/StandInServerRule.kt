/*
 * Starts a StandInServer before each test and stops it after. Between those, the app's base URL
 * setting points at the server, so the app's requests reach it. waitUntil lets tests wait on work
 * done on other threads, pumping the main looper between checks, with a 15 s cap.
 */
package com.pelmenex.host

import android.content.Context
import android.os.Looper
import com.pelmenex.data_link.utils.AppConfigUtil
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * Starts the stand-in backend around each test (`@get:Rule val server = StandInServerRule()`) and points the app's
 * base URL setting at it.
 */
class StandInServerRule : ExternalResource() {

    /**
     * lateinit: reading server before before() has run throws, so it is only usable inside a test
     * body.
     */
    lateinit var server: StandInServer

    override fun before() {
        server = StandInServer.start()
        // commit() stores the URL synchronously, before any app code in the test reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfigUtil.PREFS, Context.MODE_PRIVATE).edit()
            .putString(AppConfigUtil.KEY_BASE_URL, server.baseUrl()).commit()
    }

    override fun after() = server.stop()
}

/** Runs the main looper until the condition holds (the app's network and disk work runs on other threads). */
fun waitUntil(what: String, condition: () -> Boolean) {
    // The deadline is 15 s of real time. The condition is checked before each pass, so one that
    // already holds returns at once without idling.
    val deadline = System.currentTimeMillis() + 15_000
    while (!condition()) {
        // Throwing AssertionError makes the timeout a test failure that names what was awaited.
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
