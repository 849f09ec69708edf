/*
 * Sums distance and time for one caller-named activity from a Google Fit data set, then publishes
 * the totals to the shared session model and to PrefManager. Speed, step and calorie points are
 * only logged field by field, while distance-delta points feed the totals. The whole body runs on
 * the main dispatcher, so the model writes happen on the main thread. Distances reach the model
 * only when positive, but all four durations are overwritten on every call, in milliseconds, even
 * when zero.
 */
package com.pelrinia.abudhabimasters.googlefitapi

import android.util.Log
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * activityName picks one bucket for every distance point in the set. It is matched
 * case-insensitively against walking, running, swimming and cycling. Any other name sums nothing,
 * yet still resets all four durations to zero at the end.
 */
suspend fun GoogleFitApiUtils.parseDataSetActivity(dataSet: DataSet, activityName: String) {
    // The caller suspends until all accumulation and every model and preference write below have
    // finished on the main dispatcher.
    withContext(Dispatchers.Main) {
        // These accumulators are fresh on each call and start at zero, so an empty data set leaves
        // every total at zero. Distances are kept in the data points' own units, and times are
        // sums of Utils.getTimeInMilliSeconds results.
        var runningDistance = 0.0
        var runningTime = 0L
        var walkingTime = 0L
        var cyclingTime = 0L
        var swimmingTime = 0L
        var walkingDistance = 0.0
        var swimmingDistance = 0.0
        var cyclingDistance = 0.0
        Log.i("GoogleFitApiUtils", "Data returned for Data type: ${dataSet.dataType.name}")
        for (dp in dataSet.dataPoints) {
            Log.i("GoogleFitApiUtils", "Data point:")
            Log.i("GoogleFitApiUtils", "\tType: ${dp.dataType.name}")

            // Points are matched by their type name string, and any type not listed here gets only
            // the log lines above.
            when (dp.dataType.name) {
                DataType.TYPE_SPEED.name -> {
                    for (field in dp.dataType.fields) {
                        SentryLogcatAdapter.e("Activity_sessions: SPEED", dp.getValue(field).toString())

                    }
                }

                DataType.TYPE_STEP_COUNT_DELTA.name -> {
                    for (field in dp.dataType.fields) {
                        SentryLogcatAdapter.e("Activity_sessions: STEPS", dp.getValue(field).toString())

                    }
                }

                DataType.TYPE_CALORIES_EXPENDED.name -> {
                    for (field in dp.dataType.fields) {
                        SentryLogcatAdapter.e("Activity_sessions: CALORIES", dp.getValue(field).toString())

                    }
                }
                DataType.TYPE_DISTANCE_DELTA.name -> {
                    val streamName = dp.originalDataSource.streamName
                    // Manually entered distances are skipped
                    if (!streamName.contains("user_input")) {
                        // Each field of a kept point adds its value to the chosen activity's
                        // distance and adds the point's start-to-end result to its time, so the
                        // time is added once per field, not once per point.
                        for (field in dp.dataType.fields) {
                            when (activityName.lowercase()) {
                                "walking" -> {
                                    // The value's text is parsed with toFloat, which throws
                                    // NumberFormatException on text that is not a number and
                                    // aborts the whole call.
                                    walkingDistance += dp.getValue(field).toString().toFloat()
                                    walkingTime += Utils.getTimeInMilliSeconds(
                                        dp.getStartTime(TimeUnit.MILLISECONDS),
                                        dp.getEndTime(TimeUnit.MILLISECONDS)
                                    )
                                }

                                "running" -> {
                                    // Worked example: with activityName "Running", two kept points
                                    // of 1200.5 and 799.5 give runningDistance 2000.0.
                                    runningDistance += dp.getValue(field).toString().toFloat()
                                    runningTime += Utils.getTimeInMilliSeconds(
                                        dp.getStartTime(TimeUnit.MILLISECONDS),
                                        dp.getEndTime(TimeUnit.MILLISECONDS)
                                    )
                                }

                                "swimming" -> {
                                    swimmingDistance += dp.getValue(field).toString().toFloat()
                                    swimmingTime += Utils.getTimeInMilliSeconds(
                                        dp.getStartTime(TimeUnit.MILLISECONDS),
                                        dp.getEndTime(TimeUnit.MILLISECONDS)
                                    )
                                }

                                "cycling" -> {
                                    cyclingDistance += dp.getValue(field).toString().toFloat()
                                    cyclingTime += Utils.getTimeInMilliSeconds(
                                        dp.getStartTime(TimeUnit.MILLISECONDS),
                                        dp.getEndTime(TimeUnit.MILLISECONDS)
                                    )
                                }
                            }
                            // This line logs every field of a kept point, even when activityName
                            // matched none of the four branches.
                            SentryLogcatAdapter.e("Activity_sessions: DISTANCE", dp.getValue(field).toString())
                        }
                    }
                }
            }
        }

        // Only a positive total overwrites the model field and the stored string, so a call that
        // finds no distance keeps whatever an earlier call stored. The number's text is passed as
        // the format pattern, and a Double's text has no %, so 2000.0 is stored as "2000.0".
        if (walkingDistance > 0.0) {
            googleActivitySessionDataModel.walkingDistance = walkingDistance
            PrefManager.putString(
                "walking_distance",
                String.format(Locale.ENGLISH, walkingDistance.toString())
            )
        }

        if (swimmingDistance > 0.0) {
            googleActivitySessionDataModel.swimmingDistance = swimmingDistance
            PrefManager.putString(
                "swimming_distance",
                String.format(Locale.ENGLISH, swimmingDistance.toString())
            )
        }

        if (cyclingDistance > 0.0) {
            googleActivitySessionDataModel.cyclingDistance = cyclingDistance
            PrefManager.putString(
                "cycling_distance",
                String.format(Locale.ENGLISH, cyclingDistance.toString())
            )
        }
        if (runningDistance > 0.0) {
            googleActivitySessionDataModel.runningDistance = runningDistance
            PrefManager.putString(
                "running_distance",
                String.format(Locale.ENGLISH, runningDistance.toString())
            )
        }



        // Preferences get the total converted by Utils.convertMilliSecondsInSeconds, while the
        // model below keeps the same total in raw milliseconds.
        if (walkingTime > 0L) {
            PrefManager.putString(
                "walking_time",
                String.format(
                    Locale.ENGLISH,
                    Utils.convertMilliSecondsInSeconds(walkingTime).toString()
                )
            )
            Log.i("GoogleFitApiUtils", "\n \t Activity Time in Seconds: Walking : ${Utils.convertMilliSecondsInSeconds(walkingTime)}")
        }
        if (swimmingTime > 0L) {
            PrefManager.putString(
                "swimming_time",
                String.format(
                    Locale.ENGLISH,
                    Utils.convertMilliSecondsInSeconds(swimmingTime).toString()
                )
            )
            Log.i("GoogleFitApiUtils", "\n \t Activity Time in Seconds: Swimming : ${Utils.convertMilliSecondsInSeconds(swimmingTime)}")
        }
        if (cyclingTime > 0L) {
            PrefManager.putString(
                "cycling_time",
                String.format(
                    Locale.ENGLISH,
                    Utils.convertMilliSecondsInSeconds(cyclingTime).toString()
                )
            )
            Log.i("GoogleFitApiUtils", "\n \t Activity Time in Seconds: Cycling : ${Utils.convertMilliSecondsInSeconds(cyclingTime)}")
        }
        if (runningTime > 0L) {
            PrefManager.putString(
                "running_time",
                String.format(
                    Locale.ENGLISH,
                    Utils.convertMilliSecondsInSeconds(runningTime).toString()
                )
            )
            Log.i("GoogleFitApiUtils", "\n \t Activity Time in Seconds: Running : ${Utils.convertMilliSecondsInSeconds(runningTime)}")
        }
        // Unlike distances, durations are written without a check, so an activity that gathered no
        // time gets a duration of 0.0 on every call.
        googleActivitySessionDataModel.walkingDuration = walkingTime.toDouble()
        googleActivitySessionDataModel.runningDuration = runningTime.toDouble()
        googleActivitySessionDataModel.swimmingDuration = swimmingTime.toDouble()
        googleActivitySessionDataModel.cyclingDuration = cyclingTime.toDouble()
    }
}
