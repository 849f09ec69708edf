package com.pelrinia.abudhabimasters.authentication

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J6: from sign-in to the onboarding carousel, then on as a guest to the guest home. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobTest : AccountJob() {
    @Test
    fun `the carousel leads on to the guest home`() {
        launch().use {
            tap("Don't have an account? Sign up here")
            waitFor("Volleyball")
            waitFor("SIGN UP WITH EMAIL")
            tap("Continue as a Guest")
            waitFor("Countdown to Mars")
            assertTrue(PrefManager.getBoolean("guest_login"))
            openDrawer()
            waitFor("Guest User")
        }
    }
}
