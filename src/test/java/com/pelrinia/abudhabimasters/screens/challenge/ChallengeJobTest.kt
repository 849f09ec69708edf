/*
 * Drives the challenge list and challenge detail screens through MainActivity under Robolectric,
 * with a RecordingBackend that each test starts, signs a user into and shuts down. Most tests
 * reach the list through openList, act on the UI, and then check both the text on screen and the
 * requests the backend recorded in its calls. The waitFor and waitForCall helpers poll for up to
 * 20 seconds, so each step that depends on a server reply first waits on visible text or a
 * recorded request prefix. Setup runs in a fixed order: the backend starts before Device.boot and
 * the sign-in, and tearDown shuts it down after each test.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.RecordingBackend
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityRequestModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Device

/**
 * J14 (challenge list: paging, join, open) and J15 (challenge detail: banner, target, progress,
 * contribution, podium, pinned row, leave, report) from MainActivity, signed in as Sara, against
 * the backend stand-in seeded with seven challenges and five members' tracker records.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChallengeJobTest {
    /**
     * The empty rule owns no activity, so each test launches MainActivity itself through
     * ActivityScenario and closes it with use.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit creates a new test instance per method, so each test gets its own RecordingBackend and
     * its own call log.
     */
    private val backend = RecordingBackend()

    @Before
    fun setUp() {
        // The backend starts first, and the boot and sign-in that follow come after it.
        backend.start()
        Device.boot()
        backend.signIn("sara@example.com", "66006b4db13f517628b4d588")
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Matches by substring, so a short text such as "Error: " also matches a longer message; the
     * test fails if no node carries the text within 20,000 ms.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    // waitForIdle lets the screen's effects (which send the requests) run between the checks.
    private fun waitForCall(prefix: String) = compose.waitUntil(20_000) {
        compose.waitForIdle()
        // A prefix match such as "POST community/joinCommunity" accepts that method and path
        // whatever query string follows.
        backend.calls.any { it.startsWith(prefix) }
    }

    /**
     * Scrolls the first SEE ALL into view before clicking it, then waits for both the list title
     * and its first row so that callers start on a loaded list.
     */
    private fun openList() {
        waitFor("Join the Challenge")
        compose.onAllNodesWithText("SEE ALL").onFirst().performScrollTo().performClick()
        waitFor("Community Challenges")
        waitFor("Corniche Cycle 500")
    }

    @Test
    fun `J14 the list pages in, joins and opens a challenge`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openList()
            // onNodeWithText needs exactly one match, so this requires a single row offering JOIN
            // at this point.
            compose.onNodeWithText("JOIN").performScrollTo().performClick()
            waitForCall("POST community/joinCommunity")
            waitFor("JOINED")

            // The first node with a scroll-to-index action is taken as the challenge list.
            val list = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
            // Scrolling to index 4 brings the end of the first page into view, which must lead to
            // the page 2 request awaited next.
            list.performScrollToIndex(4)
            waitForCall("GET community/allcommunityDetailsList?page=2")
            // performScrollToNode throws while the row is not yet in the list, so it is retried
            // inside runCatching until the second page's row arrives.
            compose.waitUntil(20_000) { runCatching { list.performScrollToNode(hasText("Autumn Ride")) }.isSuccess }
            compose.waitForIdle()
            // After page 2 has loaded and the screen is idle, no page 3 request may have been
            // sent.
            assertFalse(backend.calls.any { it.contains("allcommunityDetailsList?page=3") })

            list.performScrollToIndex(1)
            compose.onNodeWithText("Corniche Cycle 500").performClick()
            // Opening a row requests its leaderboard by that row's community_detail_id.
            waitForCall("GET community/getLeaderboard?community_detail_id=6653e0000000000000000d02")
            waitFor("Leaderboard")
            waitFor("Sara")
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // reads the drawn screen
    fun `J14 a refused join shows its error above the screen's background`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openList()
            // Joined meanwhile elsewhere: the row still offers JOIN, and the server refuses it.
            runBlocking { RecordingBackend.api().joinCommunity(JoinCommunityRequestModel("6653e0000000000000000d02", "66006b4db13f517628b4d588", 0, 0)) }
            compose.onNodeWithText("JOIN").performScrollTo().performClick()
            waitFor("Error: ")
            // Takes the error text's bounds in root coordinates so they can be matched against
            // pixels of the captured root image.
            val bounds = compose.onNodeWithText("Error: ", substring = true).fetchSemanticsNode().boundsInRoot
            val screen = compose.onRoot().captureToImage().asAndroidBitmap()
            // Every pixel inside those bounds is collected into a set; a single colour would mean
            // only background shows there, so more than one means the text is drawn over it.
            val colours = (bounds.left.toInt() until bounds.right.toInt()).flatMap { x ->
                (bounds.top.toInt() until bounds.bottom.toInt()).map { y -> screen.getPixel(x, y) }
            }.toSet()
            assertTrue("the error's text is drawn", colours.size > 1)
        }
    }

    @Test
    fun `J15 the detail shows the board with the user pinned, and leave and report reach the server`() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Walk to Mars")
            // This challenge is opened from the home screen's card rather than from the list.
            compose.onAllNodesWithText("Walk to Mars").onFirst().performScrollTo().performClick()
            waitFor("Leaderboard")
            waitFor("Total Target Distance")
            compose.onNodeWithContentDescription("Challenge Banner").assertExists()
            // Matched by substring because the target is shown in shortened form together with
            // other text.
            compose.onNodeWithText("1.4K", substring = true).assertExists()
            compose.onNodeWithText("days left", substring = true).assertExists()
            compose.onNodeWithText("153.25 km").assertExists() // achieved by the five members
            compose.onNodeWithText("Your Contribution").assertExists()
            compose.onAllNodesWithText("30.15 km").onFirst().assertExists() // Sara's walks and runs
            // The detail screen is itself a lazy list, so rows further down must be scrolled into
            // composition before they can be found.
            val detail = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
            detail.performScrollToNode(hasText("Layla", substring = true))
            listOf("Khalid", "Noura").forEach { compose.onNodeWithText(it, substring = true).assertExists() }
            detail.performScrollToNode(hasText("Omar Haddad"))
            // A smaller top value means higher on screen, so the user's pinned row must sit above
            // the rank shown after it.
            val sara = compose.onNodeWithText("Sara Al Mansoori").fetchSemanticsNode().boundsInRoot.top
            val omar = compose.onNodeWithText("Omar Haddad").fetchSemanticsNode().boundsInRoot.top
            assertTrue("the user's own row (rank 4) comes first", sara < omar)
            compose.onNodeWithText("You").assertExists()

            compose.onAllNodesWithContentDescription("Menu").onFirst().performClick()
            compose.onNodeWithText("Leave Challenge").performClick()
            waitFor("Do you want to leave this challenge?")
            compose.onNodeWithText("Leave").performClick()
            waitForCall("POST community/leaveCommunity")
            // Scrolls back to the top so that the header's JOIN button is composed again after
            // leaving.
            detail.performScrollToIndex(0)
            waitFor("JOIN")

            // Goes back to home so that openList can start from the home card.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            openList()
            compose.onNodeWithText("Corniche Cycle 500").performClick()
            waitFor("Leaderboard")
            compose.onAllNodesWithContentDescription("Menu").onFirst().performClick()
            compose.onNodeWithText("Report Challenge").performClick()
            waitFor("Do you want to report this challenge?")
            compose.onNodeWithText("Please leave a short description here").performTextInput("Spam")
            compose.onNodeWithText("Report").performClick()
            waitForCall("POST community/reportCommunity")
            waitFor("Leaderboard")
            // Waits until at least two leaderboard requests for this challenge are recorded, one
            // from opening it and at least one more after the report.
            compose.waitUntil(20_000) {
                compose.waitForIdle()
                backend.calls.count { it.contains("getLeaderboard?community_detail_id=6653e0000000000000000d02") } >= 2
            }
        }
    }

    @Test
    fun `J15 a steps challenge's podium shows the runner-up's steps`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openList()
            // Scrolls until the steps challenge row is composed, because it is not in view when
            // the list opens.
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText("Desert Steps Sprint"))
            compose.onNodeWithText("Desert Steps Sprint").performClick()
            waitFor("Leaderboard")
            waitFor("15,000") // the leader's steps
            // Sara is second with 12,000 steps: her podium card and her row show them as steps,
            // not as 12.00 thousands.
            assertTrue(compose.onAllNodesWithText("12,000 ", substring = true).fetchSemanticsNodes().size >= 2)
            // No value may be shown in the "12.00 " form.
            assertTrue(compose.onAllNodesWithText("12.00 ", substring = true).fetchSemanticsNodes().isEmpty())
        }
    }
}
