package com.pelrinia.abudhabimasters.common.utils

import kotlinx.serialization.Serializable

/**
 * The fitness trackers a user can connect. The name is what the "health_app_service" preference
 * holds, and the value travels inside the serializable ConnectTrackerRoute.
 */
@Serializable
enum class ServiceType {
    GOOGLE_FIT,
    HEALTH_CONNECT,
    FITBIT,
    STRAVA,
    WHOOP,
    GARMIN
}
