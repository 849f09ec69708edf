package com.pelrinia.abudhabimasters.screens.other

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.RecordingBackend
import com.pelrinia.abudhabimasters.common.utils.PrefManager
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
import org.robolectric.annotation.Config
import stubs.Device

/**
 * J16 (venues: search, sport filter, paging, detail, its sports, maps, guests to sign-in) and J17
 * (sports: grouped, type filter, search, detail, its venues, guideline PDF) from MainActivity,
 * signed in as Sara, against the backend stand-in seeded with twelve venues and twelve sports.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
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

    private fun count(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun waitFor(text: String) = compose.waitUntil(20_000) { count(text) > 0 }
    private fun waitGone(text: String) = compose.waitUntil(20_000) { count(text) == 0 }
    private fun tap(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()
    // A tap's touch did not reach these items after the search box was used (nor the small filter
    // icon) under Robolectric; the accessibility click runs the same handler.
    private fun press(node: SemanticsNodeInteraction) = node.performSemanticsAction(SemanticsActions.OnClick)
    private fun list(): SemanticsNodeInteraction = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
    private fun scrollTo(text: String) =
        compose.waitUntil(20_000) { runCatching { list().performScrollToNode(hasText(text)) }.isSuccess }

    private fun openTab(label: String, firstItem: String) {
        waitFor("Countdown to Mars")
        tap(label) // the bottom bar's tab; the drawer's entries carry no click action of their own
        waitFor(firstItem)
    }

    @Test
    fun `J16 venues are searched, filtered, paged and opened, with their sports and the map`() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openTab("Venues", "Zayed Sports City")
            scrollTo("Saadiyat Beach Club") // the twelfth venue, on page 2 of 2
            compose.waitForIdle()
            assertFalse(backend.calls.any { it.contains("userVenue?") && it.contains("page=3") })

            val box = compose.onNode(hasSetTextAction())
            box.performTextInput("Dubai")
            waitFor("No data found")
            box.performTextClearance()
            box.performTextInput("Zayed1") // refused whole: letters and spaces only
            box.performTextInput("Corniche")
            waitFor("Corniche Aquatic Club")
            assertEquals(listOf(1, 1, 0), listOf("Corniche Beach", "Corniche Aquatic Club", "Zayed Sports City").map(::count))
            assertFalse(backend.calls.any { it.contains("keyword=Zayed") })

            press(compose.onAllNodesWithContentDescription("Filter").onFirst())
            tap("Swimming")
            compose.waitUntil(20_000) { compose.waitForIdle(); backend.calls.any { it.contains("keyword=Corniche&sport_id=6651c0000000000000000b02") } }
            waitGone("Corniche Beach") // no swimming there
            press(compose.onNodeWithText("Corniche Aquatic Club"))
            waitFor("Location")
            compose.onNodeWithText("Location").performClick() // Maps present: the geo: intent
            assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith("geo:24.4790,54.3390"))
            shadowOf(app).checkActivities(true) // Maps absent: the browser takes the search URL
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("browser", "Browser"))
            shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("browser", "Browser"),
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
            compose.onNodeWithText("Location").performClick()
            assertEquals("https://www.google.com/maps/search/?api=1&query=24.4790,54.3390", shadowOf(app).nextStartedActivity.dataString)

            val icons = compose.onAllNodes(hasClickAction())
            val swim = icons.fetchSemanticsNodes().indexOfFirst { it.size.width == with(it.layoutInfo.density) { 46.dp.roundToPx() } }
            icons[swim].performClick()
            waitFor("Pool races over 50 m to 400 m.")

            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); it.onBackPressedDispatcher.onBackPressed() }
            waitFor("Zayed Sports City") // the tab starts afresh
            PrefManager.putBoolean("isSignedIn", false) // a guest is sent to sign in
            press(compose.onNodeWithText("Zayed Sports City"))
            waitFor("Sign In")
        }
    }

    @Test
    fun `J17 sports are grouped and filtered, and a sport opens with its venues and guideline`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Sports", "Athletics")
            // Cycling and Squash are the 11th and 12th sports: page 2, loaded as the list's end comes into view
            listOf("Team", "Racket", "Swimming", "Basketball", "Tennis", "Padel", "Cycling", "Squash").forEach { scrollTo(it) }

            press(compose.onAllNodesWithContentDescription("Filter").onFirst())
            tap("Racket")
            waitGone("Athletics")
            compose.onNodeWithText("Tennis").assertExists()
            compose.onNodeWithText("Padel").performClick() // no description: stays on the list
            compose.mainClock.advanceTimeBy(600) // past the grid's 500 ms lockout after a tap
            compose.onNodeWithText("Tennis").assertExists()
            press(compose.onAllNodesWithContentDescription("Filter").onFirst())
            tap("Clear Filter")
            compose.onNode(hasSetTextAction()).performTextInput("ath")
            waitGone("Basketball")

            press(compose.onNodeWithText("Athletics"))
            waitFor("Guidelines")
            scrollTo("Hudayriat Island Track")
            press(compose.onNodeWithText("Hudayriat Island Track"))
            waitFor("Venue Details")
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }

            scrollTo("Guidelines")
            press(compose.onNodeWithText("Guidelines"))
            // The guideline opens with its two pages listed, or goes to a PDF viewer as the code falls back.
            compose.waitUntil(20_000) {
                val handedOver = shadowOf(app).peekNextStartedActivity()?.dataString?.endsWith("athletics-guidelines.pdf") == true
                val pages = compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes()
                    .mapNotNull { n -> n.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount }
                handedOver || (count("Error:") == 0 && 2 in pages)
            }
        }
    }
}
