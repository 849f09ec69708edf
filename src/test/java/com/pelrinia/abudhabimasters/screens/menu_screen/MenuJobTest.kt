/*
 * Exercises notification settings, FAQ and the terms and privacy screens from the drawer, with the
 * user signed in through AppJob before each test. The notification test compares the switches on
 * screen with the flags the server returns from profile/getProfileDetail, which storedFlags
 * fetches with its own OkHttp request using the stored session token. After each switch click, the
 * test polls the server until only that flag has changed, then reopens the screen to check that it
 * reloads the stored values. FAQ checks that opening one answer closes the other and that tapping
 * an open question closes it.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import okhttp3.OkHttpClient
import okhttp3.Request
import com.pelrinia.abudhabimasters.AppJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J22 (notification settings), J23 (FAQ, one answer open at a time) and J24 (terms and privacy)
 * from the drawer, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MenuJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppJob(compose)

    @Before
    fun setUp() {
        app.start()
        app.signIn("sara@example.com", "6650a1f2c3d4e5f601234501", "Sara")
    }

    @After
    fun tearDown() = app.stop()

    /** Sara's stored notification flags, as profile/getProfileDetail answers them. */
    private fun storedFlags(): List<Boolean> {
        // The base URL comes from the MAIN_BASE_URL system property, and the request carries the
        // session token stored in prefs as a bearer token.
        val request = Request.Builder().url(System.getProperty("MAIN_BASE_URL") + "profile/getProfileDetail")
            .header("Authorization", "Bearer " + PrefManager.getString("Session_Token")).header("app-version", "1.0").build()
        // body!! fails the test if the response has no body; the flags are read from its data
        // object.
        val user = OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()) }.asJsonObject.getAsJsonObject("data")
        // The order follows the three switches on screen: email at index 0, push at 1, and
        // share_data_consent at 2, which the waits call promotional.
        return listOf("email_notification_status", "push_notification_status", "share_data_consent").map { user.get(it).asBoolean }
    }

    /**
     * Queried anew on each call, because the nodes are recomposed after every click.
     */
    private fun switches() = compose.onAllNodes(isToggleable())

    @Test
    fun `J22 notification settings show the stored flags, and each switch changes its own`() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.launch().use { scenario ->
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Settings")
            app.tap("Notifications")
            app.waitFor("Promotional Notifications")
            // Waits until all three switches are composed and all show on, which matches the
            // seeded flags.
            app.waitUntil("the stored flags shown") { compose.waitForIdle(); switches().fetchSemanticsNodes().size == 3 && runCatching { (0..2).forEach { switches()[it].assertIsOn() } }.isSuccess }
            compose.waitForIdle()
            assertEquals(listOf(true, true, true), storedFlags()) // entering changes nothing
            // Each click is followed by polling the server until exactly that flag has flipped, so
            // a switch that wrote the wrong flag fails the wait.
            switches()[0].performClick()
            app.waitUntil("email off") { compose.waitForIdle(); storedFlags() == listOf(false, true, true) }
            switches()[2].performClick()
            app.waitUntil("promotional off") { compose.waitForIdle(); storedFlags() == listOf(false, true, false) }
            switches()[0].assertIsOff()
            switches()[1].performClick()
            app.waitUntil("push off") { compose.waitForIdle(); storedFlags() == listOf(false, false, false) }
            (0..2).forEach { switches()[it].assertIsOff() }
            switches()[0].performClick()
            app.waitUntil("email on") { compose.waitForIdle(); storedFlags() == listOf(true, false, false) }
            // Leaving and reopening the screen makes it show the flags again, which must match the
            // last stored state.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            app.tap("Notifications") // shown again as stored
            app.waitUntil("the stored flags shown again") { compose.waitForIdle(); runCatching { switches()[0].assertIsOn() }.isSuccess }
            switches()[1].assertIsOff()
            switches()[2].assertIsOff()
            compose.waitForIdle()
            assertEquals(listOf(true, false, false), storedFlags())
        }
    }

    @Test
    fun `J23 FAQ opens one answer at a time`() {
        val a1 = "Anyone aged 30 or over"
        val a2 = "Open Connected Devices from the menu"
        app.launch().use {
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("FAQs")
            app.tap("Who can take part in the Masters Games?")
            // Only the tapped question's answer may be shown.
            app.waitFor(a1, substring = true)
            assertFalse(app.has(a2, substring = true))
            app.tap("How do I connect a fitness tracker?")
            app.waitFor(a2, substring = true)
            assertFalse(app.has(a1, substring = true))
            // Tapping the open question again closes it, leaving no answer shown.
            app.tap("How do I connect a fitness tracker?")
            app.waitUntil("all closed") { !app.has(a2, substring = true) }
        }
    }

    @Test
    fun `J24 terms and privacy show the backend's texts`() {
        app.launch().use { scenario ->
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Terms and Conditions")
            app.waitFor("By using the Abu Dhabi Masters app", substring = true)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Privacy Policy")
            app.waitFor("never sell it", substring = true)
            // The screen's title must still be present alongside the policy text.
            assertTrue(app.has("Privacy Policy"))
        }
    }
}
