/*
 * Tracks whether an internet-capable Wi-Fi or cellular network is up and pushes each change into
 * the shared NetworkStateManager singleton. Construction only prepares the request and looks up
 * ConnectivityManager. Callbacks start only after registerNetworkCallbackEvents, while
 * checkNetworkState gives an immediate reading on demand. On loss the status is checked again at
 * once and three seconds later.
 */
package com.pelrinia.abudhabimasters.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.Log

import io.sentry.android.core.SentryLogcatAdapter

class NetworkMonitoringUtil(private val context: Context) : ConnectivityManager.NetworkCallback() {

    val TAG: String = "NetworkMonitoringUtil"

    /**
     * These fields are all set in init, which is why the later non-null assertions hold after
     * construction.
     */
    private var mNetworkRequest: NetworkRequest? = null
    private var mConnectivityManager: ConnectivityManager? = null

    private var mNetworkStateManager: NetworkStateManager? = null

    init {
        mNetworkRequest = NetworkRequest.Builder().
        addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()

        mConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        mNetworkStateManager = NetworkStateManager.getInstance()
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Log.d(TAG, "onAvailable() called: Connected to network")
        mNetworkStateManager!!.setNetworkConnectivityStatus(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        SentryLogcatAdapter.e(TAG, "onLost() called: with: Lost network connection")
        // Losing one network need not mean being offline. With Wi-Fi and cellular both up,
        // dropping Wi-Fi still leaves cellular, so the status comes from a fresh check rather than
        // plain false.
        mNetworkStateManager!!.setNetworkConnectivityStatus(com.pelrinia.abudhabimasters.common.utils.Utils.hasInternetConnection(context))

        try {
            val handler = Handler(Looper.getMainLooper())
            // This recheck runs on the main thread and catches state that settles after the loss,
            // such as a handover to another network.
            handler.postDelayed({
                mNetworkStateManager!!.setNetworkConnectivityStatus(
                    com.pelrinia.abudhabimasters.common.utils.Utils.hasInternetConnection(
                        context
                    )
                )
            }, 3000)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerNetworkCallbackEvents() {
        Log.d(TAG, "registerNetworkCallbackEvents() called")
        mConnectivityManager!!.registerNetworkCallback(mNetworkRequest!!, this)

    }

    /**
     * Reads the active network directly, apart from the callbacks. An exception is printed and
     * leaves the previous status unchanged.
     */
    fun checkNetworkState() {
        try {
            val networkInfo: NetworkInfo? = mConnectivityManager!!.activeNetworkInfo
            mNetworkStateManager!!.setNetworkConnectivityStatus(
                networkInfo != null && networkInfo.isConnected
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
