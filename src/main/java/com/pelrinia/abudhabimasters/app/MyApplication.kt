/*
 * Sets up process-wide services at startup and schedules a background sync worker. onCreate stores
 * the instance for getInstance, initializes PrefManager and Sentry, and reports app-start timing
 * around these steps, while getInstance throws until that has run. startWorkerService cancels the
 * unique work named by workerTag and then enqueues a fresh hourly ServiceWorker request under the
 * same name, so one periodic chain exists for that name.
 */
package com.pelrinia.abudhabimasters.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.pelrinia.abudhabimasters.common.network.HostSettings
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.worker.ServiceWorker
import dagger.hilt.android.HiltAndroidApp
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.performance.AppStartMetrics
import java.util.concurrent.TimeUnit

@HiltAndroidApp
class MyApplication : Hilt_MyApplication() {

    /***
     * This property is used to check if data sync is in progress.
     */
    var isDataSyncInProgress = false

    companion object {
        private const val TAG = "MyApplication"

        /**
         * Application instance
         */
        private var instance: MyApplication? = null

        var workerTag: String = "ServiceWorker"

        /**
         * Returns the application instance
         *
         * @return Instance of the application
         */
        fun getInstance(): MyApplication {
            // Fails fast when called before onCreate has assigned the instance, instead of
            // returning null.
            if (instance == null) {
                throw IllegalStateException("Application not initialized yet")
            }
            return instance!!
        }
    }

    /**
     * Provides lazy access to the system's ConnectivityManager.
     * This ensures the ConnectivityManager is only initialized when first used.
     */
    val connectivityManager: ConnectivityManager by lazy {
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
    }


    fun startWorkerService() {
        // Cancelling first means the KEEP policy in setUpWorker has no existing request to keep,
        // so each call replaces the schedule.
        stopWorkManager()
        setUpWorker()
    }

    fun stopWorkManager() {
        val workManager = WorkManager.getInstance(this)
        workManager.cancelUniqueWork(workerTag)
    }

    private fun setUpWorker() {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Runs ServiceWorker about once an hour, and only while a network connection is available.
        val requestQueue: PeriodicWorkRequest =
            PeriodicWorkRequest.Builder(
                ServiceWorker::class.java, 1, TimeUnit.HOURS
            )
                .setConstraints(constraints)
                .addTag(workerTag)
                .build()
        SentryLogcatAdapter.e("ServiceWorker", "Worker TAG $workerTag}")

        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniquePeriodicWork(
            workerTag,
            ExistingPeriodicWorkPolicy.KEEP,
            requestQueue
        )
    }

    override fun onCreate() {
        // The two AppStartMetrics calls bracket this method, so Sentry's app start measurement
        // covers all of this setup.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        instance = this
        PrefManager.init(this)
        // The DSN is read through HostSettings.host under the SENTRY_DSN key, with a built-in
        // default passed as the second argument.
        SentryAndroid.init(this) { options ->
            options.dsn = HostSettings.host(
                "SENTRY_DSN", "https://PUBLIC_KEY@ORG_ID.ingest.us.sentry.io/PROJECT_ID"
            )
            // A rate of 1.0 samples every transaction for performance tracing.
            options.tracesSampleRate = 1.0
        }
        AppStartMetrics.onApplicationPostCreate(this)
    }
}
