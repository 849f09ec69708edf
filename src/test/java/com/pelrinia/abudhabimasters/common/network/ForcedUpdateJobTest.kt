/*
 * Starts the app against a backend seeded with minAppVersion 2.0, so its calls are answered with
 * 426. Through the recorded intents, it checks that the update screen was started only once while
 * several screens made calls. It then checks that the screen's update button fires a market VIEW
 * intent for the app and clears MaintenanceUpdateState.isShown.
 */
package com.pelrinia.abudhabimasters.common.network

import android.content.Intent
import android.widget.Button
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonParser
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.ui.UnderMaintenanceAndUpdateActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J4: a backend whose minimum app version is above the app's answers 426; the app opens
 * UnderMaintenanceAndUpdateActivity once, whose button sends the user to the store.
 */
@RunWith(RobolectricTestRunner::class)
class ForcedUpdateJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var app: AppJob

    @Before
    fun setUp() {
        // Copies the shared seed with only minAppVersion changed into a temporary file, which
        // AppJob starts the backend from.
        val seed = JsonParser.parseString(File("stubs/backend-seed.json").readText()).asJsonObject
        seed.getAsJsonObject("settings").addProperty("minAppVersion", "2.0")
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        app = AppJob(compose, file).also { it.start() }
        // isShown is shared static state; it is reset so that an earlier test's screen does not
        // suppress this one.
        MaintenanceUpdateState.isShown = false
    }

    @After
    fun tearDown() = app.stop()

    /**
     * Drains every intent recorded so far, in start order, until nextIntent returns null.
     */
    private fun startedIntents(): List<Intent> = generateSequence { app.nextIntent() }.toList()

    @Test
    fun `a 426 opens the update screen once and its button opens the store`() {
        app.signIn("sara@example.com", "6650a1f2c3d4e5f601234501", "Sara")
        val update = app.launch().use {
            app.waitFor("Home")
            compose.waitUntil(30_000) { MaintenanceUpdateState.isShown }
            // Opening Venues issues further calls, and their 426s must not start the screen a
            // second time.
            app.tap("Venues") // more calls, more 426s
            compose.waitUntil(30_000) { app.has("Search") }
            startedIntents().filter { it.component?.className == UnderMaintenanceAndUpdateActivity::class.java.name }
        }
        assertEquals(1, update.size)
        ActivityScenario.launch<UnderMaintenanceAndUpdateActivity>(update[0]).use { scenario ->
            scenario.onActivity { it.findViewById<Button>(R.id.btnUpdateApp)!!.performClick() }
            val store = app.nextIntent()!!
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market://details?id=com.pelrinia.abudhabimasters", store.dataString)
            assertEquals(false, MaintenanceUpdateState.isShown)
        }
    }
}
