/*
 * Singleton repository that forwards fitness-tracker calls to the injected ApiService: saving a
 * user's tracker preferences, registering a Garmin user, and fetching Garmin sleep, activity and
 * daily-summary lists for a time range. Each method is a suspend function that returns the
 * service's Response unchanged, adding no caching, mapping or error handling. Callers must
 * therefore run these inside a coroutine and unwrap the Response themselves.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.AddPreferenceResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminActivitiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminDailiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminSleepResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.SaveGarminUserRequestModel
import com.pelrinia.abudhabimasters.garmin.datamodel.SaveGarminUserResponseModel

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared across every consumer of the injection graph.
 */
@Singleton
class ConnectFitnessTrackerRepository @Inject constructor(val apiService: ApiService) {

    suspend fun addPreferencesFitnessTracker(requestModel: AddPreferenceConnectFitnessRequestModel): Response<AddPreferenceResponseModel> {
        return apiService.addPreferencesFitnessTracker(requestModel)
    }

    suspend fun saveGarminUser(requestModel: SaveGarminUserRequestModel): Response<SaveGarminUserResponseModel> {
        return apiService.saveGarminUser(requestModel)
    }

    /**
     * startTime and endTime are passed through as unparsed strings, so their format is whatever
     * ApiService expects.
     */
    suspend fun garminSleepDataByUser(
        startTime: String, endTime: String
    ): Response<List<GarminSleepResponseModel>> {
        return apiService.garminSleepDataByUser(startTime, endTime)
    }

    suspend fun garminActivitiesDataByUser(
        startTime: String, endTime: String
    ): Response<List<GarminActivitiesResponseModel>> {
        return apiService.garminActivitiesDataByUser(startTime, endTime)
    }

    suspend fun garminDailiesDataByUser(
        startTime: String, endTime: String
    ): Response<List<GarminDailiesResponseModel>> {
        return apiService.garminDailiesDataByUser(startTime, endTime)
    }
}
