/*
 * Names the requested Health Connect actions: reads, insert or update followed by reads, deletes,
 * and seven- or thirty-day reads.
 */
package com.pelrinia.abudhabimasters.healthconnect

enum class HealthConnectActionRequestCode {
    READ_DATA,
    INSERT_AND_READ_DATA,
    UPDATE_AND_READ_DATA,
    DELETE_DATA,
    READ_DATA_SEVEN_DAYS, // Read data of last 7 days
    READ_DAILIES,
    READ_DATA_THIRTY_DAYS
}
