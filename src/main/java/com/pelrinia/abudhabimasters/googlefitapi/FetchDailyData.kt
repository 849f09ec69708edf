/*
 * Runs each daily reader in turn, waits a fixed seven seconds, then posts dailyHealthFitDataModel
 * through postValue, which may be called off the main thread.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import com.pelrinia.abudhabimasters.common.utils.Constants
import kotlinx.coroutines.delay

internal suspend fun GoogleFitApiUtils.loadDailyData() {
    readDailyTotalSteps()
    readDailyTotalCalories()
    readDailyTotalDistance()
    readDailyHeartRate()
    readDailySleepSession()
    readDailyActivity()
    delay(7000)
    Constants.dailyHealthFitMutableLiveData.postValue(dailyHealthFitDataModel)
}
