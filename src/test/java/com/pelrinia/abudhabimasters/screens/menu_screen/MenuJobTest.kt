package com.pelrinia.abudhabimasters.screens.menu_screen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.pelrinia.abudhabimasters.AppJob
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J23 (FAQ, one answer open at a time) and J24 (terms and privacy) from the drawer, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MenuJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppJob(compose)

    @Before
    fun setUp() {
        app.start()
        app.signIn("sara@example.com", "6650a1f2c3d4e5f601234501", "Sara")
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun `J23 FAQ opens one answer at a time`() {
        val a1 = "Anyone aged 30 or over"
        val a2 = "Open Connected Devices from the menu"
        app.launch().use {
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("FAQs")
            app.tap("Who can take part in the Masters Games?")
            app.waitFor(a1, substring = true)
            assertFalse(app.has(a2, substring = true))
            app.tap("How do I connect a fitness tracker?")
            app.waitFor(a2, substring = true)
            assertFalse(app.has(a1, substring = true))
            app.tap("How do I connect a fitness tracker?")
            app.waitUntil("all closed") { !app.has(a2, substring = true) }
        }
    }

    @Test
    fun `J24 terms and privacy show the backend's texts`() {
        app.launch().use { scenario ->
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Terms and Conditions")
            app.waitFor("By using the Abu Dhabi Masters app", substring = true)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            app.waitFor("Countdown to Mars")
            app.openDrawer()
            app.tap("Privacy Policy")
            app.waitFor("never sell it", substring = true)
            assertTrue(app.has("Privacy Policy"))
        }
    }
}
