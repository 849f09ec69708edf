package com.pelrinia.abudhabimasters.common.utils

import android.os.Looper

import androidx.lifecycle.MutableLiveData

/**
 * Process-wide holder of the latest connectivity state reported by NetworkMonitoringUtil.
 */
class NetworkStateManager private constructor() {

    private val networkConnectivityStatus = MutableLiveData<Boolean>()

    /**
     * Network callbacks arrive on a binder thread, so off the main thread the value is posted.
     */
    fun setNetworkConnectivityStatus(connectivityStatus: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            networkConnectivityStatus.value = connectivityStatus
        } else {
            networkConnectivityStatus.postValue(connectivityStatus)
        }
    }

    companion object {

        @Volatile
        private var instance: NetworkStateManager? = null

        @Synchronized
        fun getInstance(): NetworkStateManager {
            return instance ?: NetworkStateManager().also { instance = it }
        }
    }
}
