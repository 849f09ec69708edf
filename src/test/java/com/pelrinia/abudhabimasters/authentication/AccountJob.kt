package com.pelrinia.abudhabimasters.authentication

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.Device
import stubs.backend.BackendServer

/** What the account job tests share: the backend stand-in, MainActivity, and a user's taps and typing. */
abstract class AccountJob {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val backend = BackendServer()
    private val fields = HashMap<String, Int>()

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

    /** Waits, letting the main thread run, until [condition] holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun first(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        until { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher).onFirst().apply {
            try {
                performScrollTo()
            } catch (e: AssertionError) { // not in a scrolling container
            }
        }
    }

    protected fun waitFor(text: String) = until {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Taps the clickable node reading [text] (buttons show it upper-cased). */
    protected fun tap(text: String, substring: Boolean = false) =
        first(hasText(text, substring = substring, ignoreCase = true) and hasClickAction()).performClick()

    /** Taps the button whose icon is described as [description]. */
    protected fun tapIcon(description: String) = first(hasContentDescription(description)).performClick()

    /** Types into the field showing [hint]; found again by its node once text replaced the hint. */
    protected fun type(hint: String, value: String) {
        val known = fields[hint]
        val node = first(hasSetTextAction() and (hasText(hint, substring = true) or SemanticsMatcher(hint) { it.id == known }))
        fields[hint] = node.fetchSemanticsNode().id
        node.performTextReplacement(value)
    }

    /** Opens the drop-down showing [placeholder] and picks [item] from its list. */
    protected fun choose(placeholder: String, item: String) {
        tap(placeholder, substring = true)
        compose.waitForIdle()
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToNode(hasText(item))
        // The rows sit in an unfolding AnimatedVisibility where an injected touch misses them; the
        // row's click action is what a tap on it runs.
        first(hasText(item) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The OTP the backend last mailed to [email], once there is one. */
    protected fun otpFor(email: String): String {
        until { backend.lastOtpFor(email) != null }
        return backend.lastOtpFor(email)!!
    }

    protected fun waitForToast(text: String) = until {
        ShadowToast.getTextOfLatestToast()?.toString()?.contains(text) == true
    }

    /** Opens the side menu, which shows the signed-in user's name and email. */
    protected fun openDrawer() = compose.onAllNodes(hasContentDescription("Logo")).onFirst().performClick()
}
