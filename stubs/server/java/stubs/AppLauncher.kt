// Stand-in for the app's host (a phone): the start command runs this class under Robolectric.
// It starts the stand-in servers on 127.0.0.1, points the app's settings at them, launches
// MainActivity, waits out the splash, saves the screen as target/start-screen.png and prints the
// texts on it. With -Dstart.user=<email> the app starts with that user's session, as a sign-in
// leaves it. Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
package stubs

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import stubs.socket.SocketServer
import stubs.trackers.TrackerHosts

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = BackendServer()
        System.setProperty("MAIN_BASE_URL", backend.start())
        val socket = SocketServer(backend)
        System.setProperty("SOCKET_END_POINT", socket.start())
        TrackerHosts.start()
        Device.boot()
        System.getProperty("start.user")?.takeIf { it.isNotEmpty() }?.let { email ->
            PrefManager.putString("Session_Token", backend.sessionFor(email) ?: error("No user $email"))
            PrefManager.putString("email_id", email)
            PrefManager.putBoolean("isSignedIn", true)
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The splash hands over to sign-in or home once its clip has played, and home then
            // loads its data.
            composeRule.waitUntil(timeoutMillis = 60_000) {
                texts(composeRule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).size > 3
            }
            composeRule.waitForIdle()
            val root = composeRule.onRoot(useUnmergedTree = true)
            val png = File(System.getProperty("user.dir"), "target/start-screen.png")
            png.parentFile?.mkdirs()
            png.outputStream().use { root.captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved as $png")
            println("Texts on the screen:")
            texts(root.fetchSemanticsNode()).forEach { println("  $it") }
        }
        socket.shutdown()
        backend.shutdown()
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
