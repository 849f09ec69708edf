package com.pelrinia.abudhabimasters.screens.other

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.RecordingBackend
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
import stubs.Device

/**
 * J16 (venues: search, sport filter, paging, detail, its sports, maps) and J17 (sports: grouped,
 * type filter, search, detail, its venues, guideline PDF) from MainActivity, signed in as Sara,
 * against the backend stand-in seeded with twelve venues and five sports of three types.
 */
@RunWith(RobolectricTestRunner::class)
class VenueSportJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val backend = RecordingBackend()
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        backend.start()
        Device.boot()
        backend.signIn("sara@example.com", "6650a1f2c3d4e5f601234501")
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitGone(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    private fun openTab(label: String, firstItem: String) {
        waitFor("Countdown to Mars")
        compose.onAllNodesWithText(label).onLast().performClick()
        waitFor(firstItem)
    }

    @Test
    fun `J16 venues are searched, filtered, paged and opened, with their sports and the map`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Venues", "Zayed Sports City")
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(9)
            waitFor("Saadiyat Beach Club") // page 2

            val box = compose.onNode(hasSetTextAction())
            box.performTextInput("Dubai")
            waitFor("No data found")
            box.performTextClearance()
            box.performTextInput("Zayed1") // rejected whole: digits are not letters
            box.performTextInput("Corniche")
            waitFor("Corniche Beach")
            waitGone("Zayed Sports City")
            assertFalse(backend.calls.any { it.contains("keyword=Zayed") })

            compose.onAllNodesWithContentDescription("Filter").onFirst().performClick()
            compose.onAllNodesWithText("Swimming").onFirst().performClick()
            compose.waitUntil(20_000) { backend.calls.any { it.contains("sport_id=6651c0000000000000000b02") } }
            waitFor("Corniche Aquatic Club")
            waitGone("Corniche Beach") // no swimming there

            compose.onNodeWithText("Corniche Aquatic Club").performClick()
            waitFor("Venue Details")
            compose.onNodeWithText("Location").performClick()
            val maps = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, maps.action)
            assertTrue(maps.dataString!!.startsWith("geo:24.4790,54.3390"))

            val icon = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .indexOfFirst { it.size.width == with(it.layoutInfo.density) { 46.dp.roundToPx() } }
            compose.onAllNodes(hasClickAction())[icon].performClick()
            waitFor("Pool races over 50 m to 400 m.")
        }
    }

    @Test
    fun `J17 sports are grouped and filtered, and a sport opens with its venues and guideline`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Sports", "Athletics")
            listOf("Racket", "Team", "Swimming", "Tennis", "Padel", "Basketball").forEach { waitFor(it) }

            compose.onAllNodesWithContentDescription("Filter").onFirst().performClick()
            compose.onAllNodesWithText("Racket").onLast().performClick()
            waitGone("Athletics")
            compose.onNodeWithText("Tennis").assertExists()
            compose.onAllNodesWithContentDescription("Filter").onFirst().performClick()
            compose.onNodeWithText("Clear Filter").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("ath")
            waitGone("Basketball")

            compose.onNodeWithText("Athletics").performClick()
            waitFor("Guidelines")
            waitFor("Hudayriat Island Track")
            compose.onNodeWithText("Guidelines").performClick()
            // The guideline opens with its two pages listed, or the file goes to a PDF viewer as the code falls back.
            compose.waitUntil(20_000) {
                val handedOver = shadowOf(app).peekNextStartedActivity()?.dataString?.endsWith("athletics-guidelines.pdf") == true
                val pages = compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes()
                    .mapNotNull { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount }
                handedOver || (compose.onAllNodesWithText("Error:", substring = true).fetchSemanticsNodes().isEmpty() && 2 in pages)
            }
        }
    }
}
