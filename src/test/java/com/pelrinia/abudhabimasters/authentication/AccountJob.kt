package com.pelrinia.abudhabimasters.authentication

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performScrollToNode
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
    protected fun tap(text: String, substring: Boolean = false) {
        val node = hasText(text, substring = substring, ignoreCase = true) and hasClickAction()
        try {
            compose.waitUntil(30_000) { compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            throw AssertionError("Nothing to tap reading \"$text\" on:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE), e)
        }
        compose.onAllNodes(node).onFirst().scrolledTo().performClick()
    }

    /** Taps the button whose icon is described as [description]. */
    protected fun tapIcon(description: String) {
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(description).onFirst().scrolledTo().performClick()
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
        node.scrolledTo().performTextReplacement(value)
    }

    /** Scrolls [this] into view where it sits in a scrolling container (dialogs have none). */
    private fun SemanticsNodeInteraction.scrolledTo(): SemanticsNodeInteraction = apply {
        try {
            performScrollTo()
        } catch (e: AssertionError) {
        }
    }

    /** Opens the drop-down showing [placeholder] and picks [item] from its list. */
    protected fun choose(placeholder: String, item: String) {
        tap(placeholder, substring = true)
        compose.waitForIdle()
        compose.waitUntil(5_000) { compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToNode(hasText(item))
        // The rows sit in an unfolding AnimatedVisibility where an injected touch misses them; the
        // row's click action is what a tap on it runs.
        compose.onAllNodes(hasText(item) and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The OTP the backend last mailed to [email], once there is one. */
    protected fun otpFor(email: String): String {
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            backend.lastOtpFor(email) != null
        }
        return backend.lastOtpFor(email)!!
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
