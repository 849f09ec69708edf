/*
 * Drives screens reached only by pushing their navigation keys, inside MainActivity set up by
 * AppJob, with tracker hosts and a socket server running. click() waits for a text, taps it and
 * idles; back() pops through the activity's back dispatcher. Each tracker button is checked by the
 * activity start Robolectric records, which started() waits for and consumes. Other steps are
 * checked against the backend's stored days, WorkManager's unique work and the latest toast.
 */
package com.pelrinia.abudhabimasters.screens

import android.app.Application
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.key
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.RecordingBackend
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.ServiceType
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.fitbit.FitbitAuthenticationActivity
import com.pelrinia.abudhabimasters.garmin.GarminAuthenticationActivity
import com.pelrinia.abudhabimasters.navigation.NavigationManager
import com.pelrinia.abudhabimasters.navigation.route.CommunityEngagementDetailRoute
import com.pelrinia.abudhabimasters.navigation.route.MainScreenRoute
import com.pelrinia.abudhabimasters.strava.StravaAuthenticationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.socket.SocketServer
import stubs.trackers.TrackerHosts

/**
 * J35: the screens nothing in the app opens, shown by pushing their keys: the tracker chooser and
 * each tracker's screen with its buttons (Garmin's Fetch Data sends the user's Garmin days), and
 * the community engagement detail with Register.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TrackerScreensJobTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * AppJob wraps the compose rule, and the backend getter reads the backend from the job on each
     * use.
     */
    private val job = AppJob(composeRule)
    private val backend get() = job.backend
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // The job starts first, then the tracker hosts.
        job.start()
        TrackerHosts.start()
    }

    @After
    fun tearDown() = job.stop()

    /**
     * Exact text match rather than substring, with a 30 s limit.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(timeoutMillis = 30_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) {
        waitForText(text)
        composeRule.onNodeWithText(text).performClick()
        // Idling after the tap lets the next step see the recomposed screen and any activity
        // start.
        composeRule.waitForIdle()
    }

    /** The app's navigation with [key] pushed on a fresh back stack. */
    private fun push(scenario: ActivityScenario<MainActivity>, key: NavKey) =
        scenario.onActivity { it.setContent { key(key) { NavigationManager(PaddingValues(), key) } } }

    /**
     * Returns from a tracker screen to the chooser before the next tracker is picked.
     */
    private fun back(scenario: ActivityScenario<MainActivity>) =
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun started(): Intent {
        // peek leaves the start queued and nextStartedActivity removes it, so each call sees only
        // the start after the previous one.
        composeRule.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun `the tracker chooser opens each tracker screen and community engagement registers`() {
        // Lina, signed in, connected Garmin earlier (the backend keeps her Garmin days) and holds its token.
        val socket = SocketServer(backend)
        // The socket server's endpoint goes in as a system property before MainActivity launches,
        // and is cleared after the scenario closes.
        System.setProperty("SOCKET_END_POINT", socket.start())
        job.signIn("lina@example.com", "6650a1f2c3d4e5f601234506", "Lina")
        // Records the tracker as a preference of this user on the backend before launch.
        runBlocking { RecordingBackend.api().addPreferencesFitnessTracker(Utils.getAddPreferenceConnectFitnessRequestModel("6650a1f2c3d4e5f601234506", ServiceType.GARMIN)) }
        PrefManager.putString("garmin_oauth_token", "garmin-token")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitForText("Countdown to Mars") // Home, which opens the socket
            // The chooser's key is pushed over the home screen; each tracker screen opened from it
            // is left with back().
            push(scenario, MainScreenRoute)
            click("Fitbit")
            click("Initiate Auth")
            // Only the started activity's class is compared; started() has consumed the intent, so
            // the next check starts clean.
            assertEquals(FitbitAuthenticationActivity::class.java.name, started().component?.className)
            back(scenario)
            click("strava")
            click("Connect to Strava")
            assertEquals(StravaAuthenticationActivity::class.java.name, started().component?.className)
            back(scenario)
            click("Garmin")
            click("Connect to Garmin")
            assertEquals(GarminAuthenticationActivity::class.java.name, started().component?.className)
            click("Fetch Data") // her days go over the socket into the backend's store
            // Waits up to 60 s, idling each round, until the backend holds three days for this
            // user; the last must carry 7300 steps.
            composeRule.waitUntil(60_000) { composeRule.waitForIdle(); backend.daysOf("lina@example.com").size == 3 }
            assertEquals(7300, backend.daysOf("lina@example.com").last().get("steps").asInt)
            back(scenario)
            click("Google Fit")
            click("Start Health Sync")
            // Looked up by unique work name: exactly one entry is expected, and it must be
            // enqueued rather than running.
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ServiceWorker").get()
            assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
            back(scenario)
            click("Health Connect")
            waitForText("Health Connect permissions not granted")
            click("Grant Health Permissions")
            // Here the grant button ends in this toast, which is read back through ShadowToast.
            assertEquals("Health Connect not available on this device", ShadowToast.getTextOfLatestToast())

            // Pushed while the scenario is still open, replacing the tracker screens.
            push(scenario, CommunityEngagementDetailRoute)
            click("REGISTER")
            val register = started()
            assertEquals(Intent.ACTION_VIEW, register.action)
            // Register must open a VIEW intent whose data is the registration URL of a new
            // ActivationDetail.
            assertEquals(ActivationDetail().registrationUrl, register.dataString)
        }
        // Shut down only after the scenario has closed.
        socket.shutdown()
        System.clearProperty("SOCKET_END_POINT")
    }
}
