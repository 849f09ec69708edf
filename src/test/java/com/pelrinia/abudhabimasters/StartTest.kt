/*
 * Each test launches MainActivity against a fresh BackendServer that AppJob starts in @Before and
 * stops in @After. A test passes once the expected text appears within AppJob's 30-second wait.
 * The tests differ only in the prefs written before launch (none, or a session token plus
 * isSignedIn) and in the back presses sent afterwards.
 */
package com.pelrinia.abudhabimasters

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J1 (start: splash, then sign-in or home) and J2 (the exit dialog at the root), through
 * MainActivity and the real Hilt graph, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val app = AppJob(composeRule)
    /**
     * A getter, so the test always reads the server owned by AppJob.
     */
    private val backend get() = app.backend

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.stop()

    @Test
    fun `without a session the splash hands over to sign-in`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            app.waitFor("Sign In")
        }
    }

    @Test
    fun `a signed-in user lands on home with the backend's data`() {
        // Both the token and the isSignedIn flag are written, matching what sign-in stores. The !!
        // fails the test if the seed has no session for this email.
        PrefManager.putString("Session_Token", backend.sessionFor("sara@example.com")!!)
        PrefManager.putBoolean("isSignedIn", true)
        ActivityScenario.launch(MainActivity::class.java).use {
            app.waitFor("Countdown to Mars")
        }
    }

    @Test
    fun `back at the root asks before leaving`() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            app.waitFor("Sign In")
            // Sends back through the dispatcher, the same route a system back press takes.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            composeRule.onNodeWithText("Do you want to exit the app?").assertExists()
            composeRule.onNodeWithText("No").performClick()
            composeRule.onNodeWithText("Do you want to exit the app?").assertDoesNotExist()
            // Answering No must leave the activity running.
            scenario.onActivity { assertFalse(it.isFinishing) }

            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            composeRule.onNodeWithText("Yes").performClick()
            // Answering Yes must finish it.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
