/*
 * Stamps each request of the main backend client with session and device headers and reacts to an
 * HTTP 426 reply. intercept first fails fast with NoConnectivityException when the active network
 * lacks internet capability. It then adds Authorization (authType plus the stored
 * "Session_Token"), a device IPv4 address, ANDROID_ID, the time zone id, a trimmed app version and
 * a fixed device type. The IP comes from Wi-Fi, then from any non-loopback interface, then falls
 * back to loopback. On 426 it sets the shared MaintenanceUpdateState flag and opens
 * UnderMaintenanceAndUpdateActivity, while still returning the response to the caller.
 */
package com.pelrinia.abudhabimasters.common.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.ui.UnderMaintenanceAndUpdateActivity
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Enumeration
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor

@Singleton
class AuthInterceptor @Inject constructor(
    private val context: Context?,
    private val authType: String
) : Interceptor {

    /**
     * The return type is fully qualified because this package's own Response class would otherwise
     * shadow okhttp3.Response.
     */
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

        // The exception is thrown before proceed, so nothing is sent; as an IOException, OkHttp
        // hands it to the caller like any network failure.
        if (!isConnected()) {
            throw NoConnectivityException()
        }

        val request = chain.request().newBuilder()

        // With authType "Bearer" and a stored token t1, the header reads "Bearer t1".
        val authToken = "$authType ${PrefManager.getString("Session_Token")}"
        val tz = TimeZone.getDefault()
        // getDeviceIpAddress ends with a loopback fallback, so deviceIp is never null or empty
        // here.
        var deviceIp = getDeviceIpAddress()
        var deviceUUID = getDeviceUUID()

        // app-version keeps only the text before the first "-": versionName "2.3.1-beta" sends
        // "2.3.1", and a name without a dash is sent whole.
        request.addHeader("Authorization", authToken)
            .addHeader("userip", deviceIp!!)
            .addHeader("uuid", deviceUUID!!)
            .addHeader("timezone", tz.id)
            .addHeader(
                "app-version",
                context!!.packageManager.getPackageInfo(context.packageName, 0).versionName!!.split("-").first()
            )
            .addHeader("device-type", "android")

        val response = chain.proceed(request.build())

        // 426 Upgrade Required: show the maintenance/update screen once
        if (response.code == 426) {
            // The flag lives in a shared object, so while it stays true, later 426 replies from
            // any request open no second screen.
            if (!MaintenanceUpdateState.isShown) {
                MaintenanceUpdateState.isShown = true

                val intent = Intent(context, UnderMaintenanceAndUpdateActivity::class.java)
                // The context is an application context, so NEW_TASK is needed to start an
                // Activity; CLEAR_TASK combined with it drops the app's existing back stack.
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                context?.startActivity(intent)
            }
        }

        return response
    }

    /**
     * This returns true only when the active network reports the INTERNET capability; a missing
     * manager, network or capabilities object leaves it false.
     */
    private fun isConnected(): Boolean {
        var isConnected = false
        MyApplication.getInstance().connectivityManager?.let { manager ->
            manager.activeNetwork?.also { network ->
                MyApplication.getInstance().connectivityManager?.getNetworkCapabilities(network)
                    ?.also { capabilities ->
                        isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    }
            }
        }

        return isConnected
    }

    private fun getDeviceIpAddress(): String? {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        var deviceIp: String? = null

        if (connectivityManager != null) {
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo?.isConnected == true)
                // The cast works only when the injected context is the MyApplication instance; any
                // other context type throws ClassCastException.
                deviceIp = getWifiIp(this.context as MyApplication?)
        }

        // isEmpty covers both null and "", so a null Wi-Fi result falls through to the interface
        // scan.
        if (TextUtils.isEmpty(deviceIp)) {
            deviceIp = getNetworkInterfaceIpAddress()
        }

        if (TextUtils.isEmpty(deviceIp)) {
            deviceIp = "127.0.0.1"
        }

        return deviceIp
    }

    private fun getWifiIp(contextManager: MyApplication?): String? {
        val wifiManager = contextManager?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager!!.isWifiEnabled) {
            // IPv4 address is stored little-endian in an int
            val ip = wifiManager.connectionInfo.ipAddress
            return ((ip and 0xFF).toString() + "." +
                    (ip shr 8 and 0xFF) + "." +
                    (ip shr 16 and 0xFF) + "." +
                    (ip shr 24 and 0xFF))
        }
        return null
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order and skips IPv6; any
     * exception is logged and yields null.
     */
    fun getNetworkInterfaceIpAddress(): String? {
        var ip: String? = null
        try {
            val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        ip = inetAddress.hostAddress

                        if (!TextUtils.isEmpty(ip))
                            return ip
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("IP Address", "getLocalIpAddress", ex)
        }

        return null
    }

    /**
     * ANDROID_ID is a per-device id, scoped per signing key and user on Android 8 and later.
     */
    fun getDeviceUUID(): String? {
        val deviceId: String? = Settings.Secure.getString(
            context?.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        return deviceId
    }
}
