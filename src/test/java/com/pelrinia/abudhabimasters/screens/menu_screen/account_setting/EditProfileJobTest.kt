package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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

            // The picker crops the picture in the background before it shows on the screen.
            composeRule.waitUntil(timeoutMillis = 30_000) {
                composeRule.onAllNodesWithText("Save Changes").fetchSemanticsNodes()
                File(picture.parentFile, "images").list().orEmpty().any { it.startsWith("cropped_") }
            }
            composeRule.onNodeWithText("Save Changes").performClick()
            // Saved, the screen closes back to the account settings.
            waitFor { composeRule.onAllNodesWithText("Show my name on the leaderboard").fetchSemanticsNodes().size }
        }
        assertEquals("Leena", PrefManager.getString("first_name"))
        val saved = URL(PrefManager.getString("profile_img")).readBytes()
        // The backend serves the picture it was sent: the picked one, cropped to a square.
        val image = BitmapFactory.decodeByteArray(saved, 0, saved.size)
        assertEquals(image.width, image.height)
    }
}
