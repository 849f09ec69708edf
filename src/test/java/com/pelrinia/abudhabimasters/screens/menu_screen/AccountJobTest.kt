/*
 * Checks the change-password and delete-account flows through AppJob, reading feedback from
 * Robolectric's latest toast and checking server state afterwards with direct logins. Change
 * password is driven in order: input that breaks local rules is refused before any server change,
 * then a wrong old password is refused by the server, then a valid change succeeds. Delete account
 * must first refuse a submission without a reason, and the deleted account's login must then fail.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * J21 (change password: its rules, the server's check of the old one, the change) and J25 (delete account, a reason required), through
 * MainActivity and the real Hilt graph against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's height: the screens' buttons sit low
class AccountJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppJob(compose)

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.stop()

    /**
     * Reads the toast straight after the tap, so it only fits toasts that the screen shows without
     * waiting on the server.
     */
    private fun toastAfter(tap: String): String? {
        app.tap(tap)
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Fields are filled by their index among text-input nodes, in the order old, new and confirm,
     * and each is cleared first because it keeps its previous value.
     */
    private fun fill(vararg values: String) = values.forEachIndexed { i, value ->
        compose.onAllNodes(hasSetTextAction())[i].apply { performTextClearance(); performTextInput(value) }
    }

    @Test
    fun `J21 change password refuses what breaks its rules before asking the server, then a wrong old one, then changes it`() {
        app.signIn("sara@example.com", "6650a1f2c3d4e5f601234501", "Sara")
        app.launch().use {
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Settings")
            app.tap("Change Password")
            app.waitFor("Enter old password")
            // An empty form is refused with a toast asking for the old password.
            assertEquals("Enter old password", toastAfter("SAVE"))
            val rule = "Password must be at least 8 characters long"
            fill("short", "NewPassw0rd!", "NewPassw0rd!")
            // Only the start of the message is compared, since the rule text continues after it.
            assertEquals(true, toastAfter("SAVE")?.startsWith(rule))
            fill("Passw0rd!", "weakpassword", "weakpassword")
            assertEquals(true, toastAfter("SAVE")?.startsWith(rule))
            fill("Passw0rd!", "NewPassw0rd!", "NewPassw0rd?")
            assertEquals("Passwords do not match", toastAfter("SAVE"))
            // Login with the original password still returns 200, so none of the refused attempts
            // changed it.
            assertEquals(200, app.login("sara@example.com", "Passw0rd!"))
            fill("Wrong0ld!", "NewPassw0rd!", "NewPassw0rd!")
            app.tap("SAVE")
            // The server's answer arrives later, so the latest toast is polled instead of being
            // read once.
            app.waitUntil("the server's refusal") { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == "Old password is incorrect" }
            fill("Passw0rd!", "NewPassw0rd!", "NewPassw0rd!")
            app.tap("SAVE")
            app.waitUntil("the change") { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == "Password changed successfully" }
            app.waitFor("Countdown to Mars")
        }
        // After the change, the old password returns 400 and the new one returns 200.
        assertEquals(listOf(400, 200), listOf("Passw0rd!", "NewPassw0rd!").map { app.login("sara@example.com", it) })
    }

    @Test
    fun `J25 delete account asks for a reason, then the login fails`() {
        app.signIn("omar@example.com", "6650a1f2c3d4e5f601234502", "Omar")
        app.launch().use {
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Delete Account")
            app.tap("CONFIRM")
            app.tap("Delete")
            app.waitFor("I no longer use the app")
            // Submitting before choosing a reason is refused with this toast.
            assertEquals("Please select a reason", toastAfter("SUBMIT"))
            app.tap("I no longer use the app")
            app.tap("SUBMIT")
            app.waitFor("Sign In")
            assertFalse(PrefManager.getBoolean("isSignedIn"))
        }
        // After deletion, this account's seeded password returns 400.
        assertEquals(400, app.login("omar@example.com", OMAR_PASSWORD))
    }

    private companion object {
        /**
         * Reads the password of the second entry in the seed file's users array, using a path
         * relative to the test's working directory.
         */
        val OMAR_PASSWORD: String = com.google.gson.JsonParser.parseString(java.io.File("stubs/backend-seed.json").readText())
            .asJsonObject.getAsJsonArray("users")[1].asJsonObject.get("password").asString
    }
}
