/*
 * A MockWebServer sits in front of BackendServer. Its dispatcher records each request's method,
 * path and query in calls, then replays the request against BackendServer with the same method,
 * body and most headers. It copies back the status, the content type and the body. start must run
 * before the app makes any calls, and shutdown stops both servers. The companion builds the app's
 * ApiService through NetworkModule and pumps the Robolectric main looper so that ViewModel
 * coroutines can finish.
 */
package com.pelrinia.abudhabimasters

import android.os.Looper
import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.NetworkModule
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * The backend stand-in behind a pass-through that notes every call ("GET path?query"), so a test
 * can tell which requests the app made. [start] points MAIN_BASE_URL at it.
 */
class RecordingBackend {
    val backend = BackendServer()
    private val proxy = MockWebServer()
    private val client = OkHttpClient()
    /**
     * A copy-on-write list, because the dispatcher appends on MockWebServer's threads while the
     * test thread reads.
     */
    val calls = CopyOnWriteArrayList<String>()

    fun start(): String {
        // Only the host and port of this URL are used; each forwarded request keeps its own path
        // and query.
        val target = backend.start().toHttpUrl()
        proxy.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // The leading slash is trimmed, so for example POST /user/login is recorded as
                // "POST user/login", and a query is appended after "?" in encoded form.
                calls += "${request.method} ${url.encodedPath.trimStart('/')}" + (url.query?.let { "?$it" } ?: "")
                // OkHttp refuses a body on GET, so a GET is forwarded without one. Other methods
                // resend the raw bytes under the original Content-Type.
                val body = if (request.method == "GET") null
                    else request.body.readByteArray().toRequestBody(request.getHeader("Content-Type")?.toMediaTypeOrNull())
                val forward = Request.Builder().url(url.newBuilder().host(target.host).port(target.port).build())
                    .method(request.method!!, body)
                // OkHttp supplies its own Host and Content-Length. Leaving Accept-Encoding to
                // OkHttp lets it decompress gzip, so the bytes copied back are plain.
                request.headers.forEach { (name, value) ->
                    if (name.lowercase() !in setOf("host", "content-length", "accept-encoding")) forward.header(name, value)
                }
                // Only the status, Content-Type (JSON when absent) and body are returned to the
                // app; other response headers are dropped.
                client.newCall(forward.build()).execute().use { r ->
                    return MockResponse().setResponseCode(r.code)
                        .setHeader("Content-Type", r.header("Content-Type") ?: "application/json")
                        .setBody(Buffer().write(r.body!!.bytes()))
                }
            }
        }
        // Port 0 asks the system for any free port on loopback.
        proxy.start(InetAddress.getByName("127.0.0.1"), 0)
        // proxy.url("/") ends in a slash, which Retrofit needs in a base URL before it can append
        // relative paths such as "user/login".
        return proxy.url("/").toString().also { System.setProperty("MAIN_BASE_URL", it) }
    }

    /** Signs [email] in as the app keeps a session (token, flag, user id). */
    fun signIn(email: String, userId: String) {
        // The !! fails the test at once when BackendServer has no session for this email.
        PrefManager.putString("Session_Token", backend.sessionFor(email)!!)
        PrefManager.putBoolean("isSignedIn", true)
        PrefManager.putString("User ID", userId)
    }

    fun shutdown() {
        // The proxy is stopped first, so no forwarded call reaches an already stopped backend.
        proxy.shutdown()
        backend.shutdown()
        System.clearProperty("MAIN_BASE_URL")
    }

    companion object {
        /** The app's ApiService as NetworkModule builds it, against MAIN_BASE_URL. */
        fun api(): ApiService {
            // The same trust manager is given to both the socket factory and the client.
            val trust = NetworkModule.provideTrustManager()
            val client = NetworkModule.provideMainOkHttpClient(
                NetworkModule.provideHttpLoggingInterceptor(),
                NetworkModule.provideMainAuthInterceptor(ApplicationProvider.getApplicationContext()),
                NetworkModule.provideSslSocketFactory(trust),
                trust
            )
            return NetworkModule.provideApiService(NetworkModule.provideMainRetrofit(client, NetworkModule.provideGson()))
        }

        /** Runs the main looper until [done] holds (ViewModels resume on it), at most 15 s. */
        fun awaitMain(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 15_000
            while (!done()) {
                // Throws an IllegalStateException with the message "timed out" after 15 seconds.
                check(System.currentTimeMillis() < end) { "timed out" }
                // idle runs the tasks already queued on the main looper, and the short sleep gives
                // the network threads time to post more.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}
