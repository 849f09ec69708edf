/*
 * Drives the edit-profile screen end to end under Robolectric through AppJob, which is started
 * before and stopped after each test around the same compose rule. Each test signs a user in,
 * launches the app, walks the drawer to Edit Profile, changes one thing and then waits until the
 * save shows up in PrefManager. The first test answers the gallery request with a PNG it writes
 * itself and checks that the stored profile image is a JPEG. The second picks a nationality from a
 * scrolling list and checks that the country pref is left as it was.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import java.io.File
import java.net.URL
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
import org.robolectric.annotation.GraphicsMode

/**
 * J20: edit the profile with a new picture from the gallery; the backend keeps both. The
 * nationality field changes the nationality alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileJobTest {
    /**
     * An empty rule launches no activity of its own; the scenario from app.launch() supplies the
     * activity whose nodes it finds.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * AppJob is built on the same rule, so its waitFor and tap helpers act on the nodes this test
     * queries directly.
     */
    private val app = AppJob(composeRule)

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.stop()

    @Test
    fun `J20 a new name and a cropped gallery picture are saved`() {
        // The third argument is the first name that the edit screen later shows and the test
        // replaces.
        app.signIn("lina@example.com", "6650a1f2c3d4e5f601234506", "Lina")
        app.launch().use { scenario ->
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Account Settings")
            app.tap("Edit Profile")
            app.waitFor("Lina")
            // performTextReplacement swaps the whole field content, so the field ends as "Leena"
            // and not "LinaLeena".
            composeRule.onNodeWithText("Lina").performTextReplacement("Leena")

            composeRule.onNodeWithContentDescription("Edit").performClick()
            app.tap("Gallery")
            // onActivity runs its block before it returns, so the lateinit dir is set by the time
            // let hands it back.
            val picture = File(scenario.let { lateinit var dir: File; it.onActivity { a -> dir = a.cacheDir }; dir }, "picked.png")
            picture.outputStream().use {
                // The 40×30 picture is not square, so the picker has something to crop.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF1D4E89.toInt()) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            // The Gallery tap must have started a GET_CONTENT request, which is then answered with
            // RESULT_OK and the file's Uri, as a gallery would answer it.
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            }

            // The picker crops on a background thread into cacheDir/images, then hands the Uri on.
            composeRule.waitUntil(timeoutMillis = 20_000) {
                composeRule.waitForIdle()
                // listFiles returns null while the images folder does not exist yet, and orEmpty
                // turns that into a miss.
                File(picture.parentFile, "images").listFiles().orEmpty().any { it.name.startsWith("cropped") }
            }
            // The cropped file can exist before the screen has taken the Uri, so a short pause and
            // an idle wait come before Save.
            Thread.sleep(500)
            composeRule.waitForIdle()
            app.tap("Save Changes")
            // A saved profile is copied into the prefs and the screen closes.
            composeRule.waitUntil(timeoutMillis = 20_000) { composeRule.waitForIdle(); PrefManager.getString("first_name") == "Leena" }
        }
        // This runs after the scenario is closed. The pref holds a URL that the test opens
        // directly. 0xFF 0xD8 is the JPEG start-of-image marker, which a PNG, starting with 0x89,
        // would fail.
        val saved = URL(PrefManager.getString("profile_img")).readBytes()
        // The picker crops to a square and saves a JPEG.
        assertTrue(saved.size > 2 && saved[0] == 0xFF.toByte() && saved[1] == 0xD8.toByte())
    }

    @Test
    fun `the nationality field saves the nationality and leaves the country as it was`() {
        app.signIn("lina@example.com", "6650a1f2c3d4e5f601234506", "Lina")
        app.launch().use {
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Account Settings")
            app.tap("Edit Profile")
            // The field may sit under the pinned Save button; the accessibility click runs its own handler.
            app.waitFor("Egypt")
            composeRule.onNodeWithText("Egypt").performSemanticsAction(SemanticsActions.OnClick)
            // The query is evaluated again on each fetch, so it can be built before the country
            // list exists; waitUntil polls it until the list appears.
            val countries = composeRule.onAllNodes(hasScrollToIndexAction())
            composeRule.waitUntil(timeoutMillis = 20_000) { countries.fetchSemanticsNodes().isNotEmpty() }
            // onLast takes the last scrollable node found, which the test relies on being the
            // country list.
            countries.onLast().performScrollToNode(hasText("France"))
            app.tap("France")
            app.tap("Save Changes")
            composeRule.waitUntil(timeoutMillis = 20_000) { composeRule.waitForIdle(); PrefManager.getString("nationality") == "France" }
        }
        // Egypt was the nationality shown; only nationality changed, so the country pref keeps its
        // earlier value.
        assertEquals("United Arab Emirates", PrefManager.getString("country"))
    }
}
