/*
 * Opens account settings from the drawer with a user whose session token, issued by the backend,
 * is written straight into prefs along with the signed-in flag, bypassing the sign-in screens. The
 * test checks that the leaderboard-name checkbox starts as Selected from the backend's saved
 * setting and turns Unselected when tapped. Every wait counts matching nodes and allows up to 30
 * seconds.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J19: account settings from the drawer, and the show-on-leaderboard setting kept by the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountSettingJobTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val app = AppJob(composeRule)
    /**
     * A getter, so the backend is read from app each time rather than captured when the test
     * instance is built.
     */
    private val backend get() = app.backend

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.stop()

    /**
     * Takes a lambda that counts matching nodes, and passes once that count is above zero.
     */
    private fun waitFor(find: () -> Int) = composeRule.waitUntil(timeoutMillis = 30_000) { find() > 0 }

    @Test
    fun `account settings show the profile and toggle the leaderboard name`() {
        // !! fails the test at once if the backend has no session for this account.
        PrefManager.putString("Session_Token", backend.sessionFor("lina@example.com")!!)
        PrefManager.putBoolean("isSignedIn", true)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor { composeRule.onAllNodesWithText("Countdown to Mars").fetchSemanticsNodes().size }
            // The first node described as Logo is tapped to reach the drawer's Account Settings
            // item.
            composeRule.onAllNodesWithContentDescription("Logo").onFirst().performClick()
            composeRule.onNodeWithText("Account Settings").performClick()
            // The checkbox starts from the backend's saved setting.
            waitFor { composeRule.onAllNodesWithContentDescription("Selected").fetchSemanticsNodes().size }
            composeRule.onNodeWithContentDescription("Selected").performClick()
            // After the tap, the checkbox's description must change to Unselected.
            waitFor { composeRule.onAllNodesWithContentDescription("Unselected").fetchSemanticsNodes().size }
        }
    }
}
