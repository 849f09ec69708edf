// Stand-in for the phone under Robolectric: what a real device has and Robolectric leaves unset.
// The device is online (the app checks that its active network offers internet before every
// backend call) and has an ANDROID_ID (sent as the "uuid" header). As a phone does at process start,
// it creates the manifest's androidx.startup provider, which initializes WorkManager.
package stubs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

object Device {
    fun boot() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        Settings.Secure.putString(
            context.contentResolver, Settings.Secure.ANDROID_ID,
            UUID.randomUUID().toString().replace("-", "").take(16)
        )
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.pelrinia.abudhabimasters.androidx-startup")
    }
}
