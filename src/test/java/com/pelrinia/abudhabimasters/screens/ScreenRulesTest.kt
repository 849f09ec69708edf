/*
 * Composes single screens inside MainActivity against RecordingBackend and checks what they show
 * or ask the backend for. setUp starts the backend and signs a user in, with the default zone set
 * to UTC. show() launches the activity, swaps its content for the one screen under test, and
 * returns the scenario for use to close. Checks either wait on visible text or read backend.calls,
 * the request lines the backend recorded, to assert query parameters.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.RecordingBackend
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.metersToKm
import com.pelrinia.abudhabimasters.datamodels.AtAGlance
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.repository.ChallengeRepository
import com.pelrinia.abudhabimasters.screens.challenge.ChallengeHeaderSection
import com.pelrinia.abudhabimasters.screens.other.AtAGlanceSection
import com.pelrinia.abudhabimasters.screens.other.ProfileContent
import com.pelrinia.abudhabimasters.screens.other.VenuesContent
import android.os.Looper
import java.time.DayOfWeek
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Device

/**
 * Rules the challenge, venue and profile screens rest on, each screen composed alone in
 * MainActivity (real Hilt graph) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {
    /**
     * The rule launches no activity itself; each test launches MainActivity through show().
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val backend = RecordingBackend()
    /**
     * Taken at construction, before setUp sets UTC, and restored in tearDown.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        backend.start()
        Device.boot()
        backend.signIn("sara@example.com", "6650a1f2c3d4e5f601234501")
    }

    @After
    fun tearDown() {
        backend.shutdown()
        TimeZone.setDefault(zone)
    }

    /**
     * setContent replaces whatever MainActivity composed at launch, so only content is on screen;
     * callers close the scenario with use.
     */
    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).also { s -> s.onActivity { it.setContent { content() } } }

    /**
     * Passes once any node's text contains the given text; after 15 s waitUntil throws and the
     * test fails.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Looks at the current tree without waiting, so callers settle the UI first.
     */
    private fun absent(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()

    @Test
    fun `the banner tells live, completed and upcoming challenges apart by their dates`() {
        val repository = ChallengeRepository(RecordingBackend.api())
        // Reads a challenge's detail straight from the backend through the repository; the !!
        // fails the test if the response carries no data.
        fun board(id: String): GetLeaderboardDataResponseModel = runBlocking { repository.challengeDetail(id, 1).data!! }
        val completed = board("6653e0000000000000000d07")
        val upcoming = board("6653e0000000000000000d06")
        val live = board("6653e0000000000000000d01")
        // One composition stays up and only its state changes, so each swap checks that the banner
        // recomposes for the new dates.
        val shown = mutableStateOf(completed)
        show { ChallengeHeaderSection(shown.value, "km") }.use {
            waitFor("Challenge completed!")
            shown.value = upcoming
            waitFor("Challenge will start on 01/02/2028")
            shown.value = live
            // A live challenge shows neither message, so the test settles with waitForIdle before
            // checking that both are gone.
            compose.waitForIdle()
            assertTrue(absent("Challenge completed!") && absent("Challenge will start"))
        }
    }

    @Test
    fun `venue search takes letters and spaces only and clearing it asks for the whole list again`() {
        show { VenuesContent(Modifier, NavBackStack<NavKey>()) }.use {
            waitFor("Zayed Sports City")
            val box = compose.onNode(hasSetTextAction())
            box.performTextInput("Corniche")
            waitFor("Corniche Beach")
            // A digit typed after the name; the expected keywords show that no request carries it.
            box.performTextInput("7")
            box.performTextClearance()
            box.performTextInput("   ")
            // Runs main-looper tasks due within the next second, so a delayed search is not left
            // pending when the calls are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Pulls the keyword parameter from each recorded venue request; an empty value gives
            // an empty string.
            fun keywords() = backend.calls.filter { it.startsWith("GET venues/userVenue?") }
                .map { it.substringAfter("keyword=").substringBefore("&") }
            compose.waitUntil(5_000) { compose.waitForIdle(); keywords().size >= 3 }
            // The opening load sends an empty keyword and the name search sends the name. Clearing
            // and the typed spaces together add only one more empty-keyword request.
            assertEquals(listOf("", "Corniche", ""), keywords())
            waitFor("Zayed Sports City")
        }
    }

    @Test
    fun `the energy chart asks for this week, this month and this year`() {
        show { ProfileContent(Modifier) }.use {
            waitFor("Month")
            // Waits until exactly n chart requests are recorded; if the count skips past n, the
            // wait times out.
            fun charts(n: Int) = compose.waitUntil(15_000) {
                compose.onAllNodesWithText("Year").fetchSemanticsNodes()
                backend.calls.count { it.contains("watchData/FitnessData") } == n
            }
            charts(1)
            // A touch does not always reach the period row here; the accessibility click runs the
            // row's own handler.
            compose.onNodeWithText("Month").performSemanticsAction(SemanticsActions.OnClick)
            charts(2)
            compose.onNodeWithText("Year").performSemanticsAction(SemanticsActions.OnClick)
            charts(3)
        }
        val ranges = backend.calls.filter { it.contains("watchData/FitnessData") }.map { call ->
            val q = call.substringAfter("?").split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            Triple(LocalDate.parse(q["start_date"]), LocalDate.parse(q["end_date"]), q["type"])
        }
        val today = LocalDate.now()
        val (weekStart, weekEnd, weekType) = ranges[0]
        // The week runs Sunday to Saturday around today. On a Wednesday it spans the Sunday three
        // days before to the Saturday three days after.
        assertEquals(DayOfWeek.SUNDAY, weekStart.dayOfWeek)
        assertEquals(weekStart.plusDays(6), weekEnd)
        assertTrue(!today.isBefore(weekStart) && !today.isAfter(weekEnd))
        // The month spans day 1 to lengthOfMonth, so it ends on day 28 or 29 in February; the year
        // runs from its first to its last day.
        assertEquals(Triple(today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth()), "month"), ranges[1])
        assertEquals(Triple(today.withDayOfYear(1), LocalDate.of(today.year, 12, 31), "year"), ranges[2])
        assertEquals("week", weekType)
    }

    @Test
    fun `at a glance shows a metric user's daily distance in km when the app is in Arabic`() {
        // Both preferences are set before the screen is composed.
        PrefManager.putString("selected_language", "ar")
        PrefManager.putString("user_unit_of_measurement", "metric")
        show { AtAGlanceSection(AtAGlance(avgDailySteps = 0, challengeCompleted = 0, avgDailyDistance = 10_000)) }.use {
            waitFor("كم")
            // The exact label is the number metersToKm gives for 10000 m, then a space and the
            // Arabic km unit.
            compose.onNodeWithText("${metersToKm(10_000)} كم").assertExists()
        }
    }
}
