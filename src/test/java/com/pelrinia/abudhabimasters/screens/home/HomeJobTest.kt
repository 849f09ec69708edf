/*
 * Runs the home, tab, drawer, SOS and logout flows through MainActivity using AppJob, which each
 * test starts and stops and which provides sign-in, launch, taps, waits and the next started
 * intent. Leaving home is detected by the "Countdown to Mars" header disappearing, and returning
 * by its reappearance, so back and drawerItem depend on that header. External actions such as
 * fitness history, links, maps and dialling are checked through the intents the app starts rather
 * than by following them. Values written with PrefManager steer the app between launches, such as
 * the health connection flags and the session token.
 */
package com.pelrinia.abudhabimasters.screens.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.dashboard.fitnesshistory.FitnessHistoryNewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * J11 (home dashboard), J12 (tabs and drawer), J13 (SOS and emergency) and J26 (logout), each
 * through MainActivity and the real Hilt graph against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * AppJob takes the same compose rule, so its waits and taps act on the composition this class
     * queries directly.
     */
    private val app = AppJob(compose)

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.stop()

    /**
     * Returns the session token, which J26 keeps so it can query the backend after logout.
     */
    private fun signInSara() = app.signIn("sara@example.com", "6650a1f2c3d4e5f601234501", "Sara")

    /** Taps a bottom tab (its merged clickable column in the bar). */
    private fun tab(name: String) {
        // A tab's label can also appear as the opened screen's title, so only clickable nodes are
        // taken and the last one is used.
        compose.onAllNodes(hasClickAction() and hasText(name)).onLast().performClick()
        compose.waitForIdle()
    }

    private fun back(scenario: ActivityScenario<MainActivity>) {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Waits for the home header so that the next step starts on home.
        app.waitFor("Countdown to Mars")
    }

    /** Taps a drawer item and waits until home has made way for a screen showing [shows]. */
    private fun drawerItem(item: String, shows: String, scenario: ActivityScenario<MainActivity>) {
        app.openDrawer()
        app.tap(item)
        // Both conditions are needed because some items share their label with the screen they
        // open, so requiring home to be gone keeps the drawer's own label from satisfying the
        // wait.
        app.waitUntil(item) { !app.has("Countdown to Mars") && app.has(shows, substring = true) }
        back(scenario)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the gauge
    fun `J11 home shows the backend's data and its cards act`() {
        signInSara()
        app.launch().use {
            app.waitFor("Countdown to Mars")
            app.waitFor("225.0 M km", substring = true) // walkToMarsTotalKm of the seed
            assertTrue(app.has("30.15", substring = true)) // the metres walked in Sara's seed tracker days
            compose.waitForIdle() // the gauge's arc: 30,150 m of the 225,000,000 km target
            it.onActivity { activity ->
                val root = activity.window.decorView
                // Drawing the decor view onto a bitmap makes the gauge draw, and it logs its
                // fraction under the tag read next.
                root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            }
            // last picks the most recent gauge log, which comes from the draw just forced.
            val drawn = ShadowLog.getLogsForTag("TAG").map { it.msg }.last { it.startsWith("CircularProgressGauge: HomeContent") }
            // 30,150 m / 1000 = 30.15 km, and 30.15 / 225,000,000 ≈ 1.34e-7; the tolerance of 1e-9
            // keeps the check meaningful at that small size.
            assertEquals(30_150f / 1000 / 225_000_000, drawn.substringAfter(":: ").toFloat(), 1e-9f)
            assertTrue(app.has("Walk to Mars"))
            assertTrue(app.has("Zayed Sports City"))

            app.tap("Step Count")
            // With no health app connected, the Step Count card opens the no-data dialog instead
            // of navigating.
            app.waitFor("Oops! Looks like we are not getting any data", substring = true)
            app.tap("CLOSE")
            // With the connected flags set, the same tap starts FitnessHistoryNewActivity.
            PrefManager.putBoolean("is_health_app_connected", true)
            PrefManager.putString("health_app_service", "GARMIN")
            app.tap("Step Count")
            assertEquals(FitnessHistoryNewActivity::class.java.name, app.nextIntent()?.component?.className)

            app.tap("Open Masters Games Abu Dhabi")
            assertEquals("https://registration.example/registrationlanding", app.nextIntent()?.dataString)
            app.tap("Location")
            val maps = app.nextIntent()!!
            assertEquals(Intent.ACTION_VIEW, maps.action)
            assertTrue(maps.dataString!!.startsWith("geo:"))
        }
        // Replaces the stored token with one the backend does not recognise, so the next launch
        // shows the signed-in-elsewhere dialog, and OK signs the user out.
        PrefManager.putString("Session_Token", "ended-session")
        app.launch().use {
            app.waitFor("Your account has been signed in on another device", substring = true)
            app.tap("OK")
            app.waitFor("Sign In")
            assertFalse(PrefManager.getBoolean("isSignedIn"))
        }
    }

    @Test
    fun `J12 tabs and drawer items open their screens`() {
        signInSara()
        RuntimeEnvironment.getApplication().let {
            // Sets the package's versionName so that the drawer's version line can be checked
            // later in this test.
            shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).versionName = "2.4.1"
        }
        app.launch().use { scenario ->
            app.waitFor("Countdown to Mars")
            tab("Venues")
            // The label is counted twice once the Venues screen is up, as the tab and the screen
            // title, and the search field must also be present.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("Venues").fetchSemanticsNodes().size == 2 && app.has("Search") }
            tab("Sports")
            app.waitUntil("Sports") { compose.onAllNodesWithText("Sports").fetchSemanticsNodes().size == 2 }
            tab("Dashboard")
            app.waitFor("At a Glance")
            tab("Home")
            app.waitFor("Countdown to Mars")

            drawerItem("Account Settings", "Edit Profile", scenario)
            drawerItem("Connected Devices", "Google Fit", scenario)
            drawerItem("Settings", "Languages", scenario)
            drawerItem("Emergency Contact", "Police (999)", scenario)
            drawerItem("FAQs", "Who can take part in the Masters Games?", scenario)
            drawerItem("Terms and Conditions", "Terms and Conditions", scenario)
            drawerItem("Privacy Policy", "Privacy Policy", scenario)
            app.openDrawer()
            app.waitFor("Version 2.4.1")
            // The flow stops at the deletion notice, so nothing is deleted in this test.
            app.tap("Delete Account")
            app.tap("CONFIRM")
            app.waitFor("If you delete your account today", substring = true)
        }
    }

    @Test
    fun `J12 a guest gets the sign-in prompt on the signed-in tabs and the language item`() {
        // No sign-in is done, so the app starts on onboarding and the user continues as a guest.
        app.launch().use { scenario ->
            app.tap("Don't have an account? Sign up here")
            app.tap("Continue as a Guest")
            app.waitFor("Countdown to Mars")
            for (tab in listOf("Venues", "Sports", "Dashboard")) {
                tab(tab)
                app.waitFor("Want to explore more?")
                assertTrue(app.has("LOG IN / SIGN UP"))
            }
            tab("Home")
            app.waitFor("Countdown to Mars")
            drawerItem("Language", "Selected", scenario)
        }
    }

    private fun dialsEmergencyNumbers() {
        // Each label must start ACTION_DIAL with a tel: URI of its number; the dialler is not
        // opened.
        for ((label, number) in listOf("Police (999)" to "999", "Ambulance (998)" to "998", "Fire Department (997)" to "997")) {
            app.tap(label)
            val dial = app.nextIntent()!!
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:$number", dial.dataString)
        }
    }

    @Test
    fun `J13 the emergency screen and the SOS popup dial the emergency numbers`() {
        signInSara()
        app.launch().use { scenario ->
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Emergency Contact")
            compose.waitUntil(30_000) { !app.has("Countdown to Mars") }
            dialsEmergencyNumbers()
            back(scenario)
            // The SOS popup shows the same labels, so the same helper checks its intents.
            app.tap("SOS")
            app.waitFor("Police (999)")
            dialsEmergencyNumbers()
        }
    }

    @Test
    fun `J26 logout ends the session, clears the prefs and lands on onboarding`() {
        val token = signInSara()
        app.launch().use {
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Log Out")
            app.waitFor("Are you sure you want to log out?")
            app.tap("Yes")
            app.waitFor("Continue as a Guest")
            assertEquals("", PrefManager.getString("Session_Token"))
            assertFalse(PrefManager.getBoolean("isSignedIn"))
        }
        // The token saved before logout now gets 401 from home data, so logout also ended the
        // session on the server.
        assertEquals(401, app.statusFor("home/homeData", token))
    }
}
