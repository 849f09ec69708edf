/*
 * Seeds two tracker days for one user, signs in by writing the session prefs directly, and
 * launches MainActivity. The test checks that the Dashboard shows the averaged figure and that
 * "See All" starts FitnessHistoryNewActivity. It then launches that captured intent on its own and
 * checks that today's steps appear and that the calendar and steps views are laid out inside the
 * window.
 */
package com.pelrinia.abudhabimasters.screens.other

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.dashboard.fitnesshistory.FitnessHistoryNewActivity
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J18: the Profile tab's at-a-glance from the user's tracker days, and "see all" opening the
 * fitness history with the chosen day's values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfileJobTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * AppJob is set up and torn down around each test, and the backend is reached through it.
     */
    private val app = AppJob(composeRule)
    private val backend get() = app.backend

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.stop()

    @Test
    fun `the profile tab averages the user's days and see all opens today's history`() {
        val today = LocalDate.now()
        // The first figures, 9000 and 5000, average to 7000, which the dashboard check below waits
        // for. The other pairs average to 5600 and 330, so they would not match.
        backend.recordDay("lina@example.com", today.toString(), 9000, 7200, 410)
        backend.recordDay("lina@example.com", today.minusDays(1).toString(), 5000, 4000, 250)
        // Signs in without the UI. The !! fails at once if the backend holds no session for this
        // email.
        PrefManager.putString("Session_Token", backend.sessionFor("lina@example.com")!!)
        PrefManager.putBoolean("isSignedIn", true)

        // Assigned inside onActivity and read after the scenario is closed.
        lateinit var history: Intent
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            app.waitFor("Countdown to Mars", substring = true)
            composeRule.onNodeWithText("Dashboard").performClick()
            app.waitFor("7,000", substring = true)
            // The node is scrolled into view first, and the accessibility click then runs its
            // handler.
            composeRule.onNodeWithText("See All").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            // Robolectric records the started intent instead of running it, and the test keeps it
            // for the relaunch below.
            scenario.onActivity { history = shadowOf(it).nextStartedActivity }
        }
        assertEquals(FitnessHistoryNewActivity::class.java.name, history.component!!.className)

        // Launching with the captured intent gives the history screen the same extras that "See
        // All" sent.
        ActivityScenario.launch<FitnessHistoryNewActivity>(history).use { scenario ->
            var steps = ""
            composeRule.waitUntil(timeoutMillis = 30_000) {
                // Before inflation the view is null, the text becomes "null", and the wait goes
                // on.
                scenario.onActivity { steps = it.findViewById<TextView>(R.id.tvStepsValue)?.text.toString() }
                // 9000 is today's step figure, so this shows that the chosen day is today.
                steps == "9000"
            }
            // the calendar and the day's values take room inside the window, below the toolbar
            scenario.onActivity {
                for (id in listOf(R.id.flCalendarLayout, R.id.tvStepsValue)) {
                    val view = it.findViewById<View>(id)!!
                    // getLocationInWindow fills [x, y], and index 1 is the view's top.
                    val top = IntArray(2).also(view::getLocationInWindow)[1]
                    assertTrue(view.height > 0 && top < it.window.decorView.height)
                }
            }
        }
    }
}
