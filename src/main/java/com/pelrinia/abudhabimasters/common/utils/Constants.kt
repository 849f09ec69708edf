package com.pelrinia.abudhabimasters.common.utils

import androidx.lifecycle.MutableLiveData

import com.pelrinia.abudhabimasters.datamodels.CalendarFullMonthData
import com.pelrinia.abudhabimasters.garmin.data.GarminDataCompositeModel
import com.pelrinia.abudhabimasters.googlefitapi.GoogleActivitySessionDataModel
import com.pelrinia.abudhabimasters.googlefitapi.GoogleFitHistoryDataModel
import com.pelrinia.abudhabimasters.googlefitapi.GoogleSleepSessionDataModel
import com.pelrinia.abudhabimasters.googlefitapi.models.GoogleFitStepsDistanceCompositeModel
import com.pelrinia.abudhabimasters.healthconnect.DailyHealthConnectFullDataModel
import com.pelrinia.abudhabimasters.healthconnect.DailyHealthConnectHistoryDataModel
import com.pelrinia.abudhabimasters.healthconnect.HealthConnectActivitySessionDataModel
import com.pelrinia.abudhabimasters.healthconnect.HealthConnectSleepSessionDataModel
import com.pelrinia.abudhabimasters.healthconnect.HealthConnectStepsDistanceCompositeModel
import com.pelrinia.abudhabimasters.strava.data.StravaDataCompositeModel
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType

/**
 * Shared state between the tracker readers, the sync worker and the screens. Every map is keyed
 * by a "yyyy-MM-dd" day and lives for the process only; the readers clear them before each run.
 */
object Constants {

    // Today's values, observed by the home screen.
    val dailyHealthFitMutableLiveData = MutableLiveData<GoogleFitHistoryDataModel>()
    val dailyActivityFitMutableLiveData = MutableLiveData<GoogleActivitySessionDataModel>()
    val fitDailyActivityData = MutableLiveData<HashMap<String, Float>>()
    val dailyHealthConnectMutableLiveData = MutableLiveData<DailyHealthConnectHistoryDataModel>()
    val dailyActivityHealthConnectMutableLiveData = MutableLiveData<HealthConnectActivitySessionDataModel>()

    /**
     * The month marks of the fitness history calendar, posted by the activity and read by every
     * month page.
     */
    val mutableListOfMonth = MutableLiveData<List<CalendarFullMonthData>>()

    // Google Fit history
    val historyDataHashMap = HashMap<String, GoogleFitHistoryDataModel>()
    val finalStepsDistanceHashMap = HashMap<String, GoogleFitStepsDistanceCompositeModel>()
    val mapGoogleFitActivitySessions = HashMap<String, GoogleActivitySessionDataModel>()
    val sleepSessionHashMap = HashMap<String, GoogleSleepSessionDataModel>()

    /**
     * Bounds in epoch milliseconds of the night the Google Fit sleep reader is working on.
     */
    var sleepStartTime: Long = 0L
    var sleepEndTime: Long = 0L

    // Health Connect history
    val fullHistoryDataHealthConnectHashMap = HashMap<String, DailyHealthConnectFullDataModel>()
    val historyDataHealthConnectHashMap = HashMap<String, DailyHealthConnectHistoryDataModel>()
    val finalStepsDistanceHealthConnectHashMap = HashMap<String, HealthConnectStepsDistanceCompositeModel>()
    val mapHealthConnectActivitySessions = HashMap<String, HealthConnectActivitySessionDataModel?>()
    val sleepSessionHealthConnectHashMap = HashMap<String, HealthConnectSleepSessionDataModel?>()

    // Garmin and Strava history
    val finalGarminHealthHashMap = HashMap<String, GarminDataCompositeModel>()
    val finalStravaHashMap = HashMap<String, StravaDataCompositeModel>()

    object GoogleFitApiData {

        /**
         * The daily sleep read starts at 21:00 this many days back, so 1 covers last night.
         */
        const val NO_OF_DAYS_SLEEP = 1

        /**
         * Days of Google Fit history read by the history request.
         */
        const val NO_OF_DAYS_HISTORY = 7

        // Debug text appended to by the data set dumps.
        var collectedBpmStepsDataString = ""
        var collectedCalStepsDataString = ""

        /**
         * Read access to every data type the Google Fit readers request. Built on first use, so
         * the other trackers never touch the Fitness classes.
         */
        val fitnessOptionBuilder: FitnessOptions by lazy {
            FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEART_POINTS, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_SPEED, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                .build()
        }
    }
}
