/*
 * Switches the app language through the UI, for a guest and for a signed-in user. It checks the
 * displayed text and the selected_language preference, and relaunches MainActivity to show that
 * the choice persists. The guest test switches on onboarding, then relaunches to find onboarding
 * already in Arabic and switches twice from the drawer. The signed-in test relaunches after
 * switching in Settings and returns to English from the Arabic screens.
 */
package com.pelrinia.abudhabimasters.common.utils

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.AppJob
import com.pelrinia.abudhabimasters.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J3: switching to Arabic from onboarding, the guest drawer and Settings > Languages (signed in,
 * through profile/updateProfileDetail) shows the screens in Arabic, survives a restart of the
 * activity, and switching back restores English. Through MainActivity and the real Hilt graph.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppJob(compose)

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.stop()

    private fun openDrawer() {
        // The first node described as Logo is tapped to open the drawer.
        compose.onAllNodesWithContentDescription("Logo")[0].performClick()
        compose.waitForIdle()
    }

    private fun back(scenario: ActivityScenario<MainActivity>) {
        // Back leaves the language page so the home text can be checked.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun `a guest switches from onboarding and from the drawer`() {
        app.launch().use {
            app.tap("Don't have an account? Sign up here")
            app.tap("العربية")
            app.tap("المتابعة كضيف")
            app.waitFor("العد التنازلي إلى المريخ")
        }
        // This launch starts in Arabic, so the same buttons are found by their Arabic labels.
        app.launch().use { scenario ->
            app.tap("ليس لديك حساب؟ سجّل هنا")
            app.tap("المتابعة كضيف")
            app.waitFor("العد التنازلي إلى المريخ")
            openDrawer()
            app.tap("اللغة")
            app.tap("English")
            back(scenario)
            app.waitFor("Countdown to Mars")
            // The drawer switch stores the code "en" in selected_language.
            assertEquals("en", PrefManager.getString("selected_language"))
            openDrawer()
            app.tap("Language")
            app.tap("عربي")
            back(scenario)
            app.waitFor("العد التنازلي إلى المريخ")
        }
    }

    @Test
    fun `a signed-in user switches in Settings through the profile`() {
        // signIn stores a session for Sara, so launch opens home directly.
        app.signIn("sara@example.com", "6650a1f2c3d4e5f601234501", "Sara")
        app.launch().use {
            app.waitFor("Countdown to Mars")
            openDrawer()
            app.tap("Settings")
            app.tap("Languages")
            app.tap("عربي")
            app.waitFor("العد التنازلي إلى المريخ")
            assertEquals("ar", PrefManager.getString("selected_language"))
        }
        // A new launch shows Arabic at once, from the stored preference.
        app.launch().use {
            app.waitFor("العد التنازلي إلى المريخ")
            openDrawer()
            app.tap("الإعدادات")
            app.tap("اللغات")
            app.tap("English")
            app.waitFor("Countdown to Mars")
        }
    }
}
