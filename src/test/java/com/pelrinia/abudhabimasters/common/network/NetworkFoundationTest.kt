/*
 * Builds the OkHttp client, Retrofit and ApiService by hand from NetworkModule's provider methods,
 * pointed at a MockWebServer through the MAIN_BASE_URL system property. Through FaqRepository it
 * checks the query and headers added to each call, the response envelope and the handling of 426.
 * Each test enqueues its responses before calling, then inspects what the server recorded.
 */
package com.pelrinia.abudhabimasters.common.network

import androidx.test.core.app.ApplicationProvider
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.ui.UnderMaintenanceAndUpdateActivity
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.repository.FaqRepository
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import stubs.Device

/**
 * The main API as NetworkModule builds it, against a local server at the URL the setting gives.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkFoundationTest {
    private val server = MockWebServer()
    private lateinit var app: MyApplication

    @Before
    fun setUp() {
        // A fresh server and port for each test; its URL with /api becomes the base URL of the
        // client built below.
        server.start()
        // Like the constant it replaces, the setting has no trailing "/".
        System.setProperty("MAIN_BASE_URL", server.url("/api").toString())
        app = ApplicationProvider.getApplicationContext()
        // Reset so that the 426 test sees the update screen start on its first failure.
        MaintenanceUpdateState.isShown = false
        Device.boot()
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("MAIN_BASE_URL")
    }

    /**
     * The same wiring as the app: the trust manager feeds the socket factory and the client, the
     * client and Gson feed Retrofit, and Retrofit feeds the service.
     */
    private fun faqRepository(): FaqRepository {
        val trustManager = NetworkModule.provideTrustManager()
        val client = NetworkModule.provideMainOkHttpClient(
            NetworkModule.provideHttpLoggingInterceptor(),
            NetworkModule.provideMainAuthInterceptor(app),
            NetworkModule.provideSslSocketFactory(trustManager),
            trustManager
        )
        return FaqRepository(NetworkModule.provideApiService(NetworkModule.provideMainRetrofit(client, NetworkModule.provideGson())))
    }

    @Test
    fun `a call carries the saved session and reads the envelope`() = runBlocking {
        PrefManager.putString("Session_Token", "token-1")
        // The saved language becomes the lang query parameter, so "ar" gives
        // /api/home/faq?lang=ar.
        PrefManager.putString("selected_language", "ar")
        server.enqueue(MockResponse().setBody(
            """{"status":true,"message":"ok","statusCode":200,"data":[{"question":"Q","answer":"A"}]}"""
        ))

        val response = faqRepository().fetchFaqs()

        assertTrue(response.status)
        assertEquals(200, response.statusCode)
        assertEquals(1, response.data!!.size)
        val request = server.takeRequest()
        assertEquals("/api/home/faq?lang=ar", request.path)
        assertEquals("Bearer token-1", request.getHeader("Authorization"))
        assertEquals("android", request.getHeader("device-type"))
        assertEquals("1.0", request.getHeader("app-version"))
        // Only a non-empty value is checked, because the zone depends on the machine running the
        // test.
        assertTrue(request.getHeader("timezone")!!.isNotEmpty())
    }

    @Test
    fun `the app-version header is the installed build's version`() = runBlocking {
        // Gives the installed package a suffixed version; the header carries only the part before
        // the hyphen, so "2.4.1-beta" is sent as "2.4.1".
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.4.1-beta"
        server.enqueue(MockResponse().setBody("""{"status":true,"message":"ok","statusCode":200,"data":[]}"""))

        faqRepository().fetchFaqs()

        assertEquals("2.4.1", server.takeRequest().getHeader("app-version"))
    }

    @Test
    fun `426 reaches the caller and opens the update screen once`() = runBlocking {
        // One 426 response per attempt; each call must throw HttpException with code 426 rather
        // than return the body.
        server.enqueue(MockResponse().setResponseCode(426).setBody("""{"status":false,"message":"update","statusCode":426}"""))
        server.enqueue(MockResponse().setResponseCode(426).setBody("""{"status":false,"message":"update","statusCode":426}"""))
        val repository = faqRepository()

        repeat(2) { attempt ->
            try {
                repository.fetchFaqs()
                fail("426 must fail the call")
            } catch (e: HttpException) {
                assertEquals(426, e.code())
            }
            // Only the first 426 starts UnderMaintenanceAndUpdateActivity; after it, a further 426
            // starts nothing.
            val started = shadowOf(app).nextStartedActivity
            if (attempt == 0) {
                assertEquals(UnderMaintenanceAndUpdateActivity::class.java.name, started.component!!.className)
            } else {
                assertNull(started)
            }
        }
    }
}
