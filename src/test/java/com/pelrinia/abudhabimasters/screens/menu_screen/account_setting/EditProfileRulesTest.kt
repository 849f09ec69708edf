/*
 * Checks rememberRegistrationValidator by hosting it in a bare ComponentActivity and feeding it
 * inputs through a Compose state. Each case writes a Form into that state, waits for recomposition
 * to hand back a fresh validator, runs it, and reads the message it posted to the snackbar. The
 * case table pins the boundaries of height in cm and inches and of weight, and the required date
 * of birth, gender, residency and tourist country.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The edit-profile check (rememberRegistrationValidator): which inputs pass and the message of the first that fails. */
@RunWith(RobolectricTestRunner::class)
class EditProfileRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The defaults pass every rule, so each case changes one field and tests a single rule.
     */
    private data class Form(
        val dob: String = "1980-05-01", val height: String = "175", val weight: String = "70", val unit: String = "cm",
        val gender: String = "Male", val residency: String = "Resident", val country: String = "",
    )

    @Test
    fun `date of birth, height and weight ranges, gender, residency and a tourist's country`() {
        // form is snapshot state read inside setContent, so assigning it recomposes and calls
        // rememberRegistrationValidator again with the new arguments.
        var form by mutableStateOf(Form())
        // This is set on every composition and read only after an idle wait, so it always belongs
        // to the current Form.
        lateinit var validate: () -> Boolean
        val snackbar = SnackbarHostState()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Registers ComponentActivity with Robolectric's package manager so that ActivityScenario
        // can resolve and launch it.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent {
                val f = form
                validate = rememberRegistrationValidator(
                    "Sara", "Haddad", "sara@example.com", f.dob, f.height, f.weight, f.gender, f.residency,
                    f.country, "", "", f.unit, rememberCoroutineScope(), snackbar
                )
            }
        }
        /** null when [f] passes, else the snackbar's message. */
        fun check(f: Form): String? {
            form = f
            compose.waitForIdle()
            // runOnIdle runs the check on the UI thread once composition has settled. The
            // following idle wait lets any message reach the snackbar state before it is read.
            val ok = compose.runOnIdle { validate() }
            compose.waitForIdle()
            val message = snackbar.currentSnackbarData?.visuals?.message
            // Dismissing clears the snackbar, so a later passing case cannot pick up this case's
            // message.
            snackbar.currentSnackbarData?.dismiss()
            compose.waitForIdle()
            return if (ok) null else message
        }
        val height = "Please enter a valid height"
        val weight = "Please enter a valid weight"
        // The cases put the bounds at 90 to 300 for cm and 30 to 110 for inches, so a height of
        // 175 passes in cm but fails in inches. Weight runs from 5 to 400. A Tourist fails with
        // "Select Country" until a country is given.
        val cases = listOf(
            Form() to null,
            Form(dob = "") to "Please enter your date of birth",
            Form(height = "89") to height, Form(height = "90") to null, Form(height = "300") to null, Form(height = "301") to height,
            Form(height = "abc") to height,
            Form(unit = "in", height = "29") to height, Form(unit = "in", height = "30") to null,
            Form(unit = "in", height = "110") to null, Form(unit = "in", height = "175") to height,
            Form(weight = "4") to weight, Form(weight = "5") to null, Form(weight = "400") to null, Form(weight = "401") to weight,
            Form(gender = "") to "Select Gender",
            Form(residency = "") to "Select Residency Status",
            Form(residency = "Tourist") to "Select Country",
            Form(residency = "Tourist", country = "France") to null,
        )
        // The Form's toString is the assertion message, so a failure names the case that broke.
        for ((f, expected) in cases) assertEquals(f.toString(), expected, check(f))
    }
}
