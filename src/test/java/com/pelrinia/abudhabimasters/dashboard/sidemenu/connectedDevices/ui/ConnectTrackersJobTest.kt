/*
 * Connects each fitness tracker from the Connected Devices screen of MainActivity, against
 * BackendServer and the TrackerHosts servers, with OkHttp fetching the pages a browser would. For
 * the OAuth trackers, connect taps through to Connect. authorize then checks that the
 * authentication activity was started, runs it, fetches the authorize page it opened without
 * following redirects, and returns the Location. redirect delivers that Location to the activity
 * as a VIEW intent, and connectedThenDisconnect checks the health_app_service preference on
 * connecting and after disconnecting. The J34 tests go on to run the scheduled ServiceWorker by
 * hand and check the days the backend stored, the socket events and the dashboard figures.
 */
package com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import kotlinx.coroutines.Dispatchers
import com.google.gson.JsonObject
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.fitbit.FitbitAuthenticationActivity
import com.pelrinia.abudhabimasters.garmin.GarminAuthenticationActivity
import com.pelrinia.abudhabimasters.strava.StravaAuthenticationActivity
import com.pelrinia.abudhabimasters.whoop.WhoopAuthenticationActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Device
import stubs.backend.BackendServer
import stubs.socket.SocketServer
import stubs.trackers.TrackerHosts

/**
 * J27-J33: connecting each tracker from Connected Devices through MainActivity, the real Hilt graph
 * and the stand-ins. The test plays the browser: it opens the authorize URL the app fired at the
 * provider's stand-in and hands the redirect to the activity the manifest registers for it.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectTrackersJobTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * One backend per test instance; setUp starts it on the shared port and tearDown shuts it
     * down.
     */
    private val backend = BackendServer()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Redirects are not followed, so authorize can read the 302's Location instead of requesting
     * the app-scheme URL.
     */
    private val browser = OkHttpClient.Builder().followRedirects(false).build()
    /**
     * Taken once when the instance is created; every expected sync date is counted back from it.
     */
    private val today = java.time.LocalDate.now()

    @Before
    fun setUp() {
        System.setProperty("MAIN_BASE_URL", backend.start(port))
        TrackerHosts.start()
        Device.boot()
        // Signs Sara in by storing her backend session, user id and the signed-in flag, so each
        // launch opens home.
        PrefManager.putString("Session_Token", backend.sessionFor("sara@example.com")!!)
        PrefManager.putString("User ID", "6650a1f2c3d4e5f601234501")
        PrefManager.putBoolean("isSignedIn", true)
    }

    private companion object {
        /**
         * One port for every backend of the class: the worker's RetrofitBuilder keeps the first
         * backend URL for the process, as on a device. (A port given to start lets it be bound again.)
         */
        val port = java.net.ServerSocket(0).use { it.localPort }
    }

    @After
    fun tearDown() {
        backend.shutdown()
        System.clearProperty("MAIN_BASE_URL")
    }

    /**
     * Polls for up to 30 seconds until some node has the text; substring matches partial texts
     * such as error messages.
     */
    private fun waitForText(text: String, substring: Boolean = false) = composeRule.waitUntil(timeoutMillis = 30_000) {
        composeRule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Home > drawer > Connected Devices > the tracker's card > Connect. */
    private fun connect(tracker: String) {
        waitForText("Countdown to Mars")
        // Only clickable nodes described as Logo are taken, and the first one opens the drawer.
        composeRule.onAllNodes(hasContentDescription("Logo") and hasClickAction()).onFirst().performClick()
        composeRule.onNodeWithText("Connected Devices").performClick()
        waitForText(tracker)
        composeRule.onNodeWithText(tracker).performScrollTo().performClick()
        waitForText("CONNECT")
        // performScrollTo brings the button into view before it is clicked.
        composeRule.onNodeWithText("CONNECT").performScrollTo().performClick()
        composeRule.waitForIdle()
    }

    /**
     * nextStartedActivity removes the intent from Robolectric's record of started activities, so
     * each call returns the next start in order.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /** The authorize page the activity opened (a browser intent), followed to its redirect. */
    private fun <T : Activity> authorize(activity: Class<T>): String {
        val start = nextStarted()
        assertEquals(activity.name, start.component?.className)
        // setup takes the activity through create, start and resume, where it fires the browser
        // intent that is read next.
        Robolectric.buildActivity(activity, start).setup()
        val page = nextStarted()
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The authorize page must answer 302; its Location is the app redirect that carries the
        // code.
        browser.newCall(Request.Builder().url(page.data.toString()).build()).execute().use {
            assertEquals(302, it.code)
            return it.header("Location")!!
        }
    }

    private fun <T : Activity> redirect(activity: Class<T>, location: String) {
        // A fresh instance of the activity receives the redirect URL as its VIEW intent.
        Robolectric.buildActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(location))).setup()
    }

    /** Connected on the tracker's screen, active on the list, then disconnected from the list. */
    private fun connectedThenDisconnect(tracker: String, service: String) {
        waitForText("CONNECTED")
        // Connecting stores the tracker's service name, for example "FITBIT", in
        // health_app_service, and disconnecting sets it back to empty.
        assertEquals(service, PrefManager.getString("health_app_service"))
        composeRule.onNodeWithText("CONNECTED").performScrollTo().performClick()
        waitForText("Active")
        composeRule.onNodeWithText(tracker).performScrollTo().performClick()
        composeRule.onNodeWithText("Disconnect").performClick()
        // Disconnecting is complete once no node reads Active.
        composeRule.waitUntil(30_000) { composeRule.onAllNodesWithText("Active").fetchSemanticsNodes().isEmpty() }
        assertEquals("", PrefManager.getString("health_app_service"))
    }

    @Test
    fun `J27 J28 Fitbit connects through its authorize page, shows as connected and disconnects`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Counts the token requests that carry an authorization_code grant, so the test can
            // show the redirect led to exactly one exchange.
            val exchanges = { TrackerHosts.fitbit.requests.count { it.startsWith("oauth2/token") && "grant_type=authorization_code" in it } }
            val before = exchanges()
            connect("Fitbit")
            val location = authorize(FitbitAuthenticationActivity::class.java)
            assert(location.startsWith("adm://fitbitlocalhost?code="))
            redirect(FitbitAuthenticationActivity::class.java, location)
            connectedThenDisconnect("Fitbit", "FITBIT")
            assertEquals(before + 1, exchanges())
        }
    }

    @Test
    fun `J28 a Fitbit redirect with a wrong code fails and the screen says so`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            connect("Fitbit")
            authorize(FitbitAuthenticationActivity::class.java)
            // A code the host never issued makes the token exchange fail with HTTP 400; the screen
            // shows that text and keeps its Connect button.
            redirect(FitbitAuthenticationActivity::class.java, "adm://fitbitlocalhost?code=not-issued")
            waitForText("HTTP 400", substring = true)
            composeRule.onNodeWithText("CONNECT").assertExists()
        }
    }

    @Test
    fun `J29 Strava connects through its authorize page`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            connect("Strava")
            redirect(StravaAuthenticationActivity::class.java, authorize(StravaAuthenticationActivity::class.java))
            connectedThenDisconnect("Strava", "STRAVA")
        }
    }

    @Test
    fun `J30 Whoop connects through its authorize page`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            connect("Whoop")
            redirect(WhoopAuthenticationActivity::class.java, authorize(WhoopAuthenticationActivity::class.java))
            connectedThenDisconnect("Whoop", "WHOOP")
        }
    }

    /** Garmin's OAuth 1a after Connect: request token, the confirm page, then the redirect. */
    private fun confirmGarmin() {
        val start = nextStarted()
        Robolectric.buildActivity(GarminAuthenticationActivity::class.java, start).setup()
        // The request token call runs on the stand-in; then the confirm page opens.
        composeRule.waitUntil(30_000) { composeRule.waitForIdle(); shadowOf(app).peekNextStartedActivity() != null }
        val page = nextStarted()
        // Unlike authorize, the status code is not asserted; only the oauth_token in the redirect
        // is.
        val location = browser.newCall(Request.Builder().url(page.data.toString()).build()).execute()
            .use { it.header("Location")!! }
        assert(location.startsWith("garmin://localhost?oauth_token="))
        redirect(GarminAuthenticationActivity::class.java, location)
    }

    @Test
    fun `J31 Garmin connects with OAuth 1a request token, confirm and access token`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            connect("Garmin")
            confirmGarmin()
            connectedThenDisconnect("Garmin", "GARMIN")
        }
    }

    @Test
    fun `J32 Google Fit asks for permissions, then Google sign-in, and records the tracker on its result`() {
        // With these granted beforehand, the next activity started for a result after Connect is
        // taken as the Google sign-in.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            connect("Google Fit")
            scenario.onActivity { activity ->
                val signIn = shadowOf(activity).nextStartedActivityForResult
                // Answering the sign-in with RESULT_OK and an empty intent is what leads to the
                // tracker being recorded.
                shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
            }
            connectedThenDisconnect("Google Fit", "GOOGLE_FIT")
        }
    }

    @Test
    fun `J33 Health Connect without a provider app says it is not installed`() {
        ActivityScenario.launch(MainActivity::class.java).use {
            connect("Health Connect")
            waitForText("Health Connect is not installed", substring = true)
            // Nothing was stored for the tracker.
            assertEquals("", PrefManager.getString("health_app_service"))
        }
    }

    /**
     * J34's path for Lina (no seed days): [tracker] connected through [activity] on a first launch,
     * then Home schedules the worker, the test runs the scheduled work as WorkManager does once its
     * network constraint is met, waits for the sync date the worker reports last, and runs [check]
     * on the app with the socket stand-in and Lina's stored days by date.
     */
    private fun <T : Activity> syncThroughWorker(
        tracker: String, activity: Class<T>, authorizeThere: () -> Unit = { redirect(activity, authorize(activity)) },
        synced: () -> Boolean = { PrefManager.getString("tracker_last_date").isNotEmpty() },
        check: SocketServer.(Map<String, JsonObject>) -> Unit
    ) {
        // Built on the same backend, whose stored days the check reads afterwards.
        val socket = SocketServer(backend)
        System.setProperty("SOCKET_END_POINT", socket.start())
        // Drops any socket built for an earlier setting before SocketHandler builds one again.
        SocketHandler.getSocket()?.disconnect()
        SocketHandler.setSocket() // as in a fresh process: the socket follows the current setting
        // Switches the stored session and user id from Sara's to Lina's.
        PrefManager.putString("Session_Token", backend.sessionFor("lina@example.com")!!)
        PrefManager.putString("User ID", "6650a1f2c3d4e5f601234506")
        PrefManager.putString("user_unit_of_measurement", "metric") // as sign-in stores Lina's
        try {
            // The first launch only connects the tracker. The second starts from home, which
            // schedules the unique work "ServiceWorker" that runScheduledWork then runs.
            ActivityScenario.launch(MainActivity::class.java).use {
                connect(tracker)
                authorizeThere()
                waitForText("CONNECTED")
            }
            ActivityScenario.launch(MainActivity::class.java).use {
                waitForText("Countdown to Mars")
                assertEquals(ListenableWorker.Result.success(), runScheduledWork("ServiceWorker"))
                // Waits up to 60 seconds for synced. By default that means tracker_last_date is
                // non-empty, while the Garmin test waits for three stored days instead.
                composeRule.waitUntil(60_000) { composeRule.waitForIdle(); synced() }
                // associateBy keeps the order in which daysOf returns the days, so the tests can
                // compare the dates as a list.
                socket.check(backend.daysOf("lina@example.com").associateBy { it.get("date").asString })
            }
        } finally {
            socket.shutdown()
            System.clearProperty("SOCKET_END_POINT")
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `J34 a connected Fitbit's days sync through the worker and the socket into the profile tab`() {
        syncThroughWorker("Fitbit", FitbitAuthenticationActivity::class.java) { days ->
            assertEquals(listOf(today.minusDays(3), today.minusDays(1), today).map { it.toString() }, days.keys.toList())
            val yesterday = days[today.minusDays(1).toString()]!!
            assertEquals(10400, yesterday.get("steps").asInt)
            assertEquals(9800.0, yesterday.get("distance").asDouble, 0.01)
            assertEquals(2650.0, yesterday.get("calories").asDouble, 0.01)
            assertEquals(1680, yesterday.get("running_time").asInt) // the 28-minute run, in seconds
            composeRule.onNodeWithText("Dashboard").performClick()
            // 8,500 steps a day over three days is 25,500 steps in all, with yesterday's 10,400
            // among them.
            waitForText("8,500", substring = true) // average daily steps of the three days
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `J34 a connected Strava's activities sync per day through the worker and the socket into the profile tab`() {
        syncThroughWorker("Strava", StravaAuthenticationActivity::class.java) { days ->
            // The first sync covers today and the 30 days before it, days without activities as zeros.
            assertEquals((30 downTo 0).map { today.minusDays(it.toLong()).toString() }, days.keys.toList())
            // Reads one numeric field of the day ago days before today; a day absent from the map
            // fails on !!.
            fun day(ago: Long, key: String) = days[today.minusDays(ago).toString()]!!.get(key).asDouble
            assertEquals(5200.0, day(0, "distance"), 0.01) // the morning run
            // Today also goes alone, as the current day's total: in metres like the rest.
            assertEquals(listOf(5200.0, 5200.0), events.filter { it["todays_date"] == today.toString() }.map { (it["distance"] as Number).toDouble() })
            assertEquals(21400.0, day(1, "cycling_distance"), 0.01)
            assertEquals(3300.0, day(1, "cycling_time"), 0.01)
            // Day 2's distance of 4,100 m covers both the walk and the swim, and the swim accounts
            // for 1,000 m of it.
            assertEquals(4100.0, day(2, "distance"), 0.01) // a walk and a swim
            assertEquals(2400.0, day(2, "walking_time"), 0.01)
            assertEquals(1000.0, day(2, "swim_distance"), 0.01)
            assertEquals(1500.0, day(2, "swimming_time"), 0.01)
            assertEquals(0.0, day(3, "distance"), 0.01)
            composeRule.onNodeWithText("Dashboard").performClick()
            // 5,200 + 21,400 + 4,100 = 30,700 m, and 30,700 / 31 is about 990 m a day, shown as
            // 0.99 km.
            waitForText("0.99 km") // 30,700 m over the 31 days, per day
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `J34 a connected Garmin's days sync from the backend through the worker and the socket into the profile tab and Home`() {
        // Garmin authorizes through confirmGarmin. It counts as synced once the backend holds
        // three days, rather than when tracker_last_date is set.
        syncThroughWorker("Garmin", GarminAuthenticationActivity::class.java, ::confirmGarmin,
            synced = { backend.daysOf("lina@example.com").size == 3 }) { days ->
            assertEquals((2L downTo 0L).map { today.minusDays(it).toString() }, days.keys.toList())
            val yesterday = days[today.minusDays(1).toString()]!!
            assertEquals(11200, yesterday.get("steps").asInt)
            assertEquals(8900.0, yesterday.get("distance").asDouble, 0.01)
            assertEquals(620.0, yesterday.get("calories").asDouble, 0.01)
            assertEquals(15000.0, yesterday.get("cycling_distance").asDouble, 0.01) // the evening ride
            assertEquals(2700.0, yesterday.get("cycling_time").asDouble, 0.01)
            assertEquals(27000.0, yesterday.get("sleep_time").asDouble, 0.01)
            composeRule.onNodeWithText("Dashboard").performClick()
            // 8,300 steps a day over three days is 24,900 steps in all.
            waitForText("8,300", substring = true) // average daily steps of the three days
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("7,300") // today's steps and distance on Home
            waitForText("5.60")
        }
    }

    /** Builds the unique work's worker through WorkManager's factory and runs it once. */
    private fun runScheduledWork(name: String): ListenableWorker.Result {
        // single fails unless exactly one work is registered under the name, and that work must
        // still be ENQUEUED, not yet run.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val wm = WorkManagerImpl.getInstance(app)
        val executor = wm.configuration.executor
        // Fresh parameters for the existing work id and tags, with no input data and with run
        // attempt and generation both 0, on WorkManager's own executors, factory and updaters.
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        // WorkManager tags each work with its worker's class name, so the tag ending in
        // .ServiceWorker names the class to build.
        val className = work.tags.first { it.endsWith(".ServiceWorker") }
        // The factory falls back to building the class by reflection when the app's factory
        // returns null, and the result is awaited for up to 60 seconds.
        return wm.configuration.workerFactory.createWorkerWithDefaultFallback(app, className, params)!!
            .startWork().get(60, java.util.concurrent.TimeUnit.SECONDS)
    }
}
