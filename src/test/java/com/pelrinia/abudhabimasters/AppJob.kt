package com.pelrinia.abudhabimasters

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import stubs.Device
import stubs.backend.BackendServer

/**
 * What the job tests share: the backend stand-in (seeded from [seed]) with the app pointed at it,
 * an online device, a session made as sign-in makes it, and MainActivity launched as a user does.
 */
class AppJob(private val compose: ComposeTestRule, seed: File = File("stubs/backend-seed.json")) {
    val backend = BackendServer(seed)

    fun start() {
        System.setProperty("MAIN_BASE_URL", backend.start())
        Device.boot()
    }

    fun stop() {
        backend.shutdown()
        System.clearProperty("MAIN_BASE_URL")
    }

    /** The prefs SignInScreen stores after user/login, with a session the stand-in issued. */
    fun signIn(email: String, id: String, name: String): String {
        val token = backend.sessionFor(email)!!
        PrefManager.putString("Session_Token", token)
        PrefManager.putString("User ID", id)
        PrefManager.putString("email_id", email)
        PrefManager.putString("name", name)
        PrefManager.putBoolean("guest_login", false)
        PrefManager.putBoolean("isSignedIn", true)
        return token
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    fun openDrawer() {
        compose.onAllNodesWithContentDescription("Logo")[0].performClick()
        compose.waitForIdle()
    }

    fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(timeoutMillis = 30_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    fun tap(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        compose.onAllNodesWithText(text, substring)[0].apply {
            runCatching { performScrollTo() }
            performClick()
        }
        compose.waitForIdle()
    }

    /** Waits for [condition]; on a timeout the failure lists the texts on the screen. */
    fun waitUntil(what: String, condition: () -> Boolean) = try {
        compose.waitUntil(timeoutMillis = 30_000, condition = condition)
    } catch (e: Throwable) {
        val texts = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
        }.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        throw AssertionError("$what; on screen: $texts", e)
    }

    fun has(text: String, substring: Boolean = false): Boolean =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /** The HTTP status the stand-in answers a GET of [path] with the session [token]. */
    fun statusFor(path: String, token: String): Int =
        OkHttpClient().newCall(
            Request.Builder().url(System.getProperty("MAIN_BASE_URL") + path)
                .header("Authorization", "Bearer $token").header("app-version", "1.0").build()
        ).execute().use { it.code }

    /** The HTTP status of user/login with these credentials. */
    fun login(email: String, password: String): Int =
        OkHttpClient().newCall(
            Request.Builder().url(System.getProperty("MAIN_BASE_URL") + "user/login").header("app-version", "1.0")
                .post("""{"email":"$email","password":"$password"}""".toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.code }

    /** The next intent the app started, as Android would hand it to another app. */
    fun nextIntent(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
}
