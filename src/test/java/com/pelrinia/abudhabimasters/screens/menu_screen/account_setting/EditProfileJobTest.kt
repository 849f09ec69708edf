package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.MainActivity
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
import stubs.Device
import stubs.backend.BackendServer

/** J20: edit the profile with a new picture from the gallery; the backend keeps both. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileJobTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val backend = BackendServer()

    @Before
    fun setUp() {
        System.setProperty("MAIN_BASE_URL", backend.start())
        Device.boot()
    }

    @After
    fun tearDown() {
        backend.shutdown()
        System.clearProperty("MAIN_BASE_URL")
    }

    private fun waitFor(find: () -> Int) = composeRule.waitUntil(timeoutMillis = 30_000) { find() > 0 }

    @Test
    fun `a new name and picture are saved`() {
        PrefManager.putString("Session_Token", backend.sessionFor("lina@example.com")!!)
        PrefManager.putString("User ID", "6650a1f2c3d4e5f601234506")
        PrefManager.putBoolean("isSignedIn", true)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor { composeRule.onAllNodesWithText("Countdown to Mars").fetchSemanticsNodes().size }
            composeRule.onAllNodesWithContentDescription("Logo").onFirst().performClick()
            composeRule.onNodeWithText("Account Settings").performClick()
            composeRule.onNodeWithText("Edit Profile").performClick()
            waitFor { composeRule.onAllNodesWithText("Lina").fetchSemanticsNodes().size }
            composeRule.onNodeWithText("Lina").performTextReplacement("Leena")

            composeRule.onNodeWithContentDescription("Edit").performClick()
            composeRule.onNodeWithText("Gallery").performClick()
            val picture = File(scenario.let { lateinit var dir: File; it.onActivity { a -> dir = a.cacheDir }; dir }, "picked.png")
            picture.outputStream().use {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF1D4E89.toInt()) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            }

            // The picker crops on a background thread into cacheDir/images, then hands the Uri on.
            composeRule.waitUntil(timeoutMillis = 20_000) {
                composeRule.waitForIdle()
                File(picture.parentFile, "images").listFiles().orEmpty().any { it.name.startsWith("cropped") }
            }
            Thread.sleep(500)
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Save Changes").performClick()
            // A saved profile is copied into the prefs and the screen closes.
            composeRule.waitUntil(timeoutMillis = 20_000) { composeRule.waitForIdle(); PrefManager.getString("first_name") == "Leena" }
        }
        val saved = URL(PrefManager.getString("profile_img")).readBytes()
        // The picker crops to a square and saves a JPEG.
        assertTrue(saved.size > 2 && saved[0] == 0xFF.toByte() && saved[1] == 0xD8.toByte())
    }
}
