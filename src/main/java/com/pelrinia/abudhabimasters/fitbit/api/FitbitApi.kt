/*
 * Exposes the app's Fitbit calls as one shared object that hands each request to a single
 * FitbitAuthRepository and passes each result to the matching FitbitUtils handler. Authentication
 * starts by storing a view model and opening FitbitAuthenticationActivity, and
 * handleFitbitOAuthResponse later reaches that stored view model, so the two must run in that
 * order. The token refresh and per-activity methods start their own IO coroutines and return at
 * once. The range methods suspend and route through fetchFitbitDataInChunks, which splits a day
 * count into date windows walking back from today.
 */
package com.pelrinia.abudhabimasters.fitbit.api

import android.content.Context
import android.content.Intent
import android.util.Log

import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.fitbit.FitbitAuthenticationActivity
import com.pelrinia.abudhabimasters.fitbit.FitbitUtils
import com.pelrinia.abudhabimasters.fitbit.repo.FitbitAuthRepository
import com.pelrinia.abudhabimasters.fitbit.viewmodel.FitbitViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FitbitApi {
    /**
     * Set only by startAuthentication and kept for the life of the process; while it is null,
     * handleFitbitOAuthResponse does nothing.
     */
    private var fitbitViewModel: FitbitViewModel? = null
    /**
     * One repository instance serves every method here, so all requests share the same
     * RetrofitBuilder service.
     */
    private val fitbitRepository = FitbitAuthRepository(RetrofitBuilder.fitbitApiService)
    public fun startAuthentication(context: Context, fitbitViewModel: FitbitViewModel) {
        // Must be stored before the activity starts, because the OAuth response path reads this
        // field rather than receiving the view model again.
        FitbitApi.fitbitViewModel = fitbitViewModel
        val intent = Intent(context, FitbitAuthenticationActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Silently a no-op if startAuthentication was never called in this process.
     */
    public fun handleFitbitOAuthResponse() {
        fitbitViewModel?.getFitbitAccessToken()
    }

    /**
     * Fire-and-forget: the coroutine runs on Dispatchers.IO with no owning scope, so onSuccess
     * also runs on an IO thread, not the main thread.
     */
    public fun getFitbitRefreshAccessToken(onSuccess: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val refreshToken = PrefManager.getString("refresh_token")
                // With no stored refresh token nothing is requested and onSuccess is never called,
                // the same outcome as a failed request.
                if (refreshToken.isNotEmpty()) {
                    val fitbitAccessTokenResponseModel =
                        fitbitRepository.getFitbitRefreshAccessToken(refreshToken)
                    FitbitUtils.fitbitAccessTokenResponseReceived(
                        fitbitAccessTokenResponseModel
                    )
                    // Runs only after FitbitUtils has processed the new token response, so code in
                    // the callback sees the handler's results.
                    onSuccess() // callback after success
                }
            } catch (e: Exception) {
                // Errors from the request or the handler are printed only; the caller gets no
                // callback and no error signal.
                e.printStackTrace()
            }
        }
    }

    fun getFitbitUserWalkActivityDetailsAPI(date: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The stored user id goes to the repository as is, even when empty, unlike the
                // range methods below, which replace an empty id with "-".
                val userId = PrefManager.getString("user_id")
                // The last argument is the only one that differs among the walk, swim, cycle and
                // run methods; the date and user id are passed through unchanged.
                val walkActivityDetailsModel =
                    fitbitRepository.getFitbitUserWalkActivityDetailsAPI(
                        userId, date, "asc", "100",
                        "0","90013"
                    )
                FitbitUtils.fitbitUserWalkActivityResponseReceived(walkActivityDetailsModel)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getFitbitUserSwimActivityDetailsAPI(date: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val userId = PrefManager.getString("user_id")
                val swimActivityDetailsModel =
                    fitbitRepository.getFitbitUserSwimActivityDetailsAPI(
                        userId, date, "asc", "100",
                        "0","90024"
                    )
                FitbitUtils.fitbitUserSwimActivityResponseReceived(swimActivityDetailsModel)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getFitbitUserCycleActivityDetailsAPI(date: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val userId = PrefManager.getString("user_id")
                val cycleActivityDetailsModel =
                    fitbitRepository.getFitbitUserCycleActivityDetailsAPI(
                        userId, date, "asc", "100",
                        "0","90005"
                    )
                FitbitUtils.fitbitUserCycleActivityResponseReceived(cycleActivityDetailsModel)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getFitbitUserRunActivityDetailsAPI(date: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val userId = PrefManager.getString("user_id")
                val runActivityDetailsModel =
                    fitbitRepository.getFitbitUserRunActivityDetailsAPI(
                        userId, date, "asc", "100",
                        "0","90009"
                    )
                FitbitUtils.fitbitUserRunActivityResponseReceived(runActivityDetailsModel)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }
    /**
     * Suspends until every chunk has been fetched and handled, so callers see results in
     * FitbitUtils only after this returns.
     */
    suspend fun getFitbitUserHeartRateRangeAPI(dayCount: Int) {
        try {
                // The try wraps the whole chunk loop, so an exception in one chunk skips all older
                // chunks still waiting to be fetched.
                fetchFitbitDataInChunks(dayCount, "Heart rate") { startDate, endDate ->
                val userId = PrefManager.getString("user_id")
                val model = fitbitRepository.getFitbitUserHeartRateRange(
                    if(userId.isEmpty()) "-" else userId,
                    startDate,
                    endDate
                )
                FitbitUtils.fitbitUserHeartRateResponseReceived(model)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getFitbitUserStepsRangeAPI(dayCount: Int) {
        try {
                fetchFitbitDataInChunks(dayCount, "Steps" ) { startDate, endDate ->
                val userId = PrefManager.getString("user_id")
                val model = fitbitRepository.getFitbitUserStepsRange(
                    if(userId.isEmpty()) "-" else userId,
                    startDate,
                    endDate
                )
                FitbitUtils.fitbitUserStepsResponseReceived(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getFitbitUserCaloriesRangeAPI(dayCount: Int) {
        try {
            fetchFitbitDataInChunks(dayCount, "Calories") { startDate, endDate ->
                val userId = PrefManager.getString("user_id")
                val model = fitbitRepository.getFitbitUserCaloriesRange(
                    if(userId.isEmpty()) "-" else userId,
                    startDate,
                    endDate
                )
                FitbitUtils.fitbitUserCaloriesResponseReceived(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getFitbitUserDistanceRangeAPI(dayCount: Int) {
        try {
            fetchFitbitDataInChunks(dayCount, "distance") { startDate, endDate ->
                val userId = PrefManager.getString("user_id")
                val model = fitbitRepository.getFitbitUserDistanceRange(
                    if(userId.isEmpty()) "-" else userId,
                    startDate,
                    endDate
                )
                FitbitUtils.fitbitUserDistanceResponseReceived(model)
            }
        }  catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getFitbitBreathingRangeAPI(dayCount: Int) {
        try {
            fetchFitbitDataInChunks(dayCount, "Breathing") { startDate, endDate ->
                val userId = PrefManager.getString("user_id")
                val model = fitbitRepository.getFitbitBreathingDateRangeDataAPI(
                    if(userId.isEmpty()) "-" else userId,
                    startDate,
                    endDate
                )
                FitbitUtils.fitbitUserBreathingResponseReceived(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getFitbitSleepRangeAPI(dayCount: Int) {
        try {
            fetchFitbitDataInChunks(dayCount, "Sleep") { startDate, endDate ->
                val userId = PrefManager.getString("user_id")
                val model = fitbitRepository.getFitbitUserSleepDetailsApiWithDateRange(
                    if(userId.isEmpty()) "-" else userId,
                    startDate,
                    endDate
                )
                FitbitUtils.fitbitUserSleepResponseReceived(model)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Walks back from today in chunks of at most 31 days, calling fetchBlock for each range
    suspend fun fetchFitbitDataInChunks(
        totalDays: Int,
        typeOfData: String = "",
        fetchBlock: suspend (startDate: String, endDate: String) -> Unit
    ) {
        // Each window covers at most this many days, counting both ends.
        val chunkSize = 31
        var remainingDays = totalDays

        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

        // Start from today
        var currentStart = Calendar.getInstance(Locale.ENGLISH)
        // The end marker starts as a copy so that moving it never changes currentStart;
        // currentStart is not read again after this.
        var currentEnd = currentStart.clone() as Calendar

        // Zero or a negative totalDays skips the loop, so fetchBlock is never called.
        while (remainingDays > 0) {
            // With totalDays 40 the first window is 31 days and the second is the remaining 9.
            val days = minOf(chunkSize, remainingDays)

            // End date (inclusive)
            val formattedEnd = formatter.format(currentEnd.time)

            // Start date = currentEnd - (days - 1)
            val calStart = currentEnd.clone() as Calendar
            // Subtracting days - 1 keeps both ends inclusive: for a 31-day window ending today T,
            // the start is T-30, giving 31 dates.
            calStart.add(Calendar.DATE, -(days - 1))
            val formattedStart = formatter.format(calStart.time)

            // The log names the data type and the window before the fetch, so the last line logged
            // before a failure shows which window was being fetched.
            Log.d("FitbitChunks", "Fetching chunk of $typeOfData : $formattedStart → $formattedEnd")

            // Fetch for this range
            fetchBlock(formattedStart, formattedEnd)

            // Move backwards: next chunk ends the day before calStart
            currentEnd = calStart.clone() as Calendar
            // The next window ends the day before this one's start (T-31 in the 40-day example),
            // so windows never overlap or leave gaps; the second then covers T-39 to T-31.
            currentEnd.add(Calendar.DATE, -1)

            // The loop ends once the sum of window sizes equals totalDays, 31 + 9 = 40 in the
            // example.
            remainingDays -= days
        }
    }


}
