/*
 * Each subclass test gets a fresh BackendServer and an api built from NetworkModule's providers,
 * wired the same way the app wires them, against the MAIN_BASE_URL set just before. The after
 * extension runs a ViewModel action, then spins the Robolectric main looper until the StateFlow's
 * status is no longer IDEAL or LOADING, and returns that Resource.
 */
package com.pelrinia.abudhabimasters.authentication

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.NetworkModule
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Status
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.Device
import stubs.backend.BackendServer

/** What the account rule tests share: the backend stand-in and the main API as NetworkModule builds it. */
abstract class AccountRules {
    protected val backend = BackendServer()
    protected lateinit var api: ApiService

    @Before
    fun startBackend() {
        System.setProperty("MAIN_BASE_URL", backend.start())
        Device.boot()
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        // One trust manager instance is shared by the socket factory and the client.
        val trustManager = NetworkModule.provideTrustManager()
        val client = NetworkModule.provideMainOkHttpClient(
            NetworkModule.provideHttpLoggingInterceptor(),
            NetworkModule.provideMainAuthInterceptor(app),
            NetworkModule.provideSslSocketFactory(trustManager),
            trustManager
        )
        api = NetworkModule.provideApiService(NetworkModule.provideMainRetrofit(client, NetworkModule.provideGson()))
    }

    @After
    fun stopBackend() {
        backend.shutdown()
        System.clearProperty("MAIN_BASE_URL")
    }

    /** Runs [call] and waits, letting the main thread run, until [state] holds its result. */
    protected fun <T> StateFlow<Resource<T>>.after(call: () -> Unit): Resource<T> {
        call()
        val end = System.currentTimeMillis() + 20_000
        // Any status other than LOADING or IDEAL, such as a success or an error, ends the wait.
        while (value.status == Status.LOADING || value.status == Status.IDEAL) {
            // After 20 seconds without a result this throws an IllegalStateException with the
            // message "no result".
            check(System.currentTimeMillis() < end) { "no result" }
            shadowOf(Looper.getMainLooper()).idle()
            // The brief sleep lets the network threads deliver their results before the looper is
            // idled again.
            Thread.sleep(5)
        }
        return value
    }
}
