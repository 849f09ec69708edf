package com.pelrinia.abudhabimasters.authentication

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import stubs.Device
import stubs.backend.BackendServer

/** What the account job tests share: the backend stand-in, MainActivity, and a user's taps and typing. */
abstract class AccountJob {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val backend = BackendServer()

    @Before
    fun startBackend() {
        System.setProperty("MAIN_BASE_URL", backend.start())
        Device.boot()
        org.robolectric.shadows.ShadowLog.stream = System.out
    }

    @After
    fun stopBackend() {
        backend.shutdown()
        System.clearProperty("MAIN_BASE_URL")
    }

    protected fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    protected fun waitFor(text: String, timeout: Long = 30_000) = compose.waitUntil(timeout) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps the clickable node reading [text] (buttons show it upper-cased). */
    protected fun tap(text: String) {
        val node = hasText(text, ignoreCase = true) and hasClickAction()
        compose.waitUntil(30_000) { compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(node).onFirst().performScrollTo().performClick()
    }

    private val fields = HashMap<String, Int>()

    /**
     * Types into the field showing [hint] (its placeholder or label), replacing what it holds. A
     * field once found is found again by its node after its placeholder gave way to text.
     */
    protected fun type(hint: String, value: String) {
        val known = fields[hint]
        val matcher = hasSetTextAction() and
            (hasText(hint, substring = true) or SemanticsMatcher("field $hint") { it.id == known })
        compose.waitUntil(30_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        val node = compose.onAllNodes(matcher).onFirst()
        fields[hint] = node.fetchSemanticsNode().id
        node.performScrollTo().performTextReplacement(value)
    }

    /** Waits for a toast with [text]. */
    protected fun waitForToast(text: String) = try {
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast()?.toString()?.contains(text) == true
        }
    } catch (e: Throwable) {
        throw AssertionError("No toast \"$text\"; shown: " + ShadowToast.getTextOfLatestToast(), e)
    }

    /** Opens the side menu, which shows the signed-in user's name and email. */
    protected fun openDrawer() {
        compose.onAllNodesWithContentDescription("Logo").onFirst().performClick()
    }
}
